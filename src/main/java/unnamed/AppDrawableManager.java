/*
 * Gives the app one shared object that hands out drawables and tint color lists through a
 * DrawableResourceRegistry, and installs an anonymous delegate on that registry which decides how
 * each resource id is built or tinted. getInstance calls initialize on first use, which creates
 * the instance, creates the registry and then sets the delegate. Instance methods lock on the
 * object and forward to the registry. The delegate sorts resource ids into fixed arrays and, per
 * id, does one of three things: builds a composite drawable, returns a ColorStateList built from
 * theme attributes, or sets a PorterDuff color filter directly on a drawable. Static helpers share
 * one default tint mode and a color filter lookup that goes through the registry.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class AppDrawableManager {
    /**
     * SRC_IN is the fallback mode. tintDrawable starts from it and tintDrawableState passes it.
     * applyTintFilter also uses it when handed a null mode.
     */
    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
    /**
     * Stays null until the first getInstance or initialize call, then holds the single object for
     * the rest of the process.
     */
    public static AppDrawableManager instance;
    /**
     * Assigned once inside initialize before the delegate is set. Every instance method
     * dereferences it without a null check, so callers should obtain the object through
     * getInstance.
     */
    public DrawableResourceRegistry resourceRegistry;

    public static PorterDuff.Mode getTintMode() {
        return DEFAULT_TINT_MODE;
    }

    /**
     * Both the synchronized modifier and the inner block lock on the class, so concurrent first
     * calls cannot both see null and build two instances. Later calls return the same object.
     */
    public static synchronized AppDrawableManager getInstance() {
        AppDrawableManager appDrawableManager;
        synchronized (AppDrawableManager.class) {
            if (instance == null) {
                initialize();
            }
            appDrawableManager = instance;
        }
        return appDrawableManager;
    }

    /**
     * Holds the class lock while asking the registry for a filter of this color and mode. Both
     * delegate tint paths fetch their filters here.
     */
    public static synchronized PorterDuffColorFilter getTintFilter(int color, PorterDuff.Mode mode) {
        PorterDuffColorFilter porterDuffColorFilter;
        synchronized (AppDrawableManager.class) {
            porterDuffColorFilter = DrawableResourceRegistry.getPorterDuffColorFilter(color, mode);
        }
        return porterDuffColorFilter;
    }

    /**
     * Calling this again does nothing, because the null check finds the existing instance.
     */
    public static synchronized void initialize() {
        synchronized (AppDrawableManager.class) {
            if (instance == null) {
                AppDrawableManager appDrawableManager = new AppDrawableManager();
                // The instance is published before its registry is assigned. Other getInstance
                // callers block on the class lock until setDelegate returns, so they never see the
                // half-built state.
                instance = appDrawableManager;
                appDrawableManager.resourceRegistry = DrawableResourceRegistry.create();
                // The delegate decides per resource id how a drawable is created, which tint list
                // or mode it gets, and whether a color filter is applied directly. The id arrays
                // below are only read through containsId.
                instance.resourceRegistry.setDelegate(new DrawableResourceRegistry.Delegate() {
                    // getTintList gives these ids the theme's colorControlNormal state list.
                    public final int[] iconIds = {DrawableIds.abc_ic_commit_search_api_mtrl_alpha, DrawableIds.abc_seekbar_tick_mark_material, DrawableIds.abc_ic_menu_share_mtrl_alpha, DrawableIds.abc_ic_menu_copy_mtrl_am_alpha, DrawableIds.abc_ic_menu_cut_mtrl_alpha, DrawableIds.abc_ic_menu_selectall_mtrl_alpha, DrawableIds.abc_ic_menu_paste_mtrl_am_alpha};
                    // getTintList gives these checkable button ids the checkable-button color
                    // list.
                    public final int[] buttonIds = {DrawableIds.abc_btn_check_material, DrawableIds.abc_btn_radio_material, DrawableIds.abc_btn_check_material_anim, DrawableIds.abc_btn_radio_material_anim};
                    // getTintList gives these ids the default tint color list.
                    public final int[] tabIds = {DrawableIds.abc_tab_indicator_material, DrawableIds.abc_textfield_search_material};
                    // tintDrawable filters these with colorControlNormal in SRC_IN mode.
                    public final int[] textFieldIds = {DrawableIds.abc_textfield_search_default_mtrl_alpha, DrawableIds.abc_textfield_default_mtrl_alpha, DrawableIds.abc_ab_share_pack_mtrl_alpha};
                    // tintDrawable filters these with colorControlActivated in SRC_IN mode.
                    public final int[] activatedIds = {DrawableIds.abc_textfield_activated_mtrl_alpha, DrawableIds.abc_textfield_search_activated_mtrl_alpha, DrawableIds.abc_cab_background_top_mtrl_alpha, DrawableIds.abc_text_cursor_material, DrawableIds.abc_text_select_handle_left_mtrl, DrawableIds.abc_text_select_handle_middle_mtrl, DrawableIds.abc_text_select_handle_right_mtrl};
                    // tintDrawable keeps colorBackground as the color for these but switches the
                    // mode to MULTIPLY.
                    public final int[] popupIds = {DrawableIds.abc_popup_background_mtrl_mult, DrawableIds.abc_cab_background_internal_bg, DrawableIds.abc_menu_hardkey_panel_mtrl_mult};

                    // Linear scan over the array. The largest array here has seven entries. An id
                    // that appears nowhere returns false.
                    public final boolean containsId(int[] ids, int id) {
                        for (int candidate : ids) {
                            if (candidate == id) {
                                return true;
                            }
                        }
                        return false;
                    }

                    // Builds drawables that are composed from other resources. The top contextual
                    // background stacks two registry drawables into a LayerDrawable, internal
                    // background first. The three rating-bar ids differ only in which star size
                    // dimension is passed. Any other id returns null.
                    @Override // unnamed.DrawableResourceRegistry.Delegate
                    public Drawable createDrawable(DrawableResourceRegistry drawableResourceRegistry, Context context, int resId) {
                        if (resId == DrawableIds.abc_cab_background_top_material) {
                            return new LayerDrawable(new Drawable[]{drawableResourceRegistry.getDrawable(context, DrawableIds.abc_cab_background_internal_bg), drawableResourceRegistry.getDrawable(context, DrawableIds.abc_cab_background_top_mtrl_alpha)});
                        }
                        if (resId == DrawableIds.abc_ratingbar_material) {
                            return createRatingBarDrawable(drawableResourceRegistry, context, DimenIds.abc_star_big);
                        }
                        if (resId == DrawableIds.abc_ratingbar_indicator_material) {
                            return createRatingBarDrawable(drawableResourceRegistry, context, DimenIds.abc_star_medium);
                        }
                        if (resId == DrawableIds.abc_ratingbar_small_material) {
                            return createRatingBarDrawable(drawableResourceRegistry, context, DimenIds.abc_star_small);
                        }
                        return null;
                    }

                    // Exact ids are checked first, then the id groups, in the order written. If an
                    // id matched two checks, the earlier branch would win. The method returns null
                    // when no rule matches.
                    @Override // unnamed.DrawableResourceRegistry.Delegate
                    public ColorStateList getTintList(Context context, int resId) {
                        if (resId == DrawableIds.abc_edit_text_material) {
                            return ColorStateListInflater.inflate(context, ColorListIds.abc_tint_edittext);
                        }
                        if (resId == DrawableIds.abc_switch_track_mtrl_alpha) {
                            return ColorStateListInflater.inflate(context, ColorListIds.abc_tint_switch_track);
                        }
                        if (resId == DrawableIds.abc_switch_thumb_material) {
                            return createSwitchThumbTint(context);
                        }
                        if (resId == DrawableIds.abc_btn_default_mtrl_shape) {
                            return createDefaultButtonTint(context);
                        }
                        if (resId == DrawableIds.abc_btn_borderless_material) {
                            return getBorderlessTint(context);
                        }
                        if (resId == DrawableIds.abc_btn_colored_material) {
                            return createColoredButtonTint(context);
                        }
                        // Both spinner ids share one color list.
                        if (resId == DrawableIds.abc_spinner_mtrl_am_alpha || resId == DrawableIds.abc_spinner_textfield_background_material) {
                            return ColorStateListInflater.inflate(context, ColorListIds.abc_tint_spinner);
                        }
                        if (containsId(this.iconIds, resId)) {
                            return ThemeColorUtils.getThemeAttrColorStateList(context, AttrIds.colorControlNormal);
                        }
                        if (containsId(this.tabIds, resId)) {
                            return ColorStateListInflater.inflate(context, ColorListIds.abc_tint_default);
                        }
                        if (containsId(this.buttonIds, resId)) {
                            return ColorStateListInflater.inflate(context, ColorListIds.abc_tint_btn_checkable);
                        }
                        if (resId == DrawableIds.abc_seekbar_thumb_material) {
                            return ColorStateListInflater.inflate(context, ColorListIds.abc_tint_seek_thumb);
                        }
                        return null;
                    }

                    // Only the switch thumb overrides the mode, using MULTIPLY. Every other id
                    // gets null, meaning no override.
                    @Override // unnamed.DrawableResourceRegistry.Delegate
                    public PorterDuff.Mode getTintModeFor(int resId) {
                        if (resId == DrawableIds.abc_switch_thumb_material) {
                            return PorterDuff.Mode.MULTIPLY;
                        }
                        return null;
                    }

                    // A base color of 0 makes the enabled entry 0. The same 0 is also passed into
                    // modulateAlpha for the pressed and focused entries.
                    public final ColorStateList getBorderlessTint(Context context) {
                        return createButtonTint(context, 0);
                    }

                    // Builds a four-entry list in the order disabled, pressed, focused, enabled.
                    // ColorStateList takes the first entry whose states match, so disabled is
                    // listed ahead of pressed and focused. Pressed and focused both get
                    // colorControlHighlight modulated against baseColor. Disabled comes from the
                    // disabled variant of colorButtonNormal.
                    public final ColorStateList createButtonTint(Context context, int baseColor) {
                        int[][] states = new int[4][];
                        int[] colors = new int[4];
                        int themeAttrColor = ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorControlHighlight);
                        int disabledThemeAttrColor = ThemeColorUtils.getDisabledThemeAttrColor(context, AttrIds.colorButtonNormal);
                        states[0] = ThemeColorUtils.DISABLED_STATE;
                        colors[0] = disabledThemeAttrColor;
                        states[1] = ThemeColorUtils.PRESSED_STATE;
                        colors[1] = ColorBlendUtils.modulateAlpha(themeAttrColor, baseColor);
                        states[2] = ThemeColorUtils.FOCUSED_STATE;
                        colors[2] = ColorBlendUtils.modulateAlpha(themeAttrColor, baseColor);
                        states[3] = ThemeColorUtils.ENABLED_STATE;
                        colors[3] = baseColor;
                        return new ColorStateList(states, colors);
                    }

                    // Same four-state list, with the theme's colorAccent as the enabled color.
                    public final ColorStateList createColoredButtonTint(Context context) {
                        return createButtonTint(context, ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorAccent));
                    }

                    // Same four-state list, with the theme's colorButtonNormal as the enabled
                    // color.
                    public final ColorStateList createDefaultButtonTint(Context context) {
                        return createButtonTint(context, ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorButtonNormal));
                    }

                    // Builds a three-entry list for the switch thumb: disabled, checked, enabled.
                    // The checked entry always uses colorControlActivated.
                    public final ColorStateList createSwitchThumbTint(Context context) {
                        int[][] states = new int[3][];
                        int[] colors = new int[3];
                        ColorStateList themeAttrColorStateList = ThemeColorUtils.getThemeAttrColorStateList(context, AttrIds.colorSwitchThumbNormal);
                        // When colorSwitchThumbNormal resolves to a stateful list, that list
                        // supplies its own disabled color and its default color. Otherwise the
                        // disabled color is derived through getDisabledThemeAttrColor, and the
                        // plain attribute color is used as enabled.
                        if (themeAttrColorStateList != null && themeAttrColorStateList.isStateful()) {
                            states[0] = ThemeColorUtils.DISABLED_STATE;
                            // 0 is returned if the list has no color for the disabled state.
                            colors[0] = themeAttrColorStateList.getColorForState(states[0], 0);
                            states[1] = ThemeColorUtils.CHECKED_STATE;
                            colors[1] = ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorControlActivated);
                            states[2] = ThemeColorUtils.ENABLED_STATE;
                            colors[2] = themeAttrColorStateList.getDefaultColor();
                        } else {
                            states[0] = ThemeColorUtils.DISABLED_STATE;
                            colors[0] = ThemeColorUtils.getDisabledThemeAttrColor(context, AttrIds.colorSwitchThumbNormal);
                            states[1] = ThemeColorUtils.CHECKED_STATE;
                            colors[1] = ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorControlActivated);
                            states[2] = ThemeColorUtils.ENABLED_STATE;
                            colors[2] = ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorSwitchThumbNormal);
                        }
                        return new ColorStateList(states, colors);
                    }

                    // Sets a color filter directly on the drawable instead of returning a tint
                    // list. Text field ids use colorControlNormal and activated ids use
                    // colorControlActivated. Popup ids use colorBackground with MULTIPLY. The list
                    // divider uses colorForeground with reduced alpha. The dialog background keeps
                    // colorBackground and SRC_IN. Any other id returns false and leaves the
                    // drawable untouched.
                    @Override // unnamed.DrawableResourceRegistry.Delegate
                    public boolean tintDrawable(Context context, int resId, Drawable drawable) {
                        PorterDuff.Mode tintMode = AppDrawableManager.getTintMode();
                        boolean containsId = containsId(this.textFieldIds, resId);
                        int colorAttr = android.R.attr.colorBackground;
                        // -1 means "leave alpha unchanged". It is replaced only in the divider
                        // branch.
                        int alpha = -1;
                        boolean shouldTint = true;
                        if (containsId) {
                            colorAttr = AttrIds.colorControlNormal;
                        } else if (containsId(this.activatedIds, resId)) {
                            colorAttr = AttrIds.colorControlActivated;
                        } else if (containsId(this.popupIds, resId)) {
                            tintMode = PorterDuff.Mode.MULTIPLY;
                        } else if (resId == DrawableIds.abc_list_divider_mtrl_alpha) {
                            // The divider's alpha works out as Math.round(40.8f) = 41 on the 0–255
                            // scale.
                            colorAttr = android.R.attr.colorForeground;
                            // 16% opacity
                            alpha = Math.round(40.8f);
                        } else if (resId != DrawableIds.abc_dialog_material_background) {
                            shouldTint = false;
                        }
                        if (!shouldTint) {
                            return false;
                        }
                        // Mutating first gives this drawable its own state, so the filter does not
                        // reach other drawables that share the same constant state.
                        // DrawableUtils.canMutate decides whether mutate is called.
                        if (DrawableUtils.canMutate(drawable)) {
                            drawable = drawable.mutate();
                        }
                        drawable.setColorFilter(AppDrawableManager.getTintFilter(ThemeColorUtils.getThemeAttrColor(context, colorAttr), tintMode));
                        // Only the divider branch changes alpha. Every other tinted id keeps its
                        // current alpha.
                        if (alpha != -1) {
                            drawable.setAlpha(alpha);
                        }
                        return true;
                    }

                    // Tints individual layers of a layered drawable, found by fixed layer ids. For
                    // these ids the drawable must be a LayerDrawable, or the cast throws
                    // ClassCastException. Any other id returns false.
                    @Override // unnamed.DrawableResourceRegistry.Delegate
                    public boolean tintDrawableState(Context context, int resId, Drawable drawable) {
                        Drawable findDrawableByLayerId;
                        int progressColor;
                        // Seek bar track: the first two looked-up layers get colorControlNormal,
                        // and the third gets colorControlActivated after the branch.
                        if (resId == DrawableIds.abc_seekbar_track_material) {
                            LayerDrawable layerDrawable = (LayerDrawable) drawable;
                            applyTintFilter(layerDrawable.findDrawableByLayerId(16908288), ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorControlNormal), AppDrawableManager.getTintMode());
                            applyTintFilter(layerDrawable.findDrawableByLayerId(16908303), ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorControlNormal), AppDrawableManager.getTintMode());
                            findDrawableByLayerId = layerDrawable.findDrawableByLayerId(16908301);
                            progressColor = ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorControlActivated);
                        } else {
                            // For the three rating bars, the first layer gets the disabled variant
                            // of colorControlNormal. The second and third layers get
                            // colorControlActivated.
                            if (resId != DrawableIds.abc_ratingbar_material && resId != DrawableIds.abc_ratingbar_indicator_material && resId != DrawableIds.abc_ratingbar_small_material) {
                                return false;
                            }
                            LayerDrawable ratingLayerDrawable = (LayerDrawable) drawable;
                            applyTintFilter(ratingLayerDrawable.findDrawableByLayerId(16908288), ThemeColorUtils.getDisabledThemeAttrColor(context, AttrIds.colorControlNormal), AppDrawableManager.getTintMode());
                            applyTintFilter(ratingLayerDrawable.findDrawableByLayerId(16908303), ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorControlActivated), AppDrawableManager.getTintMode());
                            findDrawableByLayerId = ratingLayerDrawable.findDrawableByLayerId(16908301);
                            progressColor = ThemeColorUtils.getThemeAttrColor(context, AttrIds.colorControlActivated);
                        }
                        // Shared final step: the third layer found in either branch is filtered
                        // with the activated color.
                        applyTintFilter(findDrawableByLayerId, progressColor, AppDrawableManager.getTintMode());
                        return true;
                    }

                    // Mutates when allowed, then filters with the given color. A null mode falls
                    // back to SRC_IN.
                    public final void applyTintFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
                        if (DrawableUtils.canMutate(drawable)) {
                            drawable = drawable.mutate();
                        }
                        if (mode == null) {
                            mode = AppDrawableManager.getTintMode();
                        }
                        drawable.setColorFilter(AppDrawableManager.getTintFilter(color, mode));
                    }

                    // Builds a three-layer star drawable sized by dimenId: full star, half star,
                    // and a full star that repeats horizontally. A source that is already a
                    // BitmapDrawable of exactly that pixel size is reused as is. Otherwise the
                    // source is drawn into a new square ARGB_8888 bitmap of that size.
                    public final LayerDrawable createRatingBarDrawable(DrawableResourceRegistry drawableResourceRegistry, Context context, int dimenId) {
                        int dimensionPixelSize = context.getResources().getDimensionPixelSize(dimenId);
                        Drawable starDrawable = drawableResourceRegistry.getDrawable(context, DrawableIds.abc_star_black_48dp);
                        Drawable halfStarDrawable = drawableResourceRegistry.getDrawable(context, DrawableIds.abc_star_half_black_48dp);
                        BitmapDrawable fullStar;
                        BitmapDrawable tiledStar;
                        // Worked case: a 48x48 bitmap star with a 24-pixel dimension fails this
                        // check, so it is redrawn onto a 24x24 bitmap.
                        if (starDrawable instanceof BitmapDrawable && starDrawable.getIntrinsicWidth() == dimensionPixelSize
                                && starDrawable.getIntrinsicHeight() == dimensionPixelSize) {
                            fullStar = (BitmapDrawable) starDrawable;
                            // The tiled layer wraps the same bitmap in its own BitmapDrawable.
                            // That way setting its tile mode does not affect fullStar.
                            tiledStar = new BitmapDrawable(fullStar.getBitmap());
                        } else {
                            // Render the star at the requested size
                            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            starDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
                            starDrawable.draw(canvas);
                            fullStar = new BitmapDrawable(bitmap);
                            // Two separate BitmapDrawables over one bitmap, for the same reason as
                            // in the reuse branch.
                            tiledStar = new BitmapDrawable(bitmap);
                        }
                        // Repeating on X only lets the star copy fill a wider layer as a
                        // horizontal row of stars.
                        tiledStar.setTileModeX(Shader.TileMode.REPEAT);
                        BitmapDrawable halfStar;
                        if (halfStarDrawable instanceof BitmapDrawable && halfStarDrawable.getIntrinsicWidth() == dimensionPixelSize
                                && halfStarDrawable.getIntrinsicHeight() == dimensionPixelSize) {
                            halfStar = (BitmapDrawable) halfStarDrawable;
                        } else {
                            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            halfStarDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
                            halfStarDrawable.draw(canvas);
                            halfStar = new BitmapDrawable(bitmap);
                        }
                        // The array order fixes layer indices 0, 1 and 2, which the setId calls
                        // below rely on.
                        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{fullStar, halfStar, tiledStar});
                        layerDrawable.setId(0, android.R.id.background);
                        layerDrawable.setId(1, android.R.id.secondaryProgress);
                        layerDrawable.setId(2, android.R.id.progress);
                        return layerDrawable;
                    }
                });
            }
        }
    }

    /**
     * Static pass-through to the registry. It needs no instance.
     */
    public static void applyTintList(Drawable drawable, TintInfo tintInfo, int[] state) {
        DrawableResourceRegistry.applyTintList(drawable, tintInfo, state);
    }

    /**
     * Lock on this and forward to the registry. resourceRegistry is set by initialize, which
     * getInstance runs first.
     */
    public synchronized Drawable getDrawable(Context context, int resId) {
        return this.resourceRegistry.getDrawable(context, resId);
    }

    /**
     * strict is passed to the registry unchanged.
     */
    public synchronized Drawable getCachedDrawable(Context context, int resId, boolean strict) {
        return this.resourceRegistry.getCachedDrawable(context, resId, strict);
    }

    public synchronized ColorStateList getTintList(Context context, int resId) {
        return this.resourceRegistry.getTintList(context, resId);
    }

    /**
     * Passes the context to the registry after a configuration change.
     */
    public synchronized void onConfigurationChanged(Context context) {
        this.resourceRegistry.onConfigurationChanged(context);
    }
}

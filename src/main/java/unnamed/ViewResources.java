/*
 * Holds named int constants in a final class with no methods. Most are compile-time constants.
 * country_view and mbway_view are blank finals assigned in the static initializer. Read in
 * declaration order, every value is distinct and strictly increasing. They form runs of
 * consecutive numbers separated by gaps.
 */
package unnamed;

public final class ViewResources {
    /**
     * These 28 constants run consecutively from 2131492876 to 2131492903, one apart, in
     * declaration order. Each value is positive and below Integer.MAX_VALUE (2147483647).
     */
    public static final int abc_action_bar_title_item = 2131492876;
    public static final int abc_action_bar_up_container = 2131492877;
    public static final int abc_action_menu_item_layout = 2131492878;
    public static final int abc_action_menu_layout = 2131492879;
    public static final int abc_action_mode_bar = 2131492880;
    public static final int abc_action_mode_close_item_material = 2131492881;
    public static final int abc_activity_chooser_view = 2131492882;
    public static final int abc_activity_chooser_view_list_item = 2131492883;
    public static final int abc_alert_dialog_button_bar_material = 2131492884;
    public static final int abc_alert_dialog_material = 2131492885;
    public static final int abc_alert_dialog_title_material = 2131492886;
    public static final int abc_cascading_menu_item_layout = 2131492887;
    public static final int abc_dialog_title_material = 2131492888;
    public static final int abc_expanded_menu_layout = 2131492889;
    public static final int abc_list_menu_item_checkbox = 2131492890;
    public static final int abc_list_menu_item_icon = 2131492891;
    public static final int abc_list_menu_item_layout = 2131492892;
    public static final int abc_list_menu_item_radio = 2131492893;
    public static final int abc_popup_menu_header_item_layout = 2131492894;
    public static final int abc_popup_menu_item_layout = 2131492895;
    public static final int abc_screen_content_include = 2131492896;
    public static final int abc_screen_simple = 2131492897;
    public static final int abc_screen_simple_overlay_action_mode = 2131492898;
    public static final int abc_screen_toolbar = 2131492899;
    public static final int abc_search_dropdown_item_icons_2line = 2131492900;
    public static final int abc_search_view = 2131492901;
    public static final int abc_select_dialog_material = 2131492902;
    public static final int abc_tooltip = 2131492903;
    /**
     * This is a blank final with no initializer, so it is not a compile-time constant. Other
     * classes read it at run time instead of inlining it, and it cannot be used as a switch case
     * label. Its value, 2131492955, is set in the static block below.
     */
    public static final int country_view;
    /**
     * This value is 2131492956, one above country_view's 2131492955, which keeps the ascending
     * order. It jumps 52 from 2131492903, the last value of the first run.
     */
    public static final int custom_dialog = 2131492956;
    /**
     * A consecutive run starts here, from 2131493002 through 2131493016 (15 values).
     */
    public static final int design_bottom_navigation_item = 2131493002;
    public static final int design_bottom_sheet_dialog = 2131493003;
    public static final int design_layout_snackbar = 2131493004;
    public static final int design_layout_snackbar_include = 2131493005;
    public static final int design_layout_tab_icon = 2131493006;
    public static final int design_layout_tab_text = 2131493007;
    public static final int design_menu_item_action_area = 2131493008;
    public static final int design_navigation_item = 2131493009;
    public static final int design_navigation_item_header = 2131493010;
    public static final int design_navigation_item_separator = 2131493011;
    public static final int design_navigation_item_subheader = 2131493012;
    public static final int design_navigation_menu = 2131493013;
    public static final int design_navigation_menu_item = 2131493014;
    public static final int design_text_input_end_icon = 2131493015;
    public static final int design_text_input_start_icon = 2131493016;
    /**
     * Another consecutive run starts here, from 2131493064 through 2131493077. mbway_view
     * continues it at 2131493078.
     */
    public static final int material_chip_input_combo = 2131493064;
    public static final int material_clock_display = 2131493065;
    public static final int material_clock_display_divider = 2131493066;
    public static final int material_clock_period_toggle = 2131493067;
    public static final int material_clock_period_toggle_land = 2131493068;
    public static final int material_clockface_textview = 2131493069;
    public static final int material_clockface_view = 2131493070;
    public static final int material_radial_view_group = 2131493071;
    public static final int material_textinput_timepicker = 2131493072;
    public static final int material_time_chip = 2131493073;
    public static final int material_time_input = 2131493074;
    public static final int material_timepicker = 2131493075;
    public static final int material_timepicker_dialog = 2131493076;
    public static final int material_timepicker_textinput_display = 2131493077;
    /**
     * Like country_view, this is a blank final and is not inlined by the compiler. Reading it from
     * another class triggers initialization of ViewResources. It gets 2131493078 in the static
     * block below.
     */
    public static final int mbway_view;
    /**
     * The next run goes from 2131493102 through 2131493130 (29 values), 24 above mbway_view.
     */
    public static final int mtrl_alert_dialog = 2131493102;
    public static final int mtrl_alert_dialog_actions = 2131493103;
    public static final int mtrl_alert_dialog_title = 2131493104;
    public static final int mtrl_alert_select_dialog_item = 2131493105;
    public static final int mtrl_alert_select_dialog_multichoice = 2131493106;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131493107;
    public static final int mtrl_calendar_day = 2131493108;
    public static final int mtrl_calendar_day_of_week = 2131493109;
    public static final int mtrl_calendar_days_of_week = 2131493110;
    public static final int mtrl_calendar_horizontal = 2131493111;
    public static final int mtrl_calendar_month = 2131493112;
    public static final int mtrl_calendar_month_labeled = 2131493113;
    public static final int mtrl_calendar_month_navigation = 2131493114;
    public static final int mtrl_calendar_months = 2131493115;
    public static final int mtrl_calendar_vertical = 2131493116;
    public static final int mtrl_calendar_year = 2131493117;
    public static final int mtrl_layout_snackbar = 2131493118;
    public static final int mtrl_layout_snackbar_include = 2131493119;
    public static final int mtrl_navigation_rail_item = 2131493120;
    public static final int mtrl_picker_actions = 2131493121;
    public static final int mtrl_picker_dialog = 2131493122;
    public static final int mtrl_picker_fullscreen = 2131493123;
    public static final int mtrl_picker_header_dialog = 2131493124;
    public static final int mtrl_picker_header_fullscreen = 2131493125;
    public static final int mtrl_picker_header_selection_text = 2131493126;
    public static final int mtrl_picker_header_title_text = 2131493127;
    public static final int mtrl_picker_header_toggle = 2131493128;
    public static final int mtrl_picker_text_input_date = 2131493129;
    public static final int mtrl_picker_text_input_date_range = 2131493130;
    /**
     * Here the values are not consecutive. The steps between these six are 1, 9, 1, 4 and 1
     * (2131493134, 135, 144, 145, 149, 150).
     */
    public static final int notification_action = 2131493134;
    public static final int notification_action_tombstone = 2131493135;
    public static final int notification_template_custom_big = 2131493144;
    public static final int notification_template_icon_group = 2131493145;
    public static final int notification_template_part_chronometer = 2131493149;
    public static final int notification_template_part_time = 2131493150;
    /**
     * This value is 2131493187, 37 above 2131493150.
     */
    public static final int recycler_list_with_image = 2131493187;
    /**
     * These three are consecutive, 2131493194 to 2131493196.
     */
    public static final int select_dialog_item_material = 2131493194;
    public static final int select_dialog_multichoice_material = 2131493195;
    public static final int select_dialog_singlechoice_material = 2131493196;
    /**
     * Two single values follow: 2131493207, then 2131493215, 8 higher.
     */
    public static final int spinner_list_with_image = 2131493207;
    public static final int support_simple_spinner_dropdown_item = 2131493215;
    /**
     * A consecutive run starts here, from 2131493219 through 2131493228 (10 values). The text_view
     * constants continue it from 2131493229.
     */
    public static final int test_action_chip = 2131493219;
    public static final int test_chip_zero_corner_radius = 2131493220;
    public static final int test_design_checkbox = 2131493221;
    public static final int test_design_radiobutton = 2131493222;
    public static final int test_navigation_bar_item_layout = 2131493223;
    public static final int test_reflow_chipgroup = 2131493224;
    public static final int test_toolbar = 2131493225;
    public static final int test_toolbar_custom_background = 2131493226;
    public static final int test_toolbar_elevation = 2131493227;
    public static final int test_toolbar_surface = 2131493228;
    /**
     * These five continue the previous run, from 2131493229 to 2131493233. 2131493233 is the
     * largest value in the class.
     */
    public static final int text_view_with_line_height_from_appearance = 2131493229;
    public static final int text_view_with_line_height_from_layout = 2131493230;
    public static final int text_view_with_line_height_from_style = 2131493231;
    public static final int text_view_with_theme_line_height = 2131493232;
    public static final int text_view_without_line_height = 2131493233;

    static {
        // A blank final must be assigned exactly once here before class initialization ends, or
        // the class does not compile. Its value sits between abc_tooltip (2131492903) and
        // custom_dialog (2131492956).
        country_view = 2131492955;
        // This fits between material_timepicker_textinput_display (2131493077) and
        // mtrl_alert_dialog (2131493102), keeping the values in ascending order.
        mbway_view = 2131493078;
    }
}

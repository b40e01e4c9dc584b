/*
 * Binds a basket, grouped by supplier, to an ExpandableListView and routes row actions back to the
 * hosting activity. Each group row shows a supplier with its logo and price. Each child row shows
 * one basket line with its quantity, selling unit, images and option controls, using cached holder
 * views. Every child control is tagged with "group@child" positions; the listeners parse that tag,
 * record the positions in shared fields and call Basket methods on the activity. The quantity
 * dialog and the inline quantity editor later read those recorded positions. filterItems rebuilds
 * the shown groups from a snapshot taken at construction.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Basket;
import com.mivenex.swiftcloud.ProductDetails;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BasketAdapter extends BaseExpandableListAdapter {

    /**
     * Every listener casts this to Basket, so the activity passed in must be a Basket. Only the
     * long-click handler catches the exception a wrong type would raise.
     */
    public final Activity activity;
    /**
     * Snapshot of the group objects taken once in the constructor; filterItems always filters from
     * here. setGroups does not update it, so a later filter works from the constructor's groups.
     */
    public final List<BasketGroup> allGroups;
    public final ExpandableListView listView;
    public final LayoutInflater inflater;
    /**
     * The list shown by the adapter. It is the same list object the caller passed in, and
     * filterItems clears and refills it in place, so the caller's list changes too.
     */
    public List<BasketGroup> groups;
    /**
     * Holder of the most recently bound group row; overwritten on each getGroupView call.
     */
    public GroupHolder groupHolder;
    /**
     * Holder of the most recently bound child row; overwritten on each getChildView call and read
     * by the rest of that call.
     */
    public ChildHolder childHolder;
    /**
     * Replaced with a new QuantitySpinnerAdapter on every child bind, so it refers to the last row
     * drawn.
     */
    public QuantitySpinnerAdapter spinnerAdapter;
    /**
     * The last dialog opened by showQuantityDialog; its dismiss listener reads confirmed and
     * quantity from this field.
     */
    public QuantityDialog quantityDialog;

    /**
     * Prefixed to any item image URL that does not start with "http"; group logo URLs are used
     * without it.
     */
    public String imageBaseUrl = "";

    /**
     * View map handed to AppUtils.bindFormFields after each child bind.
     */
    public final HashMap<String, View> childViews = new HashMap<String, View>();

    /**
     * Group index of the last row acted on. The click listeners set it, and the quantity dialog's
     * dismiss handler and the editor's fallback path read it. expandClickListener sets only this
     * one, leaving childPosition from an earlier action.
     */
    public int groupPosition;

    /**
     * Child index of the last row acted on, set with groupPosition by every child listener except
     * toggle, check and details.
     */
    public int childPosition;

    /**
     * allGroups gets a shallow copy: a new list holding the same BasketGroup objects, so item
     * state changes show in both lists.
     */
    public BasketAdapter(Activity act, List<BasketGroup> groups, ExpandableListView listView, String imageBaseUrl) {
        this.groups = groups;
        allGroups = new ArrayList<>();
        allGroups.addAll(groups);
        activity = act;
        this.listView = listView;
        this.imageBaseUrl = imageBaseUrl;
        inflater = LayoutInflater.from(act);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    /**
     * Uses the item's hashCode as its id; hasStableIds reports these ids as stable to the list
     * view.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition).hashCode();
    }

    /**
     * Binds one basket line into a row, reusing the recycled view's holder when there is one. It
     * sets visibility and text from the item, then applies the price and form settings, wires
     * every control to a listener through a "group@child" tag, and consumes the one-shot item
     * flags for edit mode, spinner opening and spinner hiding.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View rowView = convertView;

        // Views are looked up and fonts applied only when inflating a new row; recycled rows reuse
        // the holder stored in the view's tag.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.custom_row_basket_child, parent, false);

            childHolder = new ChildHolder();
            childHolder.rowLayout = (RelativeLayout) rowView.findViewById(R.id.relRow);
            childHolder.quantityUnitsLayout = (RelativeLayout) rowView.findViewById(R.id.relQuantityUnits);
            childHolder.editQuantityLayout = (RelativeLayout) rowView.findViewById(R.id.relEditQuantity);
            childHolder.productLogo = (ImageView) rowView.findViewById(R.id.imgProductLogo);
            childHolder.updateLayout = (LinearLayout) rowView.findViewById(R.id.linUpdate);
            childHolder.editQuantityButton = (ImageButton) rowView.findViewById(R.id.ibtnEditQuantity);
            childHolder.productNameText = (TextView) rowView.findViewById(R.id.txtProductName);
            childHolder.skuText = (TextView) rowView.findViewById(R.id.txtSKUCode);
            childHolder.priceText = (TextView) rowView.findViewById(R.id.txtProductPrice);
            childHolder.deliveryDateText = (TextView) rowView.findViewById(R.id.txtDeliveryDate);
            childHolder.quantityText = (TextView) rowView.findViewById(R.id.txtQuantity);
            childHolder.quantityUnitsText = (TextView) rowView.findViewById(R.id.txtQuantityUnits);
            childHolder.ftv1DescriptionText = (TextView) rowView.findViewById(R.id.txtFtv1Description);
            childHolder.quantitySpinner = (Spinner) rowView.findViewById(R.id.spnQuantity);
            childHolder.editButton = (Button) rowView.findViewById(R.id.btnEdit);
            childHolder.optionsButton = (Button) rowView.findViewById(R.id.btnOptions);
            childHolder.selectCheckBox = (CheckBox) rowView.findViewById(R.id.chkProduct);
            childHolder.editQuantityField = (EditText) rowView.findViewById(R.id.edtEditQuantity);
            childHolder.crbcRedLayerText = (TextView) rowView.findViewById(R.id.tv_crbcRedLayer);
            childHolder.offerText = (TextView) rowView.findViewById(R.id.txtOfferText);
            childHolder.dropdownLayout = (LinearLayout) rowView.findViewById(R.id.linDropdown);
            childHolder.offerTextLayout = (LinearLayout) rowView.findViewById(R.id.llOfferText);
            childHolder.freeStockText = (TextView) rowView.findViewById(R.id.txtFreeStock);

            childHolder.imageTitleText = (TextView) rowView.findViewById(R.id.txtimageTitle);

            childHolder.companyLogoContainer = (LinearLayout) rowView.findViewById(R.id.llCompanyLogoContainer);

            childHolder.productNameText.setTypeface(FontManager.getInstance().getTypeface());
            childHolder.skuText.setTypeface(FontManager.getInstance().getTypeface());
            childHolder.priceText.setTypeface(FontManager.getInstance().getTypeface());
            childHolder.deliveryDateText.setTypeface(FontManager.getInstance().getTypeface());
            childHolder.editButton.setTypeface(FontManager.getInstance().getTypeface());
            childHolder.quantityText.setTypeface(FontManager.getInstance().getTypeface());
            childHolder.ftv1DescriptionText.setTypeface(FontManager.getInstance().getTypeface());
            childHolder.freeStockText.setTypeface(FontManager.getInstance().getTypeface());

            childHolder.imageTitleText.setTypeface(FontManager.getInstance().getTypeface());

            rowView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) rowView.getTag();
        }

        // The bound item is read from groups, which may be the filtered list, so the positions in
        // every tag refer to the filtered layout.
        BasketItem2 item = groups.get(groupPosition).getItems().get(childPosition);

        // A recycled row drops the quantity watcher of the row it showed before, so the
        // setText("") calls below do not write to that row's positions.
        if (childHolder.editQuantityField.getTag() instanceof QuantityWatcher) {
            // Clearing the tag as well keeps the editor-action handler from reading stale
            // positions through it.
            childHolder.editQuantityField.removeTextChangedListener((QuantityWatcher) childHolder.editQuantityField.getTag());
            childHolder.editQuantityField.setTag(null);
        }

        // The key "506" maps to the most recently bound child's image title view. Each child bind
        // overwrites it, so AppUtils.bindFormFields only ever sees the last row drawn.
        childViews.put("506", childHolder.imageTitleText);

        // DELIVERY lines are not editable: quantity, unit, SKU, checkbox, date and description are
        // hidden and the row is disabled. Clearing the edit field here removes leftover input from
        // the recycled row.
        if (item.getSku().equalsIgnoreCase("DELIVERY")) {
            childHolder.editButton.setVisibility(View.GONE);
            childHolder.quantityUnitsLayout.setVisibility(View.GONE);
            childHolder.quantityText.setVisibility(View.GONE);
            childHolder.rowLayout.setEnabled(false);
            childHolder.skuText.setVisibility(View.GONE);
            childHolder.selectCheckBox.setVisibility(View.GONE);
            childHolder.editQuantityLayout.setVisibility(View.GONE);
            childHolder.editQuantityField.setText("");
            childHolder.deliveryDateText.setVisibility(View.GONE);
            childHolder.ftv1DescriptionText.setVisibility(View.GONE);
        } else {

            childHolder.editButton.setVisibility(View.VISIBLE);
            childHolder.quantityText.setVisibility(View.VISIBLE);
            childHolder.quantityUnitsLayout.setVisibility(View.VISIBLE);
            childHolder.rowLayout.setEnabled(true);
            childHolder.skuText.setVisibility(View.VISIBLE);
            childHolder.selectCheckBox.setVisibility(View.VISIBLE);

            // isEditQuantity is a one-shot request, set when the quantity dialog returns 10. It is
            // reset at once, so only this bind opens the inline editor and the next redraw shows
            // the plain quantity again.
            if (item.isEditQuantity()) {
                item.setEditQuantity(false);

                childHolder.editQuantityLayout.setVisibility(View.VISIBLE);
                childHolder.quantityText.setVisibility(View.GONE);

                childHolder.editQuantityField.requestFocus();
                childHolder.editQuantityField.setCursorVisible(true);
                EditText editField = childHolder.editQuantityField;

                // A new listener is attached on every pass through here. The TextWatcher, bound to
                // this row's positions, is kept in the field's tag so the next bind can remove it.
                editField.setOnEditorActionListener(new EditorActionHandler(editField));

                // SHOW_FORCED opens the soft keyboard straight away so the user can type into the
                // field that just took focus.
                InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInputFromWindow(childHolder.editQuantityField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

                ChildHolder holder = childHolder;
                EditText field = holder.editQuantityField;
                // The watcher captures this row's positions now, so keystrokes are stored on this
                // item even if the shared position fields change later.
                QuantityWatcher watcher = new QuantityWatcher(field, holder.editQuantityButton, holder.updateLayout, groupPosition, childPosition);
                field.setTag(watcher);
                field.addTextChangedListener(watcher);
            } else {
                childHolder.editQuantityLayout.setVisibility(View.GONE);
                childHolder.quantityText.setVisibility(View.VISIBLE);
                childHolder.editQuantityField.setText("");
            }

            // INVISIBLE rather than GONE keeps the date's space in the layout when the date is
            // null or empty.
            if (item.getDeliveryDate() != null && !item.getDeliveryDate().equalsIgnoreCase("")) {
                childHolder.deliveryDateText.setVisibility(View.VISIBLE);
            } else {
                childHolder.deliveryDateText.setVisibility(View.INVISIBLE);
            }

            // An absent description is removed with GONE, so it takes no space.
            if (item.getFtv1Description() != null && !item.getFtv1Description().equalsIgnoreCase("")) {
                childHolder.ftv1DescriptionText.setVisibility(View.VISIBLE);
            } else {
                childHolder.ftv1DescriptionText.setVisibility(View.GONE);
            }

        }

        ChildHolder holder;
        // A new spinner adapter is built on every bind from the item's selling units and receives
        // the unit text view, the spinner, the item and this adapter.
        QuantitySpinnerAdapter adapter2 = spinnerAdapter = new QuantitySpinnerAdapter(activity, R.layout.custom_row_cloudfinalize_spinner, item.getSellingUnits(), (holder = childHolder).quantityUnitsText, holder.quantitySpinner, item, this);
        childHolder.quantitySpinner.setAdapter(adapter2);

        // The name is treated as HTML, so entities and simple tags in it are rendered instead of
        // shown literally.
        childHolder.productNameText.setText(Html.fromHtml(item.getName()));

        // The display code is preferred; the raw SKU is shown only when the display code is null
        // or empty.
        if (TextUtils.isEmpty(item.getDisplayCode()))
            childHolder.skuText.setText(item.getSku());
        else
            childHolder.skuText.setText(item.getDisplayCode());

        // The price display setting picks one of three cases: "Y" shows the item's price as HTML,
        // "N" hides it but keeps its space, and any other value is itself shown as the price text.
        if (SwiftCloudApplication.getInstance().getSettings().getPriceDisplay().equalsIgnoreCase("Y")) {
            childHolder.priceText.setVisibility(View.VISIBLE);
            childHolder.priceText.setText(Html.fromHtml(item.getPrice()));
        } else if (SwiftCloudApplication.getInstance().getSettings().getPriceDisplay().equalsIgnoreCase("N")) {
            childHolder.priceText.setVisibility(View.INVISIBLE);
        } else {
            childHolder.priceText.setVisibility(View.VISIBLE);
            childHolder.priceText.setText(SwiftCloudApplication.getInstance().getSettings().getPriceDisplay());
        }

        childHolder.quantityText.setText(item.getQuantity());
        childHolder.quantityUnitsText.setText(item.getSellingUnit());
        childHolder.deliveryDateText.setText("Delivery  " + item.getDeliveryDate());

        // A null getFtv1Description is shown as an empty string, matching the visibility test
        // above. Each ", " becomes a line break, so "A, B" shows on two lines.
        String ftv2 = item.getFtv1Description() == null ? "" : item.getFtv1Description().replace(", ", System.getProperty("line.separator"));

        childHolder.ftv1DescriptionText.setText(ftv2);

        // Only the exact status "Exceeded Fail", in any letter case, turns the quantity red and
        // shows the red overlay; every other status resets both, which recycled rows need.
        if (item.getLimitStatus().equalsIgnoreCase("Exceeded Fail")) {
            childHolder.quantityText.setTextColor(Color.RED);
            childHolder.crbcRedLayerText.setVisibility(View.VISIBLE);
        } else {
            childHolder.quantityText.setTextColor(Color.BLACK);
            childHolder.crbcRedLayerText.setVisibility(View.GONE);
        }

        try {
            // findUnitIndex returns 0 when no unit matches. Exceptions, such as from a null units
            // list or a null selling unit, are logged and the spinner keeps its current selection.
            childHolder.quantitySpinner.setSelection(findUnitIndex(item.getSellingUnits(), item.getSellingUnit()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null or empty URLs cancel any pending load and clear the drawable, so a recycled row
        // does not keep or later receive the previous item's image.
        if (item.getImageUrl() != null && !item.getImageUrl().equalsIgnoreCase("")) {
            if (item.getImageUrl().startsWith("http")) {
                ImageLoader.getInstance().displayImage(item.getImageUrl(), childHolder.productLogo, SwiftCloudApplication.getInstance().getImageOptions(), SwiftCloudApplication.getInstance().getImageLoadingListener());
            } else {
                // relative image paths are resolved against the base URL
                ImageLoader.getInstance().displayImage(imageBaseUrl + item.getImageUrl(), childHolder.productLogo, SwiftCloudApplication.getInstance().getImageOptions(), SwiftCloudApplication.getInstance().getImageLoadingListener());
            }
        } else {
            ImageLoader.getInstance().cancelDisplayTask(childHolder.productLogo);
            childHolder.productLogo.setImageDrawable(null);
        }

        // The BELOW rule on the price is set each time, so a recycled row moves the price back
        // under the SKU when this item has no free-stock text. The top margin is 10 pixels in
        // either case.
        if (TextUtils.isEmpty(item.getFreeStock())) {
            childHolder.freeStockText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams reqparams = (RelativeLayout.LayoutParams) childHolder.priceText.getLayoutParams();
            reqparams.addRule(RelativeLayout.BELOW, R.id.txtSKUCode);
            reqparams.setMargins(0, 10, 0, 0);
            childHolder.priceText.setLayoutParams(reqparams);
        } else {
            childHolder.freeStockText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams reqparams = (RelativeLayout.LayoutParams) childHolder.priceText.getLayoutParams();
            reqparams.addRule(RelativeLayout.BELOW, R.id.txtFreeStock);
            reqparams.setMargins(0, 10, 0, 0);
            childHolder.priceText.setLayoutParams(reqparams);
            childHolder.freeStockText.setText(item.getFreeStock());
        }

        // The image title comes from the API client and is shown only for non-DELIVERY lines when
        // it is non-empty.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getImageTitle()) && !item.getSku().equalsIgnoreCase("DELIVERY")) {
            childHolder.imageTitleText.setVisibility(View.VISIBLE);
            childHolder.imageTitleText.setText(SwiftCloudApplication.getInstance().apiClient.getImageTitle());
        } else {
            childHolder.imageTitleText.setVisibility(View.GONE);
        }

        // tags carry "group@child" positions for the click handlers
        childHolder.rowLayout.setTag(groupPosition + "@" + childPosition);
        childHolder.rowLayout.setOnLongClickListener(longClickListener);

        childHolder.rowLayout.setTag(groupPosition + "@" + childPosition);
        childHolder.rowLayout.setOnClickListener(toggleClickListener);

        // Every control gets the same "group@child" tag, for example "1@3" for the fourth item of
        // the second group, which its listener splits back into two integers.
        childHolder.editButton.setTag(groupPosition + "@" + childPosition);
        childHolder.editButton.setOnClickListener(orderClickListener);

        childHolder.optionsButton.setTag(groupPosition + "@" + childPosition);
        childHolder.optionsButton.setOnClickListener(optionsClickListener);

        childHolder.quantityText.setTag(groupPosition + "@" + childPosition);
        childHolder.quantityText.setOnClickListener(quantityDialogListener);

        childHolder.productLogo.setTag(groupPosition + "@" + childPosition);
        childHolder.productLogo.setOnClickListener(detailsClickListener);

        childHolder.companyLogoContainer.setTag(groupPosition + "@" + childPosition);
        childHolder.companyLogoContainer.setOnClickListener(detailsClickListener);

        childHolder.quantityUnitsText.setTag(groupPosition + "@" + childPosition);
        childHolder.quantityUnitsText.setOnClickListener(addClickListener);

        childHolder.selectCheckBox.setTag(groupPosition + "@" + childPosition);
        childHolder.selectCheckBox.setOnCheckedChangeListener(checkChangeListener);

        // The clear button empties the edit field; while a watcher is attached, that empty text
        // also hides the button and stores "" as the edited quantity.
        ChildHolder holder2;
        (holder2 = childHolder).editQuantityButton.setOnClickListener(new ClearTextListener(holder2.editQuantityField));

        // openSpinner is a one-shot request set by addClickListener once units are loaded;
        // performClick opens the spinner's drop-down, and the flag is reset so it opens only on
        // this bind.
        if (item.isOpenSpinner()) {
            childHolder.quantitySpinner.performClick();
            item.setOpenSpinner(false);
        }

        // hideSpinner hides the spinner for this bind only, because the flag is cleared at once
        // and the next bind makes it visible again.
        if (item.isHideSpinner()) {
            childHolder.quantitySpinner.setVisibility(View.GONE);
            item.setHideSpinner(false);
        } else {
            childHolder.quantitySpinner.setVisibility(View.VISIBLE);
        }

        // The tag and listener are already set, so if this changes the checkbox state,
        // checkChangeListener runs, stores the same value on this item and calls
        // notifyDataSetChanged.
        childHolder.selectCheckBox.setChecked(item.isChecked());

        if (!item.getSku().equalsIgnoreCase("DELIVERY")) {

            // An edit flag of "F" locks the quantity and unit controls, hides the edit button and
            // removes the drop-down arrows; any other value restores them, which recycled rows
            // need.
            if (item.getEditFlag() != null && !TextUtils.isEmpty(item.getEditFlag()) && item.getEditFlag().equalsIgnoreCase("F")) {
                childHolder.quantityUnitsText.setEnabled(false);
                childHolder.quantityText.setEnabled(false);
                childHolder.editButton.setVisibility(View.INVISIBLE);
                childHolder.quantityUnitsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                childHolder.quantityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                childHolder.quantityUnitsText.setEnabled(true);
                childHolder.quantityText.setEnabled(true);
                childHolder.editButton.setVisibility(View.VISIBLE);
                childHolder.quantityUnitsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                childHolder.quantityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }

        }

        // This runs after the edit-flag block, so a line with an mb code always has its edit
        // button hidden and the options button shown, whatever that block set.
        if (item.getMbCode() != null && !TextUtils.isEmpty(item.getMbCode())) {
            childHolder.editButton.setVisibility(View.GONE);
            childHolder.optionsButton.setVisibility(View.VISIBLE);
        } else {
            childHolder.optionsButton.setVisibility(View.GONE);
        }

        // Falls back to the options string resource when the item has no label of its own.
        if (item.getOptionsLabel() != null && !TextUtils.isEmpty(item.getOptionsLabel()))
            childHolder.optionsButton.setText(item.getOptionsLabel());
        else
            childHolder.optionsButton.setText(activity.getString(R.string.options));

        if (item.getOfferText() != null && !TextUtils.isEmpty(item.getOfferText())) {
            childHolder.offerText.setVisibility(View.VISIBLE);
            childHolder.offerText.setText(item.getOfferText());
        } else {
            childHolder.offerText.setVisibility(View.GONE);
        }

        // With no delivery date, the drop-down row is placed below the offer text layout unless
        // both the description and the offer text are empty, in which case it goes below the
        // price. For example, description "" and offer "" gives txtProductPrice, and description
        // "" with offer "Save" gives llOfferText.
        if (item.getDeliveryDate() == null || TextUtils.isEmpty(item.getDeliveryDate())) {

            RelativeLayout.LayoutParams reqparams = (RelativeLayout.LayoutParams) childHolder.dropdownLayout.getLayoutParams();

            int id;
            // ftv2 is never null here, because null descriptions were turned into "" above.
            if (ftv2 != null && !TextUtils.isEmpty(ftv2)) {
                id = R.id.llOfferText;
            } else if ((id = R.id.llOfferText) == R.id.llOfferText && TextUtils.isEmpty(item.getOfferText())) {
                id = R.id.txtProductPrice;
            }
            reqparams.addRule(RelativeLayout.BELOW, id);
            childHolder.dropdownLayout.setLayoutParams(reqparams);

        }

        try {

            // When custom fields are on ("Y"), field id "250" relabels the edit button, preferring
            // the custom label over the default one, and recolours it if a text colour is set.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomFieldsEnabled()) && SwiftCloudApplication.getInstance().apiClient.getCustomFieldsEnabled().equalsIgnoreCase("Y")) {

                if (SwiftCloudApplication.getInstance().getFormConfig().getFields() != null) {

                    for (int i = 0; i < SwiftCloudApplication.getInstance().getFormConfig().getFields().size(); i++) {

                        if (SwiftCloudApplication.getInstance().getFormConfig().getFields().get(i).getFieldId().equalsIgnoreCase("250")) {

                            if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().getFormConfig().getFields().get(i).getCustomLabel())) {
                                childHolder.editButton.setText(SwiftCloudApplication.getInstance().getFormConfig().getFields().get(i).getDefaultLabel());
                            } else {
                                childHolder.editButton.setText(SwiftCloudApplication.getInstance().getFormConfig().getFields().get(i).getCustomLabel());
                            }

                            // Color.parseColor throws on an unrecognised colour string; the
                            // Throwable catch below logs that and leaves the rest of the row
                            // bound.
                            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getFormConfig().getFields().get(i).getTextColor()))
                                childHolder.editButton.setTextColor(Color.parseColor(SwiftCloudApplication.getInstance().getFormConfig().getFields().get(i).getTextColor()));

                        }

                    }

                }

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // This runs on every child bind, outside the try above, so any exception from
        // bindFormFields or a null form config reaches the list view.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomFieldsEnabled()) && SwiftCloudApplication.getInstance().apiClient.getCustomFieldsEnabled().equalsIgnoreCase("Y")) {
            if (SwiftCloudApplication.getInstance().getFormConfig().getFields() != null) {
                AppUtils.bindFormFields(childViews, SwiftCloudApplication.getInstance().getFormConfig().getFields());
            }
        }

        return rowView;

    }

    /**
     * A group with a null or empty item list reports 0 children instead of throwing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        List<BasketItem2> tmpList = groups.get(groupPosition).getItems();
        if (tmpList != null && tmpList.size() > 0)
            return tmpList.size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids come from the group's hashCode, which hasStableIds reports as stable.
        return groups.get(groupPosition).hashCode();
    }

    /**
     * Binds one supplier row and stores the list view's expansion state on the group, so
     * expandClickListener can later tell whether to collapse or expand.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View rowView = convertView;

        // As with child rows, views are looked up and fonts applied only for a newly inflated row.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.custom_row_basket_parent, parent, false);
            groupHolder = new GroupHolder();
            RelativeLayout cont = (RelativeLayout) rowView.findViewById(R.id.relSupplierRow);

            groupHolder.companyLogo = (ImageView) rowView.findViewById(R.id.imgCompanyLogo);
            groupHolder.plusMinusImage = (ImageView) rowView.findViewById(R.id.imgPlusMinus);
            groupHolder.supplierNameText = (TextView) rowView.findViewById(R.id.txtSupplierName);
            groupHolder.addressLine3Text = (TextView) rowView.findViewById(R.id.txtAddressLine3);
            groupHolder.priceText = (TextView) rowView.findViewById(R.id.txtPrice);

            groupHolder.supplierNameText.setTypeface(FontManager.getInstance().getTypeface());
            groupHolder.addressLine3Text.setTypeface(FontManager.getInstance().getTypeface());
            groupHolder.priceText.setTypeface(FontManager.getInstance().getTypeface());

            rowView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) rowView.getTag();
        }

        BasketGroup group = groups.get(groupPosition);

        // The group keeps the last expansion state the list view reported; expandClickListener
        // reads it to decide between collapse and expand.
        group.setExpanded(isExpanded);

        groupHolder.supplierNameText.setText(group.getSupplierName());
        groupHolder.addressLine3Text.setText(group.getAddressLine3());

        // With price display "Y", an explicit price text wins; otherwise prefix and amount are
        // joined, so a prefix "$" and amount "12.50" show "$12.50". "N" hides the price with GONE,
        // and any other value is shown as HTML text.
        if (SwiftCloudApplication.getInstance().getSettings() != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getSettings().getPriceDisplay()) && SwiftCloudApplication.getInstance().getSettings().getPriceDisplay().equalsIgnoreCase("Y")) {
            groupHolder.priceText.setVisibility(View.VISIBLE);

            if (group.getPriceText() != null && !TextUtils.isEmpty(group.getPriceText())) {
                groupHolder.priceText.setText(Html.fromHtml(group.getPriceText()));
            } else {
                groupHolder.priceText.setText(Html.fromHtml(group.getPricePrefix() + group.getPriceAmount()));
            }
        } else if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getSettings().getPriceDisplay())  && SwiftCloudApplication.getInstance().getSettings().getPriceDisplay().equalsIgnoreCase("N")) {
            groupHolder.priceText.setVisibility(View.GONE);
        } else {
            groupHolder.priceText.setVisibility(View.VISIBLE);
            groupHolder.priceText.setText(Html.fromHtml(SwiftCloudApplication.getInstance().getSettings().getPriceDisplay()));
        }

        // Logo URLs are loaded as given, with no base URL; an empty one cancels any pending load
        // and clears the image for a recycled row.
        if (group.getLogoUrl() != null && !group.getLogoUrl().equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(group.getLogoUrl(), groupHolder.companyLogo, SwiftCloudApplication.getInstance().getImageOptions(), SwiftCloudApplication.getInstance().getImageLoadingListener());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(groupHolder.companyLogo);
            groupHolder.companyLogo.setImageDrawable(null);
        }

        // This tag holds just the group index, such as "2", not the "group@child" form used by
        // child rows.
        groupHolder.plusMinusImage.setTag(groupPosition);
        groupHolder.plusMinusImage.setOnClickListener(expandClickListener);
        // An expanded group shows a minus icon on white; a collapsed one shows a plus icon on the
        // app's theme colour, which Color.parseColor must be able to read.
        if (group.isExpanded()) {
            groupHolder.plusMinusImage.setImageResource(R.drawable.offer_minus);
            groupHolder.plusMinusImage.setBackgroundColor(Color.WHITE);
        } else {
            groupHolder.plusMinusImage.setImageResource(R.drawable.offer_plus_transparent);
            groupHolder.plusMinusImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        }

        return rowView;

    }

    /**
     * Ids come from hashCode values, which the list view is told stay stable across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns true at the first checked item found in the currently shown groups, so items hidden
     * by a filter are not counted.
     */
    public boolean hasSelectedItems() {

        for (BasketGroup group : groups) {

            for (BasketItem2 item : group.getItems()) {

                if (item.isChecked())
                    return true;

            }

        }

        return false;

    }

    /**
     * Rebuilds groups in place from the unfiltered snapshot. Matching is case-insensitive on name
     * or SKU, and an empty string restores every group. Filtered groups are new copies that share
     * the same item objects, so checked state carries over. Price text and price prefix are
     * copied as well.
     */
    public void filterItems(String charText) {

        // Both the query and each name or SKU are lowercased with the default locale, so "ABC" and
        // "abc" match the same items.
        charText = charText.toLowerCase(Locale.getDefault());
        // The shown list is emptied first and then refilled from allGroups, never from its own
        // earlier filtered contents.
        groups.clear();
        if (charText.length() == 0) {
            groups.addAll(allGroups);
        } else {
            for (BasketGroup g : allGroups) {

                ArrayList<BasketItem2> matching = new ArrayList<>();

                for (BasketItem2 b : g.getItems()) {
                    if (b.getName().toLowerCase(Locale.getDefault()).contains(charText) || b.getSku().toLowerCase(Locale.getDefault()).contains(charText)) {
                        matching.add(b);
                    }
                }

                // Groups with no matching items are dropped entirely, so group positions can shift
                // compared with the unfiltered list.
                if (matching.size() > 0) {

                    BasketGroup gr = new BasketGroup();
                    gr.setAddressLine3(g.getAddressLine3());
                    gr.setExpanded(g.isExpanded());
                    gr.setLogoUrl(g.getLogoUrl());
                    gr.setItems(matching);
                    gr.setSupplierId(g.getSupplierId());
                    gr.setSupplierCode(g.getSupplierCode());
                    gr.setSupplierName(g.getSupplierName());
                    gr.setPriceAmount(g.getPriceAmount());
                    gr.priceText = g.getPriceText();
                    gr.setCurrencyCode(g.getPricePrefix());

                    groups.add(gr);
                }
            }

        }

        // Needed so the list view rebinds against the refilled groups and their new positions.
        notifyDataSetChanged();

    }

    /**
     * Counts items in the shown groups, leaving out DELIVERY lines. For example, a group of 3
     * items with one DELIVERY line plus a group of 2 items gives 3 - 1 + 2 = 4.
     */
    public int countItems() {

        int count = 0;

        for (int x = 0; x < groups.size(); x++) {

            List<BasketItem2> tmpList = groups.get(x).getItems();

            if (tmpList != null && tmpList.size() > 0) {

                count += tmpList.size();

                int delivCount = 0;

                for (int y = 0; y < tmpList.size(); y++) {

                    if (tmpList.get(y).getSku().equalsIgnoreCase("DELIVERY"))
                        delivCount++;

                }

                count -= delivCount;

            }

        }

        return count;

    }

    public int getChildPosition() {
        return childPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    /**
     * Splits the checkbox tag, for example "0@2" into group 0 and child 2, stores the new checked
     * state on that item and redraws. A tag without "@" would throw
     * ArrayIndexOutOfBoundsException.
     */
    public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(android.widget.CompoundButton checkbox, boolean isChecked) {

            String tempId = checkbox.getTag().toString();

            String positions[] = tempId.split("@");

            String gp = positions[0];
            String cp = positions[1];

            int groupPos = Integer.parseInt(gp);
            int childPos = Integer.parseInt(cp);

            groups.get(groupPos).getItems().get(childPos).setChecked(isChecked);
            notifyDataSetChanged();
        }

    };

    /**
     * Records the row's positions, passes its basket id to the activity (in a variable named sku)
     * and asks it to confirm deletion with mode 1. Any exception is logged.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            try {

                String tempId = v.getTag().toString();

                String positions[] = tempId.split("@");

                String gp = positions[0];
                String cp = positions[1];

                int groupPos = Integer.parseInt(gp);
                int childPos = Integer.parseInt(cp);

                groupPosition = groupPos;
                childPosition = childPos;

                String sku = groups.get(groupPos).getItems().get(childPos).getBasketId();

                ((Basket) activity).setBasketId(sku);
                ((Basket) activity).confirmDelete(1);

            } catch (Exception e) {

                e.printStackTrace();

            }

            // Returning true consumes the long press, so the row's click listener does not also
            // toggle the item.
            return true;

        }

    };

    /**
     * Opens ProductDetails with the item's name, SKU and product id as extras and a slide
     * transition. DELIVERY lines ignore the tap, and the shared position fields are left
     * unchanged.
     */
    public View.OnClickListener detailsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String tempId = v.getTag().toString();

            String positions[] = tempId.split("@");

            String gp = positions[0];
            String cp = positions[1];

            int groupPos = Integer.parseInt(gp);
            int childPos = Integer.parseInt(cp);

            if (!groups.get(groupPos).getItems().get(childPos).getSku().equalsIgnoreCase("DELIVERY")) {

                activity.startActivity(new Intent(activity, ProductDetails.class).putExtra("name", groups.get(groupPos).getItems().get(childPos).getName()).putExtra("sku", groups.get(groupPos).getItems().get(childPos).getSku()).putExtra("id", groups.get(groupPos).getItems().get(childPos).getProductId()));
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }

        }

    };

    /**
     * Flips the item's checked flag; notifyDataSetChanged rebinds the row so its checkbox shows
     * the new state.
     */
    public View.OnClickListener toggleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String tempId = v.getTag().toString();

            String positions[] = tempId.split("@");

            String gp = positions[0];
            String cp = positions[1];

            int groupPos = Integer.parseInt(gp);
            int childPos = Integer.parseInt(cp);

            boolean isChecked = groups.get(groupPos).getItems().get(childPos).isChecked();

            groups.get(groupPos).getItems().get(childPos).setChecked(!isChecked);

            notifyDataSetChanged();

        }

    };

    /**
     * Parses the plain group index tag and collapses or expands the group according to the state
     * getGroupView last stored on it. Groups with a null item list do nothing.
     */
    public View.OnClickListener expandClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int position = Integer.parseInt(v.getTag().toString());

            groupPosition = position;

            if (groups.get(position).getItems() != null) {

                if (groups.get(position).isExpanded()) {
                    listView.collapseGroup(position);
                } else {
                    listView.expandGroup(position);
                }

                notifyDataSetChanged();

            }

        }

    };

    /**
     * Records the row's positions before opening the dialog, because the dismiss handler uses
     * groupPosition and childPosition to find the item. The activity receives the basket id, the
     * product id as the selling unit group and the SKU as the selling unit code.
     */
    public View.OnClickListener quantityDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String tempId = v.getTag().toString();

            String positions[] = tempId.split("@");

            String gp = positions[0];
            String cp = positions[1];

            int groupPos = Integer.parseInt(gp);
            int childPos = Integer.parseInt(cp);

            groupPosition = groupPos;
            childPosition = childPos;

            String sku = groups.get(groupPos).getItems().get(childPos).getBasketId();

            String supCode = groups.get(groupPos).getItems().get(childPos).getProductId();

            String unitCode = groups.get(groupPos).getItems().get(childPos).getSku();

            ((Basket) activity).setBasketId(sku);

            ((Basket) activity).setSellingUnitGroup(supCode);
            ((Basket) activity).setSellingUnitCode(unitCode);

            showQuantityDialog(childPos);

        }

    };

    /**
     * Records the same identifiers as the quantity dialog listener, plus the current quantity as
     * the campaign value. If the units are already loaded, it sets openSpinner and redraws so the
     * next bind opens the drop-down; otherwise it marks the units as requested and asks the
     * activity to load them with recalculation on.
     */
    public View.OnClickListener addClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String tempId = v.getTag().toString();

            String positions[] = tempId.split("@");

            String gp = positions[0];
            String cp = positions[1];

            int groupPos = Integer.parseInt(gp);
            int childPos = Integer.parseInt(cp);

            groupPosition = groupPos;
            childPosition = childPos;

            String sku = groups.get(groupPos).getItems().get(childPos).getBasketId();

            String supCode = groups.get(groupPos).getItems().get(childPos).getProductId();

            String unitCode = groups.get(groupPos).getItems().get(childPos).getSku();

            String campVal = groups.get(groupPos).getItems().get(childPos).getQuantity();

            ((Basket) activity).setBasketId(sku);

            ((Basket) activity).setSellingUnitGroup(supCode);
            ((Basket) activity).setSellingUnitCode(unitCode);
            ((Basket) activity).setCampaignValue(campVal);

            if (groups.get(groupPos).getItems().get(childPos).isSellingUnitsLoaded()) {

                groups.get(groupPos).getItems().get(childPos).setOpenSpinner(true);
                notifyDataSetChanged();

            } else {

                ((Basket) activity).setRecalcSellingUnits(true);
                groups.get(groupPos).getItems().get(childPos).setSellingUnitsRequested(true);
                ((Basket) activity).loadSellingUnits();

            }

        }

    };

    /**
     * Records the row's positions and passes its basket id to the activity, then calls
     * editBasket(true).
     */
    public View.OnClickListener orderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String tempId = v.getTag().toString();

            String positions[] = tempId.split("@");

            String gp = positions[0];
            String cp = positions[1];

            int groupPos = Integer.parseInt(gp);
            int childPos = Integer.parseInt(cp);

            groupPosition = groupPos;
            childPosition = childPos;

            String sku = groups.get(groupPos).getItems().get(childPos).getBasketId();

            ((Basket) activity).setBasketId(sku);
            ((Basket) activity).editBasket(true);

        }

    };

    /**
     * Passes the item's mb code as the selection and its SKU as the code text, then asks the
     * activity to load the mb codes for that code.
     */
    public View.OnClickListener optionsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String tempId = v.getTag().toString();

            String positions[] = tempId.split("@");

            String gp = positions[0];
            String cp = positions[1];

            int groupPos = Integer.parseInt(gp);
            int childPos = Integer.parseInt(cp);

            groupPosition = groupPos;
            childPosition = childPos;

            String sellCode = groups.get(groupPos).getItems().get(childPos).getMbCode();

            String sku = groups.get(groupPos).getItems().get(childPos).getSku();

            ((Basket) activity).setMbSelection(sellCode);
            ((Basket) activity).setMbCodeText(sku);

            ((Basket) activity).loadMbCodes(sellCode);

        }

    };

    /**
     * Returns the live list the adapter shows, not a copy, so changes to it affect the list view
     * after the next notifyDataSetChanged.
     */
    public List<BasketGroup> getGroups() {
        return groups;
    }

    /**
     * View cache for a supplier row, stored in the row view's tag.
     */
    public static class GroupHolder {

        public ImageView companyLogo;
        public ImageView plusMinusImage;
        public TextView supplierNameText;
        public TextView addressLine3Text;
        public TextView priceText;

    }

    /**
     * View cache for a basket line row, stored in the row view's tag so recycled rows skip
     * findViewById.
     */
    public static class ChildHolder {

        public RelativeLayout rowLayout;
        public RelativeLayout quantityUnitsLayout;
        public RelativeLayout editQuantityLayout;

        public LinearLayout updateLayout;

        public LinearLayout offerTextLayout;

        public ImageButton editQuantityButton;

        public TextView productNameText;
        public TextView skuText;
        public TextView priceText;
        public TextView deliveryDateText;
        public TextView quantityText;
        public TextView quantityUnitsText;
        public TextView ftv1DescriptionText;

        public Spinner quantitySpinner;

        public Button editButton;
        public Button optionsButton;

        public ImageView productLogo;

        public LinearLayout dropdownLayout;

        public LinearLayout companyLogoContainer;

        public CheckBox selectCheckBox;

        public EditText editQuantityField;

        public TextView crbcRedLayerText;
        public TextView offerText;

        public TextView freeStockText;

        public TextView imageTitleText;

    }

    /**
     * Returns the index of the first unit whose name matches, ignoring case, or 0 when none does.
     * For example, with units "Each" and "Case", "case" gives 1 and "Pallet" gives 0, the same as
     * a match on the first unit.
     */
    public final int findUnitIndex(ArrayList<SellingUnit> units, String unitText) {

        int index = 0;

        for (int x = 0; x < units.size(); x++) {

            if (unitText.equalsIgnoreCase(units.get(x).getUnitName())) {
                index = x;
                break;
            }

        }

        return index;

    }

    /**
     * Builds one BasketLine per non-DELIVERY item in the shown groups, carrying only the basket
     * id, and logs each item's name.
     */
    public ArrayList<BasketLine> getUndeliveredProducts() {

        ArrayList<BasketLine> lines = new ArrayList<>();

        for (BasketGroup grp : groups) {

            for (BasketItem2 item : grp.getItems()) {

                if (!item.getSku().equalsIgnoreCase("DELIVERY")) {
                    AppUtils.log(item.getName());
                    BasketLine line = new BasketLine();
                    line.setBasketId(item.getBasketId());
                    lines.add(line);

                }

            }

        }

        return lines;

    }

    /**
     * Builds one BasketLine per checked item in the shown groups, carrying only the basket id;
     * items hidden by a filter are skipped even if checked.
     */
    public ArrayList<BasketLine> getSelectedProducts() {

        ArrayList<BasketLine> lines = new ArrayList<>();

        for (BasketGroup grp : groups) {

            for (BasketItem2 item : grp.getItems()) {

                if (item.isChecked()) {
                    AppUtils.log(item.getName());
                    BasketLine line = new BasketLine();
                    line.setBasketId(item.getBasketId());
                    lines.add(line);

                }

            }

        }

        return lines;

    }

    /**
     * Replaces the shown list reference and redraws; allGroups is left as it was.
     */
    public void setGroups(List<BasketGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Opens a new quantity dialog each time. On dismissal, only a confirmed choice acts: any
     * quantity other than 10 goes straight to addToBasket as a string, using the positions the
     * opening listener recorded.
     */
    public final void showQuantityDialog(int position) {

        quantityDialog = new QuantityDialog(activity);
        quantityDialog.show();

        quantityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                // quantityDialog holds the latest dialog, so this handler reads that dialog's
                // confirmed flag and quantity.
                if (quantityDialog != null) {

                    if (quantityDialog.confirmed) {

                        // 10 switches the row to manual quantity entry
                        if (quantityDialog.quantity != 10) {
                            // The int quantity is turned into a string, so a choice of 3 is sent
                            // as "3".
                            addToBasket("" + quantityDialog.quantity);
                        } else {
                            // Sets the one-shot edit flag on the recorded item; the redraw then
                            // makes getChildView show the inline editor and keyboard for that row.
                            groups.get(groupPosition).getItems().get(childPosition).setEditQuantity(true);
                            notifyDataSetChanged();
                        }

                    }

                }

            }

        });

    }

    /**
     * Passes the quantity to the activity as the campaign value with selection mode 1, then hides the
     * keyboard. A failure to hide the keyboard is logged and ignored.
     */
    public final void addToBasket(String quantity) {

        ((Basket) activity).setCampaignValue(quantity);

        ((Basket) activity).setSelectionMode(1);
        ((Basket) activity).editBasket(false);

        // The activity is given the values and asked to edit the basket before the keyboard is
        // hidden.
        try {
            AppUtils.hideActivityKeyboard(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes each keystroke of the inline quantity editor to the item at the positions captured
     * when the row was bound, and shows the clear button only while the field has text.
     */
    public class QuantityWatcher implements TextWatcher {

        public final EditText editText;
        public final ImageButton clearButton;
        public final int groupIndex;
        public final int childIndex;

        public QuantityWatcher(EditText editText, ImageButton clearButton, LinearLayout updateLayout, int groupIndex, int childIndex) {
            this.editText = editText;
            this.clearButton = clearButton;
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (editText != null) {

                if (clearButton != null) {

                    // The item is updated on every change, so it holds the typed text before Done
                    // is pressed; an emptied field stores "".
                    groups.get(groupIndex).getItems().get(childIndex).setEditedQuantity(s.toString());

                    clearButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
                    // Clears any error shown on the field as soon as the user types again.
                    editText.setError(null);

                }

            }

        }

    }

    /**
     * Empties its field on click; with a QuantityWatcher attached, that also hides the clear
     * button.
     */
    public class ClearTextListener implements View.OnClickListener {

        public EditText editText;

        public ClearTextListener(EditText textField) {
            editText = textField;
        }

        @Override
        public void onClick(View arg0) {
            editText.setText("");
        }

    }

    /**
     * On the keyboard's Done action with non-blank text, sends the typed quantity for the row this
     * field belongs to and clears that item's pending-edit flag. Blank input or other actions do
     * nothing here.
     */
    public class EditorActionHandler implements TextView.OnEditorActionListener {

        public final EditText editText;

        public EditorActionHandler(EditText textField) {
            editText = textField;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_DONE && !editText.getText().toString().trim().equalsIgnoreCase("")) {

                // Uses the positions of the row this field was bound to, kept by its watcher.
                int gp = groupPosition;
                // Without a watcher in the tag, the shared positions of the last row acted on are
                // used instead.
                int cp = childPosition;
                if (editText.getTag() instanceof QuantityWatcher) {
                    gp = ((QuantityWatcher) editText.getTag()).groupIndex;
                    cp = ((QuantityWatcher) editText.getTag()).childIndex;
                }
                BasketItem2 item = groups.get(gp).getItems().get(cp);
                ((Basket) activity).setBasketId(item.getBasketId());
                ((Basket) activity).setSellingUnitGroup(item.getProductId());
                ((Basket) activity).setSellingUnitCode(item.getSku());

                // The text is trimmed before sending, so " 12 " is sent as "12".
                addToBasket(editText.getText().toString().trim());

                item.setEditPending(false);

            }

            // Returning false leaves the action unconsumed, so the editor's default handling of
            // Done still runs.
            return false;
        }

    }

}

/*
 * Shows a product's feature rows, each as a spinner of FeatureValue choices, and keeps each row's
 * selected value and enabled flag in the shared rows list. A pick reaches handleSelection through
 * ItemSelectedListener: the first option resets the later rows, while any other option records the
 * choices so far, informs the listener or the Order activity, and for rows before the last asks
 * the server's CascadeList module for the next level's codes. setSelections merges the reply into
 * that level's choices, then the order line's features are rebuilt and the price recalculated.
 * Rows are enabled only up to the level being filled, so picks proceed from the top down.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Order;
import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.mivenex.swiftcloud.common.MySpinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ListFeaturesAdapter extends BaseAdapter {
    public ArrayList<BasketItem3> rows;
    public ViewHolder holder;
    public FeatureSpinnerAdapter spinnerAdapter;
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Selected values of rows 0 through the picked row, rebuilt by handleSelection for the cascade
     * request.
     */
    public ArrayList<FeatureValue> selections;
    public String sessionKey;
    public String productId;
    public FeatureCallback listener;
    /**
     * When true, a pick runs the full cascade logic in handleSelection; when false it only
     * recalculates the price.
     */
    public boolean immediate;
    /**
     * When true, handleSelection casts the activity to Order to check the SKU or pass price items.
     */
    public boolean cascade;
    public ArrayList<String> selectedCodes;

    public ListFeaturesAdapter(Activity activity, ArrayList<BasketItem3> rows, boolean cascade, String sessionKey, String productId, FeatureCallback listener, boolean immediate) {
        this.activity = activity;
        this.rows = rows;
        this.cascade = cascade;
        this.sessionKey = sessionKey;
        this.productId = productId;
        this.listener = listener;
        this.immediate = immediate;
        this.inflater = LayoutInflater.from(this.activity);
    }

    // Enables the rows up to the given one and resets the selections from it onwards.
    public void clearFollowing(int position, int optionPosition) {
        try {
            if (rows != null) {
                // Acts only for the first option on a row other than the last. For example, with
                // four rows and position 1, rows 0 and 1 stay enabled, rows 2 and 3 are disabled,
                // and rows 1 to 3 are reset.
                if (position != rows.size() - 1 && optionPosition == 0) {
                    for (int i = 0; i < rows.size(); ++i) {
                        if (i <= position) {
                            rows.get(i).setEnabled(true);
                        } else {
                            rows.get(i).setEnabled(false);
                        }

                        if (i >= position) {
                            if (rows.get(i).getSelectedValue() != null) {
                                // A selection whose code is already non-empty is left as it is;
                                // only null or empty codes become "", and a missing selection gets
                                // a fresh FeatureValue.
                                if (rows.get(i).getSelectedValue().getCode() == null || TextUtils.isEmpty(rows.get(i).getSelectedValue().getCode())) {
                                    rows.get(i).getSelectedValue().setCode("");
                                }
                            } else {
                                rows.get(i).setSelectedValue(new FeatureValue());
                            }
                        }
                    }

                    notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Finds where the stored value sits in the choices so the spinner can show it. Only the
     * choice's code is trimmed before a case-insensitive match, the last match wins, and 0 is
     * returned when nothing matches or either argument is null. For example, value "red" against
     * "Select", "RED ", "Blue" gives 1.
     */
    public final int indexOfItem(FeatureValue value, ArrayList<FeatureValue> choices) {
        int ret = 0;
        int len;
        if (value != null && choices != null) {
            len = 0;
            for (int i = 0; i < choices.size(); ++i) {
                if (choices != null && choices.get(i) != null && choices.get(i).getCode().trim().equalsIgnoreCase(value.getCode())) {
                    len = i;
                }
            }
            ret = len;
        }

        return ret;
    }

    public int getCount() {
        return rows.size();
    }

    public Object getItem(int position) {
        return rows.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.custom_row_product_feature_multibasket, parent, false);
            holder = new ViewHolder();
            holder.spinner = convertView.findViewById(R.id.spnProductValues);
            holder.container = convertView.findViewById(R.id.relProduct);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // A fresh spinner adapter is made on each bind because each row has its own value list,
        // which setSelections can replace.
        spinnerAdapter = new FeatureSpinnerAdapter(activity, R.layout.custom_row_spinner, rows.get(position).getValues());
        // The listener is attached before the adapter and selection are set, so restoring the
        // stored value can reach ItemSelectedListener; its identity check tells such a restore
        // from a user pick.
        holder.spinner.setOnItemSelectedListener(new ItemSelectedListener(position));
        holder.spinner.setAdapter(spinnerAdapter);
        holder.spinner.setSelection(indexOfItem(rows.get(position).getSelectedValue(), rows.get(position).getValues()));
        // Disabled rows cannot be changed and get the grey background, which keeps picks in order
        // from the top.
        holder.spinner.setEnabled(rows.get(position).isEnabled());
        if (rows.get(position).isEnabled()) {
            holder.container.setBackgroundResource(R.drawable.dropdown_product);
        } else {
            holder.container.setBackgroundResource(R.drawable.dropdown_product_disable);
        }

        return convertView;
    }

    public ArrayList<BasketItem3> getItemList() {
        return rows;
    }

    // The first option resets the following rows; any other option loads the next cascade level.
    public final void handleSelection(final int position, final int optionPosition) {
        if (optionPosition == 0) {
            clearFollowing(position, optionPosition);
        } else {
            // For example, a pick in row 2 collects the selected values of rows 0, 1 and 2.
            selections = new ArrayList<>();
            for (int i = 0; i < rows.size(); ++i) {
                if (i <= position) {
                    selections.add(rows.get(i).getSelectedValue());
                }
            }

            // Only a pick in the last row completes the selection; the listener then receives the
            // codes of every row in row order.
            if (position == rows.size() - 1) {
                if (listener != null) {
                    listener.onSelectionComplete(getSelectedCodes());
                }
            }

            // With cascade on, the activity must be an Order or the casts throw. The last row
            // triggers the SKU check; earlier rows pass the rows and their current validity for
            // pricing.
            if (cascade) {
                if (position == rows.size() - 1) {
                    ((Order) activity).checkForExistingSku();
                } else {
                    ((Order) activity).setPriceItems(rows, isValid());
                }
            }

            // The next level is requested only for a pick before the last row; optionPosition
            // cannot be 0 in this branch, since that case goes to clearFollowing.
            if (!(this.activity == null || position == rows.size() - 1 || optionPosition == 0)) {
                final LoadingDialog dialog = new LoadingDialog(activity);
                dialog.show();
                // The codes are kept in the field and sent in the XML request along with the
                // session key and product id.
                selectedCodes = new ArrayList<>();
                for (int i = 0; i < selections.size(); ++i) {
                    selectedCodes.add(selections.get(i).getCode());
                }
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("p_module", "CascadeList"));
                params.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
                params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuFreeTextRequest(sessionKey, productId, selectedCodes)));
                new ApiRequestTask(activity, params, "CascadeList", new ApiCallback() {
                    @Override
                    public void onError(String method, Exception exception) {
                        // On failure only the dialog is hidden; the rows stay as they were.
                        dialog.hide();
                    }

                    @Override
                    public void onSuccess(String method, Object result, ArrayList<?> childResult) {
                        dialog.hide();
                        if (result != null) {
                            CascadeListResponse response = (CascadeListResponse) result;
                            if (response.getData() != null && response.getData().getLevel() != null && !response.getData().getLevel().equalsIgnoreCase("")) {
                                ArrayList<String> codes = response.getData().getCodes();
                                // The prompt goes first so it becomes option 0, the choice that
                                // resets the following rows.
                                codes.add(0, response.getData().getPrompt());
                                ArrayList<FeatureValue> currentItems = new ArrayList<>();
                                for (int i = 0; i < ListFeaturesAdapter.getRows(ListFeaturesAdapter.this).size(); ++i) {
                                    currentItems.add(((BasketItem3) ListFeaturesAdapter.getRows(ListFeaturesAdapter.this).get(i)).getSelectedValue());
                                }

                                // Current selections still offered by the server are kept. For
                                // example, with prompt "Choose", returned codes "A" and "B", and
                                // selections "X", "A" and "", merged is "A" and then becomes
                                // "Choose", "A". With no match it becomes one value per code:
                                // "Choose", "A", "B".
                                ArrayList<FeatureValue> merged = filterByCodes(currentItems, codes);
                                if (merged != null && merged.size() == 0) {
                                    for (int i = 0; i < codes.size(); ++i) {
                                        FeatureValue value = new FeatureValue();
                                        value.setCode(codes.get(i));
                                        merged.add(value);
                                    }
                                } else {
                                    FeatureValue value = new FeatureValue();
                                    value.setCode(response.getData().getPrompt());
                                    merged.add(0, value);
                                }

                                // The level is a 1-based row number; setSelections puts the
                                // choices on row level - 1 and resets from there.
                                setSelections(merged, Integer.parseInt(response.getData().getLevel()));
                                AccountInfo info = SwiftCloudApplication.getInstance().getOrderLine();
                                if (info != null) {
                                    if (getActivity(ListFeaturesAdapter.this) instanceof Order) {
                                        // getOrderInfo has already stored the same feature list.
                                        // This call repeats it before the price is recalculated.
                                        info.setFeatures(getOrderInfo().getFeatures());
                                        ((Order) getActivity(ListFeaturesAdapter.this)).calculatePrice(info, true, "ADAPTER_ONITEMSELECTED");
                                    }
                                }
                            }
                        }
                    }
                }).execute();
            }
        }
    }

    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public int position;

        public ItemSelectedListener(int position) {
            this.position = position;
        }

        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Compares by reference: true only when the spinner's item is the very object already
            // stored, as after a rebind restores it.
            boolean unchanged = ((BasketItem3) ListFeaturesAdapter.getRows(ListFeaturesAdapter.this).get(position)).getSelectedValue() == arg0.getSelectedItem();
            ((BasketItem3) ListFeaturesAdapter.getRows(ListFeaturesAdapter.this).get(position)).setSelectedValue((FeatureValue) arg0.getSelectedItem());
            // Restyles the chosen option's text view; a view of another shape throws, which is
            // caught and printed so the selection still goes through.
            try {
                ((TextView) ((ViewGroup) arg1).getChildAt(0)).setBackgroundDrawable(getActivity(ListFeaturesAdapter.this).getResources().getDrawable(R.drawable.dropdown_product));
                ((TextView) ((ViewGroup) arg1).getChildAt(0)).setTextColor(getActivity(ListFeaturesAdapter.this).getResources().getColor(R.color.product_feature_label));
                ((TextView) ((ViewGroup) arg1).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (ListFeaturesAdapter.getListener(ListFeaturesAdapter.this) != null) {
                // The listener hears of every pick, restores included.
                ListFeaturesAdapter.getListener(ListFeaturesAdapter.this).onSelectionChanged(true);
            }

            // In immediate mode the cascade logic runs for this pick, unless the rebound spinner
            // only restored the stored value. Otherwise only the price is recalculated.
            if (isImmediate(ListFeaturesAdapter.this)) {
                if (!unchanged) {
                    applySelection(ListFeaturesAdapter.this, position, arg2);
                }
            } else {
                // Without immediate mode the order line's features are rebuilt from the rows and
                // the price recalculated, only when the activity is an Order.
                AccountInfo info = SwiftCloudApplication.getInstance().getOrderLine();
                if (info != null) {
                    if (getActivity(ListFeaturesAdapter.this) instanceof Order) {
                        info.setFeatures(getOrderInfo().getFeatures());
                        ((Order) getActivity(ListFeaturesAdapter.this)).calculatePrice(info, true, "ADAPTER_ONITEMSELECTED");
                    }
                }
            }
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    public class ViewHolder {
        public MySpinner spinner;

        public RelativeLayout container;
    }

    public static Activity getActivity(ListFeaturesAdapter inst) {
        return inst.activity;
    }

    public static boolean isImmediate(ListFeaturesAdapter inst) {
        return inst.immediate;
    }

    public static ArrayList getRows(ListFeaturesAdapter inst) {
        return inst.rows;
    }

    public static FeatureCallback getListener(ListFeaturesAdapter inst) {
        return inst.listener;
    }

    public static void applySelection(ListFeaturesAdapter inst, int position, int optionPosition) {
        inst.handleSelection(position, optionPosition);
    }

    /**
     * Keeps, in their original order, the current values whose code appears exactly
     * (case-sensitive) in newCodes; null values and null codes are dropped and duplicates stay.
     */
    public ArrayList<FeatureValue> filterByCodes(ArrayList<FeatureValue> currentItems, ArrayList<String> newCodes) {
        ArrayList<FeatureValue> merged = new ArrayList<>();
        try {
            for (int i = 0; i < currentItems.size(); ++i) {
                if (currentItems.get(i) != null && currentItems.get(i).getCode() != null) {
                    if (newCodes.contains(currentItems.get(i).getCode())) {
                        merged.add(currentItems.get(i));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return merged;
    }

    /**
     * position is the 1-based level: row position - 1 receives the new choices, rows up to it are
     * enabled and later ones disabled. From that row on, a selection with a null code gets "" and
     * every other selection is replaced by a new FeatureValue. For example, level 2 with three
     * rows: row 1 gets the choices, rows 0 and 1 are enabled, rows 1 and 2 are reset. A level
     * below 1 makes rows.get throw, which is caught and printed.
     */
    public void setSelections(ArrayList<FeatureValue> choices, int position) {
        try {
            rows.get(position - 1).setValues(choices);
            for (int i = 0; i < rows.size(); ++i) {
                if (i <= position - 1) {
                    rows.get(i).setEnabled(true);
                } else {
                    rows.get(i).setEnabled(false);
                }

                if (i >= position - 1) {
                    if (rows.get(i).getSelectedValue() != null && rows.get(i).getSelectedValue().getCode() == null) {
                        rows.get(i).getSelectedValue().setCode("");
                    } else {
                        rows.get(i).setSelectedValue(new FeatureValue());
                    }
                }
            }

            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns non-null codes in row order, empty ones included; rows with no selection are
     * skipped.
     */
    public ArrayList<String> getSelectedCodes() {
        ArrayList<String> selectedCodes = new ArrayList<>();
        if (rows != null) {
            for (BasketItem3 item : rows) {
                if (item.getSelectedValue() != null && item.getSelectedValue().getCode() != null) {
                    selectedCodes.add(item.getSelectedValue().getCode());
                }
            }
        }
        return selectedCodes;
    }

    // A mandatory row is incomplete while its selection is empty or still the placeholder.
    public boolean isValid() {
        // An empty row list counts as valid.
        try {
            // Rows that are not mandatory are skipped; every mandatory row is checked.
            for (BasketItem3 item : rows) {
                if (item.getMandatory() != null && !item.getMandatory().isEmpty() && item.getMandatory().equalsIgnoreCase("Y")) {
                    if (item.getSelectedValue().getCode() == null) {
                        return false;
                    }

                    if (TextUtils.isEmpty(item.getSelectedValue().getCode())) {
                        return false;
                    }

                    // The placeholder match ignores case, so a code "choose" fails against
                    // placeholder "Choose".
                    if (item.getSelectedValue().getCode().equalsIgnoreCase(item.getPlaceholder())) {
                        return false;
                    }
                } else {
                    continue;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * True when the first row is optional or has a non-empty value; false when rows are null or
     * empty.
     */
    public boolean isFirstRowValid() {
        if (rows != null) {
            if (rows.size() > 0) {
                if (rows.get(0).getMandatory() == null || rows.get(0).getMandatory().isEmpty() || !rows.get(0).getMandatory().equalsIgnoreCase("Y")) {
                    return true;
                }
                if (!rows.get(0).getValue().equalsIgnoreCase("")) {
                    return true;
                }
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Ready once the application holds an order line, which getOrderInfo and the price updates
     * need.
     */
    public boolean isReady() {
        return SwiftCloudApplication.getInstance().getOrderLine() != null;
    }

    /**
     * Replaces the account's features with the rows that have a non-empty selected code. It
     * returns null when there is no account. When no row qualifies, the features are left as an
     * empty list.
     */
    public AccountInfo getOrderInfo() {
        AccountInfo ret = SwiftCloudApplication.getInstance().getOrderLine();
        ArrayList<BasketItem3> cascadeBaskets = new ArrayList<>();
        if (ret != null) {
            ret.setFeatures(cascadeBaskets);
            if (rows != null) {
                if (rows.size() > 0) {
                    // Rows keep their order; a row counts only if its selected code is non-null
                    // and non-empty.
                    for (int i = 0; i < rows.size(); ++i) {
                        if (rows.get(i).getSelectedValue() != null) {
                            if (rows.get(i).getSelectedValue().getCode() != null) {
                                if (!rows.get(i).getSelectedValue().getCode().isEmpty()) {
                                    cascadeBaskets.add(rows.get(i));
                                }
                            }
                        }
                    }

                    if (cascadeBaskets.size() > 0) {
                        ret.setFeatures(cascadeBaskets);
                    }
                }
            }
        }

        return ret;
    }
}

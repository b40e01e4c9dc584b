/*
 * Reacts when a user picks a value in one row of the extra-option spinners. Picking the row's
 * title placeholder only marks the options as unchanged. Any other pick discards the rows below it
 * and rebuilds the response's optionList from what each remaining row shows. It then either asks
 * the Order for the next level or, at four or more selections, ends the chain with
 * fetchPrePlusOptions.
 */
package com.mivenex.swiftcloud;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.common.MySpinner;

import java.util.ArrayList;

public class ExtraSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ExtraSpinnerResponse response;

    public final ArrayList list;

    public final MySpinner spinner;

    /**
     * The row's title, which also sits at index 0 of list.
     */
    public final String initialValue;

    public ExtraSpinnerSelectionListener(final ExtraSpinnerResponse response, final ArrayList list,
                                         final MySpinner spinner, final String initialValue) {
        super();

        this.response = response;
        this.list = list;
        this.spinner = spinner;
        this.initialValue = initialValue;
    }

    @Override
    public void onItemSelected(AdapterView<?> extraSpinnerAdapter, final View view, final int pos, final long id) {
        int i;

        // Reads the spinner's current position rather than pos; both point at the same entry in
        // list.
        final String valueSelected = (String) this.list.get(this.spinner.getSelectedItemPosition());
        // The comparison ignores case, so an option that differs from the title only in case is
        // also treated as the placeholder.
        if (valueSelected.equalsIgnoreCase(this.initialValue)) {
            Order.setOptionsChanged(this.response.order, false);
            return;
        }

        i = Order.getExtraListParent(this.response.order).indexOfChild((ViewGroup) this.spinner.getParent());

        int childCount = Order.getExtraListParent(this.response.order).getChildCount();

        // drop every spinner row below the one that changed
        if ((i + 1) < childCount) {
            // Removes from the last row down so the lower indexes stay valid; with rows 0 to 3 and
            // a change at row 1, row 3 goes and then row 2.
            for (int index = childCount - 1; index > i; index--) {

                Order.getExtraListParent(this.response.order).removeViewAt(index);
                Order.getExtraListParent(this.response.order).invalidate();

                if (this.response.optionList != null) {
                    this.response.optionList.clear();
                }
            }
        }

        if (this.response.optionList != null) {
            this.response.optionList.clear();

            // Collects the shown text of each remaining row in order, with the changed row last,
            // so optionList[k] is the pick at level k.
            for (int index = 0; index < Order.getExtraListParent(this.response.order).getChildCount(); index++) {
                if (Order.getExtraListParent(this.response.order).getChildAt(index) != null) {
                    final Spinner spinner = (Spinner)
                            Order.getExtraListParent(this.response.order)
                                    .getChildAt(index)
                                    .findViewById(R.id.spnListExtraSpinner);

                    final String selectedItem = spinner.getSelectedItem().toString();
                    this.response.optionList.add(selectedItem);
                }
            }
        }

        // With no optionList, only this pick is passed on.
        if (null == this.response.optionList) {
            final ArrayList<String> list2 = new ArrayList<>();
            list2.add(valueSelected);

            if (list2.size() < 4) {
                final boolean exists = (Order.getOptions(this.response.order) != null);
                this.response.order.loadExtraList(list2, this.response.values, exists);
            } else {
                Order.setOptions(this.response.order, null);
                Order.setExtraList(this.response.order, list2);
                this.response.order.fetchPrePlusOptions();
            }
        } else if (this.response.optionList.size() < 4) {
            final boolean exists = (Order.getOptions(this.response.order) != null);
            this.response.order.loadExtraList(this.response.optionList, this.response.values, exists);
        } else {
            Order.setOptions(this.response.order, null);
            Order.setExtraList(this.response.order, this.response.optionList);
            this.response.order.fetchPrePlusOptions();
        }


    }

    @Override
    public void onNothingSelected(final AdapterView<?> extraSpinnerAdapter) {
    }
}

/*
 * Handles the server reply for one level of extra options on an Order and turns it into a spinner
 * row. A non-empty item list becomes an inflated row that is added to the order's extra-list
 * container. The row's title is its first entry, and an ExtraSpinnerSelectionListener on the row
 * asks the order for the next level through loadExtraList. An empty item list or an error ends the
 * chain: saved options are cleared, optionList becomes the order's extra list and
 * fetchPrePlusOptions runs. When saved options exist, each new row preselects the saved value at
 * its own position, so a chain can be rebuilt level by level.
 */
package com.mivenex.swiftcloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.common.MySpinner;

import java.util.ArrayList;

import unnamed.ApiCallback;
import unnamed.ExtraRowResponse;
import unnamed.QuestionAdapter;

public class ExtraSpinnerResponse implements ApiCallback {

    public final Order order;

    /**
     * When true and saved options exist, the progress dialog stays up while rows are rebuilt from
     * those options.
     */
    public final boolean reuseOptions;

    public final LayoutInflater inflater;

    /**
     * Selections made so far, one per row. The selection listener rebuilds it, and the order
     * receives it when the chain ends.
     */
    public final ArrayList optionList;

    /**
     * Passed back unchanged to Order.loadExtraList for every following level.
     */
    public final ArrayList values;

    public ExtraSpinnerResponse(final Order order,
                                final boolean reuseOptions,
                                final LayoutInflater inflater,
                                final ArrayList optionList,
                                final ArrayList values) {
        super();

        this.order = order;
        this.reuseOptions = reuseOptions;
        this.inflater = inflater;
        this.optionList = optionList;
        this.values = values;
    }

    /**
     * Implementation of
     * {@link ApiCallback#onError}.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onError(final String from, final Exception error) {
        // An error ends the chain the same way as an empty item list in onSuccess.
        Order.setOptions(this.order, null);
        Order.setExtraList(this.order, this.optionList);
        this.order.fetchPrePlusOptions();
    }

    /**
     * Implementation of
     * {@link ApiCallback#onSuccess}.
     */
    @Override
    @SuppressWarnings({"unchecked", "cast"})
    public void onSuccess(final String from, final Object extraRowResponse, final ArrayList<?> unusedList) {
        if (extraRowResponse != null) {
            // Progress stays shown only while saved options are restored with reuseOptions set;
            // any other non-null reply closes it.
            if (!this.reuseOptions || (Order.getOptions(this.order) == null)) {
                Order.dismissProgress(this.order);
            }

            final ExtraRowResponse row = (ExtraRowResponse) extraRowResponse;
            final ArrayList<String> list = row.getItems();
            if ((list != null) && (!list.isEmpty())) {
                final View rowLayout = this.inflater.inflate(R.layout.list_extra_layout, null);
                final RelativeLayout relativeLayout = rowLayout.findViewById(R.id.relListExtraParent);
                final MySpinner spinner = rowLayout.findViewById(R.id.spnListExtraSpinner);
                final String initialValue = row.getTitle();

                // The title goes in at index 0 as a placeholder, so a fresh row shows it and the
                // selection listener treats picking it as no choice; saved values are looked up in
                // this same shifted list.
                list.add(0, initialValue);

                spinner.setAdapter(new QuestionAdapter(Order.getActivity(this.order), R.layout.custom_row_spinner, list));

                final ExtraSpinnerClickListener extraSpinnerClickListener = new ExtraSpinnerClickListener(this, spinner);
                relativeLayout.setOnClickListener(extraSpinnerClickListener);

                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The (int) cast applies before the division, so a 15.6px dimension gives 15 / 2 =
                // 7px above and below the row.
                layoutParams.setMargins(
                        0,
                        (int) Order.getActivity(this.order).getResources().getDimension(R.dimen.textbox_margin_top) / 2,
                        0,
                        (int) Order.getActivity(this.order).getResources().getDimension(R.dimen.textbox_margin_top) / 2
                );
                rowLayout.setLayoutParams(layoutParams);
                relativeLayout.setVisibility(View.VISIBLE);

                final ExtraSpinnerSelectionListener adapterView = new ExtraSpinnerSelectionListener(this, list, spinner, initialValue);
                spinner.setOnItemSelectedListener(adapterView);

                Order.getExtraListParent(this.order).addView(rowLayout, layoutParams);
                Order.getExtraListParent(this.order).invalidate();

                // Position of this row in the container, used as the index into the saved options,
                // so row 0 restores options[0] and row 1 restores options[1].
                final int i = Order.getExtraListParent(this.order).indexOfChild((ViewGroup) spinner.getParent());
                if ((Order.getOptions(this.order) != null) && (Order.getOptions(this.order).size() > i)) {
                    final String value = (String) Order.getOptions(this.order).get(i);
                    spinner.setSpinnerTouched(true);
                    // Restoring a saved value reaches the same selection listener as a user pick,
                    // which rebuilds optionList and can request the next level.
                    spinner.setSelection(list.indexOf(value), true);
                }
            } else {
                // No items at this level, so the chain is complete.
                Order.setOptions(this.order, null);
                Order.setExtraList(this.order, this.optionList);
                this.order.fetchPrePlusOptions();
            }
        }
    }
}

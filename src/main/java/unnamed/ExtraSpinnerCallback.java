/*
 * Handles the server's reply to a request for one more extra-choice row in the multi-select flow
 * of MultiBasketDialog. When the reply carries values, it inflates a row holding a spinner, puts
 * the prompt in front of the values, attaches an ExtraSpinnerSelectionListener and appends the row
 * to the dialog's extraParentLayout. When the reply has no values, or the request fails, the
 * choices gathered so far become the dialog's extraSelections and product info is loaded. The
 * selections list passed in is shared with the listener, which trims it and adds to it in place.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

public class ExtraSpinnerCallback implements ApiCallback
{

    public final MultiBasketDialog dialog;
    public final LayoutInflater inflater;
    /**
     * Values chosen in the rows above this one, in row order. It is null for the first row, which
     * MultiBasketDialog requests with addExtraSpinner(null).
     */
    public final ArrayList selections;

    public ExtraSpinnerCallback(MultiBasketDialog dialog, LayoutInflater inflater,
                      ArrayList selections) {
        this.dialog = dialog;
        this.inflater = inflater;
        this.selections = selections;

    }

    @Override
    public void onError(String url, Exception ex) {

        dialog.dismissLoading();

        // A failed request ends the chain the same way an empty reply does: the values chosen so
        // far are handed on, and product info loads as if no further row existed.
        dialog.extraSelections = selections;
        dialog.loadProductInfo(dialog.sku, dialog.catalogId, dialog.categoryId, dialog.brandId);

    }

    @Override
    public void onSuccess(String url, Object response, ArrayList<?> responseList) {

        dialog.dismissLoading();


        if (response != null) {

            // The reply is cast without a check, so any other reply type throws ClassCastException
            // here.
            ExtraRowResponse ExtraRowResponse = (ExtraRowResponse)response;
            ArrayList<String> extraValues =ExtraRowResponse.getValues();

            if(extraValues != null && !extraValues.isEmpty()){
                final View extralistView = inflater.inflate(R.layout.list_extra_layout, null);

                final RelativeLayout relListExtra = (RelativeLayout)extralistView.findViewById(R.id.relListExtraParent);
                final Spinner spnListExtra = (Spinner)extralistView.findViewById(R.id.spnListExtraSpinner);
                final String extraSuggestion =ExtraRowResponse.getPrompt();
                // The prompt goes in at index 0, so the spinner starts on the prompt and each list
                // index still matches its spinner position. For example, values [A, B] with prompt
                // P become [P, A, B], and position 2 is B.
                extraValues.add(0, extraSuggestion);
                final QuestionAdapter extraAdapter =new QuestionAdapter(dialog.activity,R.layout.custom_row_spinner,extraValues);

                spnListExtra.setAdapter(extraAdapter);
                dialog.extraRowsAdded = true;

                // A tap anywhere on the row's container opens the spinner's dropdown.
                relListExtra.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        spnListExtra.performClick();

                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Half of textbox_margin_top goes above and below the row. The dimension is cast
                // to int before the integer division, so 15.0 gives 7 on each side.
                params.setMargins(0, (int) dialog.activity.getResources()
                        .getDimension(R.dimen.textbox_margin_top) / 2, 0, (int) dialog.activity.getResources().getDimension(R.dimen.textbox_margin_top) / 2);
                extralistView.setLayoutParams(params);
                relListExtra.setVisibility(View.VISIBLE);

                // The listener gets this callback, which gives it the dialog and the shared
                // selections, and the same values list with the prompt at index 0.
                spnListExtra.setOnItemSelectedListener(new ExtraSpinnerSelectionListener(this, extraValues, spnListExtra, extraSuggestion));
                // New rows are always appended, so a row's child index equals the number of rows
                // above it. The listener relies on this to know how many selections to keep.
                dialog.extraParentLayout.addView(extralistView, params);

                // extraParentLayout sits in the header of featuresListView, so both are redrawn to
                // show the new row.
                dialog.extraParentLayout.invalidate();
                dialog.featuresListView.invalidate();

            }
            else
            {
                // An empty or null value list means there is no further level, so the choices made
                // so far are final.
                dialog.extraSelections = selections;
                dialog.loadProductInfo(dialog.sku, dialog.catalogId, dialog.categoryId, dialog.brandId);

            }
        }

    }
}

/*
 * Reacts to a choice in one extra spinner row of MultiBasketDialog. It finds the row's position in
 * extraParentLayout and removes every row below it, along with that row's selection. It then
 * either clears extraRowsAdded, when the prompt was picked, or records the value and asks the
 * dialog for the next row. Once four values are collected it loads product info with them instead.
 * The selections list belongs to the ExtraSpinnerCallback that built the row and is changed in
 * place.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

public class ExtraSpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
    /**
     * Holds the spinner's items with the prompt at index 0, so the spinner position indexes it
     * directly.
     */
    public final ArrayList<String> listExtraValues;
    public final ExtraSpinnerCallback mmcb;
    public final Spinner spnListExtra;
    public final String extraSuggestion;

    public ExtraSpinnerSelectionListener(ExtraSpinnerCallback mmcb,
                                         ArrayList<String> listExtraValues, Spinner spnListExtra,
                                         String extraSuggestion)
    {
        this.listExtraValues = listExtraValues;
        this.mmcb = mmcb;
        this.spnListExtra = spnListExtra;
        this.extraSuggestion = extraSuggestion;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view, int position, long id) {

        // Reads the value through the spinner's current position rather than the position
        // argument. Position 0 yields the prompt.
        String selectedValue = listExtraValues.get(spnListExtra.getSelectedItemPosition());

        AppUtils.hideActivityKeyboard(mmcb.dialog.activity);
        // The row's index among the extra rows equals the number of values chosen in the rows
        // above it.
        int index = mmcb.dialog.extraParentLayout.indexOfChild((ViewGroup) spnListExtra.getParent());
        int childCount = mmcb.dialog.extraParentLayout.getChildCount();

        // Drop the spinners after the changed one together with their selections.
        if ((index + 1) < childCount) {
            // Rows are removed from the end backwards so the indices still to be visited stay
            // valid. Each removed row drops the last selection. For example, with three rows and
            // row 0 changed, children 2 and 1 go, and two selections go with them.
            for (int i = childCount-1; i > index; i--) {

                mmcb.dialog.extraParentLayout.removeViewAt(i);
                mmcb.dialog.extraParentLayout.invalidate();
                if(mmcb.selections != null)
                    mmcb.selections.remove(mmcb.selections.size()-1);
            }
        }
        // Picking the prompt sends no request. The rows below were already removed above, so only
        // the flag changes.
        if (selectedValue.equalsIgnoreCase(extraSuggestion))  {

            mmcb.dialog.extraRowsAdded = false;
        }
        else {

            mmcb.dialog.dismissLoading();
            if(mmcb.selections == null){

                // This is the first row, whose callback holds no list yet. The new list always has
                // size 1 here, so the next row is always requested. That list becomes the
                // selections of the next row's callback, not of this one.
                final ArrayList<String> selections = new ArrayList<String>();
                selections.add(selectedValue);
                if(selections.size() < 4){
                    mmcb.dialog.addExtraSpinner(selections);
                }else{
                    mmcb.dialog.extraSelections = selections;
                    mmcb.dialog.loadProductInfo(mmcb.dialog.sku, mmcb.dialog.catalogId, mmcb.dialog.categoryId,mmcb.dialog.brandId);
                }

            } else {

                // A spinner that already held a value gives it up first, so the list keeps one
                // value per spinner above this one.
                while(mmcb.selections.size() > index)
                    mmcb.selections.remove(mmcb.selections.size()-1);
                // After the trim the list holds index + 1 values. For example, at index 2 the list
                // is cut to two values and grows to three, which is below 4, so addExtraSpinner
                // requests ListExtra4.
                mmcb.selections.add(selectedValue);
                if(mmcb.selections.size() < 4){
                    mmcb.dialog.addExtraSpinner(mmcb.selections);
                }else{
                    // A fourth value ends the chain. The list becomes extraSelections, which OK
                    // later sends with the basket request.
                    mmcb.dialog.extraSelections = mmcb.selections;
                    mmcb.dialog.loadProductInfo(mmcb.dialog.sku, mmcb.dialog.catalogId, mmcb.dialog.categoryId, mmcb.dialog.brandId);
                }
            }
        }

    }


    @Override
    public void onNothingSelected(AdapterView<?> arg0) {



    }
}

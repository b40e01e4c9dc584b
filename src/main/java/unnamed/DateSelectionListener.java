/*
 * Loads collection times each time the user picks a date in a row's date spinner. It uses the row
 * position, depot code and time spinner kept in the DateLoadCallback that attached it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class DateSelectionListener implements AdapterView.OnItemSelectedListener {
    public final DateLoadCallback callback;

    public DateSelectionListener(DateLoadCallback callback) {
        this.callback = callback;
    }
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // load the time after date selection is completed
        ((CollectionDate) parent.getSelectedItem()).getDate();
        ((CollectionDate) parent.getSelectedItem()).getDateId();
        // The whole selected date is passed on so that loadTimes can send its date id and save its
        // date on the row.
        CollectionLocationAdapter.requestTimes(callback.collectionAdapter, callback.position, callback.depot, (CollectionDate) parent.getSelectedItem(), callback.timeSpinner);
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}

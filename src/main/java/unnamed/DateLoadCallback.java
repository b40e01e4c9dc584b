/*
 * Handles the reply to the collection-date request from CollectionLocationAdapter.loadDates. It
 * fills one row's date spinner, picks a date and then asks for that date's times through
 * requestTimes. It keeps the adapter, row position, depot code and both spinners, so
 * DateSelectionListener can reuse them when the user picks another date. The progress dialog is
 * hidden here only on error or an empty date list; in the other case the later loadTimes reply
 * hides it.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Spinner;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.CollectionLocationsActivity;

import java.util.ArrayList;

public class DateLoadCallback implements ApiCallback {
    public final CollectionLocationAdapter collectionAdapter;
    public final Spinner dateSpinner;
    public final int position;
    public final String depot;
    public final Spinner timeSpinner;

    public DateLoadCallback(
            CollectionLocationAdapter collectionAdapter,
            Spinner dateSpinner,
            int position,
            String depot,
            Spinner timeSpinner
    ) {
        this.collectionAdapter = collectionAdapter;
        this.dateSpinner = dateSpinner;
        this.position = position;
        this.depot = depot;
        this.timeSpinner = timeSpinner;
    }

    /**
     * Only the dialog is hidden; both spinners keep the adapters they already had.
     */
    public void onError(String webServiceName, Exception e) {
        ((CollectionLocationsActivity) CollectionLocationAdapter.getContext(collectionAdapter)).hideProgress();
    }

    /**
     * On this path the progress dialog stays open; it is closed by the loadTimes that follows, by
     * onError, or here when the date list is empty.
     */
    public void onSuccess(String webServiceName, Object data, ArrayList<?> listData) {
        // A null reply returns at once and leaves the spinners as they were.
        if (data == null) {
            return;
        }

        @SuppressWarnings("unchecked")
        ArrayList<CollectionDate> dataVal = (ArrayList<CollectionDate>) data;
        if (dataVal == null) {
            return;
        }

        // With no dates, the error dialog's buttons do nothing, and no time request is made.
        if (dataVal.size() <= 0) {
            ((CollectionLocationsActivity) CollectionLocationAdapter.getContext(collectionAdapter)).hideProgress();
            new MessageDialog(
                    CollectionLocationAdapter.getContext(collectionAdapter),
                    CollectionLocationAdapter.getContext(collectionAdapter).getString(R.string.error_title),
                    CollectionLocationAdapter.getContext(collectionAdapter).getString(R.string.error_message),
                    CollectionLocationAdapter.getContext(collectionAdapter).getString(R.string.button_ok),
                    "",
                    "",
                    new DialogListener() {
                        @Override
                        public void onPositiveClick(String buttonText, String transactionInfo) {
                        }

                        @Override
                        public void onNegativeClick(String buttonText, String transactionInfo) {
                        }
                    }
            );
            return;
        }
        DateSpinnerAdapter adapter = new DateSpinnerAdapter(CollectionLocationAdapter.getContext(collectionAdapter), 0, dataVal);
        dateSpinner.setAdapter(adapter);
        // Later date picks by the user load times for the new date, using the fields stored in
        // this callback.
        dateSpinner.setOnItemSelectedListener(new DateSelectionListener(this));
        // When the row already has a date, every entry that matches it, ignoring case, is selected
        // and its times are requested. A stored "x" against the list ["y", "X"] selects index 1.
        // If no entry matches, no time request is made from here.
        if (CollectionLocationAdapter.getLocations(collectionAdapter).get(position).getDate() != null && !TextUtils.isEmpty(CollectionLocationAdapter.getLocations(collectionAdapter).get(position).getDate())) {
            for (int i = 0; i < dataVal.size(); i++) {
                if (dataVal.get(i).getDate().equalsIgnoreCase(CollectionLocationAdapter.getLocations(collectionAdapter).get(position).getDate())) {
                    dateSpinner.setSelection(i);
                    dataVal.get(i).getDateId();
                    CollectionLocationAdapter.requestTimes(collectionAdapter, position, depot, dataVal.get(i), timeSpinner);
                }
            }
        } else {
            // The first date is saved on the row before the time request, because the loadTimes
            // reply compares the row's date with the date it was given.
            String date = dataVal.get(0).getDate();
            dataVal.get(0).getDateId();
            CollectionLocationAdapter.getLocations(collectionAdapter).get(position).setDate(date);
            CollectionLocationAdapter.requestTimes(collectionAdapter, position, depot, dataVal.get(0), timeSpinner);
        }
    }
}

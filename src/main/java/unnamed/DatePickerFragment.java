package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker of the salesman report's from and to dates: the platform's DatePickerDialog opened
 * on the given day, limited to the given min and max dates (either may be null).
 */
public class DatePickerFragment extends DialogFragment {

	public int year, month, day;
	public Calendar minDate, maxDate;
	public DatePickerDialog.OnDateSetListener listener;

	/**
	 * configure must run before the dialog is shown. month is zero-based, and minDate or maxDate
	 * may be null.
	 */
	public void configure(int year, int month, int day, Calendar minDate, Calendar maxDate, DatePickerDialog.OnDateSetListener listener) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The listener goes straight to the platform dialog, with no filtering of days.
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, year, month, day);
		if (minDate != null)
			dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
		if (maxDate != null)
			dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
		return dialog;
	}
}

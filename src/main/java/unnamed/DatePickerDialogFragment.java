/*
 * DialogFragment that wraps the platform DatePickerDialog behind a listener interface of its own.
 * Callers create it with newInstance, set its range, title and disabled days, and show it.
 * onCreateDialog restores those from saved state, finds a listener if none was given, and builds
 * the dialog. onDateSet drops disabled days before calling the listener. The listener is not
 * saved, so after recreation it comes from the target fragment or the activity when either
 * implements OnDateSetListener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker dialog of the delivery date (OrderApproval, UpdateDeliveryFragment), on the
 * platform's DatePickerDialog. It keeps the callers' calls of the picker library the app was built
 * with (MaterialDateTimePicker 3.x), whose resources can't be built here.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	public interface OnDateSetListener {
		/**
		 * month is zero-based, as in Calendar and the platform picker, e.g. 0 for January.
		 */
		void onDateSet(DatePickerDialogFragment view, int year, int month, int day);
	}

	/**
	 * Adds nothing; it lets callers implement either name.
	 */
	public interface DateSetListener extends OnDateSetListener {
	}

	/**
	 * Not kept in the saved state; onCreateDialog fills it from the target fragment or activity
	 * when it is null.
	 */
	public OnDateSetListener listener;
	public int year, month, day;
	public Calendar minDate, maxDate;
	/**
	 * Starts as an empty array so onDateSet can loop over it; onDateSet expects a non-null array.
	 */
	public Calendar[] disabledDays = new Calendar[0];
	public String title;

	public static DatePickerDialogFragment newInstance(OnDateSetListener listener, int year, int month, int day) {
		DatePickerDialogFragment fragment = new DatePickerDialogFragment();
		fragment.init(listener, year, month, day);
		return fragment;
	}

	public void init(OnDateSetListener listener, int year, int month, int day) {
		this.listener = listener;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public void setDateSetListener(OnDateSetListener listener) {
		this.listener = listener;
	}

	/**
	 * A picker whose selection is required can't be closed without choosing a day.
	 */
	public void setSelectionRequired(boolean required) {
		// Cancelable is the inverse, so Back and taps outside the dialog are ignored while a
		// choice is required.
		setCancelable(!required);
	}

	/**
	 * The platform picker always shows the year.
	 */
	public void setYearVisible(boolean visible) {
	}

	/**
	 * The platform picker takes today from the device.
	 */
	public void setServerDate(String serverDate) {
	}

	public void setMinDate(Calendar minDate) {
		this.minDate = minDate;
	}

	public void setMaxDate(Calendar maxDate) {
		this.maxDate = maxDate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDisabledDays(Calendar[] disabledDays) {
		this.disabledDays = disabledDays;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the date and the limits so a recreated dialog shows the same ones; Calendar and
		// Calendar arrays are Serializable.
		outState.putInt("year", year);
		outState.putInt("month", month);
		outState.putInt("day", day);
		outState.putSerializable("minDate", minDate);
		outState.putSerializable("maxDate", maxDate);
		outState.putSerializable("disabledDays", disabledDays);
		outState.putString("title", title);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restored values replace whatever init and the setters set, because a recreated
			// fragment gets none of those calls.
			year = savedInstanceState.getInt("year");
			month = savedInstanceState.getInt("month");
			day = savedInstanceState.getInt("day");
			minDate = (Calendar) savedInstanceState.getSerializable("minDate");
			maxDate = (Calendar) savedInstanceState.getSerializable("maxDate");
			disabledDays = (Calendar[]) savedInstanceState.getSerializable("disabledDays");
			title = savedInstanceState.getString("title");
		}
		if (listener == null) {
			if (getTargetFragment() instanceof OnDateSetListener)
				listener = (OnDateSetListener) getTargetFragment();
			else if (getActivity() instanceof OnDateSetListener)
				listener = (OnDateSetListener) getActivity();
		}
		// The fragment is its own platform listener, so every pick goes through onDateSet below.
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
		// Disabled days are not greyed out in the platform picker; they are checked only after a
		// pick.
		if (minDate != null)
			dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
		if (maxDate != null)
			dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
		if (title != null)
			dialog.setTitle(title);
		return dialog;
	}

	/**
	 * A disabled day is not handed on.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Comparing yyyyMMdd strings matches the calendar day and ignores the time of day: chosen
		// keeps the current time, yet it still equals a disabled day set at midnight.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar chosen = Calendar.getInstance();
		chosen.set(year, month, day);
		for (Calendar disabled : disabledDays) {
			if (format.format(disabled.getTime()).equals(format.format(chosen.getTime())))
				return;
		}
		// With no listener found, the pick is dropped.
		if (listener != null)
			listener.onDateSet(this, year, month, day);
	}
}

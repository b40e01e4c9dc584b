/*
 * Lets the user pick a from date and a to date, sends them as a salesman report request, and shows
 * the server's reply in a dialog. onCreate runs init only when the session check passes. init
 * wires the views, registers a receiver that finishes the screen on the menu broadcast, and
 * disables the to date. The two date texts also hold the screen's state: each shows either its
 * placeholder string or a date written with dateFormat. onRunReportClicked, showToDatePicker and
 * both listeners decide what to do by comparing that text with the placeholder or parsing it.
 * runReport builds the request from those texts and hands the reply to MessageDialog.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivenex.smallbeer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ServerResponse;
import unnamed.MessageDialog;
import unnamed.DialogListener;
import unnamed.ApiRequestTask;
import unnamed.DatePickerFragment;
import unnamed.ApiCallback;
import unnamed.FontManager;
import unnamed.BackgroundLoader;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * The fields are public and mostly filled by init. When the session check in onCreate fails, the
 * ones without initializers stay null.
 */
public class SalesmanReportActivity extends FragmentActivity {

    /**
     * Set by init and read in place of this by the receiver, dialogs and listeners. onDestroy only
     * unregisters the receiver when this is non-null.
     */
    public Activity activity;
    public ProgressDialog progressDialog;
    public SwiftCloudApplication app;
    /**
     * init adds the menu action to this filter before registering finishReceiver with it.
     */
    public IntentFilter filter = new IntentFilter();
    public RelativeLayout headerLayout, basketLayout, backLayout;
    /**
     * Writes picked dates into the date texts and parses them back, so one pattern serves both
     * directions. It uses the default locale for month names.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    public TextView titleText, basketCountText, fromDateText, toDateText;
    public Button runReportButton;
    /**
     * Maps label keys to the views whose text the configured labels may replace. init fills it
     * before calling AppUtils.bindFormFields.
     */
    public HashMap<String, View> views = new HashMap<>();

    //Finishes this activity when the menu broadcast is received
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (activity != null) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Initializes controls used in this layout
     */
    public final void init() {
        activity = this;

        // LoadingDialog is held as a ProgressDialog, so showProgress and dismissProgress work
        // through the ProgressDialog API.
        progressDialog = new LoadingDialog(activity);
        app = (SwiftCloudApplication) getApplication();

        app.getSessionId();
        filter.addAction("com.swiftcloud.menu");
        // This registration is paired with the unregister in onDestroy.
        registerReceiver(finishReceiver, filter);

        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        backLayout = (RelativeLayout) findViewById(R.id.relBack);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        titleText = (TextView) findViewById(R.id.txtSalesmanreportTitle);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
        fromDateText = (TextView) findViewById(R.id.txtFromDate);
        toDateText = (TextView) findViewById(R.id.txtToDate);
        runReportButton = (Button) findViewById(R.id.btnRunReport);

        titleText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        fromDateText.setTypeface(FontManager.getInstance().getTypeface());
        toDateText.setTypeface(FontManager.getInstance().getTypeface());
        basketCountText.setTypeface(FontManager.getInstance().getTypeface());
        runReportButton.setTypeface(FontManager.getInstance().getTypeface());

        // themeColor must be a string Color.parseColor accepts. Otherwise parseColor throws, and
        // nothing in init catches it.
        headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
        runReportButton.setBackgroundColor(Color.parseColor(app.themeColor));

        // These keys are handed to AppUtils.bindFormFields together with the configured labels, so
        // they must keep matching the label keys the configuration supplies.
        views.put("668", titleText);
        views.put("669", fromDateText);
        views.put("670", toDateText);
        views.put("671", runReportButton);

        // Labels are only replaced when the custom labels flag is Y (in any case) and the
        // configuration has labels. Otherwise the layout's own texts stay.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y")) {
            if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null) {
                AppUtils.bindFormFields(views, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
            }
        }

        //Set the square size
        setSquareLayout(basketLayout);
        setSquareLayout(backLayout);

        // The to date stays disabled until fromDateListener accepts a from date and enables it.
        toDateText.setEnabled(false);

        // BackgroundLoader runs on a plain thread that is started here and not kept or joined by
        // this class.
        BackgroundLoader backgroundLoader = new BackgroundLoader(activity);
        Thread thread = new Thread(backgroundLoader);
        thread.start();

        // The cast requires the button to sit in a RelativeLayout. Its height is matched to the
        // header height.
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) runReportButton.getLayoutParams();
        buttonParams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        runReportButton.setLayoutParams(buttonParams);
    }

    /**
     * A generic switch used to detect which item was pressed based on the view id and act
     * appropriately
     */
    public void click(View view) {
        // Each case is a view id; ids not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.relBasketCount:
                // The logged in flag is cleared before Basket opens, with a slide in from the
                // right.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                Intent intent = new Intent(activity, Basket.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.relBack:
                onBackPressed();
                break;
            case R.id.txtFromDate:
                showFromDatePicker();
                break;
            case R.id.txtToDate:
                showToDatePicker();
                break;
            case R.id.btnRunReport:
                onRunReportClicked();
                break;
        }
    }

    /**
     * Asks for any missing date, otherwise runs the report
     */
    public void onRunReportClicked() {
        try {

            // A text that still equals its placeholder (ignoring case) means no date was picked.
            // The from date is checked first, so with both unset only the from prompt shows, and
            // its OK opens the from picker.
            if (fromDateText.getText().toString().equalsIgnoreCase(getString(R.string.from_date))) {
                new MessageDialog(activity, getString(R.string.set_date), getString(R.string.select_from_date), getString(R.string.button_ok), "", "", new DialogListener() {
                    @Override
                    public void onNegativeClick(String title, String msg) {

                    }

                    @Override
                    public void onPositiveClick(String title, String msg) {
                        showFromDatePicker();
                    }
                });
            } else if (toDateText.getText().toString().equalsIgnoreCase(getString(R.string.to_date))) {
                new MessageDialog(activity, getString(R.string.set_date), getString(R.string.select_to_date), getString(R.string.button_ok), "", "", new DialogListener() {
                    @Override
                    public void onNegativeClick(String title, String msg) {

                    }

                    @Override
                    public void onPositiveClick(String title, String msg) {
                        showToDatePicker();
                    }
                });
            } else {
                // Reached only when neither text shows its placeholder.
                runReport();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to run the report for the given date range
     */
    public void runReport() {
        try {
            // The progress shown here is closed in both onSuccess and onError.
            showProgress();
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();

            parameters.add(new BasicNameValuePair("p_module", "RunSalesmanReport"));
            parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            // Both texts are sent as they appear, in dateFormat's dd-MMM-yyyy form, because
            // onRunReportClicked only calls this once both hold picked dates.
            parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildDateRangeRequest(fromDateText.getText().toString(), toDateText.getText().toString())));

            ApiRequestTask apiRequestTask = new ApiRequestTask(activity, parameters, "RunSalesmanReport", new ApiCallback() {
                @Override
                public void onSuccess(String reqType, Object obj, ArrayList<?> objList) {
                    hideProgress(SalesmanReportActivity.this);
                    // A null result closes the progress but shows no dialog.
                    if (obj != null) {
                        final ServerResponse response = (ServerResponse) obj;

                        if (response != null) {
                            // The title, message and both button texts all come from the server
                            // response.
                            new MessageDialog(activity, response.getTitle(), response.getMessage(), response.getPositiveButtonText(), response.getNegativeButtonText(), "", new DialogListener() {

                                @Override
                                public void onNegativeClick(String title, String msg) {

                                }

                                @Override
                                public void onPositiveClick(String title, String msg) {
                                    // Only a Fail status (any case) leaves the screen when OK is
                                    // pressed. Ok and any other status keep the user here.
                                    if (!response.getStatus().equalsIgnoreCase("Ok")) {
                                        if (response.getStatus().equalsIgnoreCase("Fail")) {
                                            onBackPressed();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(String reqType, Exception ex) {
                    // An error only closes the progress; no message is shown.
                    hideProgress(SalesmanReportActivity.this);
                }
            });
            apiRequestTask.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the to picker, or asks for the from date while the from text still shows its
     * placeholder. The OK on that prompt only closes it, whereas the one in onRunReportClicked
     * opens the from picker.
     */
    public void showToDatePicker() {
        try {
            if (fromDateText.getText() != null && !TextUtils.isEmpty(fromDateText.getText()) && fromDateText.getText().toString().equalsIgnoreCase(getString(R.string.from_date))) {
                new MessageDialog(activity, getString(R.string.set_date), getString(R.string.select_from_date), getString(R.string.button_ok), "", "", new DialogListener() {
                    @Override
                    public void onNegativeClick(String title, String msg) {

                    }

                    @Override
                    public void onPositiveClick(String title, String msg) {

                    }
                });
            } else {
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                Calendar maxDate = Calendar.getInstance();

                // maxDate is today at 23:59, with seconds and milliseconds left at the current
                // time's values.
                maxDate.set(Calendar.HOUR_OF_DAY, 23);
                maxDate.set(Calendar.MINUTE, 59);

                Calendar fromDate = Calendar.getInstance();
                // The from text is parsed with the same dateFormat that wrote it. A parse failure
                // is caught below, and then no picker opens.
                fromDate.setTime(dateFormat.parse(fromDateText.getText().toString()));

                DatePickerFragment datePickerFragment = new DatePickerFragment();
                // The parsed from date goes in the slot that showFromDatePicker fills with null.
                datePickerFragment.configure(year, month, day, fromDate, maxDate, toDateListener);
                datePickerFragment.show(getSupportFragmentManager(), "Date Picker");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the date picker for the from date, limited to today
     */
    public void showFromDatePicker() {
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            Calendar maxDate = Calendar.getInstance();

            maxDate.set(Calendar.HOUR_OF_DAY, 23);
            maxDate.set(Calendar.MINUTE, 59);

            DatePickerFragment datePickerFragment = new DatePickerFragment();
            // Passes null where showToDatePicker passes the from date, along with the same
            // end-of-today maxDate.
            datePickerFragment.configure(year, month, day, null, maxDate, fromDateListener);
            datePickerFragment.show(getSupportFragmentManager(), "Date Picker");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for the date picker from the above method
     */
    public DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // currCal and nowCal are both set to 00:00 and keep the seconds and milliseconds of
            // the moment each was created. Because currCal is created first, picking today never
            // compares as after nowCal.
            Calendar currCal = Calendar.getInstance();
            currCal.set(Calendar.YEAR, selectedYear);
            currCal.set(Calendar.MONTH, selectedMonth);
            currCal.set(Calendar.DAY_OF_MONTH, selectedDay);
            currCal.set(Calendar.HOUR_OF_DAY, 0);
            currCal.set(Calendar.MINUTE, 0);

            try {
                Calendar nowCal = Calendar.getInstance();
                nowCal.set(Calendar.HOUR_OF_DAY, 0);
                nowCal.set(Calendar.MINUTE, 0);


                // Example: picking tomorrow makes currCal a day after nowCal, so the prompt shows
                // and its OK reopens the from picker. Picking today or any earlier day is
                // accepted.
                if (currCal.after(nowCal) && currCal.getTimeInMillis() != nowCal.getTimeInMillis()) {
                    new MessageDialog(getActivity(SalesmanReportActivity.this), getString(R.string.set_date), getString(R.string.select_date_before), getString(R.string.button_ok), "", "", new DialogListener() {
                        @Override
                        public void onNegativeClick(String title, String msg) {

                        }

                        @Override
                        public void onPositiveClick(String title, String msg) {
                            showFromDatePicker();
                        }
                    });
                } else {
                    String formattedDate = getDateFormat(SalesmanReportActivity.this).format(new Date(currCal.getTimeInMillis()));
                    getFromDateText(SalesmanReportActivity.this).setText(formattedDate);
                    // Accepting a from date is what enables the to date.
                    getToDateText(SalesmanReportActivity.this).setEnabled(true);
                }

                // When a to date is already set, a new from date later than it resets the to text
                // to its placeholder. For example, a to date on the 5th and a new from date on the
                // 8th leave the to date unset, so onRunReportClicked asks for it again.
                if (getToDateText(SalesmanReportActivity.this).getText().toString() != null && !TextUtils.isEmpty(getToDateText(SalesmanReportActivity.this).getText().toString()) && !getToDateText(SalesmanReportActivity.this).getText().toString().equalsIgnoreCase(getString(R.string.to_date))) {
                    getDateFormat(SalesmanReportActivity.this).format(new Date(currCal.getTimeInMillis()));
                    if (new Date(currCal.getTimeInMillis()).after(getDateFormat(SalesmanReportActivity.this).parse(getToDateText(SalesmanReportActivity.this).getText().toString()))) {
                        getToDateText(SalesmanReportActivity.this).setText(getString(R.string.to_date));
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listener for the to date picker
     */
    public DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // Uses the same future-date check as fromDateListener. An accepted date is formatted
            // with dateFormat into the to text.
            Calendar currCal = Calendar.getInstance();
            currCal.set(Calendar.YEAR, selectedYear);
            currCal.set(Calendar.MONTH, selectedMonth);
            currCal.set(Calendar.DAY_OF_MONTH, selectedDay);
            currCal.set(Calendar.HOUR_OF_DAY, 0);
            currCal.set(Calendar.MINUTE, 0);

            Calendar nowCal = Calendar.getInstance();
            nowCal.set(Calendar.HOUR_OF_DAY, 0);
            nowCal.set(Calendar.MINUTE, 0);


            if (currCal.after(nowCal) && currCal.getTimeInMillis() != nowCal.getTimeInMillis()) {
                new MessageDialog(getActivity(SalesmanReportActivity.this), getString(R.string.set_date), getString(R.string.select_date_before), getString(R.string.button_ok), "", "", new DialogListener() {
                    @Override
                    public void onNegativeClick(String title, String msg) {

                    }

                    @Override
                    public void onPositiveClick(String title, String msg) {
                        // OK on the future-date prompt reopens the to picker.
                        showToDatePicker();
                    }
                });
            } else {
                String formattedDate = getDateFormat(SalesmanReportActivity.this).format(new Date(currCal.getTimeInMillis()));
                getToDateText(SalesmanReportActivity.this).setText(formattedDate);
                getToDateText(SalesmanReportActivity.this).setEnabled(true);
            }

        }
    };

    /**
     * These static accessors take the activity explicitly. The two date listeners use them to
     * reach its fields.
     */
    public static Activity getActivity(SalesmanReportActivity instance) {
        return instance.activity;
    }

    public static SimpleDateFormat getDateFormat(SalesmanReportActivity instance) {
        return instance.dateFormat;
    }

    /**
     * Used by the request callbacks to close the progress dialog.
     */
    public static void hideProgress(SalesmanReportActivity instance) {
        instance.dismissProgress();
    }

    public static TextView getFromDateText(SalesmanReportActivity instance) {
        return instance.fromDateText;
    }

    public static TextView getToDateText(SalesmanReportActivity instance) {
        return instance.toDateText;
    }

    /**
     * This method resets the height and width of the given layout
     */
    public final void setSquareLayout(RelativeLayout layout) {
        // The cast requires the layout to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // getHeaderButtonSize supplies the pixel size for both width and height, so the layout becomes a
        // square.
        layoutParams.height = app.getHeaderButtonSize();
        layoutParams.width = app.getHeaderButtonSize();
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on every resume, so it shows app's current count each time the
        // screen returns.
        updateBasketCount();
    }

    /**
     * This method updates the badge with the new Basket Count
     */
    public final void updateBasketCount() {
        String basketCount = app.getBasketCount();
        // The badge is hidden when the count is null or the string 0. For example, a count of 3
        // shows the badge with the text 3.
        if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
            //We display the basket count
            basketCountText.setVisibility(View.VISIBLE);
            basketCountText.setText(basketCount);
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    // Recoloring requires the badge background to be a GradientDrawable. If the
                    // cast or parseColor fails, the error is caught and the badge still shows its
                    // count in its existing color.
                    GradientDrawable gradientDrawable = (GradientDrawable) basketCountText.getBackground();
                    gradientDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            basketCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.salesmanreport_activity);

        // When the session check fails, init is skipped and the fields it sets stay null.
        if (AppUtils.checkSession(this)) {
            init();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the right_in and left_out slide used when opening Basket.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when init set activity, pairing with the registration made there.
        if (activity != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    /**
     * This method shows the progress
     */
    public final void showProgress() {
        // The guards skip the call when init never ran or the dialog is already showing.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * This method hides the dialog based on if it is currently showing
     */
    public final void dismissProgress() {
        // The guards skip the call when init never ran or the dialog is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

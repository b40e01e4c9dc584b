/*
 * Lists the user's invoice history and lets them search it by PO number or by a date picked in a
 * dialog. On setup, fetchAllMessages sends an "OrderAllMsg" request. Its onSuccess branch stores
 * any returned OrderMessage and then calls searchSummary("") to load the full list. The
 * "InvoiceHistorySummary" reply builds the list adapter and hands it the stored message. Typing in
 * the PO field, pressing the editor action or choosing a date all funnel into searchSummary. The
 * scroll listener keeps the header text in step with the first visible row.
 */
package com.mivenex.swiftcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.InvoiceSummary;
import unnamed.OrderHistoryAdapter;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.OrderMessage;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class InvoiceHistory extends Activity implements ApiCallback,
        DialogListener, AbsListView.OnScrollListener, TextView.OnEditorActionListener {

    /**
     * Parallel arrays: index i of poFields pairs with index i of poButtons, the clear button shown
     * for that field. Both have one slot, filled in setupViews.
     */
    public EditText[] poFields = new EditText[1];

    public ImageButton[] poButtons = new ImageButton[1];

    public TextView noDataText, headerText;

    public EditText poEdit;

    public ImageButton clearPoButton;

    public ListView orderList;

    public ImageView datePickerImage;

    public String userId;

    /**
     * Date the picker dialog opens at. It is set to today in setupViews and replaced by each
     * chosen date; month is zero-based as in Calendar.
     */
    public int year;
    public int month;
    public int day;

    public RelativeLayout homeLayout, barcodeLayout;

    /**
     * Set to this in setupViews and used as the context for requests and dialogs. While it is
     * null, setupViews has not run, so the receiver is not registered.
     */
    public Activity activity;

    public IntentFilter intentFilter = new IntentFilter();

    public OrderHistoryAdapter adapter;

    public LoadingDialog progressHelper;

    public SwiftCloudApplication app;

    /**
     * Message from the "OrderAllMsg" reply. It is held here because that reply arrives before the
     * summary list exists, and it is given to each new adapter.
     */
    public OrderMessage pendingMessage;

    /**
     * views keyed by field id, styled from the configuration when enabled
     */

    public HashMap<String, View> viewsById = new HashMap<String, View>();

    /**
     * Only onTextChanged does work; it maps the changed text back to its field so the matching
     * clear button can be updated.
     */
    public TextWatcher poTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before,
                                  int after) {

            /**
             * find in which field change is happening
             */

            for (int i = 0; i < poFields.length; i++) {
                // Finds the field by comparing the hash of the changed text with each field's
                // current text. With the single field, a match sends that field and its clear
                // button to onPoTextChanged.
                if (cs.hashCode() == poFields[i].getText().hashCode()) {
                    onPoTextChanged(poFields[i], poButtons[i], cs);
                    break;
                }
            }
        }
    };

    /**
     * Turns the picked date into the PO field's text and runs a search with it, so date searches
     * go through the same request as PO searches.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            // Stores the choice so that reopening the dialog starts at the last picked date.
            InvoiceHistory.this.year = year;
            InvoiceHistory.this.month = month;
            InvoiceHistory.this.day = dayOfMonth;

            // DatePicker months are zero-based, so one is added for the "MM" pattern.
            // DateFormat.parse(String) stops once the pattern is matched, so the trailing space
            // does not cause a ParseException.
            String srcDate = InvoiceHistory.this.day + "-"
                    + (InvoiceHistory.this.month + 1) + "-" + InvoiceHistory.this.year
                    + " ";
            DateFormat srcFormat = new SimpleDateFormat("dd-MM-yyyy",
                    Locale.ENGLISH);

            // This formatter has no explicit locale, so the "MMM" month abbreviation follows the
            // device's default locale, while parsing is fixed to English.
            DateFormat destFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String result = null;
            try {
                result = destFormat.format(srcFormat.parse(srcDate));
                poEdit.setText(result);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reads the field back rather than using result, so a failed parse searches whatever
            // text the field already held. A blank field sends no request.
            String check = poEdit.getText().toString().trim();
            if (!check.equalsIgnoreCase("")) {
                searchSummary(check);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps the screen on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.invoice_history);
        // Views, the receiver and requests are only set up for a valid session; otherwise every
        // field set by setupViews stays null.
        if (AppUtils.checkSession(this)) {
            setupViews();
        }
    }

    /**
     * Registered in setupViews for the "com.swiftcloud.menu" action; any matching broadcast closes
     * this screen.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {

            try {
                if (activity != null) {
                    activity.finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is registered only in setupViews, which also sets activity, so it is
        // unregistered only when activity is set.
        if (activity != null) {
            unregisterReceiver(receiver);
        }

    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 1111:
                return new DatePickerDialog(this, dateSetListener, year, month,
                        day);


        }
        return null;
    }

    /**
     * Click handler for the home area, the PO clear button and the date icon. Clearing the field
     * fires the text watcher, which hides the clear button again.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.relHome:
                onBackPressed();
                break;
            case R.id.ibtnOrderPONumber:
                poEdit.setText("");
                break;
            case R.id.imgDatePicker:
                showDialog(1111);
                break;

        }
    }

    /**
     * Order matters here: activity must be set before the LoadingDialog and the requests that take
     * it as context. poFields and poButtons must be filled before the watcher is attached.
     */
    public final void setupViews() {
        activity = this;
        progressHelper = new LoadingDialog(activity);
        app = (SwiftCloudApplication) getApplication();
        userId = app.getSessionId();
        intentFilter.addAction("com.swiftcloud.menu");
        registerReceiver(receiver, intentFilter);
        noDataText = (TextView) findViewById(R.id.txtNoDataFound);
        headerText = (TextView) findViewById(R.id.txtHeaderOrderHistory);
        orderList = (ListView) findViewById(R.id.listOrderHistory);
        poEdit = (EditText) findViewById(R.id.edtOrderPO);
        clearPoButton = (ImageButton) findViewById(R.id.ibtnOrderPONumber);
        homeLayout = (RelativeLayout) findViewById(R.id.relHome);
        barcodeLayout = (RelativeLayout) findViewById(R.id.relBarcode);
        datePickerImage = (ImageView) findViewById(R.id.imgDatePicker);

        // Color.parseColor throws IllegalArgumentException if themeColor is not a valid color
        // string.
        barcodeLayout.setBackgroundColor(Color.parseColor(app.themeColor));

        poFields[0] = poEdit;

        poButtons[0] = clearPoButton;

        poEdit.addTextChangedListener(poTextWatcher);
        poEdit.setOnEditorActionListener(this);
        orderList.setOnScrollListener(this);

        noDataText.setTypeface(FontManager.getInstance().getTypeface());
        headerText.setTypeface(FontManager.getInstance().getTypeface());

        // The keys "551" and "556" are the field ids that the configured styles are matched
        // against in AppUtils.bindFormFields.
        viewsById.put("551", poEdit);
        viewsById.put("556", noDataText);

        // Seeds the picker with today's date so the first opening shows the current day.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Starts the request chain; the summary list itself is requested only when the
        // "OrderAllMsg" reply reaches onSuccess.
        fetchAllMessages();
        sizeLayout(homeLayout);
        applyBarcodeSize();

        // Styles are applied only when the API client's styling flag is "Y" in any case and the
        // configuration has styles.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getStylingFlag())) {
            if (SwiftCloudApplication.getInstance().apiClient.getStylingFlag().equalsIgnoreCase("Y")) {
                if (SwiftCloudApplication.getInstance().getConfiguration().getStyles() != null)
                    AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getStyles());
            }
        }

    }

    /**
     * Sizes the date-picker icon to the intrinsic pixel size of the offer_barcode drawable rather
     * than to the date icon's own image.
     */
    public final void applyBarcodeSize() {
        Drawable d = getResources().getDrawable(R.drawable.offer_barcode);
        int height = d.getIntrinsicHeight();
        int width = d.getIntrinsicWidth();

        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) datePickerImage
                .getLayoutParams();
        rp.width = width;
        rp.height = height;
        datePickerImage.setLayoutParams(rp);

    }

    /**
     * Width and height are both set to app.getHeaderButtonSize(), making the layout square.
     */
    public final void sizeLayout(RelativeLayout l) {
        // Assumes the layout sits inside a RelativeLayout; any other parent's params would make
        // this cast fail.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) l
                .getLayoutParams();
        rp.height = app.getHeaderButtonSize();
        rp.width = app.getHeaderButtonSize();
        l.setLayoutParams(rp);
    }

    @Override
    public void onSuccess(String module, Object result, ArrayList<?> list) {

        if (module.equals("InvoiceHistorySummary") && list != null) {
            dismissProgress();
            adapter = new OrderHistoryAdapter(activity,
                    (ArrayList) list);
            // The empty view makes the "no data" text take the list's place when the reply holds
            // no rows. The header is also hidden for an empty list.
            orderList.setAdapter(adapter);
            orderList.setEmptyView(noDataText);
            headerText.setVisibility(list.size() > 0 ? View.VISIBLE
                    : View.GONE);

            if (pendingMessage != null) {
                adapter.setCallback(pendingMessage);
            }

        } else if (module.equals("EmailInvHistory") && result != null) {
            dismissProgress();
            ServerResponse r = (ServerResponse) result;
            // Shows the server's reply to an email request as a dialog, keyed by the module name.
            new MessageDialog(activity, r.getTitle(), r.getType(), r.getMessage(),
                    r.getDetail(), module);
        } else if (module.equals("OrderAllMsg")) {
            if (result != null) {
                pendingMessage = (OrderMessage) result;
            }
            searchSummary("");
        }

    }

    @Override
    public void onError(String module, Exception error) {
        dismissProgress();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String check = poEdit.getText().toString().trim();
        if (!check.equalsIgnoreCase("")) {
            searchSummary(check);
        }
        // Returning false lets the system still handle the editor action, such as closing the
        // keyboard.
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (adapter != null) {
            ArrayList<InvoiceSummary> list2 = (ArrayList) adapter.getItems();
            if (list2 != null && firstVisibleItem < list2.size()) {
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(list2.get(firstVisibleItem).getHeaderText());
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public final void showProgress() {
        // The null check covers calls made before setupViews, and the isShowing check keeps the
        // dialog from being shown twice.
        if (progressHelper != null && !progressHelper.isShowing())
            progressHelper.show();
    }

    public final void dismissProgress() {
        if (progressHelper != null && progressHelper.isShowing()) {
            progressHelper.dismiss();
        }
    }

    /**
     * when the field is being changed, we show or hide its clear button and
     * disable error for that field
     */

    public final void onPoTextChanged(EditText field, ImageButton button,
                                 CharSequence cs) {

        if (field != null && button != null) {
            /**
             * disable error and show or hide clear button
             */

            button.setVisibility(cs.length() > 0 ? View.VISIBLE : View.GONE);
            field.setError(null);

        }

    }

    /**
     * Needs setupViews to have run: progressHelper is used without a null check, and the request
     * needs userId and activity.
     */
    public final void fetchAllMessages() {

        showProgress();
        progressHelper.setLoadingMessage("Searching History....");
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("p_module", "OrderAllMsg"));
        param.add(new BasicNameValuePair("p_usr_id", userId));
        param.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
                .buildDefaultXml()));
        new ApiRequestTask(activity, param, "OrderAllMsg").execute();
    }

    /**
     * An empty poNumber is what loads the unfiltered list after the messages reply. Other callers
     * skip blank text before calling this.
     */
    public final void searchSummary(String poNumber) {

        showProgress();
        progressHelper.setLoadingMessage("Searching History....");
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("p_module",
                "InvoiceHistorySummary"));
        param.add(new BasicNameValuePair("p_usr_id", userId));
        param.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
                .buildSearchXml(poNumber)));
        new ApiRequestTask(activity, param, "InvoiceHistorySummary").execute();

    }

    /**
     * Replies come back under "EmailInvHistory" and are shown as a message dialog in onSuccess.
     */
    public void emailHistory(String poNumber) {

        showProgress();
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("p_module", "EmailInvHistory"));
        param.add(new BasicNameValuePair("p_usr_id", userId));
        param.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
                .buildOrderNumberXml(poNumber)));
        new ApiRequestTask(activity, param, "EmailInvHistory").execute();

    }

    @Override
    public void onPositiveClick(String key, String message) {

    }

    @Override
    public void onNegativeClick(String key, String message) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the closing animation replaces the default one.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);

    }
}

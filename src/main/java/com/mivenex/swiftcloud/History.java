/*
 * Shows a user's order history and lets them search it by PO number or by a picked date. After a
 * passing session check, initViews sends "OrderAllMsg"; its success handler stores any
 * OrderAllMessage returned and then always requests "OrderHistorySummary" with an empty search.
 * The activity is the ApiCallback for every request it makes, and onSuccess branches on the module
 * name to bind the list, show an email result or chain the summary search. Typing in the PO field
 * toggles its clear button, an editor action or a picked date runs a search, and scrolling keeps
 * the header text in step with the first visible row.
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

import unnamed.OrderHistoryAdapter;
import unnamed.ServerResponse;
import unnamed.MessageDialog;
import unnamed.DialogListener;
import unnamed.ApiRequestTask;
import unnamed.ApiCallback;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.OrderAllMessage;
import unnamed.XmlMessageBuilder;
import unnamed.OrderHistoryItem;

public class History extends Activity implements ApiCallback, DialogListener, AbsListView.OnScrollListener, TextView.OnEditorActionListener
{
    
    private Activity activity;
    private SwiftCloudApplication application;
    private LoadingDialog progressDialog;
    /**
     * Session id taken from the application in initViews and sent as p_usr_id on every request.
     */
    private String userId;

    /*-------------- LAYOUT COMPONENTS ------------*/
    
    private TextView poTitleText, headerText;
    private ListView historyList;
    private OrderHistoryAdapter historyAdapter;
    /**
     * Parallel one-element arrays: poInputs[i] pairs with poClearButtons[i], both filled in
     * initViews.
     */
    private EditText[] poInputs = new EditText[1];
    private EditText poInput;
    private ImageButton[] poClearButtons = new ImageButton[1];
    private RelativeLayout homeLayout, barcodeLayout;
    private ImageButton poClearButton;
    private ImageView datePickerIcon;

    /*------------- MENU BROADCAST ----------------*/
    
    private IntentFilter menuFilter = new IntentFilter();

    /**
     * Stays null unless an "OrderAllMsg" response arrives non-null; once set, it is handed to each
     * new history adapter as its callback.
     */
    private OrderAllMessage orderAllMessage;
    
    private TextWatcher poTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            for (int i = 0; i < poInputs.length; i++) {
                // Finds which input raised the change by comparing the hash of the changed text
                // with each field's current text; only the first match gets its clear button
                // updated, and no match updates nothing.
                if (s.hashCode() == poInputs[i].getText().hashCode()) {
                    updateClearButton(poInputs[i], poClearButtons[i], s);
                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * Hold the date the picker opens on; initViews seeds them with today.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    @SuppressLint("SimpleDateFormat")
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            pickerYear = selectedYear;
            pickerMonth = selectedMonth;
            pickerDay = selectedDay;
            // DatePicker months are zero-based, so day 5 with month index 2 builds "5-3-" plus the
            // year and a trailing space, which parse ignores.
            String dateFormat = pickerDay + "-" + (pickerMonth + 1) + "-" + pickerYear + " ";
            DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // f2 has no Locale, so the month abbreviation in the result follows the device's
            // default locale.
            DateFormat f2 = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                String date = f2.format(f.parse(dateFormat));
                // The formatted date goes into the PO field, so the search below sends the date as
                // the PO text.
                poInput.setText(date);
            } catch (ParseException e) {
                // On a parse failure the field keeps its previous text, and the search below still
                // runs with that text if it is not blank.
                e.printStackTrace();
            }
            String po = poInput.getText().toString().trim();
            if (!po.equalsIgnoreCase("")) {
                searchOrderHistory(po);
            }
        }
    };

    /**
     * Maps field codes to the views whose labels AppUtils.bindFormFields may set from the
     * configuration.
     */
    private HashMap<String, View> viewsByCode = new HashMap<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.history);
        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id) {
            // 1111 is the id click passes to showDialog for the date picker icon; any other id
            // yields no dialog.
            case 1111:
                // Managed dialogs are created once per id and then reused, so the picker's
                // starting date is read from the picker fields only the first time it opens.
                return new DatePickerDialog(this, dateSetListener, pickerYear, pickerMonth, pickerDay);
        }
        return null;
    }

    private void initViews()
    {
        // Set first; onDestroy also uses a non-null activity as the sign that the receiver was
        // registered.
        this.activity = History.this;
        this.progressDialog = new LoadingDialog(activity);
        this.application = (SwiftCloudApplication) this.getApplication();
        this.userId = application.getSessionId();
        menuFilter.addAction("com.swiftcloud.menu");
        registerReceiver(menuReceiver, menuFilter);
        this.poTitleText = (TextView) this.findViewById(R.id.txtNoDataFound);
        this.headerText = (TextView) findViewById(R.id.txtHeaderOrderHistory);
        this.historyList = (ListView) this.findViewById(R.id.listOrderHistory);
        this.poInput = (EditText) findViewById(R.id.edtOrderPO);
        this.poClearButton = (ImageButton) findViewById(R.id.ibtnOrderPONumber);
        this.homeLayout = (RelativeLayout) findViewById(R.id.relHome);
        this.barcodeLayout = (RelativeLayout) findViewById(R.id.relBarcode);
        this.datePickerIcon = (ImageView) findViewById(R.id.imgDatePicker);
        // themeColor must be a string Color.parseColor accepts, or this throws while the screen
        // starts.
        this.barcodeLayout.setBackgroundColor(Color.parseColor(application.themeColor));
        this.poInputs[0] = this.poInput;
        this.poClearButtons[0] = this.poClearButton;
        this.poInput.addTextChangedListener(poTextWatcher);
        this.poInput.setOnEditorActionListener(this);
        this.historyList.setOnScrollListener(this);
        this.poTitleText.setTypeface(FontManager.getInstance().getTypeface());
        this.headerText.setTypeface(FontManager.getInstance().getTypeface());

        Calendar cal = Calendar.getInstance();
        pickerYear = cal.get(Calendar.YEAR);
        pickerMonth = cal.get(Calendar.MONTH);
        pickerDay = cal.get(Calendar.DAY_OF_MONTH);
        
        // field codes used to apply the configured labels
        viewsByCode.put("551", this.poInput);
        viewsByCode.put("556", this.poTitleText);
        
        // Starts the chained requests; the summary search follows from the "OrderAllMsg" success
        // branch of onSuccess, not from here.
        searchAllMessages();
        sizeLayout(homeLayout);
        sizeBarcodeImage();
        // Labels are applied only when the flag is non-empty, equals "Y" in any case, and labels
        // are present.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getFieldLabelFlag())) {
            if (SwiftCloudApplication.getInstance().apiClient.getFieldLabelFlag().equalsIgnoreCase("Y")) {
                if (SwiftCloudApplication.getInstance().getConfiguration().getFieldLabels() != null) {
                    AppUtils.bindFormFields(viewsByCode, SwiftCloudApplication.getInstance().getConfiguration().getFieldLabels());
                }
            }
        }
    }

    private void sizeBarcodeImage()
    {
        // The date picker icon is sized to the barcode drawable's intrinsic width and height.
        Drawable barcodeDrawable = getResources().getDrawable(R.drawable.offer_barcode);
        int barcodeHeight = barcodeDrawable.getIntrinsicHeight();
        int barcodeWidth = barcodeDrawable.getIntrinsicWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) datePickerIcon.getLayoutParams();
        lp.width = barcodeWidth;
        lp.height = barcodeHeight;
        datePickerIcon.setLayoutParams(lp);
    }

    private void searchAllMessages()
    {
        // showProgress skips an already showing dialog, so the chained requests share one dialog.
        this.showProgress();
        this.progressDialog.setLoadingText("Searching History....");
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("p_module", "OrderAllMsg"));
        param.add(new BasicNameValuePair("p_usr_id", this.userId));
        param.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildDefaultXml()));
        // No callback is passed, so the response reaches this activity's onSuccess and onError.
        new ApiRequestTask(activity, param, "OrderAllMsg").execute();
    }

    private void searchOrderHistory(String poNumber)
    {
        this.showProgress();
        this.progressDialog.setLoadingText("Searching History....");
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("p_module", "OrderHistorySummary"));
        param.add(new BasicNameValuePair("p_usr_id", this.userId));
        // The "OrderAllMsg" branch calls this with an empty string, which loads the history with
        // no PO filter.
        param.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSearchXml(poNumber)));
        new ApiRequestTask(activity, param, "OrderHistorySummary").execute();
    }

    private void updateClearButton(EditText input, ImageButton clearBtn, CharSequence s)
    {
        if (input != null && clearBtn != null) {
            // One typed character makes the clear button visible; deleting back to empty hides it
            // with GONE.
            clearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            input.setError(null);
        }
    }

    private void sizeLayout(RelativeLayout layout)
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        lp.height = application.getHeaderButtonSize();
        lp.width = application.getHeaderButtonSize();
        layout.setLayoutParams(lp);
    }
    
    public void click(View view)
    {
        switch (view.getId()) {

            case R.id.ibtnOrderPONumber:
                // Emptying the field fires the text watcher, which hides the clear button and
                // clears any error.
                poInput.setText("");
                break;
                
            case R.id.relHome:
                onBackPressed();
                break;
                
            case R.id.imgDatePicker:
                showDialog(1111);
                break;
        }
    }

    /**
     * Sets no loading text, so the dialog keeps whatever text it last showed.
     */
    public void emailOrderHistory(String historyNumber)
    {
        this.showProgress();
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("p_module", "EmailOrderHistory"));
        param.add(new BasicNameValuePair("p_usr_id", this.userId));
        param.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildOrderNumberXml(historyNumber)));
        new ApiRequestTask(activity, param, "EmailOrderHistory").execute();
    }
    
    @Override
    public void onSuccess(String moduleName, Object response, ArrayList<?> dataList)
    {
        if (moduleName.equals("OrderHistorySummary") && dataList != null) {
            this.dismissProgress();
            historyAdapter = new OrderHistoryAdapter(activity, (ArrayList) dataList);
            historyList.setAdapter(historyAdapter);
            // poTitleText is shown in place of the list whenever the adapter has no rows.
            historyList.setEmptyView(poTitleText);
            headerText.setVisibility(dataList.size() > 0 ? View.VISIBLE : View.GONE);
            // The callback is attached only if an earlier "OrderAllMsg" reply was stored.
            if (orderAllMessage != null) {
                historyAdapter.setCallback(orderAllMessage);
            }
        } else if (moduleName.equals("EmailOrderHistory")) {
            if (response != null) {
                this.dismissProgress();
                // An "EmailOrderHistory" response is expected to be a ServerResponse; a different
                // type would throw ClassCastException here.
                final ServerResponse serverResponse = (ServerResponse) response;
                MessageDialog dialog = new MessageDialog(activity, serverResponse.getTitle(), serverResponse.getMessage(),
                        serverResponse.getStatus(), serverResponse.getErrorCode(), moduleName);
            }
        } else if (moduleName.equals("OrderAllMsg")) {
            if (response != null) {
                this.orderAllMessage = (OrderAllMessage) response;
            }
            // Runs whether or not a message came back, and the dialog is not dismissed here, so it
            // stays up into the summary search.
            searchOrderHistory("");
        } 
    }
    
    private void showProgress()
    {
        // Both helpers check isShowing, so repeated show or dismiss calls have no extra effect.
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }
    
    private void dismissProgress()
    {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
    
    @Override
    public void onError(String moduleName, Exception exception)
    {
        // Every module error only closes the dialog; after a failed "OrderAllMsg" the summary
        // search is never sent.
        this.dismissProgress();
    }

    @Override
    public void onPositiveClick(String tag, String message)
    {

    }
    
    private BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes on any intent delivered, because the filter registered in initViews admits
            // only the menu action.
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
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver is registered only when initViews ran (valid session), which also sets
        // activity.
        if (activity != null) {
            unregisterReceiver(menuReceiver);
        }
    }

    @Override
    public void onNegativeClick(String tag, String message)
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // With 10 rows and firstVisibleItem 3, the header shows row 3's title; an index at or past
        // the size leaves it unchanged.
        if (historyAdapter != null) {
            ArrayList<? extends OrderHistoryItem> data = historyAdapter.getItems();
            if (data != null && firstVisibleItem < data.size()) {
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(data.get(firstVisibleItem).getHeaderTitle());
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int i, KeyEvent event)
    {
        // Runs for every editor action the field reports; a blank field sends no request.
        String poNumber = poInput.getText().toString().trim();
        if (!poNumber.equalsIgnoreCase("")) {
            searchOrderHistory(poNumber);
        }
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Plays the reverse of the forward slide used when screens open.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}

/*
 * Shows the current company's logo, name and address from the application's stored company info.
 * It lists that company's delivery addresses and lets the user switch company through a spinner
 * filled from the server. Requests go out through ApiRequestTask with a module name and come back
 * to onSuccess or onError, which route on that name and hide the loading dialog. onCreate runs
 * init only when AppUtils.checkSession passes; init fills the view fields, reads the stored
 * company id and asks for the company list, and onResume then loads the addresses for companyId. A
 * picked spinner row replaces companyId and reloads the addresses, except for the first selection
 * callback.
 */
package com.mivenex.swiftcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AddressAdapter;
import unnamed.AppUtils;
import unnamed.BackgroundLoader;
import unnamed.CompanyAdapter;
import unnamed.CompanyInfo;
import unnamed.CompanyItem;
import unnamed.DialogListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.FontManager;
import unnamed.XmlMessageBuilder;

@SuppressLint("Registered") public class MaintainDeliveryAddress1 extends Activity implements ApiCallback, DialogListener, AdapterView.OnItemSelectedListener {
    /**
     * Set to this activity in init and stays null when the session check fails, which the receiver
     * and onDestroy both test.
     */
    public  Activity activity;
    public  LoadingDialog loader;

    public  TextView basketView, addressView, companyNameView, companyAddressView;

    public  RelativeLayout backLayout, headerLayout, basketCountLayout;

    public  ImageView companyProfileImage;
    public  Button addNewAddressButton;
    public  ListView addressList;

    /**
     * userId is the application's session id sent as p_usr_id; companyId starts as the stored
     * company's id and is replaced by each company picked in the spinner.
     */
    public  String userId,companyId;

    public  Spinner companySpinner;

    public  CompanyAdapter companyAdapter;
    public  AddressAdapter addressAdapter;
    /**
     * True until the first onItemSelected call, which it makes that call skip.
     */
    public  boolean ignoreNextSelection;

    public  IntentFilter intentFilter=new IntentFilter();

    /**
     * Closes this screen when the menu broadcast is received.
     */
    public android.content.BroadcastReceiver receiver=new android.content.BroadcastReceiver()
    {
        @Override public void onReceive(Context context,Intent intent )
        {
            try
            {
                // activity is null until init runs, so a broadcast arriving before that does
                // nothing.
                if(activity!=null)
                {
                    activity.finish();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so this order can't change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.maintain_delivery_address);
        // Without a session init is skipped and every view field stays null.
        if (AppUtils.checkSession(this)) {
            init();
        }
    }

    /**
     * Goes back with the back transition.
     *
     */
    @Override public void onBackPressed() {

        super.onBackPressed();
        // Replaces the default exit animation; it has to follow the finish that
        // super.onBackPressed triggers.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The receiver is registered only in init, which sets the activity field.
        if (activity != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Initialize the values.
     *
     */
    public final void init(){
        // activity must be set before the receiver is registered, since onDestroy unregisters only
        // when it is non-null.
        activity = this;
        loader = new LoadingDialog(activity);
        ignoreNextSelection = true;
        userId = SwiftCloudApplication.getInstance().getSessionId();

        // Finish this screen when the menu broadcast arrives.
        intentFilter.addAction("com.swiftcloud.menu");
        // The receiver stays registered until onDestroy.
        registerReceiver(receiver, intentFilter);

        addressView = (TextView) findViewById(R.id.txtAddress);
        companyNameView = (TextView) findViewById(R.id.txtCompanyName);
        companyAddressView = (TextView) findViewById(R.id.txtCompanyAddress);
        basketView = (TextView) findViewById(R.id.txtBasket);
        companyProfileImage = (ImageView) findViewById(R.id.imgCompanyProfile);
        companySpinner = (Spinner) findViewById(R.id.spnCompnies);
        addressList = (ListView) findViewById(R.id.lstAddress);
        backLayout = (RelativeLayout) findViewById(R.id.relBack);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        addNewAddressButton = (Button) findViewById(R.id.btnAddNewAddress);

        // set the fonts for the text.
        addressView.setTypeface(FontManager.getInstance().getTypeface());
        companyNameView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        companyAddressView.setTypeface(FontManager.getInstance().getTypeface());
        addNewAddressButton.setTypeface(FontManager.getInstance().getTypeface());
        basketView.setTypeface(FontManager.getInstance().getTypeface());

        // The theme colour string goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it can't parse.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        addNewAddressButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        companySpinner.setOnItemSelectedListener(this);
        // showCompanyInfo runs before loadCompanies so companyId holds the stored company before
        // any spinner selection can change it.
        showCompanyInfo();
        loadCompanies();

        //code for resize the layout.
        resizeLayout(backLayout);
        // Both header buttons become squares of the header button size.
        resizeLayout(basketCountLayout);
        new Thread(new BackgroundLoader(activity)).start();

        // Match the add button's height to the header height.
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) addNewAddressButton
                .getLayoutParams();
        // The add button isn't passed to resizeLayout: only its height is matched to the header,
        // and its width stays as the layout defines it.
        backButtonParams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        addNewAddressButton.setLayoutParams(backButtonParams);
    }

    /**
     * Handle click events.
     *
     * @param view
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.relBack:
                onBackPressed();
                break;
            case R.id.btnAddNewAddress:
                Intent addAddressIntent = new Intent(this, AddNewAddress.class);
                startActivity(addAddressIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.relDropdown:
                // The dropdown opens only once the company list has arrived and been given an
                // adapter.
                if (companyAdapter != null && companySpinner != null) {
                    companySpinner.performClick();
                }
                break;
            case R.id.relBasketCount:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                Intent basketIntent = new Intent(activity, Basket.class);
                startActivity(basketIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    /**
     * Handle view resize layout.
     *
     * @param layout
     */
    public final void resizeLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) layout
                .getLayoutParams();
        // Width and height both take the header button size, so any layout passed here becomes
        // square; for example a size of 96 gives a 96 by 96 box.
        backButtonParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        backButtonParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(backButtonParams);

    }

    /**
     * Update the basket count.
     *
     */
    public final void updateBasketBadge() {
        String basketCount=SwiftCloudApplication.getInstance().getBasketCount();
        // A null count or "0" hides the badge; any other string, such as "3", is shown as it is.
        if(basketCount!=null && !basketCount.equalsIgnoreCase("0")){
            basketView.setVisibility(View.VISIBLE);
            basketView.setText(basketCount);
            try
            {
                // Tinting assumes the badge background is a GradientDrawable; a failed cast or an
                // unparsable colour is caught below and leaves the badge with its existing colour.
                if(SwiftCloudApplication.getInstance().basketBadgeColor!=null&&!TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))
                {
                    GradientDrawable gradientDrawable=(GradientDrawable) basketView.getBackground();
                    gradientDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }

            }
            catch (Throwable e){
                e.printStackTrace();
            }
        }else{
            basketView.setVisibility(View.GONE);
        }
    }

    /**
     * Displays Progress.
     */
    public final void showProgress() {
        // Both checks let callers show or hide without tracking the dialog's state; the null check
        // covers a loader that init never created.
        if (loader != null && !loader.isShowing()) {
            loader.show();
        }
    }

    /**
     * hides Progress.
     */
    public final void hideProgress() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }


    @Override public void onError(String callingModule, Exception error) {
        // Any failed request, whatever its module, just hides the dialog.
        hideProgress();
    }

    @Override public void onNegativeClick(String callingModule, String message) {

    }

    @Override public void onSuccess(String callingModule, Object resultHolder, ArrayList<?> resultList) {
        // Results are routed by the module name passed to ApiRequestTask; the company reply
        // doesn't hide the dialog, leaving that to the address reply or an error.
        if (callingModule.equals("ListUserCompaniesAdmin") && resultList != null) {
            // resultList is cast unchecked to CompanyItem rows; setting the adapter makes the
            // spinner report its first row, which onItemSelected skips.
            companyAdapter = new CompanyAdapter(activity, R.layout.custom_row_spinner,
                    (ArrayList<CompanyItem>) resultList);
            companySpinner.setAdapter(companyAdapter);
        }
        if (callingModule.equals("ListCompanyAddress")) {
            if (resultList != null) {
                // With a null list the dialog stays up and the previous address list stays in
                // place.
                hideProgress();
                addressAdapter = new AddressAdapter(activity, (ArrayList) resultList);
                addressList.setAdapter(addressAdapter);
            }
        }


    }

    @Override public void onPositiveClick(String callingModule, String results) {

    }

    /**
     * Load All the companies that are associated with this user..
     *
     */
    public final void loadCompanies() {
        showProgress();
        // The message is set after show on the same dialog, so it changes text that is already on
        // screen.
        loader.setLoadingMessage("Getting Companies....");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module",
                "ListUserCompaniesAdmin"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
                .buildVersionXml()));
        // The third argument is the module name that comes back as callingModule in onSuccess or
        // onError.
        ApiRequestTask httpTask = new ApiRequestTask(activity, params,
                "ListUserCompaniesAdmin");
        httpTask.execute();
    }



    /**
     * Load the addresses of the selected company.
     *
     */
    public final void loadCompanyAddresses() {
        showProgress();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module",
                "ListCompanyAddress"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        // companyId is wrapped into the message by MessageBuilder; it is whatever showCompanyInfo
        // or the last spinner pick stored.
        params.add(new BasicNameValuePair("p_msg", MessageBuilder
                .buildCompanyCodeMessage(companyId)));
        ApiRequestTask httpTask = new ApiRequestTask(activity, params,
                "ListCompanyAddress");
        httpTask.execute();
    }

    /**
     * Shows the current company's logo, name and address.
     */
    public final void showCompanyInfo() {
        // getBasketRepo supplies the company shown in the header and the initial companyId.
        CompanyInfo companyInfo = SwiftCloudApplication.getInstance().getBasketRepo();
        companyId = companyInfo.getCompanyId();
        String companyImage = companyInfo.getImageUrl();
        // A null or empty image URL skips the load and leaves the layout's image.
        if (companyImage != null && !companyImage.equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(companyImage,
                    companyProfileImage,SwiftCloudApplication.getInstance().getDisplayOptions(),
                    SwiftCloudApplication.getInstance().getLoadListener());
        }
        String companyName = companyInfo.getCompanyName();
        if (companyName != null) {
            companyNameView.setText(companyName);
        }
        String address="";

        if (companyInfo.getAddressLine1() != null && !companyInfo.getAddressLine1().equalsIgnoreCase("")) {
            address =address+ companyInfo.getAddressLine1()+"\n";
        }

        if (companyInfo.getAddressLine2() != null && !companyInfo.getAddressLine2().equalsIgnoreCase("")) {
            address =address+ companyInfo.getAddressLine2()+"\n";
        }
        if (companyInfo.getAddressLine3() != null && !companyInfo.getAddressLine3().equalsIgnoreCase("")) {
            address =address+ companyInfo.getAddressLine3()+"\n";
        }
        if (companyInfo.getAddressLine4() != null && !companyInfo.getAddressLine4().equalsIgnoreCase("")) {
            address =address+ companyInfo.getAddressLine4();
        }
        if(address!=null){
            companyAddressView.setText(address);
        }
    }


    /**
     * Loads the addresses of the company picked in the spinner; the first
     * selection after start-up is ignored.
     *
     * @param parent spinner
     * @param view selected row
     * @param position of the selected company
     * @param id of the selected row
     */
    @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                                         long id) {
        if (!ignoreNextSelection && companyAdapter != null) {
            ArrayList<CompanyItem> companyArray = companyAdapter.getItems();
            // The size check skips a position beyond the adapter's item list instead of throwing.
            if (companyArray != null && companyArray.size() > position) {
                CompanyItem item = companyArray.get(position);
                if (item != null) {
                    companyId = item.getCompanyId();
                    loadCompanyAddresses();
                }
            }
        }
        // Cleared after every call, so only the first selection is skipped, even when that call
        // could not use the position.
        ignoreNextSelection = false;

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, so the list is fetched
        // again after returning from any other screen, such as AddNewAddress.
        loadCompanyAddresses();
        updateBasketBadge();
    }

}

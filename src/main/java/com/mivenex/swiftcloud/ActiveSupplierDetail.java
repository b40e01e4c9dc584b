/*
 * Shows the details of the supplier currently selected in the application and lets the user
 * suspend it or delete the link to it. Each action passes through two dialogs. First,
 * confirmSuspend or confirmDelete opens a confirmation whose message onPositiveClick matches in
 * order to send a SuspendSupplier or DeleteSupplierLink request through ApiRequestTask. Then
 * onSuccess shows the server's reply in a MessageDialog and keeps the reply's action in
 * pendingAction, so a positive click whose text matches neither confirmation takes the user back.
 * A progress dialog is shown for each request, and a receiver registered in initViews finishes the
 * screen on the menu broadcast.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ServerResponse;
import unnamed.MessageDialog;
import unnamed.DialogListener;
import unnamed.Supplier;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ApiRequestTask;
import unnamed.ApiCallback;
import unnamed.FontManager;
import unnamed.BackgroundLoader;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.MessageBuilder;

public class ActiveSupplierDetail extends Activity implements ApiCallback, DialogListener
{
    /**
     * Session id taken from the application in initViews and sent as p_usr_id with each request.
     */
    public String userId;
    
    public Activity activity;
    
    public Button deleteAccountButton;
    public Button suspendButton;
    
    public ImageView companyProfileImage;    
    
    public RelativeLayout backButtonLayout;
    public RelativeLayout basketCountLayout;
    public RelativeLayout headerLayout;
    
    public TextView activeText;
    public TextView companyNameText;
    public TextView companyAddressText;
    public TextView companyNoText;
    public TextView vatNoText;
    public TextView accountRefText;
    public TextView activeSinceText;
    public TextView websiteText;
    public TextView telephoneText;
    public TextView basketText;
    
    public Supplier supplierDetails;
    /**
     * Starts empty, so onPositiveClick does not go back until a server reply has set it; after
     * that it holds the reply's action.
     */
    public String pendingAction = "";
    /**
     * Created in initViews; showProgress and hideProgress check it for null, so calls made before
     * initViews do nothing.
     */
    public LoadingDialog progressHelper;
    
    public IntentFilter menuFilter = new IntentFilter();
    /**
     * Registered in initViews for the "com.swiftcloud.menu" action; onReceive casts the Context it
     * receives to an Activity and finishes it, and logs any exception from the cast or from
     * finish.
     */
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            // Finish the receiving activity
            if(context != null) 
            {
                try
                {
                    Activity activity = (Activity) context;
                    activity.finish();
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
        }
    };
    
    /**
     * Routed from layout clicks. Suspend and delete only open a confirmation, back goes back, the
     * basket opens Basket with a right-to-left slide, and ids not listed fall through the switch
     * without effect.
     */
    public void click(View v)
    {
        switch(v.getId())
        {
            case R.id.btnSuspend:
            {
                confirmSuspend();
                break;
            }
            
            case R.id.btnDeleteAccount:
            {
                confirmDelete();
                break;
            }
            
            case R.id.relBackButton:
            {
                onBackPressed();
                break;
            }
            
            case R.id.relBasketCount:
            {
                Intent intent = new Intent(activity,Basket.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
        }
    }
    
    @Override
    public void onPositiveClick(String title, String choice)
    {
        // Chooses the action by comparing choice with the two confirmation texts; when
        // supplierDetails is null, both requests are skipped and control falls to the last branch.
        if(choice.equals(getResources().getString(R.string.delete_link_to_supplier)) && supplierDetails != null)
        {
            // The spinner is shown before the request; onSuccess and onError both hide it.
            showProgress();
            
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            // p_module names the operation; the same string is passed to ApiRequestTask, and
            // onSuccess branches on a module with this value.
            formparams.add(new BasicNameValuePair("p_module", "DeleteSupplierLink"));
            formparams.add(new BasicNameValuePair("p_usr_id", userId));
            // The delete request's p_msg comes from buildCompanySupplierMessage and the suspend
            // request's from buildSupplierRequest, each built from the supplier's customer and
            // supplier ids.
            formparams.add(new BasicNameValuePair("p_msg", MessageBuilder.buildCompanySupplierMessage(supplierDetails.getCustomerId(), supplierDetails.getSupplierId())));  
            new ApiRequestTask(activity, formparams, "DeleteSupplierLink").execute();
        }
        else if(choice.equals(getResources().getString(R.string.suspend_this_supplier)) && supplierDetails != null)
        {
            showProgress();
            
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            formparams.add(new BasicNameValuePair("p_module", "SuspendSupplier"));
            formparams.add(new BasicNameValuePair("p_usr_id", userId));
            formparams.add(new BasicNameValuePair("p_msg", MessageBuilder.buildSupplierRequest(supplierDetails.getCustomerId(), supplierDetails.getSupplierId())));   
            new ApiRequestTask(activity, formparams, "SuspendSupplier").execute();
        }
        else
        {
            // Reached by any other positive click. It leaves the screen only once a reply has set
            // pendingAction; for example, "SuspendSupplier" in any letter case leads to
            // onBackPressed.
            if(pendingAction.equalsIgnoreCase("SuspendSupplier") ||
                    pendingAction.equalsIgnoreCase("DeleteSupplierLink"))
            {
                onBackPressed();
            }
        }
    }
    
    @Override
    public void onError(String module, Exception e) 
    {
        hideProgress();
    }

    @Override
    public void onNegativeClick(String title, String message)
    {
        
    }
    
    @Override
    public void onSuccess(String module, Object response, ArrayList<?> list) 
    {
        hideProgress();
        
        if(module.equals("DeleteSupplierLink") && response != null)
        {
            ServerResponse resp = (ServerResponse)response;
            pendingAction = resp.getAction();
            new MessageDialog(activity, resp.getTitle(), resp.getMessage(), resp.getPositiveText(), resp.getNegativeText(), module);
        }
        else if(module.equals("SuspendSupplier") && response != null)
        {
            ServerResponse resp = (ServerResponse)response;
            pendingAction = resp.getAction();
            new MessageDialog(activity, resp.getTitle(), resp.getMessage(), resp.getPositiveText(), resp.getNegativeText(), module);
        }
    }
    
    /**
     * Opens the delete confirmation, or a no-internet notice when AppUtils reports no network.
     */
    public final void confirmDelete()
    {
        // With no network only an info dialog is shown, and its empty tag matches no action in
        // onPositiveClick.
        if(!AppUtils.isNetworkConnected(activity))
        {
            new MessageDialog(
                    activity, 
                    getResources().getString(R.string.no_internet_title), 
                    getResources().getString(R.string.no_internet_message), 
                    getResources().getString(android.R.string.ok), 
                    "", 
                    "");
        }
        else
        {
            // The message here must equal R.string.delete_link_to_supplier for onPositiveClick to send
            // the request.
            new MessageDialog(activity, getResources().getString(R.string.are_you_sure), getResources().getString(R.string.delete_link_to_supplier), "Ok", "Cancel", "DELETE CONFIRMATION");
        }
    }
    
    /**
     * Opens the suspend confirmation under the same network rule as confirmDelete.
     */
    public final void confirmSuspend()
    {
        if(!AppUtils.isNetworkConnected(activity))
        {
            new MessageDialog(
                    activity, 
                    getResources().getString(R.string.no_internet_title), 
                    getResources().getString(R.string.no_internet_message), 
                    getResources().getString(android.R.string.ok), 
                    "", 
                    "");
        }
        else
        {
            // The message here must equal R.string.suspend_this_supplier for onPositiveClick to send
            // the request.
            new MessageDialog(activity, getResources().getString(R.string.are_you_sure), getResources().getString(R.string.suspend_this_supplier), "Ok", "Cancel", "SUSPEND CONFIRMATION");
        }
    }
    
    /**
     * Must run after setContentView. It sets activity, the progress dialog and the receiver first,
     * because the dialogs and requests started from this screen use them.
     */
    public final void initViews()
    {
        activity = this;        
        
        progressHelper = new LoadingDialog(activity);
        
        menuFilter.addAction("com.swiftcloud.menu");
        registerReceiver(closeReceiver, menuFilter);
        
        activeText = (TextView) findViewById(R.id.txtActive);
        companyNameText = (TextView) findViewById(R.id.txtCompanyName);
        companyAddressText = (TextView) findViewById(R.id.txtCompanyAddress);
        companyNoText = (TextView) findViewById(R.id.txtCompanyNo);
        telephoneText = (TextView) findViewById(R.id.txtTelephone);        
        vatNoText = (TextView) findViewById(R.id.txtVATNo);
        websiteText = (TextView) findViewById(R.id.txtWebsite);
        accountRefText = (TextView) findViewById(R.id.txtAccountRef);
        activeSinceText = (TextView) findViewById(R.id.txtActiveSince);
        basketText = (TextView) findViewById(R.id.txtBasket);
        
        companyProfileImage = (ImageView) findViewById(R.id.imgCompanyProfile);
        
        deleteAccountButton = (Button) findViewById(R.id.btnDeleteAccount);
        suspendButton = (Button) findViewById(R.id.btnSuspend);
        
        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        
        activeText.setTypeface(FontManager.getInstance().getTypeface());
        // The company name is the only field drawn in bold.
        companyNameText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        companyAddressText.setTypeface(FontManager.getInstance().getTypeface());
        companyNoText.setTypeface(FontManager.getInstance().getTypeface());
        telephoneText.setTypeface(FontManager.getInstance().getTypeface());
        vatNoText.setTypeface(FontManager.getInstance().getTypeface());
        websiteText.setTypeface(FontManager.getInstance().getTypeface());
        accountRefText.setTypeface(FontManager.getInstance().getTypeface());
        activeSinceText.setTypeface(FontManager.getInstance().getTypeface());
        basketText.setTypeface(FontManager.getInstance().getTypeface());
        
        deleteAccountButton.setTypeface(FontManager.getInstance().getTypeface());
        suspendButton.setTypeface(FontManager.getInstance().getTypeface());
        
        // Color.parseColor throws IllegalArgumentException for a theme colour it cannot parse,
        // which would stop initViews before any supplier data is shown.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        
        // Read once here; requests from this screen use this value for as long as it is open.
        userId = SwiftCloudApplication.getInstance().getSessionId();        
        
        // The supplier shown is the application's selected supplier and may be null; in that case the
        // fields stay blank.
        supplierDetails = SwiftCloudApplication.getInstance().getSelectedSupplier();
        
        if(supplierDetails != null)
        {           
            companyNameText.setText(supplierDetails.getCompanyName());
            String addressStr = "";
            
            // Each non-empty address line is followed by a newline, except the fourth. For
            // example, "1 High St", "", "Leeds", "" gives "1 High St\nLeeds\n". The getters must
            // return non-null strings, because equalsIgnoreCase is called on their results.
            if(!supplierDetails.getAddress1().equalsIgnoreCase(""))
            {
                addressStr += supplierDetails.getAddress1() + "\n";
            }
            
            if(!supplierDetails.getAddress2().equalsIgnoreCase(""))
            {
                addressStr += supplierDetails.getAddress2() + "\n";
            }
            
            if(!supplierDetails.getAddress3().equalsIgnoreCase(""))
            {
                addressStr += supplierDetails.getAddress3() + "\n";
            }
            
            if(!supplierDetails.getAddress4().equalsIgnoreCase(""))
            {
                addressStr += supplierDetails.getAddress4();
            }
            
            companyAddressText.setText(addressStr);
            
            String imageUrl = supplierDetails.getImageUrl();            
            
            // The logo is requested only for a non-empty URL; otherwise the ImageView keeps
            // whatever its layout gives it.
            if(imageUrl != null && !imageUrl.equalsIgnoreCase(""))
            {
                ImageLoader.getInstance().displayImage(imageUrl, companyProfileImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
            }
            
            // Html.fromHtml renders the bold label with its non-breaking-space padding, which
            // lines the values up in a column below one another.
            companyNoText.setText(Html.fromHtml("<b>Company&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplierDetails.getCompanyNo()));
            vatNoText.setText(Html.fromHtml("<b>VAT No&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplierDetails.getVatNo()));
            accountRefText.setText(Html.fromHtml("<b>Account Ref&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplierDetails.getAccountRef()));
            activeSinceText.setText(Html.fromHtml("<b>Active Since&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplierDetails.getActiveSince()));
            websiteText.setText(Html.fromHtml("<b>Web Site&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplierDetails.getWebsite()));
            telephoneText.setText(Html.fromHtml("<b>Telephone&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplierDetails.getTelephone()));
        }
        
        // Header buttons become squares of the application's header button size, as in
        // AccountHistory.resizeButton.
        RelativeLayout.LayoutParams backLayout = (RelativeLayout.LayoutParams) backButtonLayout.getLayoutParams();
        backLayout.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        backLayout.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        backButtonLayout.setLayoutParams(backLayout);
        
        RelativeLayout.LayoutParams basketLayout = (RelativeLayout.LayoutParams) basketCountLayout.getLayoutParams();
        basketLayout.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        basketLayout.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        basketCountLayout.setLayoutParams(basketLayout);
        
        // BackgroundLoader is given this activity and run on a new thread, started only after
        // every view is set up.
        Thread thread = new Thread(new BackgroundLoader(activity));
        thread.start();
    }
    
    /**
     * Hides the badge for a null or "0" count; otherwise it shows the count and tints the badge
     * with the application's badge colour when one is set, logging and ignoring any colour error.
     */
    public final void updateBasketBadge()
    {
        String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
        
        if(basketCount != null && !basketCount.equalsIgnoreCase("0"))
        {
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(basketCount);
            
            try
            {
                if(SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))
                {
                    GradientDrawable basketBackgroundDrawable = (GradientDrawable)basketText.getBackground();
                    basketBackgroundDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            }
            catch(Throwable e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            basketText.setVisibility(View.GONE);
        }
    }
    
    /**
     * The isShowing guards mean that a second show, or a hide of a dialog that is not showing,
     * does nothing.
     */
    public final void showProgress()
    {
        if(progressHelper != null && !progressHelper.isShowing())
        {
            progressHelper.show();
        }
    }
    
    public final void hideProgress()
    {
        if(progressHelper != null && progressHelper.isShowing())
        {
            progressHelper.dismiss();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);    
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.active_supplier_detail);
        
        if(AppUtils.checkSession(this))
        {
            initViews();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the badge each time the screen comes back, so a count changed on another
        // screen is shown.
        updateBasketBadge();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The receiver is only registered once the session check has passed
        try
        {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, which is the case when checkSession failed; the exception is caught and
            // logged.
            unregisterReceiver(closeReceiver);
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }
}

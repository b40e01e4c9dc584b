/*
 * Shows one rejected supplier and lets the user delete the link to it or ask again. onCreate runs
 * initViews only after the session check passes. initViews fills the detail fields from the
 * application's selected supplier and sends a ListReason request, whose reply fills the reason and
 * rejection date. Delete goes through a confirmation MessageDialog to onPositiveClick, which sends
 * DeleteSupplierLink; the re-request button sends Resend at once. The three requests share one
 * LoadingDialog and report to onSuccess or onError by action name. In onPositiveClick, the action
 * in a delete or resend reply decides whether confirming the reply dialog returns to the previous
 * screen.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.RejectionReason;
import unnamed.ServerResponse;
import unnamed.Supplier;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * The activity to display details of rejected supplier.
 * 
 * 
 */
public class RejectedSupplierDetail extends Activity implements ApiCallback,
        DialogListener
{
    /**
     * Set to this only in initViews. A non-null value is how the receiver and onDestroy know that
     * initViews ran and the receiver was registered.
     */
    public Activity activity;
    /**
     * One dialog shared by every request on this screen. showProgress does not show it a second
     * time while it is visible, and the first onSuccess or onError to arrive dismisses it.
     */
    public LoadingDialog progressDialog;
    /**
     * Action string taken from the last delete or resend response; onPositiveClick uses it to
     * decide whether confirming the result dialog leaves the screen.
     */
    public String lastAction = "";
    
    public TextView rejectedText;
    public TextView companyNameText;
    public TextView companyAddressText;
    public TextView companyNoText;
    public TextView telephoneText;
    public TextView vatNoText;
    public TextView accountRefText;
    public TextView websiteText;
    public TextView reasonText;
    public TextView requestDateText;
    public TextView rejectionDateText;
    public TextView basketText;

    public ImageView companyProfileImage;

    public Button deleteAccountButton;
    public Button reRequestButton;

    public RelativeLayout backButtonLayout;
    public RelativeLayout basketCountLayout;
    public RelativeLayout headerLayout;

    /**
     * Read from the application's selected supplier in initViews, not from the launching intent; every request
     * and the detail fields depend on it being non-null.
     */
    public Supplier supplier;

    /**
     * Session id from the application, sent as p_usr_id in every request from this screen.
     */
    public String userId;

    /**
     * Closes this activity when the menu broadcast is received.
     */
    public IntentFilter filter = new IntentFilter();
    /**
     * Registered in initViews after activity is set, so activity is non-null when a broadcast
     * arrives. Any exception thrown while finishing is printed and swallowed.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent)
        {
            try
            {
                if (activity != null)
                {
                    activity.finish();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onError(String action, Exception e)
    {
        // Only the progress dialog is dismissed and no message is shown. After a failed
        // ListReason, the reason and rejection date fields keep their layout text.
        hideProgress();
    }

    @Override
    public void onNegativeClick(String tag, String message)
    {
        // do nothing
    }

    /**
     * Handle button click events
     * 
     * @param v
     *            the clicked view
     */
    public void click(View v)
    {
        // Ids not listed here fall through and do nothing.
        switch (v.getId())
        {
        case R.id.btnDeleteAccount:
            confirmDelete();
            break;

        case R.id.btnReRequest:
            requestResend();
            break;

        case R.id.relBasketCount:
            // The application's logged-in flag is cleared before the basket screen opens.
            SwiftCloudApplication.getInstance().setLoggedIn(false);

            Intent basketIntent = new Intent(activity, Basket.class);
            startActivity(basketIntent);
            // Forward navigation slides right_in/left_out, and onBackPressed plays the reverse
            // pair.
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            break;

        case R.id.relBackButton:
            onBackPressed();
            break;

        }
    }

    /**
     * Ask for confirmation to delete the selected supplier
     */
    public final void confirmDelete()
    {
        // Both branches only build a MessageDialog; the delete request itself is sent from
        // onPositiveClick once the user confirms.
        if (AppUtils.isNetworkConnected(activity))
        {
            // The message uses the same delete_link_to_supplier resource that onPositiveClick
            // compares against, so the two stay in step. The tag is never read by onPositiveClick.
            MessageDialog dlgDelete = new MessageDialog(activity, getResources()
                    .getString(R.string.are_you_sure), getResources().getString(
                    R.string.delete_link_to_supplier), "Ok", "Cancel",
                    "DELETE CONFIRMATION");
        }
        else
        {
            // With no connection the dialog carries no_internet_message. Confirming it takes
            // onPositiveClick's else branch, so no delete request is sent.
            MessageDialog dlgDelete = new MessageDialog(activity, getResources()
                    .getString(R.string.no_internet_title), getResources()
                    .getString(R.string.no_internet_message), getResources()
                    .getString(android.R.string.ok), "", "");
        }
    }

    /**
     * Called when a dialog is confirmed; deletes the supplier link after the
     * delete confirmation.
     */
    @Override
    public void onPositiveClick(String tag, String message)
    {
        // A delete confirmation is recognised by its message text, not by its tag.
        if (message.equals(getResources().getString(
                R.string.delete_link_to_supplier)))
        {
            if (supplier != null)
            {
                // Shown here and dismissed in onSuccess or onError for "DeleteSupplierLink".
                showProgress();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Every request sends the same three fields: the module name, the session id and
                // an XML message built from the supplier's company and supplier ids.
                NameValuePair pairModule = new BasicNameValuePair("p_module",
                        "DeleteSupplierLink");
                NameValuePair pairUserId = new BasicNameValuePair("p_usr_id",
                        userId);
                NameValuePair pairMessage = new BasicNameValuePair("p_msg",
                        XmlMessageBuilder.buildCompanySupplierMessage(
                                supplier.getCompanyId(),
                                supplier.getSupplierId()));

                params.add(pairModule);
                params.add(pairUserId);
                params.add(pairMessage);
                // The third argument is the action name that onSuccess branches on.
                ApiRequestTask task = new ApiRequestTask(activity, params,
                        "DeleteSupplierLink");
                task.execute();
            }
        }
        else
        {
            // Any other confirmed dialog, including the delete and resend reply dialogs, closes
            // this screen only when the last reply's action matched, ignoring case. For example, a
            // reply with action "deletesupplierlink" goes back, while the initial empty lastAction
            // keeps the screen open.
            if (lastAction.equalsIgnoreCase("DeleteSupplierLink")
                    || lastAction.equalsIgnoreCase("SetToPending"))
            {
                onBackPressed();
            }
        }
    }

    @Override
    public void onSuccess(String action, Object response,
            ArrayList<?> splitData)
    {
        hideProgress();

        // Delete and resend replies are handled alike. The server supplies the dialog's title,
        // message and button texts, and the action name becomes the dialog tag.
        if (action.equals("DeleteSupplierLink") && response != null)
        {
            ServerResponse resp = (ServerResponse) response;
            // Kept for onPositiveClick, which runs when the user confirms the dialog created next.
            lastAction = resp.getAction();
            MessageDialog dlgRegister = new MessageDialog(activity,
                    resp.getTitle(), resp.getMessage(), resp.getOkText(),
                    resp.getCancelText(), action);
        }
        else if (action.equals("Resend") && response != null)
        {
            ServerResponse resp = (ServerResponse) response;
            lastAction = resp.getAction();
            MessageDialog dlgRegister = new MessageDialog(activity,
                    resp.getTitle(), resp.getMessage(), resp.getOkText(),
                    resp.getCancelText(), action);
        }
        else if (action.equals("ListReason") && splitData != null
                && splitData.size() > 0)
        {
            // Only the first entry is used. A null or empty list leaves both fields unchanged.
            RejectionReason splitInfo = (RejectionReason) splitData.get(0);
            
            // Non-breaking spaces pad each bold label so the values line up in a column. The value
            // also passes through Html.fromHtml, so any markup in the reason text is rendered as
            // well.
            reasonText.setText(Html
                    .fromHtml("<b>Reason&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + splitInfo.getReason()));
            rejectionDateText
                    .setText(Html
                            .fromHtml("<b>Rejection Date&nbsp;&nbsp;&nbsp;</b>"
                                    + splitInfo.getRejectionDate()));
         }
    }

    /**
     * Does nothing when the dialog is absent or already hidden.
     */
    public final void hideProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Initialize views and get references to layout components
     */
    public final void initViews()
    {
        // This must be set before the receiver is registered and the requests are built, because
        // both use it.
        activity = this;

        progressDialog = new LoadingDialog(activity);

        filter.addAction("com.swiftcloud.menu");
        // Registering here is why onDestroy unregisters only when activity is set.
        registerReceiver(finishReceiver, filter);

        userId = SwiftCloudApplication.getInstance().getSessionId();

        // Comes from the application's selected supplier, so it is whatever supplier was stored last before
        // this screen opened.
        supplier = SwiftCloudApplication.getInstance().getSelectedSupplier();

        rejectedText = (TextView) findViewById(R.id.txtRejected);
        companyNameText = (TextView) findViewById(R.id.txtCompanyName);
        companyAddressText = (TextView) findViewById(R.id.txtCompanyAddress);
        companyNoText = (TextView) findViewById(R.id.txtCompanyNo);
        telephoneText = (TextView) findViewById(R.id.txtTelephone);
        vatNoText = (TextView) findViewById(R.id.txtVATNo);
        websiteText = (TextView) findViewById(R.id.txtWebsite);
        accountRefText = (TextView) findViewById(R.id.txtAccountRef);
        reasonText = (TextView) findViewById(R.id.txtReason);
        requestDateText = (TextView) findViewById(R.id.txtRequestDate);
        rejectionDateText = (TextView) findViewById(R.id.txtRejectionDate);
        basketText = (TextView) findViewById(R.id.txtBasket);

        companyProfileImage = (ImageView) findViewById(R.id.imgCompanyProfile);

        deleteAccountButton = (Button) findViewById(R.id.btnDeleteAccount);
        reRequestButton = (Button) findViewById(R.id.btnReRequest);

        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);

        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        // Every text view and both buttons get the shared typeface, and the company name is bold
        // as well.
        rejectedText
                .setTypeface(FontManager.getInstance().getTypeface());
        companyNameText.setTypeface(FontManager.getInstance().getTypeface(),
                Typeface.BOLD);
        companyAddressText.setTypeface(FontManager.getInstance().getTypeface());
        companyNoText.setTypeface(FontManager.getInstance().getTypeface());
        telephoneText.setTypeface(FontManager.getInstance().getTypeface());
        vatNoText.setTypeface(FontManager.getInstance().getTypeface());
        websiteText.setTypeface(FontManager.getInstance().getTypeface());
        accountRefText.setTypeface(FontManager.getInstance().getTypeface());
        reasonText.setTypeface(FontManager.getInstance().getTypeface());
        basketText.setTypeface(FontManager.getInstance().getTypeface());
        deleteAccountButton.setTypeface(FontManager.getInstance().getTypeface());
        reRequestButton.setTypeface(FontManager.getInstance().getTypeface());
        requestDateText.setTypeface(FontManager.getInstance().getTypeface());
        rejectionDateText.setTypeface(FontManager.getInstance().getTypeface());
        rejectedText
                .setTypeface(FontManager.getInstance().getTypeface());

        // getThemeColor must return a string that Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws IllegalArgumentException.
        headerLayout.setBackgroundColor(Color
                .parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        if (supplier != null)
        {
            companyNameText.setText(supplier.getCompanyName());
            // Joins the non-empty address lines, putting a newline after each one except the
            // fourth. For example, "1 High St", "", "Leeds", "" gives "1 High St\nLeeds\n". Each
            // getter's result is dereferenced, so none may return null.
            String address = "";
            if (!supplier.getAddress1().equalsIgnoreCase(""))
            {
                address = supplier.getAddress1() + "\n";
            }
            if (!supplier.getAddress2().equalsIgnoreCase(""))
            {
                address = address + supplier.getAddress2() + "\n";
            }
            if (!supplier.getAddress3().equalsIgnoreCase(""))
            {
                address = address + supplier.getAddress3() + "\n";
            }
            if (!supplier.getAddress4().equalsIgnoreCase(""))
            {
                address = address + supplier.getAddress4();
            }
            
            companyAddressText.setText(address);

            String photoUrl = supplier.getLogoUrl();

            // The logo is requested only for a non-empty URL; otherwise the image keeps its layout
            // default.
            if (photoUrl != null && !photoUrl.equalsIgnoreCase(""))
            {
                ImageLoader
                        .getInstance()
                        .displayImage(
                                photoUrl,
                                companyProfileImage,
                                SwiftCloudApplication.getInstance()
                                        .getDisplayOptions(),
                                SwiftCloudApplication.getInstance()
                                        .getLoadListener());
            }

            companyNoText.setText(Html
                    .fromHtml("<b>Company&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + supplier.getCompanyNo()));
            vatNoText
                    .setText(Html
                            .fromHtml("<b>VAT No&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                                    + supplier.getVatNo()));
            accountRefText
                    .setText(Html
                            .fromHtml("<b>Account Ref&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                                    + supplier.getAccountRef()));
            requestDateText
                    .setText(Html
                            .fromHtml("<b>Request Date&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                                    + supplier.getRequestDate()));
            websiteText.setText(Html
                    .fromHtml("<b>Web Site&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + supplier.getWebsite()));
            telephoneText
                    .setText(Html
                            .fromHtml("<b>Telephone&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                                    + supplier.getTelephone()));

            // Sends the ListReason request; the reason and rejection date arrive later through
            // onSuccess.
            loadRejectionReason();
            // The back button is resized only when a supplier is present, while the basket badge
            // below is always resized.
            resizeLayout(backButtonLayout);
        }

        resizeLayout(basketCountLayout);

        // A new thread is started for BackgroundLoader each time initViews runs.
        new Thread(new BackgroundLoader(activity)).start();
    }

    /**
     * Send a resend request for the selected supplier.
     */
    public final void requestResend()
    {
        // Unlike delete, this has no confirmation or connectivity check. Nothing is sent when
        // supplier is null.
        if (supplier != null)
        {
            showProgress();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            NameValuePair pairModule = new BasicNameValuePair("p_module",
                    "Resend");
            NameValuePair pairUserId = new BasicNameValuePair("p_usr_id",
                    userId);
            // Status "R" is sent with the supplier and company ids; the server's reply is shown
            // through onSuccess.
            NameValuePair pairMessage = new BasicNameValuePair("p_msg",
                    XmlMessageBuilder.buildStatusXml(supplier.getCompanyId(),
                            supplier.getSupplierId(), "R"));

            params.add(pairModule);
            params.add(pairUserId);
            params.add(pairMessage);
            ApiRequestTask task = new ApiRequestTask(activity, params, "Resend");
            task.execute();
        }
    }

    /**
     * Get the reason for the supplier's rejection.
     */
    public final void loadRejectionReason()
    {
        // Runs from initViews with status "R". The progress dialog it shows is dismissed by
        // whichever callback arrives first.
        if (supplier != null)
        {
            showProgress();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            NameValuePair pairModule = new BasicNameValuePair("p_module",
                    "ListReason");
            NameValuePair pairUserId = new BasicNameValuePair("p_usr_id",
                    userId);
            NameValuePair pairMessage = new BasicNameValuePair("p_msg",
                    XmlMessageBuilder.buildStatusRequest(
                            supplier.getCompanyId(), supplier.getSupplierId(),
                            "R"));

            params.add(pairModule);
            params.add(pairUserId);
            params.add(pairMessage);
            ApiRequestTask task = new ApiRequestTask(activity, params,
                    "ListReason");
            task.execute();
        }
    }

    /**
     * Set the layout's width and height to the size given by the application.
     * 
     * @param layout
     *            The layout to be resized.
     */
    public final void resizeLayout(RelativeLayout layout)
    {
        // The cast requires the layout's parent to be a RelativeLayout, because that parent
        // decides the params class.
        LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
        // Width and height both take getHeaderButtonSize, so the button becomes square.
        layoutParams.height = SwiftCloudApplication.getInstance()
                .getHeaderButtonSize();
        layoutParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(layoutParams);
    }
    /**
     * Update the basket item count badge
     */
    public final void updateBasketCount()
    {
        String itemCount = SwiftCloudApplication
                .getInstance().getBasketCount();
        
        // The badge is hidden for a null count or the exact string "0". Any other string, even
        // "00" or "", is shown as it is.
        if (itemCount != null && !itemCount.equalsIgnoreCase("0"))
        {
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(itemCount);
            
            try
            {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null 
                        && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))
                {
                    // The badge background must be a GradientDrawable. A different drawable, or a
                    // colour string parseColor rejects, is caught below, leaving the badge visible
                    // with its old colour.
                    GradientDrawable bgShape = (GradientDrawable) basketText.getBackground(); 
                    
                    bgShape.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            basketText.setVisibility(View.GONE);
        }
    }

    public final void showProgress()
    {
        if (progressDialog != null && !progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super finishes the activity, so the back transition replaces the default
        // one.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.rejected_suppliers_detail);

        // When the session check fails initViews is skipped, so fields stay null and onDestroy
        // skips unregisterReceiver because the receiver was never registered.
        if (AppUtils.checkSession(this))
        {
            initViews();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (activity != null)
        {
            unregisterReceiver(finishReceiver);
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Runs on every resume, so coming back from the basket refreshes the badge.
        updateBasketCount();
    }
}

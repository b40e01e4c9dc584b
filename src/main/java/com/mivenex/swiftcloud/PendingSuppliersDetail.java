/*
 * Shows one pending supplier, taken from the application's selected supplier, and lets the user
 * resend the link request or delete the link. onCreate sets the layout and, only when the session
 * check passes, calls populateViews, which binds the views, registers a receiver that finishes the
 * screen on the "com.swiftcloud.menu" broadcast, and starts a BackgroundLoader thread. Taps reach
 * click, which starts a resend request or a delete confirmation. Each request runs an
 * ApiRequestTask whose key comes back to onSuccess or onError, and both dismiss the progress
 * dialog. onSuccess shows the server reply in a MessageDialog, and onPositiveClick matches the
 * chosen option text to either send the delete request or go back.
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

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.Supplier;
import unnamed.AppUtils;

public class PendingSuppliersDetail extends Activity implements ApiCallback, DialogListener {
    public TextView pendingText;
    public TextView companyName;
    public TextView companyAddress;
    public TextView companyNo;
    public TextView vatNo;
    public TextView website;
    public TextView telephone;
    public TextView accountRef;
    public TextView date;
    public TextView basketCount;

    public Button deleteAccountButton;
    public Button resendButton;

    public RelativeLayout backLayout;
    public RelativeLayout basketLayout;
    public RelativeLayout headerLayout;

    public ImageView companyProfile;

    public Activity activity;
    public String userId;
    public LoadingDialog progressDialog;
    public Supplier supplier;

    /**
     * Gets its single action in populateViews, so it only filters anything once the session check
     * has passed.
     */
    public IntentFilter filter = new IntentFilter();


    /**
     * Runs only when the session check in onCreate passes. When it does not, the receiver is never
     * registered, so onDestroy skips unregistering it, and no view field is assigned either.
     */
    public final void populateViews() {

        this.activity = this;
        // The session id becomes the p_usr_id of every request this screen sends.
        userId = SwiftCloudApplication.getInstance().getSessionId();
        // May be null. The detail texts and the back button resize are then skipped, and both
        // request paths check for null before building parameters.
        supplier = SwiftCloudApplication.getInstance().getSelectedSupplier();

        progressDialog = new LoadingDialog(activity);
        // The receiver is registered before any view is looked up, so the broadcast can finish the
        // screen as soon as setup begins.
        filter.addAction("com.swiftcloud.menu");
        registerReceiver(receiver, filter);

        pendingText = (TextView) findViewById(R.id.txtPending);
        companyName = (TextView) findViewById(R.id.txtCompanyName);
        companyAddress = (TextView) findViewById(R.id.txtCompanyAddress);
        companyNo = (TextView) findViewById(R.id.txtCompanyNo);
        telephone = (TextView) findViewById(R.id.txtTelephone);
        vatNo = (TextView) findViewById(R.id.txtVATNo);
        website = (TextView) findViewById(R.id.txtWebsite);
        accountRef = (TextView) findViewById(R.id.txtAccountRef);
        date = (TextView) findViewById(R.id.txtDate);
        basketCount = (TextView) findViewById(R.id.txtBasket);

        companyProfile = (ImageView) findViewById(R.id.imgCompanyProfile);

        deleteAccountButton = (Button) findViewById(R.id.btnDeleteAccount);
        resendButton = (Button) findViewById(R.id.btnResend);

        backLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        pendingText.setTypeface(FontManager.getInstance().getTypeface());
        companyName.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        companyAddress.setTypeface(FontManager.getInstance().getTypeface());
        companyNo.setTypeface(FontManager.getInstance().getTypeface());
        telephone.setTypeface(FontManager.getInstance().getTypeface());
        vatNo.setTypeface(FontManager.getInstance().getTypeface());
        website.setTypeface(FontManager.getInstance().getTypeface());
        accountRef.setTypeface(FontManager.getInstance().getTypeface());
        date.setTypeface(FontManager.getInstance().getTypeface());
        basketCount.setTypeface(FontManager.getInstance().getTypeface());

        deleteAccountButton.setTypeface(FontManager.getInstance().getTypeface());
        resendButton.setTypeface(FontManager.getInstance().getTypeface());

        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        if (supplier != null) {
            companyName.setText(supplier.getName());
            String address = "";
            // Each address getter must return non-null, since equalsIgnoreCase("") is called on
            // it. The first three parts end with a newline and the fourth does not: with only
            // parts 1 and 2 set, the text is "A1\nA2\n", with a trailing newline.
            if (!supplier.getAddress1().equalsIgnoreCase(""))
                address = address + supplier.getAddress1() + "\n";
            if (!supplier.getAddress2().equalsIgnoreCase(""))
                address = address + supplier.getAddress2() + "\n";
            if (!supplier.getAddress3().equalsIgnoreCase(""))
                address = address + supplier.getAddress3() + "\n";
            if (!supplier.getAddress4().equalsIgnoreCase(""))
                address = address + supplier.getAddress4();

            companyAddress.setText(address);

            // Load the image
            String url = supplier.getLogoUrl();

            // A null or empty logo URL leaves the image view as laid out. Otherwise the image
            // loader fetches the image in the background and sets it, using the application's
            // display options and load listener.
            if (url != null && !url.equalsIgnoreCase("")) {
                ImageLoader.getInstance().displayImage(url, companyProfile, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
            }

            // The runs of &nbsp; pad each bold label so the values roughly line up in a column.
            // They are non-breaking, so HTML does not collapse them into one space. A null getter
            // value is shown as the text "null".
            companyNo.setText(Html.fromHtml("<b>Company&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplier.getCompanyNo()));
            vatNo.setText(Html.fromHtml("<b>VAT No&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplier.getVatNo()));
            accountRef.setText(Html.fromHtml("<b>Account Ref&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplier.getAccountRef()));
            date.setText(Html.fromHtml("<b>Date&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplier.getDate()));
            website.setText(Html.fromHtml("<b>Web Site&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplier.getWebsite()));
            telephone.setText(Html.fromHtml("<b>Telephone&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + supplier.getTelephone()));

            resizeLayout(backLayout);
        }

        // The basket area is resized even without a supplier, while the back area only is when one
        // exists.
        resizeLayout(basketLayout);

        // BackgroundLoader runs on its own thread with the activity as its only input, so this
        // method returns without waiting for it.
        Thread thread = new Thread(new BackgroundLoader(activity));
        thread.start();
    }


    public void click(View v) {
        // Dispatches on the tapped view's id. Views not listed here do nothing.
        switch (v.getId()) {
            case R.id.btnResend:
                resendLink();
                break;
            case R.id.btnDeleteAccount:
                showDeleteConfirmation();
                break;
            case R.id.relBackButton:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                // Clears the application's logged-in flag before opening Basket. The
                // right-in/left-out slide is reversed by the animations in onBackPressed.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                Intent intent = new Intent(activity, Basket.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }


    /**
     * Gives the anonymous receiver access to the activity field. It returns null until
     * populateViews has run.
     */
    public static Activity getActivity(PendingSuppliersDetail obj) {
        return obj.activity;
    }

    public final void showDeleteConfirmation() {
        // Without a connection, only an information dialog opens, with no second option and no
        // tag, so no request is made.
        if (!AppUtils.isNetworkConnected(activity)) {
            new MessageDialog(activity, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_message), getResources().getString(android.R.string.ok), "", "");

        } else {
            // The last argument tags the dialog. The answer comes back through onPositiveClick,
            // where it is matched on the option text, not on this tag.
            new MessageDialog(activity, getResources().getString(R.string.are_you_sure), getResources().getString(R.string.delete_link_to_supplier), "Ok", "Cancel", "DELETE CONFIRMATION");
        }
    }


    @Override
    public void onPositiveClick(String dialog, String option) {
        // The choice is recognised by the option text alone. Only an option equal to the
        // delete_link_to_supplier string sends the delete, and only when a supplier is set.
        if (option.equals(getResources().getString(R.string.delete_link_to_supplier))) {
            // User is asking to delete the link with the supplier ?
            if (supplier != null) {
                showProgress();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("p_module", "DeleteSupplierLink"));
                params.add(new BasicNameValuePair("p_usr_id", userId));
                // The server identifies the link to remove by the company id and supplier id
                // packed into this message.
                params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildCompanySupplierMessage(supplier.getCompanyId(), supplier.getSupplierId())));

                // The key given here is the one onSuccess and onError receive, so it must match
                // the string tested there.
                ApiRequestTask task = new ApiRequestTask(activity, params, "DeleteSupplierLink");
                task.execute();
            }

        } else if (option.equalsIgnoreCase("You have deleted the link with your supplier") || option.equalsIgnoreCase("Request to link to your supplier has been sent")) {
            onBackPressed();
        }
    }

    @Override
    public void onSuccess(String key, Object obj, ArrayList<?> list) {
        dismissProgress();
        if (key.equals("DeleteSupplierLink")) {
            if (obj != null) {
                ServerResponse response = (ServerResponse) obj;
                MessageDialog popup = new MessageDialog(activity, response.getTitle(), response.getMessage(), response.getPositiveButton(), response.getNegativeButton(), key);
            }
        } else if (key.equals("Resend")) {
            if (obj != null) {
                ServerResponse response = (ServerResponse) obj;
                MessageDialog popup = new MessageDialog(activity, response.getTitle(), response.getMessage(), response.getPositiveButton(), response.getNegativeButton(), key);
            }
        }
    }

    @Override
    public void onNegativeClick(String key, String value) {

    }

    @Override
    public void onError(String key, Exception e) {
        dismissProgress();
    }

    public final void dismissProgress() {
        // The null and isShowing checks let this run safely before the dialog exists or after it
        // has already closed.
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }


    public final void resendLink() {
        if (supplier != null) {
            showProgress();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("p_module", "Resend"));
            params.add(new BasicNameValuePair("p_usr_id", userId));
            // Sends status "P" together with the company and supplier ids. The reply comes back
            // under the key "Resend".
            params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildStatusXml(supplier.getCompanyId(), supplier.getSupplierId(), "P")));

            ApiRequestTask task = new ApiRequestTask(activity, params, "Resend");
            task.execute();
        }
    }


    /**
     * Uses getHeaderButtonSize() as the pixel size for both width and height, so the layout becomes
     * square. The layout must already have RelativeLayout.LayoutParams, or the cast fails.
     */
    public final void resizeLayout(RelativeLayout layout) {
        // Both dimensions take the same value, so a size of 96 makes the area 96 by 96 pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(params);
    }


    public final void updateBasketCount() {
        // The count comes from the application, not from this screen, so whatever Basket changes
        // shows up on the next resume.
        String itemCount = SwiftCloudApplication.getInstance().getBasketCount();

        // The badge is hidden when the count is null or "0". A count of "3" shows the badge with
        // the text 3.
        if ((itemCount != null) && !itemCount.equalsIgnoreCase("0")) {
            basketCount.setVisibility(View.VISIBLE);
            basketCount.setText(itemCount);

            try {
                if ((SwiftCloudApplication.getInstance().basketBadgeColor != null) && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    // The badge background must be a GradientDrawable. A failed cast or an
                    // unparseable color is caught below and only printed, leaving the color
                    // unchanged.
                    GradientDrawable drawable = (GradientDrawable) basketCount.getBackground();
                    drawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }

            } catch (Throwable th) {
                th.printStackTrace();
            }

        } else {
            basketCount.setVisibility(View.GONE);
        }
    }


    // Show the progress dialog if it is not already showing
    public final void showProgress() {
        // Skips show when the dialog is already up, so back-to-back requests leave one dialog that
        // the first reply dismisses.
        if ((progressDialog != null) && (progressDialog.isShowing() == false)) {
            progressDialog.show();
        }
    }


    public BroadcastReceiver receiver = new BroadcastReceiver() {
        // Any intent matching the filter finishes the screen. Exceptions are printed and not
        // rethrown.
        public void onReceive(Context context, Intent intent) {
            try {
                if (getActivity(PendingSuppliersDetail.this) != null)
                    getActivity(PendingSuppliersDetail.this).finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Left-in/right-out is the reverse of the slide used when opening Basket.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pending_suppliers_detail);

        // When the check fails, no view field is bound and no receiver is registered.
        if (AppUtils.checkSession(this)) {
            populateViews();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // populateViews assigns activity just before registering the receiver, so a null activity
        // means the session check failed and there is nothing to unregister.
        if (activity != null) {
            unregisterReceiver(receiver);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first, so the badge follows changes
        // made elsewhere.
        updateBasketCount();
    }
}

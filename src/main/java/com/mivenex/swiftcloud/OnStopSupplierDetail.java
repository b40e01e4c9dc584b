/*
 * Shows one supplier that is on stop, read from the application's selected supplier, and lets the
 * user remove the link to it or ask again to be taken off stop. init fills the header and detail
 * fields and then requests the stop reason. Each of the three server calls tags its request, and
 * onSuccess branches on that tag. A delete goes through a confirmation dialog whose positive click
 * sends the request, and the server's reply is shown as another dialog whose positive click can
 * close the screen. A broadcast with action com.swiftcloud.menu finishes the screen, and the
 * basket badge is refreshed on every resume.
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
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.RejectionReason;
import unnamed.ServerResponse;
import unnamed.Supplier;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OnStopSupplierDetail extends Activity implements ApiCallback, DialogListener {

    /**
     * Set to this in init, so it is non-null only after a passed session check; onDestroy uses it
     * to tell whether the receiver was registered.
     */
    public Activity activity;

    public TextView onStopLabel;
    public TextView companyName;
    public TextView companyAddress;
    public TextView companyNo;
    public TextView telephone;
    public TextView vatNo;
    public TextView website;
    public TextView accountRef;
    public TextView activeSince;
    public TextView stopReason;
    public TextView stopDate;
    public TextView onStopDetail;
    public TextView basketCount;

    public ImageView companyProfileImage;

    public Button deleteAccountButton;
    public Button takeOffStopButton;

    public RelativeLayout backButtonLayout;
    public RelativeLayout basketCountLayout;
    public RelativeLayout headerLayout;

    /**
     * Taken from the application in init. When it is null, no details, stop reason, header
     * resizing or background loading are set up.
     */
    public Supplier supplier;

    /**
     * Session id, sent as p_usr_id on every request.
     */
    public String userId;

    /**
     * Created in init and left null if the session check fails, a case the show and dismiss
     * helpers check for.
     */
    public LoadingDialog progressDialog;

    public IntentFilter intentFilter = new IntentFilter();

	/*
     * ************************************ EVENT HANDLING
	 * ************************************
	 */

    /*
     * closes this screen when the menu broadcast is received
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        // Any exception while finishing is printed and swallowed.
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
     * Dispatches taps by view id; an id not listed here does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {

            case R.id.btnDeleteAccount: {
                showDeleteConfirmation();
                break;
            }

            case R.id.btnTakeOffStop: {
                resendStopRequest();
                break;
            }

            case R.id.relBackButton: {
                onBackPressed();
                break;
            }

            case R.id.relBasketCount: {
                // The logged-in flag is cleared before the basket screen opens with a slide from
                // the right.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                startActivity(new Intent(activity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
        }
    }

    /**
     * Offline, only an information dialog with an OK button appears. Online, the confirmation
     * carries the delete_link_to_supplier message, and onPositiveClick matches that message to
     * send the delete.
     */
    public final void showDeleteConfirmation() {
        if (!AppUtils.isNetworkConnected(this.activity)) {
            new MessageDialog(this.activity, getResources().getString(R.string.no_internet_title),
                    getResources().getString(R.string.no_internet_message),
                    getResources().getString(android.R.string.ok), "", "");
        } else {
            new MessageDialog(this.activity, getResources().getString(R.string.are_you_sure),
                    getResources().getString(R.string.delete_link_to_supplier), "Ok", "Cancel",
                    "DELETE CONFIRMATION");
        }
    }

    @Override
    public void onNegativeClick(String title, String message) {
    }

    /**
     * Routes by the dialog's message text, because this one listener serves both the confirmation
     * dialog and the reply dialogs.
     */
    @Override
    public void onPositiveClick(String title, String message) {
        if (message.equals(getResources().getString(R.string.delete_link_to_supplier))) {
            // Without a selected supplier, confirming does nothing.
            if (this.supplier != null) {
                showProgress();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("p_module", "DeleteSupplierLink"));
                params.add(new BasicNameValuePair("p_usr_id", this.userId));
                params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCompanySupplierMessage(this.supplier.getCompanyId(),
                        this.supplier.getSupplierId())));

                // The "DeleteSupplierLink" tag comes back as "from" in onSuccess and must
                // match the string checked there.
                new ApiRequestTask(this.activity, params, "DeleteSupplierLink").execute();
            }
        } else {
            // A reply dialog whose message matches either text, ignoring case, closes the screen;
            // any other wording leaves it open.
            if (message.equalsIgnoreCase("Request to be taken off stop has been sent")
                    || message.equalsIgnoreCase("You have deleted the link with your supplier")) {
                onBackPressed();
            }
        }
    }

	/*
	 * ************************************ /EVENT HANDLING
	 * ************************************
	 */

    public final void dismissProgress() {
        // Does nothing when no dialog exists or it is already hidden, so every callback can call
        // it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void init() {
        // Must be set first, because the dialog, image loading, background loader and API calls
        // below all take it.
        this.activity = this;

        this.progressDialog = new LoadingDialog(this.activity);

        this.intentFilter.addAction("com.swiftcloud.menu");
        // Paired with unregisterReceiver in onDestroy, which depends on activity having been set
        // just above.
        this.registerReceiver(this.finishReceiver, this.intentFilter);

        this.userId = SwiftCloudApplication.getInstance().getSessionId();
        this.supplier = SwiftCloudApplication.getInstance().getSelectedSupplier();

        this.onStopLabel = (TextView) findViewById(R.id.txtOnStop);
        this.companyName = (TextView) findViewById(R.id.txtCompanyName);
        this.companyAddress = (TextView) findViewById(R.id.txtCompanyAddress);
        this.companyNo = (TextView) findViewById(R.id.txtCompanyNo);
        this.telephone = (TextView) findViewById(R.id.txtTelephone);
        this.vatNo = (TextView) findViewById(R.id.txtVATNo);
        this.website = (TextView) findViewById(R.id.txtWebsite);
        this.accountRef = (TextView) findViewById(R.id.txtAccountRef);
        this.activeSince = (TextView) findViewById(R.id.txtActiveSince);
        this.stopReason = (TextView) findViewById(R.id.txtStopReason);
        this.stopDate = (TextView) findViewById(R.id.txtStopDate);
        this.onStopDetail = (TextView) findViewById(R.id.txtOnStopDetail);
        this.basketCount = (TextView) findViewById(R.id.txtBasket);

        this.companyProfileImage = (ImageView) findViewById(R.id.imgCompanyProfile);

        this.deleteAccountButton = (Button) findViewById(R.id.btnDeleteAccount);
        this.takeOffStopButton = (Button) findViewById(R.id.btnTakeOffStop);

        this.backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        this.basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        this.headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        this.onStopLabel.setTypeface(FontManager.getInstance().getTypeface());
        this.companyName.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        this.companyAddress.setTypeface(FontManager.getInstance().getTypeface());
        this.companyNo.setTypeface(FontManager.getInstance().getTypeface());
        this.telephone.setTypeface(FontManager.getInstance().getTypeface());
        this.vatNo.setTypeface(FontManager.getInstance().getTypeface());
        this.website.setTypeface(FontManager.getInstance().getTypeface());
        this.accountRef.setTypeface(FontManager.getInstance().getTypeface());
        this.activeSince.setTypeface(FontManager.getInstance().getTypeface());
        this.basketCount.setTypeface(FontManager.getInstance().getTypeface());
        this.deleteAccountButton.setTypeface(FontManager.getInstance().getTypeface());
        this.takeOffStopButton.setTypeface(FontManager.getInstance().getTypeface());
        this.stopReason.setTypeface(FontManager.getInstance().getTypeface());
        this.stopDate.setTypeface(FontManager.getInstance().getTypeface());
        this.onStopDetail.setTypeface(FontManager.getInstance().getTypeface());

        // Color.parseColor throws IllegalArgumentException for a theme colour it cannot read, and
        // init does not catch it.
        this.headerLayout.setBackgroundColor(Color
                .parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        if (this.supplier != null) {
            this.companyName.setText(this.supplier.getCompanyName());

            String companyAddressText = "";

            // Each address line must be non-null. Non-empty lines are joined with newlines, and
            // the fourth line gets none, so lines "A", "", "B", "" give "A\nB\n".
            if (!this.supplier.getAddressLine1().equalsIgnoreCase("")) {
                companyAddressText = this.supplier.getAddressLine1() + "\n";
            }
            if (!this.supplier.getAddressLine2().equalsIgnoreCase("")) {
                companyAddressText += this.supplier.getAddressLine2() + "\n";
            }
            if (!this.supplier.getAddressLine3().equalsIgnoreCase("")) {
                companyAddressText += this.supplier.getAddressLine3() + "\n";
            }
            if (!this.supplier.getAddressLine4().equalsIgnoreCase("")) {
                companyAddressText += this.supplier.getAddressLine4();
            }

            this.companyAddress.setText(companyAddressText);

            String path = this.supplier.getImagePath();

            // A null or empty path skips the image load, so the view keeps whatever it already
            // shows.
            if (path != null && !path.equalsIgnoreCase("")) {
                ImageLoader.getInstance().displayImage(path, this.companyProfileImage,
                        SwiftCloudApplication.getInstance().getDisplayOptions(),
                        SwiftCloudApplication.getInstance().getLoadListener());
            }

            // The &nbsp; runs in the bold labels line up the values in columns, because plain
            // spaces would collapse when the HTML is rendered. Keep the padding counts in step
            // when a label changes.
            this.companyNo.setText(Html
                    .fromHtml("<b>Company&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + this.supplier.getCompanyNo()));

            this.vatNo.setText(Html
                    .fromHtml("<b>VAT No&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + this.supplier.getVatNo()));

            this.accountRef.setText(Html
                    .fromHtml("<b>Account Ref&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + this.supplier.getAccountRef()));

            this.activeSince
                    .setText(Html.fromHtml("<b>Active Since&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + this.supplier.getActiveSince()));

            this.website.setText(Html
                    .fromHtml("<b>Web Site&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + this.supplier.getWebsite()));

            this.telephone.setText(Html
                    .fromHtml("<b>Telephone&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + this.supplier.getTelephone()));

            // Runs after the static fields are filled; its reply fills stopReason and stopDate.
            loadStopReasons();

            this.resizeLayout(this.backButtonLayout);
            this.resizeLayout(this.basketCountLayout);

            // Starts a BackgroundLoader for this activity on a new thread, only when a supplier is
            // selected.
            new Thread(new BackgroundLoader(this.activity)).start();
        }
    }

    /**
     * Requests the supplier's stop reason, tagged ListReason, with status code "O" in the message;
     * the progress dialog stays up until onSuccess or onError.
     */
    public final void loadStopReasons() {
        if (this.supplier != null) {
            showProgress();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("p_module", "ListReason"));
            params.add(new BasicNameValuePair("p_usr_id", this.userId));

            params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildStatusRequest(
                    this.supplier.getCompanyId(), this.supplier.getSupplierId(), "O")));

            new ApiRequestTask(this.activity, params, "ListReason").execute();
        }
    }

    /**
     * v must sit inside a RelativeLayout, because its layout params are cast to
     * RelativeLayout.LayoutParams; it becomes a square of the application's header button size.
     */
    public final void resizeLayout(RelativeLayout v) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();

        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();

        v.setLayoutParams(params);
    }

    /**
     * A null or "0" count hides the badge. Otherwise the count is shown and, when a badge colour
     * is set, the badge background is recoloured. A background that is not a GradientDrawable, or
     * a colour that cannot be parsed, is printed and ignored, which leaves the old colour.
     */
    public final void updateBasketCount() {
        String number = SwiftCloudApplication.getInstance().getBasketCount();

        if ((number == null) || (number.equalsIgnoreCase("0"))) {
            this.basketCount.setVisibility(View.GONE);
        } else {
            this.basketCount.setVisibility(View.VISIBLE);
            this.basketCount.setText(number);

            try {
                if ((SwiftCloudApplication.getInstance().basketBadgeColor != null) && (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))) {
                    GradientDrawable drawable = (GradientDrawable) this.basketCount.getBackground();
                    drawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable ugh) {
                ugh.printStackTrace();
            }
        }
    }

    /**
     * Shows the dialog only if it exists and is hidden, so overlapping requests share one dialog
     * and the first reply hides it.
     */
    public final void showProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing() == false) {
                progressDialog.show();
            }
        }
    }

    /*
     * ************************************ API CALLBACK
     * ************************************
     */

    public final void resendStopRequest() {
        // Without a selected supplier, the button does nothing and no progress is shown.
        if (this.supplier == null) {
            return;
        }
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "Resend"));
        params.add(new BasicNameValuePair("p_usr_id", this.userId));
        // Builds the message with buildStatusXml rather than the buildStatusRequest used by
        // loadStopReasons, from the same company id, supplier id and "O".
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildStatusXml(
                this.supplier.getCompanyId(), this.supplier.getSupplierId(), "O")));

        new ApiRequestTask(this.activity, params, "Resend").execute();

    }

    @Override
    public void onSuccess(String from, Object response, ArrayList<?> list) {
        // Every reply hides the progress dialog first, whatever its tag.
        dismissProgress();

        // Delete and Resend replies both become a dialog built from the server's title, message
        // and button labels, with the tag passed as the dialog's last argument.
        if (from.equals("DeleteSupplierLink") && response != null) {
            ServerResponse suppliers = (ServerResponse) response;

            new MessageDialog(this.activity, suppliers.getTitle(), suppliers.getMessage(),
                    suppliers.getPositiveButton(), suppliers.getNegativeButton(), from);

        } else if (from.equals("Resend") && response != null) {
            ServerResponse suppliers = (ServerResponse) response;

            new MessageDialog(this.activity, suppliers.getTitle(), suppliers.getMessage(),
                    suppliers.getPositiveButton(), suppliers.getNegativeButton(), from);

        } else if (from.equals("ListReason") && list != null && list.size() > 0) {

            // Only the first reason in the list is shown; a null or empty list leaves the stop
            // fields as they were.
            RejectionReason rejectionReason = (RejectionReason) list.get(0);

            this.stopReason.setText(Html
                    .fromHtml("<b>Stop Reason&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + rejectionReason.getReason()));

            this.stopDate
                    .setText(Html.fromHtml("<b>Stop Date&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
                            + rejectionReason.getDate()));
        }
    }

    /*
     * ************************************ /API CALLBACK
     * ***********************************
     */

    @Override
    public void onError(String from, Exception error) {
        // An error for any tag only hides the progress dialog: no message appears and the fields
        // keep their current text.
        dismissProgress();
    }

    /*
     * ************************************ ACTIVITY LIFE CYCLE
     * **********************************
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse of the slide used when the basket screen opens.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.setContentView(R.layout.on_stop_supplier_detail);

        // A failed session check skips init, so no fields, receiver or requests are set up.
        if (AppUtils.checkSession(this) == true) {
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity is set only in init, so this unregisters only a receiver that init registered.
        if (this.activity != null) {
            this.unregisterReceiver(this.finishReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the badge on every resume, including the return from the basket screen.
        updateBasketCount();
    }
}

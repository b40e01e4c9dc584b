/*
 * Shows an account deletion screen. On a valid session, initLayout wires the views, registers a
 * receiver that finishes the screen on the "com.swiftcloud.menu" broadcast, styles the header and
 * buttons, and at once requests the explanatory message. Both server calls go through
 * ApiRequestTask with this activity as the callback, and progressDialog is shown before each call
 * and dismissed in either callback. A confirmed deletion opens a dialog whose positive button
 * starts Login in a cleared task. onResume keeps the basket badge current, and onDestroy removes
 * the receiver.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.MessageResponse;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Account deletion screen. It fetches an explanatory message from the server, then deletes the
 * account on request. Both calls report back through onSuccess or onError, keyed by the request
 * name.
 */
public class DeleteAccount extends Activity implements ApiCallback {

    public RelativeLayout       homeButtonLayout;
    public RelativeLayout       basketCountLayout;
    public RelativeLayout       headerLayout;
    /**
     * The delete and cancel TextViews act as buttons through click; messageText receives the
     * server's explanation.
     */
    public TextView             deleteButton, cancelButton, messageText, basketCountText;
    public IntentFilter         filter         = new IntentFilter();
    public ProgressDialog       progressDialog;
    /**
     * The session id, sent as p_usr_id in both requests.
     */
    public String               userId;
    public Activity             activity;
    /**
     * The application object, used for the session id, the header button size and the basket
     * count.
     */
    public SwiftCloudApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.delete_account);
        // A failed session check leaves every field unset, so the receiver is never registered and
        // the catch in onDestroy handles the unregister.
        boolean isValidSession = AppUtils.checkSession(this);
        if (isValidSession) {
            initLayout();
        }
    }

    /**
     * Finds the activity's views, registers the menu receiver and applies theme colours.
     */
    public final void initLayout() {
        activity = DeleteAccount.this;
        // LoadingDialog is stored as a ProgressDialog, and showProgress and dismissProgress work
        // only through this field.
        progressDialog = new LoadingDialog(activity);
        app = (SwiftCloudApplication) getApplication();
        userId = app.getSessionId();
        filter.addAction("com.swiftcloud.menu");
        registerReceiver(menuReceiver, filter);
        TextView titleText = (TextView) findViewById(R.id.txtDeleteAccount);
        TextView versionText = (TextView) findViewById(R.id.txtVersion);
        cancelButton = (TextView) findViewById(R.id.txtCancel);
        deleteButton = (TextView) findViewById(R.id.txtDelete);
        messageText = (TextView) findViewById(R.id.da_txtMessage);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
        homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        // themeColor starts from the default colour and falls back to the application theme colour
        // when that is empty. It then colours the cancel button's outline, while the header always
        // uses the application theme colour.
        String themeColor = SwiftCloudApplication.getInstance().apiClient
                .getDefaultColor();
        if (themeColor.equalsIgnoreCase(""))
            themeColor = SwiftCloudApplication.getInstance().getThemeColor();
        headerLayout.setBackgroundColor(Color
                .parseColor(SwiftCloudApplication.getInstance()
                        .getThemeColor()));
        // An outlined rectangle with a 10 pixel stroke, drawn in themeColor, serves as the cancel
        // button's border.
        ShapeDrawable btnShape = new ShapeDrawable();
        btnShape.setShape(new RectShape());
        btnShape.getPaint().setColor(Color.parseColor(themeColor));
        btnShape.getPaint().setStrokeWidth(10f);
        btnShape.getPaint().setStyle(Paint.Style.STROKE);
        cancelButton.setBackground(btnShape);
        cancelButton.setTextColor(Color.parseColor(SwiftCloudApplication
                .getInstance().getThemeColor()));
        resizeLayout(homeButtonLayout);
        resizeLayout(basketCountLayout);
        Thread loader = new Thread(new BackgroundLoader(activity));
        loader.start();
        // The casts require both buttons to sit in a LinearLayout; each gets the header height so
        // the buttons match the header bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) deleteButton
                .getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        deleteButton.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        cancelButton.setLayoutParams(params);


        // The message fetch starts right away. The progress dialog stays up until onSuccess or
        // onError dismisses it.
        fetchDeleteMessage();

    }

    /**
     * Handles click actions of different layouts
     */
    public void click(View view) {
        // The back arrow and the cancel button both go back with the reverse slide animation from
        // onBackPressed.
        switch (view.getId()) {
            case R.id.relBackButton:
            case R.id.txtCancel:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                app.setLoggedIn(false);
                Intent i = new Intent(activity, Basket.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.txtDelete:
                // Sends the delete request directly; the dialog shown afterwards is built from the
                // server's reply in onSuccess.
                deleteAccount();
                break;
            default:
                break;
        }
    }

    /**
     * Delete user's account
     */
    public void deleteAccount() {
        // The progress dialog shown here is dismissed in onSuccess or onError.
        showProgress();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The request name given to ApiRequestTask must match the strings compared in onSuccess,
        // or the result is ignored.
        pairs.add(new BasicNameValuePair("p_module", "DeleteUserAccount"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
                .buildBaseXml2()));
        ApiRequestTask task = new ApiRequestTask(activity, pairs,
                "DeleteUserAccount");
        task.execute();
    }

    /**
     * Fetch the delete message from server
     */
    public void fetchDeleteMessage() {
        // Shows the dialog unless it is already up, so a second call while one is showing does not
        // show it twice.
        showProgress();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("p_module", "DeleteAccountMsg"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
                .buildBaseXml2()));
        ApiRequestTask task = new ApiRequestTask(activity, pairs,
                "DeleteAccountMsg");
        task.execute();
    }

    /**
     * Hide the progressbar
     */
    public final void dismissProgress() {
        // Because of the null and isShowing checks, a repeated call, as onSuccess makes for a
        // deletion reply, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(String request, Exception ex) {
        // A failed request only removes the dialog; the message text keeps its layout value and no
        // error is shown.
        dismissProgress();
    }

    @Override
    public void onSuccess(String request, Object data,
                           ArrayList<? extends Object> refList) {
        dismissProgress();
        // Request names are matched case-insensitively; a reply for any other name is ignored
        // after the dialog closes.
        if (request.equalsIgnoreCase("DeleteAccountMsg")) {
            if (data != null) {
                // The cast expects a MessageResponse for this request; a null reply or an empty
                // message leaves messageText unchanged.
                MessageResponse response = (MessageResponse) data;
                if (!TextUtils.isEmpty(response.getMessage())) {
                    messageText.setText(response.getMessage());
                }
            }
        } else if (request.equalsIgnoreCase("DeleteUserAccount")) {
            dismissProgress();
            if (data != null) {
                // The reply's header, body and status fill the MessageDialog, whose listener
                // decides what happens next.
                ServerResponse response = (ServerResponse) data;
                new MessageDialog(activity, response.getHeader(),
                        response.getBody(), response.getStatus(), "", "",
                        new DialogListener() {

                            @Override
                            public void onPositiveClick(String response, String datafield) {
                                Intent i = new Intent(activity, Login.class);
                                // NEW_TASK together with CLEAR_TASK clears the existing task
                                // before Login starts, so back cannot return to screens opened
                                // before the deletion.
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            }

                            // A negative click does nothing, so the user stays on this screen.
                            @Override
                            public void onNegativeClick(String response, String datafield) {
                            }

                        });
            }
        }
    }

    /**
     * Resizes the given layout to a square of the configured size.
     */
    public final void resizeLayout(RelativeLayout relativeLayout) {
        LayoutParams buttonLayoutParams = (LayoutParams) relativeLayout
                .getLayoutParams();
        // Width and height both use the header button size, giving a square; the cast requires a
        // RelativeLayout parent.
        buttonLayoutParams.height = app.getHeaderButtonSize();
        buttonLayoutParams.width = app.getHeaderButtonSize();
        relativeLayout.setLayoutParams(buttonLayoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(menuReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver is only registered when the session check passed
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The parent call closes the screen first, then the reverse slide replaces the default
        // exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Shows the progressbar
     */
    public final void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen comes back into view.
        updateBasketCount();
    }

    /**
     * Update the basket count
     */
    public final void updateBasketCount() {
        // Null or "0" hides the badge; any other string, such as "2", is shown as the count.
        String itemCount = app.getBasketCount();
        if (itemCount != null && !itemCount
                .equalsIgnoreCase("0")) {
            basketCountText.setVisibility(View.VISIBLE);
            basketCountText.setText(itemCount);
            try {
                // An empty badge colour keeps the drawable's colour; a parse or cast failure is
                // caught, so the count still shows.
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    ((GradientDrawable) basketCountText.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            basketCountText.setVisibility(View.GONE);
        }
    }

    /**
     * No action check is made; the filter registered in initLayout admits only
     * "com.swiftcloud.menu", so that broadcast finishes the screen.
     */
    public BroadcastReceiver menuReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // activity is set in initLayout before the receiver is registered, so it is
                // already set whenever this runs.
                if (activity != null) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

}

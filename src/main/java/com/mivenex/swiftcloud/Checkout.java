/*
 * Loads a checkout summary from the server and hosts a CheckoutFragment that works through the
 * returned suppliers. onCreate sets the layout and, only when the session check passes, init wires
 * the header, reads the user id and inactivity timeout, and calls loadSummary. The supplier at
 * pageIndex is read through getSupplier and written through the setItem* methods. An inactivity
 * timer, reset on each user interaction, pops the back stack and backs out when it fires. A
 * "com.swiftcloud.menu" broadcast, which returnToMenu sends, finishes this screen.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.BasketItem;
import unnamed.CheckoutFragment;
import unnamed.CheckoutSummaryResponse;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class Checkout extends FragmentActivity implements DialogListener {

    /**
     * Set to this activity in init, so it stays null when the session check fails; onDestroy uses
     * that to tell whether the receiver was registered.
     */
    public Activity act;
    /**
     * Created in init; until then showProgress and hideProgress do nothing.
     */
    public LoadingDialog progressDailog = null;
    public String userId = "";
    /**
     * Index into supplierList for every setItem* call. It is changed only by incrementPageIndex
     * and decrementPageIndex and is never checked against the list size.
     */
    public int pageIndex = 0;
    /**
     * Null until loadSummary gets an "Ok" response or setSuppliers gets a non-empty list. It must
     * be set, with pageIndex in range, before any setItem* call.
     */
    public ArrayList<BasketItem> supplierList;
    public TextView checkoutLabel, basketCountView;
    public RelativeLayout backLayout, basketCountLayout, headerLayout;
    public final IntentFilter filter = new IntentFilter();
    /**
     * Inactivity timeout in seconds; -1 turns the timer off. For example, "30" from getFooterText
     * gives a 30000 ms delay for r.
     */
    public int timeoutSeconds = -1;
    public String pageTitle = "";
    public String extraOne = "";
    public String extraTwo = "";
    public String note = "";


    /**
     * Registered in init for the menu action. It finishes this activity, so one broadcast can
     * close several screens that listen for it.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("com.swiftcloud.menu")) {
                try {
                    if (act != null) {
                        act.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created with the activity, so r is posted to the main thread and can touch fragments and
     * views.
     */
    public Handler handler = new Handler();
    // Runs after the inactivity timeout: clears the back stack and leaves checkout.
    public Runnable r = new Runnable() {
        public void run() {
            FragmentManager fm = getSupportFragmentManager();
            // popBackStack only queues each pop, so the count stays the same during the loop and
            // one pop is queued per entry.
            for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
            // r is posted only after init has run, so act is set here.
            act.onBackPressed();
        }
    };


    public int getPageIndex(){
        return pageIndex;
    }

    public String getPageTitleText(){
        return pageTitle;
    }

    /**
     * Returns the dialog only while it is on screen, and null otherwise, including before init.
     */
    public LoadingDialog getProgressDialog() {
        if (progressDailog != null && progressDailog.isShowing()) {
            return progressDailog;
        }
        return null;
    }

    public String getNote() {
        return note;
    }

    public BasketItem getSupplier(int request) {
        // Example: with 3 suppliers, request 2 returns the last one and request 3 returns null.
        // The list size is used, not pageIndex.
        if(supplierList != null && request <= (supplierList.size() - 1)) {
            return supplierList.get(request);
        } else {
            return null;
        }
    }

    public String getAppUserId() {
        return userId;
    }

    public void returnToMenu() {
        // sendBroadcast is asynchronous, so the onBackPressed below usually runs before this
        // activity's own receiver calls finish. The isFinishing guard in onBackPressed handles the
        // other order.
        Intent intent = new Intent();
        intent.setAction("com.swiftcloud.menu");
        sendBroadcast(intent);
        onBackPressed();
    }

    @Override
    public void onPositiveClick(String tag, String text) {
    }

    @Override
    public void onNegativeClick(String tag, String text) {
    }

    public void showProgress() {
        // Guarded so repeated calls neither show the dialog twice nor fail before init has created
        // it.
        if (progressDailog != null && !progressDailog.isShowing()) {
            progressDailog.show();
        }
    }

    public void hideProgress() {
        if (progressDailog != null && progressDailog.isShowing()) {
            progressDailog.dismiss();
        }
    }

    public void incrementPageIndex() {
        // Has no upper bound; a later setItem* call needs the index below supplierList.size().
        pageIndex++;
    }

    public void setItemName(String name) {
        supplierList.get(pageIndex).setName(name);
    }

    public void setItemCode(String code) {
        supplierList.get(pageIndex).setCode(code);
    }

    public void setItemPrice(String price) {
        supplierList.get(pageIndex).setPrice(price);
    }

    public void setItemQuantity(String quantity) {
        supplierList.get(pageIndex).setQuantity(quantity);
    }

    public void setItemUnit(String unit) {
        supplierList.get(pageIndex).setUnit(unit);
    }

    public void setExtraOne(String str) {
        extraOne = str;
    }

    public void setExtraTwo(String str) {
        extraTwo = str;
    }

    public void setItemTotal(String total) {
        supplierList.get(pageIndex).setTotal(total);
    }

    public void setItemTax(String tax) {
        supplierList.get(pageIndex).setTax(tax);
    }

    public void setItemDiscount(String discount) {
        supplierList.get(pageIndex).setDiscount(discount);
    }

    public void setItemStatus(String status) {
        supplierList.get(pageIndex).setStatus(status);
    }

    public void setItemContactName(String name) {
        supplierList.get(pageIndex).setContactName(name);
    }

    public void setItemNote(String note) {
        supplierList.get(pageIndex).setNote(note);
    }

    public void setItemComment(String comment) {
        // Null or empty comments are ignored and keep the earlier value. Most other setItem*
        // methods overwrite with whatever they are given.
        if (comment != null && !comment.equalsIgnoreCase("")) {
            supplierList.get(pageIndex).setComment(comment);
        }
    }

    public void setPageTitle(String str){
        pageTitle = str;
    }

    public void setItemAddress(String address) {
        // Like setItemComment, an empty or null address leaves the stored address unchanged.
        if (address != null && !address.equalsIgnoreCase("")) {
            supplierList.get(pageIndex).setAddress(address);
        }
    }

    public void setItemDate(String date) {
        supplierList.get(pageIndex).setDate(date);
    }

    public void setSuppliers(ArrayList<BasketItem> checkoutSuppliers) {
        // A null or empty list is ignored, so the current suppliers and pageIndex stay valid.
        if (checkoutSuppliers != null && checkoutSuppliers.size() > 0) {
            supplierList = checkoutSuppliers;
        }
    }

    public void setItemRemark(String remark) {
        // Empty or null remarks are skipped, so an earlier remark is kept.
        if (remark != null && !remark.equalsIgnoreCase("")) {
            supplierList.get(pageIndex).setRemark(remark);
        }
    }

    public void setItemExtra(String extra) {
        supplierList.get(pageIndex).setExtra(extra);
    }

    public void setNote(String str) { note = str; }

    /**
     * Makes the view square, with the application's getHeaderButtonSize value used for both width and
     * height.
     */
    public final void squareLayout(RelativeLayout pageLayout) {
        // The cast requires the view to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageLayout.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        pageLayout.setLayoutParams(params);
    }

    public final void refreshBasketBadge() {
        String count = SwiftCloudApplication.getInstance().getBasketCount();
        // The badge is hidden when the count is null or exactly "0"; any other string is shown as
        // is.
        if (count != null && !count.equalsIgnoreCase("0")) {
            basketCountView.setVisibility(View.VISIBLE);
            basketCountView.setText(count);
            try {
                // The badge colour is applied only when one is configured. The Throwable catch
                // covers a colour string that Color.parseColor rejects and a background that is
                // not a GradientDrawable.
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    GradientDrawable badge = (GradientDrawable) basketCountView.getBackground();
                    badge.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } else {
            basketCountView.setVisibility(View.GONE);
        }
    }

    public void init() {
        // The receiver is registered first, so a menu broadcast sent while the summary is loading
        // still closes the screen.
        filter.addAction("com.swiftcloud.menu");
        registerReceiver(receiver, filter);
        basketCountLayout = findViewById(R.id.relBasketCount);
        backLayout = findViewById(R.id.relBack);
        checkoutLabel = findViewById(R.id.txtCheckout);
        basketCountView = findViewById(R.id.txtBasket);
        headerLayout = findViewById(R.id.relHeader);
        basketCountView.setTypeface(FontManager.getInstance().getTypeface());
        checkoutLabel.setTypeface(FontManager.getInstance().getTypeface());
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        // act and the dialog must be set before loadSummary, because the request task and
        // showProgress both use them.
        act = this;
        progressDailog = new LoadingDialog(act);
        userId = SwiftCloudApplication.getInstance().getSessionId();
        try {
            // A missing or non-numeric footer value makes parseInt throw, and the catch turns the
            // timeout off with -1.
            timeoutSeconds = Integer.parseInt(SwiftCloudApplication.getInstance().getFooterText());

        } catch (Exception e) {
            timeoutSeconds = -1;
        }
        squareLayout(backLayout);
        squareLayout(basketCountLayout);
        new Thread(new BackgroundLoader(act)).start();
        loadSummary();
        // The checkout label is overridden only when orders are allowed ("Y"). Every attribute
        // whose code is "270" or "301" is applied, so the last match wins.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getAllowOrders()) && SwiftCloudApplication.getInstance().apiClient.getAllowOrders().equalsIgnoreCase("Y")) {
            if (SwiftCloudApplication.getInstance().getConfiguration().getAttributes() != null) {
                for (int i = 0; i < SwiftCloudApplication.getInstance().getConfiguration().getAttributes().size(); i++) {
                    if (SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getCode().equalsIgnoreCase("270")
                            || SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getCode().equalsIgnoreCase("301")) {
                        // The display name is preferred; when it is empty the plain name is used
                        // instead.
                        if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getDisplayName())) {
                            checkoutLabel.setText(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getName());
                        } else {
                            checkoutLabel.setText(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getDisplayName());
                        }
                        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getTextColor())) {
                            checkoutLabel.setTextColor(Color.parseColor(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getTextColor()));
                        }
                    }
                }
            }
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.relBack:{
                onBackPressed();
                break;
            }
            case R.id.relBasketCount: {
                // The logged-in flag is cleared before the Basket screen opens.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                Intent gotoPage = new Intent(act, Basket.class);
                startActivity(gotoPage);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Skips the transition when the activity is already finishing, for example after the menu
        // broadcast or a second back press.
        if (!isFinishing()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.checkout);
        // Without a valid session, init never runs, so the views, receiver, dialog and timer stay
        // unset.
        if (AppUtils.checkSession(this)) {
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A non-null act means init ran and registered the receiver; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if (act != null) unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer while the screen is in the background so it cannot fire unseen.
        if (handler != null)handler.removeCallbacks(r);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-arms the timer on return, but only when a timeout is set. It does not first remove an
        // already pending r.
        if (handler != null && timeoutSeconds != -1) handler.postDelayed(r, timeoutSeconds * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBasketBadge();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key press restarts the countdown through resetTimeout.
        resetTimeout();
    }

    public final void loadSummary() {
        // Sends the CheckoutSummary module request with the user id and a base XML message. The
        // callback always hides the progress dialog first.
        showProgress();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "CheckoutSummary"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildBaseRequest()));
        new ApiRequestTask(act, params, "CheckoutSummary", new ApiCallback() {
            @Override
            public void onError(String module, Exception ex) {
                hideProgress();
            }

            @Override
            public void onSuccess(String module, Object response, final ArrayList responseList) {
                hideProgress();
                if (timeoutSeconds != -1) {
                    // The timer is first armed here, once a response arrives, whether or not the
                    // status is "Ok".
                    handler.postDelayed(r, timeoutSeconds * 1000);
                }
                if (response != null) {
                    final CheckoutSummaryResponse checkoutSummaryResponse = (CheckoutSummaryResponse) response;
                    if (checkoutSummaryResponse != null) {
                        // A status other than "Ok" leaves supplierList unchanged and shows the
                        // server's title, message and button label in a dialog whose clicks do
                        // nothing.
                        if (checkoutSummaryResponse.getStatus().equalsIgnoreCase("Ok")) {
                            supplierList = checkoutSummaryResponse.getSuppliers();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            // The response can arrive after the activity has been destroyed; a
                            // transaction on a destroyed manager would throw.
                            if (fragmentManager.isDestroyed()) return;
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            CheckoutFragment checkoutFragment = new CheckoutFragment();
                            fragmentTransaction.replace(R.id.frame, checkoutFragment);
                            // commitAllowingStateLoss lets the fragment be placed even if the
                            // response arrives after the state has been saved, where commit would
                            // throw.
                            fragmentTransaction.commitAllowingStateLoss();
                        } else {
                            new MessageDialog(act, checkoutSummaryResponse.getTitle(), checkoutSummaryResponse.getMessage(), checkoutSummaryResponse.getButtonLabel(), "", "", new DialogListener() {
                                @Override
                                public void onPositiveClick(String tag, String text) {
                                }

                                @Override
                                public void onNegativeClick(String tag, String text) {
                                }
                            });
                        }
                    }
                }
            }
        }).execute();
    }

    public final void resetTimeout() {
        // Removing the pending r before posting again makes the timeout count from the latest
        // interaction instead of stacking timers.
        handler.removeCallbacks(r);
        if (timeoutSeconds != -1) handler.postDelayed(r, timeoutSeconds * 1000);
    }

    public void decrementPageIndex() {
        // Not clamped at zero; the setItem* methods need a non-negative index.
        pageIndex--;
    }

    public String getExtraOne(){
        return extraOne;
    }

    public String getExtraTwo(){
        return extraTwo;
    }
}

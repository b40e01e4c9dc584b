/*
 * Shows a list of collection locations passed in the launching intent, under a header with home
 * and basket buttons. onCreate sets the layout and calls setupView only when the session check
 * passes. setupView registers the broadcast receiver, reads the "DeliveryAddress" list, makes sure
 * a location is marked selected, and binds the list through CollectionLocationAdapter. A
 * "com.swiftcloud.menu" broadcast finishes the screen, and onResume refreshes the basket badge
 * from the application's basket count.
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
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

import unnamed.BackgroundLoader;
import unnamed.BasketItem;
import unnamed.CollectionLocationAdapter;
import unnamed.DeliveryAddress;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.AppUtils;

public class CollectionLocationsActivity extends Activity implements DialogListener {

    /**
     * Set in setupView; a non-null value tells onDestroy that the receiver was registered.
     */
    public Activity activity;
    public LoadingDialog progressDailog;
    public IntentFilter filter = new IntentFilter();
    public TextView noDataText, basketCountView;
    public ListView locationList;
    public RelativeLayout homeLayout, basketCountLayout, headerLayout;
    /**
     * Replaced in setupView by the list taken from the intent extra.
     */
    public ArrayList<DeliveryAddress> locations = new ArrayList<>();

    /**
     * The filter also holds "com.swiftcloud.search", but only the menu action does anything here.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("com.swiftcloud.menu")) {
                try {
                    if (activity != null) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns the dialog only while it is showing, and null otherwise.
     */
    public LoadingDialog getProgressDialog() {
        if (progressDailog != null && progressDailog.isShowing()) {
            return progressDailog;
        }
        return null;
    }

    @Override
    public void onPositiveClick(String tag, String text) {
    }

    @Override
    public void onNegativeClick(String tag, String text) {
    }

    public void click(View v) {

        switch (v.getId()) {
            case R.id.relHome:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                // Clears the logged-in flag before the Basket screen starts, as Checkout does.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                Intent gotoBasketInfo = new Intent(activity, Basket.class);
                startActivity(gotoBasketInfo);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            default:
                break;
        }
    }

    public final void setupView() {
        activity = this;
        // The dialog needs the activity as its context, so activity is set first.
        progressDailog = new LoadingDialog(activity);

        filter.addAction("com.swiftcloud.menu");
        filter.addAction("com.swiftcloud.search");
        registerReceiver(receiver, filter);

        noDataText = (TextView) findViewById(R.id.txtNoDataFound);
        TextView supplierName = (TextView) findViewById(R.id.txtProductName);
        TextView supplierAddress = (TextView) findViewById(R.id.txtSuppAddressLine3);
        TextView supplierTotal = (TextView) findViewById(R.id.txtSuppTotal);
        basketCountView = (TextView) findViewById(R.id.txtBasket);
        locationList = (ListView) findViewById(R.id.listCollectionLocations);
        homeLayout = (RelativeLayout) findViewById(R.id.relHome);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        ImageView supplerImage = (ImageView) findViewById(R.id.imgProductLogo);

        noDataText.setTypeface(FontManager.getInstance().getTypeface());
        basketCountView.setTypeface(FontManager.getInstance().getTypeface());
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        BasketItem supplier = (BasketItem) getIntent().getSerializableExtra("SupplierDetail");
        // The extra must hold an ArrayList of DeliveryAddress; the cast is unchecked.
        locations = (ArrayList<DeliveryAddress>) getIntent().getSerializableExtra("DeliveryAddress");
        // The product header block in this layout is hidden.
        findViewById(R.id.relProduct).setVisibility(View.GONE);
        squareLayout(homeLayout);
        squareLayout(basketCountLayout);
        // Select the first location unless another one is already selected.
        for(int i = 0; i < locations.size(); i++) {
            // Trace with flags [false, true, false]: i=0 sets index 0; i=1 finds a selection,
            // clears index 0 and stops, leaving only index 1. With [false, false], index 0 ends
            // selected; with [true, ...], the loop stops at once. An empty list selects nothing.
            if (!locations.get(i).isSelected()) {
                locations.get(0).setSelected(true);
            }else {
                if (i != 0) {
                    locations.get(0).setSelected(false);
                }
                break;
            }
        }
        // The adapter gets the same list, so the selection flags set above are what it displays.
        CollectionLocationAdapter adapter = new CollectionLocationAdapter(activity, locations);
        locationList.setAdapter(adapter);
        new Thread(new BackgroundLoader(activity)).start();
    }

    /**
     * Makes the view square, with the application's getHeaderButtonSize value used for both width and
     * height.
     */
    public final void squareLayout(RelativeLayout object) {
        // The cast requires the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) object.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        object.setLayoutParams(params);
    }

    public final void refreshBasketBadge() {
        String count = SwiftCloudApplication.getInstance().getBasketCount();
        // The badge is hidden for a null count or exactly "0"; otherwise the text is shown as
        // given.
        if (count != null && !count.equalsIgnoreCase("0")) {
            basketCountView.setVisibility(View.VISIBLE);
            basketCountView.setText(count);
            try {
                // The Throwable catch covers a colour string that parseColor rejects and a
                // background that is not a GradientDrawable.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.collectionlocation_activity);
        // Without a valid session, setupView is skipped and every view field stays null.
        if (AppUtils.checkSession(this)) {
            setupView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver was never registered, which is the case when
        // setupView did not run.
        if (activity != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on each return, so a count changed on the Basket screen shows here.
        refreshBasketBadge();
    }

    public void showProgress() {
        // Skips when the dialog is missing or already showing, so repeated calls are harmless.
        if (progressDailog != null && !progressDailog.isShowing()) {
            progressDailog.show();
        }
    }

    public void hideProgress() {
        // Dismisses only a dialog that is showing, so calling it before setupView does nothing.
        if (progressDailog != null && progressDailog.isShowing()) {
            progressDailog.dismiss();
        }
    }
}

/*
 * Lists the suppliers that are on stop for one campaign id passed in the intent. On each resume it
 * either shows an empty list or asks the server for suppliers with status "O", and onSuccess gives
 * the returned list to a new SupplierAdapter. init runs only after a passed session check and sets
 * up the header, the basket badge and a receiver that finishes the screen on the
 * com.swiftcloud.menu broadcast. Dialog clicks are accepted but ignored.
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
import android.widget.ListView;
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
import unnamed.Supplier;
import unnamed.SupplierAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class OnStopSupplierList extends Activity implements ApiCallback, DialogListener {

    public Activity activity;

    public TextView onStopLabel;
    public TextView noRecordLabel;
    public TextView basketCount;

    /**
     * campId and itemCount start empty, and init replaces them from the campID and count extras,
     * which can make them null.
     */
    public String campId = "";
    public String itemCount = "";
    public String userId = "";

    public ListView supplierList;

    public RelativeLayout homeButtonLayout;
    public RelativeLayout basketLayout;
    public RelativeLayout headerLayout;

    /**
     * Application object cast in init; it supplies the session id, theme colour, header button
     * size and basket count.
     */
    public SwiftCloudApplication app;
    public SupplierAdapter adapter;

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
     * Home goes back. The basket area clears the logged-in flag and opens the basket screen with a
     * slide from the right.
     */
    public void click(View view) {
        switch (view.getId()) {

            case R.id.relHomeButton: {
                onBackPressed();
                break;
            }

            case R.id.relBasketCount: {
                app.setLoggedIn(false);
                startActivity(new Intent(activity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
        }
    }

	/*
	 * ************************************ /EVENT HANDLING
	 * ************************************
	 */

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each call replaces the adapter, so the list shows only the latest result; with no suppliers,
     * the ListView shows noRecordLabel instead.
     */
    public final void displaySuppliers(ArrayList<Supplier> suppliers) {
        adapter = new SupplierAdapter(this.activity, suppliers);

        this.supplierList.setAdapter(adapter);

        this.supplierList.setEmptyView(noRecordLabel);
    }

    public final void init() {
        this.activity = this;

        this.progressDialog = new LoadingDialog(this.activity);

        this.intentFilter.addAction("com.swiftcloud.menu");
        this.registerReceiver(this.finishReceiver, this.intentFilter);

        // getStringExtra returns null for a missing extra, and onResume treats a null count like
        // an empty one.
        this.campId = this.getIntent().getStringExtra("campID");
        this.itemCount = this.getIntent().getStringExtra("count");

        this.app = (SwiftCloudApplication) this.getApplication();
        this.userId = this.app.getSessionId();

        this.supplierList = (ListView) findViewById(R.id.lstOnStopSuppliers);

        this.homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);
        this.basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        this.headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        this.onStopLabel = (TextView) findViewById(R.id.txtOnStop);
        this.noRecordLabel = (TextView) findViewById(R.id.txtNoRecordFound);
        this.basketCount = (TextView) findViewById(R.id.txtBasket);

        this.onStopLabel.setTypeface(FontManager.getInstance().getTypeface());
        this.noRecordLabel.setTypeface(FontManager.getInstance().getTypeface());
        this.basketCount.setTypeface(FontManager.getInstance().getTypeface());

        // Reads the themeColor field directly; Color.parseColor throws IllegalArgumentException
        // for a colour it cannot read.
        this.headerLayout.setBackgroundColor(Color.parseColor(this.app.themeColor));

        resizeLayout(this.homeButtonLayout);
        resizeLayout(this.basketLayout);

        // Starts a BackgroundLoader for this activity on a new thread.
        new Thread(new BackgroundLoader(this.activity)).start();
    }

    /**
     * v's layout params must be RelativeLayout.LayoutParams; the view becomes a square of the
     * header button size.
     */
    public final void resizeLayout(RelativeLayout v) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();

        params.height = this.app.getHeaderButtonSize();
        params.width = this.app.getHeaderButtonSize();

        v.setLayoutParams(params);
    }

    /**
     * A null or "0" count hides the badge. Otherwise the count is shown and the badge is
     * recoloured when a colour is set, and any cast or colour-parse failure is printed and
     * ignored.
     */
    public final void updateBasketCount() {
        String number = this.app.getBasketCount();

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

    public final void showProgress() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /*
    * ************************************ API CALLBACK
    * ************************************
    */

    public final void loadSuppliers() {
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "ListSuppliersByStatus"));
        params.add(new BasicNameValuePair("p_usr_id", this.userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildStatusRequest(this.campId, "O")));

        new ApiRequestTask(this.activity, params, "ListSuppliersByStatus").execute();
    }

    @Override
    public void onSuccess(String from, Object response, ArrayList<?> list) {
        dismissProgress();

        // A null list leaves the current adapter in place; the unchecked cast takes the list to
        // hold Supplier items.
        if (from.equals("ListSuppliersByStatus") && list != null) {
            displaySuppliers((ArrayList<Supplier>) list);
        }
    }

	/*
	 * ************************************ /API CALLBACK
	 * ***********************************
	 */

    @Override
    public void onError(String from, Exception error) {
        // An error only hides the progress dialog, and the list keeps what it showed.
        dismissProgress();
    }

    @Override
    public void onNegativeClick(String title, String message) {

    }

    @Override
    public void onPositiveClick(String arg0, String arg1) {
    }

    /*
     * ************************************ ACTIVITY LIFE CYCLE
     * **********************************
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.setContentView(R.layout.on_stop_supplier_list);

        if (AppUtils.checkSession(this) == true) {
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity is set only in init, so only a receiver that was registered gets unregistered.
        if (this.activity != null) {
            this.unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty or missing count extra shows the empty list without a request.
        if (TextUtils.isEmpty(this.itemCount)) {
            displaySuppliers(new ArrayList<Supplier>());
        } else {
            // Runs on every resume, so returning from the basket screen fetches the list from the
            // server again.
            loadSuppliers();
        }
        updateBasketCount();
    }
}

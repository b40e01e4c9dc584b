/*
 * Lists the pending suppliers for the campaign id passed in the intent, with a basket badge and
 * header buttons. onCreate sets the layout and, only when the session check passes, calls init.
 * init registers a receiver that finishes the screen on "com.swiftcloud.menu", reads the "campID"
 * and "count" extras, binds the views and starts a BackgroundLoader thread. Each onResume either
 * shows an empty list, when the count extra is empty, or sends a ListSuppliersByStatus request
 * with status "P". It then refreshes the badge. A successful reply's list goes to showSuppliers,
 * and a reply of any kind hides the progress dialog.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.app.ProgressDialog;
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
import unnamed.MessageBuilder;
import unnamed.Supplier;
import unnamed.SupplierAdapter;
import unnamed.AppUtils;

public class PendingSuppliersList extends Activity implements ApiCallback, DialogListener {
    public ListView suppliersList;
    public TextView emptyText;
    public TextView pendingText;
    public TextView basketCount;

    public RelativeLayout homeButton;
    public RelativeLayout basketLayout;
    public RelativeLayout headerLayout;

    public Activity activity;

    public SwiftCloudApplication app;
    public SupplierAdapter adapter;
    public ProgressDialog progressDialog;

    /**
     * These empty defaults only last until init replaces them with the session id and the intent
     * extras, any of which may be null.
     */
    public String userId = "";
    public String campId = "";
    public String itemCount = "";

    public IntentFilter filter = new IntentFilter();


    public final void init() {
        activity = this;
        progressDialog = new LoadingDialog(activity);
        filter.addAction("com.swiftcloud.menu");
        registerReceiver(receiver, filter);

        // A missing "count" extra leaves itemCount null; onResume treats that as empty.
        campId = getIntent().getStringExtra("campID");
        itemCount = getIntent().getStringExtra("count");

        // The application object is cast once and kept, and later calls use this field.
        app = (SwiftCloudApplication) getApplication();
        userId = app.getSessionId();

        suppliersList = (ListView) findViewById(R.id.lstPendingSuppliers);

        homeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        pendingText = (TextView) findViewById(R.id.txtPending);
        emptyText = (TextView) findViewById(R.id.txtNoRecordFound);
        basketCount = (TextView) findViewById(R.id.txtBasket);

        pendingText.setTypeface(FontManager.getInstance().getTypeface());
        emptyText.setTypeface(FontManager.getInstance().getTypeface());
        basketCount.setTypeface(FontManager.getInstance().getTypeface());

        // Color.parseColor throws IllegalArgumentException if the theme color field cannot be
        // parsed.
        headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));

        // Both header areas become squares of the application's header button size.
        resizeLayout(homeButton);
        resizeLayout(basketLayout);

        Thread thread = new Thread(new BackgroundLoader(activity));
        thread.start();
    }


    public void click(View v) {
        switch (v.getId()) {
            case R.id.relHomeButton:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                // Clears the application's logged-in flag before opening Basket.
                app.setLoggedIn(false);
                Intent intent = new Intent(activity, Basket.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }


    public static Activity getActivity(PendingSuppliersList obj) {
        return obj.activity;
    }

    public final void showSuppliers(ArrayList<Supplier> suppliers) {
        // Each call builds a new adapter and replaces the old one. With no suppliers, the list
        // shows emptyText as its empty view.
        adapter = new SupplierAdapter(activity, suppliers);
        suppliersList.setAdapter(adapter);
        suppliersList.setEmptyView(emptyText);
    }

    @Override
    public void onPositiveClick(String dialog, String response) {

    }

    @Override
    public void onSuccess(String key, Object obj, ArrayList<?> list) {
        hideProgress();
        if (key.equals("ListSuppliersByStatus")) {
            // The list is cast without a check to Supplier items. A null list leaves the current
            // adapter in place.
            if (list != null)
                showSuppliers((ArrayList<Supplier>) list);
        }
    }

    @Override
    public void onNegativeClick(String key, String value) {

    }

    @Override
    public void onError(String key, Exception e) {
        hideProgress();
    }


    public final void loadSuppliers() {
        showProgress();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "ListSuppliersByStatus"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        // The request asks for suppliers of campId with status "P". The reply comes back under the
        // key ListSuppliersByStatus.
        params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildStatusRequest(campId, "P")));

        ApiRequestTask task = new ApiRequestTask(activity, params, "ListSuppliersByStatus");
        task.execute();
    }


    // Hide the progress dialog from screen
    public final void hideProgress() {
        if ((progressDialog != null) && (progressDialog.isShowing()))
            progressDialog.dismiss();
    }


    public final void resizeLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = app.getHeaderButtonSize();
        params.width = app.getHeaderButtonSize();
        layout.setLayoutParams(params);
    }


    public final void updateBasketCount() {
        // This local shadows the itemCount field. It is the application's basket count, not the
        // intent's "count" extra.
        String itemCount = app.getBasketCount();

        // Null or "0" hides the badge. Any other text, such as "2", is shown as it is.
        if ((itemCount != null) && !itemCount.equalsIgnoreCase("0")) {
            basketCount.setVisibility(View.VISIBLE);
            basketCount.setText(itemCount);

            try {
                if ((SwiftCloudApplication.getInstance().basketBadgeColor != null) && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    // The badge background must be a GradientDrawable. A failed cast or an
                    // unparseable color is caught and only printed.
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
        if ((progressDialog != null) && (progressDialog.isShowing() == false)) {
            progressDialog.show();
        }
    }


    public BroadcastReceiver receiver = new BroadcastReceiver() {
        // Any matching broadcast finishes the screen. Exceptions are printed and not rethrown.
        public void onReceive(Context context, Intent intent) {
            try {
                if (getActivity(PendingSuppliersList.this) != null)
                    getActivity(PendingSuppliersList.this).finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pending_suppliers_list);

        if (AppUtils.checkSession(this)) {
            init();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only registered when init ran, which also sets activity. If the session
        // check failed, there is nothing to unregister.
        if (activity != null)
            unregisterReceiver(receiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // isEmpty is true for both null and "". A count of "0" is not empty, so it still loads.
        // The request runs again on every resume.
        if (TextUtils.isEmpty(itemCount))
            showSuppliers(new ArrayList<Supplier>());
        else
            loadSuppliers();
        updateBasketCount();
    }
}

/*
 * Shows the price matrix for one product. initViews reads the sku, account reference and supplier
 * id from the intent and sends a "PriceMatrix" request, and onSuccess fills the list from the
 * first item of the reply. The header carries a back button and a basket badge whose count is
 * refreshed in onResume. A receiver registered for "com.swiftcloud.menu" finishes the screen when
 * that broadcast arrives, and onDestroy unregisters it.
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
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.PriceAdapter;
import unnamed.PriceMatrixEntry;
import unnamed.PriceMatrixItem;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class PriceInOrder extends Activity implements ApiCallback {
    public SwiftCloudApplication app;
    public PriceAdapter priceAdapter;
    public ListView priceList;
    public TextView priceText, basketText, noRecordText;
    public RelativeLayout backButtonLayout, headerLayout, basketLayout;
    public LoadingDialog progressDialog;
    public Activity activity;
    public String accountRef, supplierId, sku;
    public String userId;
    /**
     * Holds the single action added in initViews; the filter is registered only once the session
     * check passes.
     */
    public IntentFilter filter = new IntentFilter();

    /**
     * Handle Menu events.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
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

    public void click(View v) {
        switch (v.getId()) {
            case R.id.relBackButton:
                onBackPressed();
                break;
            // The basket opens on top of this screen, which stays on the back stack.
            case R.id.relBasketCount:
                app.setLoggedIn(false);
                startActivity(new Intent(activity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String taskName, Exception e) {
        hideProgress();
    }

    /**
     * Sets activity and app before anything that uses them: the LoadingDialog and API task need
     * activity, while the header colour, userId and resizeLayout need app. Color.parseColor throws
     * on an invalid string, so app.themeColor must hold a valid colour. The request starts before
     * the layouts are resized, and its reply arrives later in onSuccess.
     */
    public final void initViews() {
        activity = this;
        progressDialog = new LoadingDialog(activity);
        filter.addAction("com.swiftcloud.menu");
        registerReceiver(receiver, filter);
        app = (SwiftCloudApplication) getApplication();
        userId = app.getSessionId();
        sku = getIntent().getStringExtra("sku");
        accountRef = getIntent().getStringExtra("accountRef");
        supplierId = getIntent().getStringExtra("suppID");
        priceList = (ListView) findViewById(R.id.lstPrice);
        priceText = (TextView) findViewById(R.id.txtPrice);
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);
        basketText = (TextView) findViewById(R.id.txtBasket);
        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        priceText.setTypeface(FontManager.getInstance().getTypeface());
        basketText.setTypeface(FontManager.getInstance().getTypeface());
        noRecordText.setTypeface(FontManager.getInstance().getTypeface());
        headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
        loadPriceMatrix();
        resizeLayout(backButtonLayout);
        resizeLayout(basketLayout);
        // BackgroundLoader runs on its own thread with this activity.
        new Thread(new BackgroundLoader(activity)).start();
    }

    public void loadPriceMatrix() {
        showProgress();
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("p_module", "PriceMatrix"));
        parameters.add(new BasicNameValuePair("p_usr_id", userId));
        // Sends sku, accountRef and supplierId through buildPromoCodeXml with the last two
        // arguments empty. Any of the three extras missing from the intent is passed as null.
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPromoCodeXml(sku, accountRef, supplierId, "", "")));
        new ApiRequestTask(activity, parameters, "PriceMatrix").execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Sizes the layout as a square from app.getHeaderButtonSize(); it needs app set and a
     * RelativeLayout parent.
     */
    public final void resizeLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = app.getHeaderButtonSize();
        params.width = app.getHeaderButtonSize();
        layout.setLayoutParams(params);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.price);
        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Receiver is only registered once the views were set up
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge shows the count app holds each time this screen
        // returns to the front.
        updateBasketCount();
    }

    /**
     * Hides the badge when the count is null or "0". Otherwise it pads a one-character count with
     * a leading space and shows it; for example "5" becomes " 5" while "12" stays. The colour step
     * catches Throwable, so an unparseable colour or a background that is not a GradientDrawable
     * leaves the old colour in place.
     */
    public final void updateBasketCount() {
        String basketCount = app.getBasketCount();
        if (basketCount == null || basketCount.equalsIgnoreCase("0")) {
            basketText.setVisibility(View.GONE);
        } else {
            if (basketCount.length() < 2) {
                basketCount = " " + basketCount;
            }
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(basketCount);
            try {
            	if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
            		((GradientDrawable) basketText.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
            	}
            } catch (Throwable t) {
            	t.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(String moduleName, Object object, ArrayList<?> listItems) {
        hideProgress();
        if (moduleName.equals("PriceMatrix")) {
            // Only the first list item is used: its entries become the rows, and the item itself
            // is passed to PriceAdapter too. A null or empty list leaves the ListView without an
            // adapter, and the empty view is attached only in this branch.
            if (listItems != null && listItems.size() > 0) {
                PriceMatrixItem priceMatrixItem = (PriceMatrixItem) listItems.get(0);
                ArrayList<PriceMatrixEntry> priceMatrixEntries = priceMatrixItem.getEntries();
                priceAdapter = new PriceAdapter(activity, priceMatrixEntries, priceMatrixItem);
                priceList.setEmptyView(noRecordText);
                priceList.setAdapter(priceAdapter);
            }
        }
    }


    public final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}

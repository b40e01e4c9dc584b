/*
 * Shows one invoice's supplier header and its line items, loaded with the order number passed in
 * the "orderNO" intent extra. setupViews reads the extras, sends the "InvoiceHistoryDetails"
 * request, and onSuccess fills the header from the first row and builds the list adapter. A basket
 * badge is refreshed on every resume and through detailListener. detailListener also passes
 * results from onActivityResult (request 110) to the adapter's current dialog.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.BasketRefreshListener;
import unnamed.DialogListener;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.OrderHistoryDetailAdapter;
import unnamed.OrderItem2;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class InvoiceHistoryDetail extends Activity implements ApiCallback, DialogListener {

    /**
     * Filled from the "orderNO" and "price" extras in setupViews. Either may be null if the extra
     * is missing.
     */
    public String orderNo = "", price = "", userId = "";

    /**
     * Toggle state read in click: true shows the plus icon and hides the list, false shows the
     * minus icon and the list.
     */
    public boolean expanded = true;
    public TextView detailText, supplierNameText, addressText, priceText,
            basketCountText;
    public ImageView expandToggleImage, companyLogo;
    public RelativeLayout backLayout, headerLayout, basketCountLayout,
            supplierRowLayout;

    public ListView detailsList;

    public OrderHistoryDetailAdapter adapter;

    public Activity activity;

    public LoadingDialog progressHelper;

    public IntentFilter intentFilter = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.invoice_historydetail);
        // Every view and the receiver are set up only for a valid session.
        if (AppUtils.checkSession(this)) {
            setupViews();
        }
    }

    /**
     * Registered for "com.swiftcloud.menu" in setupViews; a matching broadcast closes this screen.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {

            try {
                if (activity != null) {
                    activity.finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // activity is set only in setupViews, where the receiver is registered, so it is
        // unregistered only when it was registered.
        if (activity != null) {
            unregisterReceiver(receiver);
        }

    }

    @Override
    public void onResume() {
        // Refreshes the badge each time the screen comes back, for example after returning from
        // the basket.
        super.onResume();
        updateBasketBadge();
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.relBasketCount:
                // Clears the application's logged-in flag before the basket screen opens.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                startActivity(new Intent(activity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.imgPlusMinus:
                expanded = !expanded;
                if (expanded) {
                    expandToggleImage.setImageResource(R.drawable.offer_plus_transparent);
                    expandToggleImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                    // INVISIBLE keeps the list's space in the layout while hiding its rows.
                    detailsList.setVisibility(View.INVISIBLE);
                } else {
                    expandToggleImage.setImageResource(R.drawable.offer_minus);
                    expandToggleImage.setBackgroundColor(Color.WHITE);
                    detailsList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.relBack:
                onBackPressed();
                break;
        }
    }

    public final void setupViews() {
        activity = this;
        progressHelper = new LoadingDialog(activity);
        // activity must be set first, because the LoadingDialog and the request both take it as
        // context.
        userId = SwiftCloudApplication.getInstance().getSessionId();
        intentFilter.addAction("com.swiftcloud.menu");
        registerReceiver(receiver, intentFilter);
        detailText = (TextView) findViewById(R.id.txtDetail);
        supplierNameText = (TextView) findViewById(R.id.txtSupplierName);
        addressText = (TextView) findViewById(R.id.txtAddressLine3);
        priceText = (TextView) findViewById(R.id.txtPrice);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
        companyLogo = (ImageView) findViewById(R.id.imgCompanyLogo);
        expandToggleImage = (ImageView) findViewById(R.id.imgPlusMinus);
        detailsList = (ListView) findViewById(R.id.listOrderDetails);
        backLayout = (RelativeLayout) findViewById(R.id.relBack);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        supplierRowLayout = (RelativeLayout) findViewById(R.id.relSupplierRow);

        detailText.setTypeface(FontManager.getInstance().getTypeface());
        supplierNameText.setTypeface(FontManager.getInstance().getTypeface());
        addressText.setTypeface(FontManager.getInstance().getTypeface());
        priceText.setTypeface(FontManager.getInstance().getTypeface());
        basketCountText.setTypeface(FontManager.getInstance().getTypeface());
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        // The extras are read before fetchOrderDetails because its request XML is built from
        // orderNo.
        orderNo = getIntent().getStringExtra("orderNO");
        price = getIntent().getStringExtra("price");

        fetchOrderDetails();

        detailsList.setVisibility(View.VISIBLE);
        // The supplier row stays hidden here; onSuccess sets its texts without changing its
        // visibility.
        supplierRowLayout.setVisibility(View.GONE);

        sizeLayout(backLayout);
        sizeLayout(basketCountLayout);
        new Thread(new BackgroundLoader(activity)).start();
    }

    public final void showProgress() {
        if (progressHelper != null && !progressHelper.isShowing())
            progressHelper.show();
    }

    public final void dismissProgress() {
        if (progressHelper != null && progressHelper.isShowing()) {
            progressHelper.dismiss();
        }
    }

    @Override
    public void onSuccess(String module, Object result, ArrayList<?> list) {

        if (module.equals("InvoiceHistoryDetails") && list != null) {

            dismissProgress();

            if (list.size() > 0) {
                // Supplier name, address and logo all come from the first row only; the whole list
                // goes to the adapter.
                OrderItem2 row = (OrderItem2) list.get(0);
                supplierNameText.setText(row.getSupplierName());

                addressText.setText(row.getAddress());
                // Price display follows the basket repository's setting: "Y" shows the price
                // extra, "N" hides it, and any other value is shown as the text itself.
                if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceSetting()
                        .equalsIgnoreCase("Y")) {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setText(price);
                } else if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceSetting()
                        .equalsIgnoreCase("N")) {
                    priceText.setVisibility(View.GONE);
                } else {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setText(SwiftCloudApplication.getInstance().getBasketRepo().getPriceSetting());
                }

                expandToggleImage.setImageResource(R.drawable.offer_plus_transparent);
                expandToggleImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

                // The image is loaded only for a non-null, non-empty URL, so the logo view keeps
                // its default when none is given.
                if (row.getLogoUrl() != null && !row.getLogoUrl().equalsIgnoreCase("")) {
                    ImageLoader.getInstance().displayImage(row.getLogoUrl(),
                            companyLogo, SwiftCloudApplication.getInstance().getImageOptions(),
                            SwiftCloudApplication.getInstance().getImageListener());
                }
                // The adapter gets detailListener so its rows can refresh the badge and receive
                // basket results.
                adapter = new OrderHistoryDetailAdapter(activity,
                        (ArrayList<OrderItem2>) list, detailListener);
                detailsList.setAdapter(adapter);
            }

        } else if (module.equals("EmailOrderHistory") && result != null) {
            dismissProgress();
            ServerResponse r = (ServerResponse) result;
            new MessageDialog(activity, r.getTitle(), r.getType(), r.getMessage(),
                    r.getDetail(), module);
        }

    }

    public final void updateBasketBadge() {

        // The badge is hidden when the count is null or "0"; otherwise it shows the count string
        // as given.
        String basketCount = SwiftCloudApplication.getInstance().getBasketCount();

        if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
            basketCountText.setVisibility(View.VISIBLE);
            basketCountText.setText(basketCount);
            // The cast and Color.parseColor can both throw if the background is not a
            // GradientDrawable or the color string is invalid. The catch only logs, so the count
            // still shows with its default color.
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)
                ) {
                    GradientDrawable bgDrawable = (GradientDrawable) basketCountText.getBackground();
                    bgDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            basketCountText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(String module, Exception error) {
        dismissProgress();
    }

    @SuppressWarnings("deprecation")
    public final void sizeLayout(RelativeLayout l) {
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) l
                .getLayoutParams();
        rp.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        rp.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        l.setLayoutParams(rp);
    }

    public final void fetchOrderDetails() {

        showProgress();
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("p_module", "InvoiceHistoryDetails"));
        param.add(new BasicNameValuePair("p_usr_id", userId));
        param.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
                .buildOrderXml(orderNo)));
        new ApiRequestTask(activity, param, "InvoiceHistoryDetails").execute();

    }

    @Override
    public void onPositiveClick(String key, String message) {

    }

    @Override
    public void onNegativeClick(String key, String message) {

    }

    /* refreshes the basket badge and passes basket results on to the adapter's dialog
     */
    public BasketRefreshListener detailListener = new BasketRefreshListener() {
        @Override
        public void onRefresh() {
            updateBasketBadge();

        }

        @Override
        public void onResultReceived(String result) {
            // Needs an adapter with an open dialog, which exists only after a details reply with
            // at least one row.
            adapter.getCurrentDialog().setSellerPrice(result);

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 110 with RESULT_OK is handled, passing the "result" extra on through
        // detailListener; other results are ignored.
        switch (requestCode) {
            case 110:
                if (resultCode == Activity.RESULT_OK) {
                    String basketResult = data.getStringExtra("result");
                    detailListener.onResultReceived(basketResult);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}

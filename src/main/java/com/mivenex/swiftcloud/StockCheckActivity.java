/*
 * Shows free-stock details for one product: its name, SKU, image, message and a list of stock
 * entries, all taken from the extras of the launching intent. Setup runs only when
 * AppUtils.checkSession passes. A broadcast receiver closes the screen when the
 * "com.swiftcloud.menu" action arrives. On back, the item position is returned as the result, but
 * only after setDataChanged(true) has been called.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

import unnamed.ApiCallback;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.FreeStockAdapter;
import unnamed.FreeStockList;
import unnamed.LoadingDialog;
import unnamed.ProductItem2;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StockCheckActivity extends Activity implements ApiCallback, DialogListener {

    /**
     * Home button and header bar; makeSquare sizes the home button to the header size.
     */
    public RelativeLayout homeButton, headerLayout;
    public TextView freeStockTitle, productNameView, supplierNameView, skuLabel, skuValueView, messageView;
    public ImageView companyLogo;
    public View separator;

    public ProductItem2 productBean;
    public FreeStockList freeStockListBean;

    /**
     * Set only through setDataChanged; when true, onBackPressed returns RESULT_OK with the item
     * position.
     */
    public boolean dataChanged = false;
    /**
     * Read from the "itemPosition" extra, with -1 when the extra is missing, and handed back
     * unchanged in the result.
     */
    public int itemPosition;

    public ListView stockList;

    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.stock_check_activity);

        // When the session check fails, no views are wired and the receiver is never registered.
        if(AppUtils.checkSession(this))
            initViews();
    }

    public IntentFilter intentFilter = new IntentFilter();
    /**
     * Records whether registerReceiver ran, so onDestroy unregisters only a receiver that was
     * actually registered.
     */
    private boolean receiverRegistered = false;

    public final void initViews() {

        progressDialog = new LoadingDialog(this);

        //Intent filter for broadcast messages
        intentFilter.addAction("com.swiftcloud.menu");
        intentFilter.addAction("com.swiftcloud.search");
        // Listens for both actions, but onReceive acts only on "com.swiftcloud.menu";
        // "com.swiftcloud.search" is received and ignored.
        registerReceiver(menuReceiver, intentFilter);
        receiverRegistered = true;

        homeButton = (RelativeLayout) findViewById(R.id.relHome);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        freeStockTitle = (TextView) findViewById(R.id.txtFreeStockTitle);
        companyLogo = (ImageView) findViewById(R.id.imgCompanyLogo);
        productNameView = (TextView) findViewById(R.id.txtProductName);
        supplierNameView = (TextView) findViewById(R.id.txtSupplierName);
        skuLabel = (TextView) findViewById(R.id.txtSKU);
        skuValueView = (TextView) findViewById(R.id.txtSKUValue);
        messageView = (TextView) findViewById(R.id.txtMessage);
        separator = findViewById(R.id.freeStock_separator);

        stockList = (ListView) findViewById(R.id.lstFreeStock);

        freeStockTitle.setTypeface(FontManager.getInstance().getTypeface());
        productNameView.setTypeface(FontManager.getInstance().getTypeface());
        supplierNameView.setTypeface(FontManager.getInstance().getTypeface());
        skuLabel.setTypeface(FontManager.getInstance().getTypeface());
        skuValueView.setTypeface(FontManager.getInstance().getTypeface());
        messageView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.ITALIC);

        // The header and separator take the application theme colour, which Color.parseColor must
        // be able to read.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        separator.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        makeSquare(homeButton);

        // All displayed data comes from serializable extras, so the caller must supply
        // "productbean" and "freeStockListbean".
        productBean = (ProductItem2) getIntent().getSerializableExtra("productbean");
        freeStockListBean = (FreeStockList) getIntent().getSerializableExtra("freeStockListbean");
        itemPosition = getIntent().getIntExtra("itemPosition", -1);

        productNameView.setText(productBean.getName());
        skuLabel.setText(SwiftCloudApplication.getInstance().apiClient.getSkuLabel());
        skuValueView.setText(productBean.getSku());
        messageView.setText(freeStockListBean.getMessage());

        // Image URLs starting with "http" are used as given. Others are appended to the base URL,
        // for example baseUrl + "img/p.png".
        if (productBean.getImageUrl().startsWith("http"))
            ImageLoader.getInstance().displayImage(productBean.getImageUrl(), companyLogo, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
        else
            ImageLoader.getInstance().displayImage(SwiftCloudApplication.getInstance().getBaseUrl() + productBean.getImageUrl(), companyLogo, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());

        FreeStockAdapter stockAdapter = new FreeStockAdapter(this, freeStockListBean.getItems());
        stockList.setAdapter(stockAdapter);
    }

    public void click(View view) {
        if (view.getId() == R.id.relHome)
            onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when initViews never ran.
        if (receiverRegistered)
            unregisterReceiver(menuReceiver);
    }

    @Override
    public void onSuccess(String action, Object response, ArrayList<?> dataList) {

    }

    @Override
    public void onNegativeClick(String action, String response) {

    }

    @Override
    public void onError(String message, Exception cause) {

    }

    @Override
    public void onPositiveClick(String action, String dialogResponse) {

    }

    public BroadcastReceiver menuReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {

            // Any "com.swiftcloud.menu" broadcast finishes this screen; exceptions are only
            // printed.
            if (intent.getAction().equalsIgnoreCase("com.swiftcloud.menu")) {
                try {
                    if (StockCheckActivity.this != null)
                        finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };


    public void setDataChanged(boolean isChanged) {
        dataChanged = isChanged;
    }

    @Override
    public void onBackPressed() {
        if (dataChanged) {
            // Reuses the launching intent as result data and adds the item position, so the caller
            // can tell which list item changed.
            Intent intent = getIntent();
            intent.putExtra("itemPosition", itemPosition);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    /**
     * Makes the view a square whose side is the header button size set at launch in Splash.
     */
    public final void makeSquare(RelativeLayout v) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        v.setLayoutParams(params);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }
}

/*
 * Builds one product's detail screen from the launching intent and a server reply. init reads the
 * product keys from the intent, styles the header and sends a DisplayProductDetails request.
 * onSuccess uses the reply to fill the picture pager, page dots, description, related-items list
 * and tech-sheet icon. A tap on the tech-sheet icon either requests DisplayTechSheet and opens the
 * viewer on its first file, or opens ProductTechSheet with the product's extras. Each request
 * shows the shared progress dialog, and each reply or error dismisses it. The finish receiver is
 * registered in init and unregistered in onDestroy only when init has run.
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
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.PicturePagerAdapter;
import unnamed.ProductDetailsResponse;
import unnamed.RelatedItemsAdapter;
import unnamed.TechSheetEntry;
import unnamed.TechSheetResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Shows one product's pictures, description, related items and tech sheet link; all server replies
 * arrive through onSuccess on the action name given to ApiRequestTask.
 */
public class ProductDetails extends Activity implements ApiCallback, DialogListener {

    /**
     * Set to this at the start of init and used as the context for requests, intents and the
     * dialog; it stays null when the session check fails, which onDestroy uses to tell whether the
     * receiver was registered.
     */
    public Activity activity;

    // Product details
    public ProductDetailsResponse details;

    /**
     * These defaults are replaced in init by intent extras, which are null when the launching
     * intent did not supply them.
     */
    public String sku = "", productId = "", userId = "";
    public String productName = "", productUrl = "", stock = "";
    public String basePrice = "", baseUnit = "", displaySku;

    public SwiftCloudApplication app;
    public IntentFilter menuFilter = new IntentFilter();

    /**
     * Parsed from the details reply and 0 until then; click treats exactly 1 as "fetch the single
     * sheet directly" and any other value as "open the sheet list".
     */
    public int techSheetCount;

    //Controls
    public ViewPager picturePager;
    public TextView basketText, detailsText, nameText, picturesLabel, backToSearchText;
    public RelativeLayout headerLayout, backLayout, basketLayout;
    public RadioGroup pageIndicators;
    /**
     * Kept as fields so onSuccess can remove them from pageIndicators when fewer than three
     * pictures arrive.
     */
    public RadioButton pageDot2, pageDot3;
    public ImageView techSheetIcon;

    //dialog
    public LoadingDialog progressDialog;

    //Related items
    public ListView relatedList;
    public RelatedItemsAdapter relatedAdapter;

    /**
     * Filled in init and handed to AppUtils.bindFormFields together with the configured labels.
     */
    public HashMap<String, View> viewsByTag = new HashMap<String, View>();

    /**
     * Closes this screen when the "com.swiftcloud.menu" broadcast registered in init arrives.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (activity != null)
                    activity.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * A failed request only closes the progress dialog; the screen keeps whatever it already
     * shows.
     */
    @Override
    public void onError(String action, Exception ex) {
        dismissProgress();
    }

    @Override
    public void onPositiveClick(String status, String msg) {
    }

    @Override
    public void onNegativeClick(String action, String msg) {
        // warning ignored
    }

    /**
     * Tap handler dispatched by view id for the back area, the back-to-search button, the basket
     * badge and the tech-sheet icon; any other id does nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.relBack:
            case R.id.btnBackToSearch:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                app.setLoggedIn(false);
                startActivity(new Intent(activity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.imgTechSheet:
                // With exactly one sheet the list screen is skipped: loadTechSheet asks the
                // server, and onSuccess opens the viewer on the first entry's file.
                if (techSheetCount == 1)
                    loadTechSheet();
                else {
                    // Zero or several sheets open the list screen, which receives the product's
                    // keys, stock and price fields as extras.
                    startActivity(new Intent(activity, ProductTechSheet.class).putExtra("pName", productName).putExtra("url", productUrl).putExtra("sku", sku)
                            .putExtra("displaySku", displaySku).putExtra("stock", stock).putExtra("bPrice", basePrice).putExtra("bUnit", baseUnit).putExtra("sID", productId));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String action, Object result, ArrayList<?> list) {
        // Replies are routed by the action name given to ApiRequestTask; the dialog is dismissed
        // first so it closes whether or not the reply is usable.
        dismissProgress();
        if (action.equals("DisplayProductDetails")) {
            // The details reply arrives in list rather than result; only its first element is
            // used, and a status other than "Ok" leaves the screen unchanged.
            if (list != null && list.size() > 0) {
                details = (ProductDetailsResponse) list.get(0);
                if (details != null) {
                    if (details.getStatus().equalsIgnoreCase("Ok")) {

                        ArrayList<String> pictureSources = new ArrayList<>();
                        try {
                            // If the count is not an integer, parseInt throws, the catch leaves
                            // the icon's visibility as it was, and techSheetCount keeps its
                            // previous value.
                            techSheetCount = Integer.parseInt(details.getTechSheetCount().trim());
                            if (!TextUtils.isEmpty(details.getTechSheetCount().trim()) && techSheetCount > 0)
                                techSheetIcon.setVisibility(View.VISIBLE);
                            else
                                techSheetIcon.setVisibility(View.GONE);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        // Pictures are collected in the order 1, 2, 3, skipping null or empty
                        // slots, so a product with only picture1 and picture3 shows two pages.
                        if (details.getPicture1() != null && !details.getPicture1().equalsIgnoreCase(""))
                            pictureSources.add(details.getPicture1());
                        if (details.getPicture2() != null && !details.getPicture2().equalsIgnoreCase(""))
                            pictureSources.add(details.getPicture2());
                        if (details.getPicture3() != null && !details.getPicture3().equalsIgnoreCase(""))
                            pictureSources.add(details.getPicture3());

                        // With no pictures the pager gets no adapter and the dots keep the
                        // visibility the layout gave them.
                        if (pictureSources.size() > 0) {
                            pageIndicators.setVisibility(View.VISIBLE);
                            // The group holds three dots and the extra ones are removed to match
                            // the page count; for example, two pictures remove only pageDot3. No
                            // later code adds them back.
                            if (pictureSources.size() == 1) {
                                pageIndicators.removeView(pageDot2);
                                pageIndicators.removeView(pageDot3);
                            } else if (pictureSources.size() == 2)
                                pageIndicators.removeView(pageDot3);
                            picturePager.setAdapter(new PicturePagerAdapter(ProductDetails.this, pictureSources));
                            picturePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int page) {
                                    // The page index maps directly to the dot ids, so the checked
                                    // dot follows swipes; at most three pictures are added, so
                                    // pages 0 to 2 cover every case.
                                    switch (page) {
                                        case 0:
                                            pageIndicators.check(R.id.radioButton);
                                            break;
                                        case 1:
                                            pageIndicators.check(R.id.radioButton2);
                                            break;
                                        case 2:
                                            pageIndicators.check(R.id.radioButton3);
                                            break;
                                    }
                                }
                            });
                        }
                        // Html.fromHtml renders any markup in the description and name;
                        // productName comes from the intent, not from the reply.
                        detailsText.setText(Html.fromHtml(details.getDescription()));
                        nameText.setText(Html.fromHtml(productName));

                        if (details.getRelatedItems() != null && details.getRelatedItems().size() > 0) {
                            relatedList.setVisibility(View.VISIBLE);
                            // The adapter also receives this screen's sku along with the related
                            // items.
                            relatedAdapter = new RelatedItemsAdapter(this, details.getRelatedItems(), sku);
                            relatedList.setAdapter(relatedAdapter);
                            // The list is given the full height of its rows so every related item
                            // shows without the list scrolling on its own.
                            fitListHeight(relatedList);
                        } else
                            relatedList.setVisibility(View.GONE);
                    }
                }
            }
        } else if (action.equalsIgnoreCase("DisplayTechSheet")) {
            if (result != null) {
                dismissProgress();
                TechSheetResponse response = (TechSheetResponse) result;
                if (response.getStatus().equalsIgnoreCase("Ok")) {
                    // The viewer URL is the reply's base URL joined directly to the first entry's
                    // file name, with no separator added between them.
                    activity.startActivity(new Intent(activity, ProductTechSheetViewer.class).putExtra("url", response.getBaseUrl() + response.getEntries().get(0).getFileName()));
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        }
    }

    /**
     * Sends the details request; the reply comes back to onSuccess as "DisplayProductDetails".
     */
    public final void loadProductDetails() {
        // The dialog is shown before the request is built so it covers the whole round trip until
        // onSuccess or onError dismisses it.
        showProgress();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("p_module", "DisplayProductDetails"));
        nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
        // The message carries both sku and productId; userId is the session id read in init.
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuSupplierMessage2(sku, productId)));
        new ApiRequestTask(activity, nameValuePairs, "DisplayProductDetails").execute();
    }

    /**
     * Builds the same request shape as loadProductDetails, but for module DisplayTechSheet; the
     * reply returns to onSuccess under that action.
     */
    public final void loadTechSheet() {
        showProgress();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("p_module", "DisplayTechSheet"));
        nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuMessage(sku, productId)));
        new ApiRequestTask(activity, nameValuePairs, "DisplayTechSheet").execute();
    }

    /**
     * Does nothing when the dialog was never created or is already closed, so replies and errors
     * can call it unconditionally.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void init() {
        // This must be set first, because the dialog and every request below are built with
        // activity.
        activity = this;

        progressDialog = new LoadingDialog(activity);


        menuFilter.addAction("com.swiftcloud.menu");
        // Registration happens here rather than in onCreate, so it occurs only after the session
        // check; onDestroy mirrors this by unregistering only when activity is set.
        registerReceiver(finishReceiver, menuFilter);

        app = (SwiftCloudApplication) getApplication();
        // The session id is sent as p_usr_id on every request from this screen.
        userId = app.getSessionId();

        picturePager = (ViewPager) findViewById(R.id.viewPager);
        picturesLabel = (TextView) findViewById(R.id.txtPictures);
        detailsText = (TextView) findViewById(R.id.txtProductDetails);
        nameText = (TextView) findViewById(R.id.txtProductName);
        basketText = (TextView) findViewById(R.id.txtBasket);
        backToSearchText = (TextView) findViewById(R.id.btnBackToSearch);
        pageIndicators = (RadioGroup) findViewById(R.id.radiogroup);
        RadioButton pageDot1 = (RadioButton) findViewById(R.id.radioButton);
        pageDot2 = (RadioButton) findViewById(R.id.radioButton2);
        pageDot3 = (RadioButton) findViewById(R.id.radioButton3);
        backLayout = (RelativeLayout) findViewById(R.id.relBack);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        techSheetIcon = (ImageView) findViewById(R.id.imgTechSheet);
        relatedList = (ListView) findViewById(R.id.listRelatedItems);

        picturesLabel.setTypeface(FontManager.getInstance().getTypeface());
        nameText.setTypeface(FontManager.getInstance().getTypeface());
        detailsText.setTypeface(FontManager.getInstance().getTypeface());
        basketText.setTypeface(FontManager.getInstance().getTypeface());
        backToSearchText.setTypeface(FontManager.getInstance().getTypeface());
        // getThemeColor must return a string that Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws and init stops here.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        backToSearchText.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        techSheetIcon.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        // The picture label is the only view registered for the configured labels applied at the
        // end of init.
        viewsByTag.put("625", picturesLabel);

        // Lets the description scroll inside its own TextView.
        detailsText.setMovementMethod(new ScrollingMovementMethod());

        // The product keys must be read before loadProductDetails, which sends sku and productId.
        sku = getIntent().getStringExtra("sku");
        displaySku = getIntent().getStringExtra("displaysku");
        productId = getIntent().getStringExtra("id");
        productName = getIntent().getStringExtra("name");
        productUrl = getIntent().getStringExtra("url");
        stock = getIntent().getStringExtra("stock");
        basePrice = getIntent().getStringExtra("bPrice");

        loadProductDetails();
        sizeSquareLayout(backLayout);
        sizeSquareLayout(basketLayout);

        new Thread(new BackgroundLoader(activity)).start();

        // The back-to-search button takes the header height; the cast requires its parent to be a
        // LinearLayout, or it throws ClassCastException.
        LinearLayout.LayoutParams relParam = (LinearLayout.LayoutParams) backToSearchText.getLayoutParams();
        relParam.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        backToSearchText.setLayoutParams(relParam);


        //apply the configured labels to the mapped views when the flag is set
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getLabelsFlag()))
            if (SwiftCloudApplication.getInstance().apiClient.getLabelsFlag().equalsIgnoreCase("Y"))
                if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null)
                    AppUtils.bindFormFields(viewsByTag, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
    }

    /**
     * Gives the list an explicit height equal to the sum of its measured rows plus the dividers
     * between them, so the list needs no scrolling of its own. For example, three rows measured at
     * 120 px with a 2 px divider give 120*3 + 2*2 = 364 px. Returns early when there is no
     * adapter.
     */
    public void fitListHeight(ListView list) {

        ListAdapter listadp = list.getAdapter();
        if (listadp == null) {
            return;
        }
        int totalHeight = 0;
        // The list was GONE until now and has no width yet; its column has.
        View column = (View) list.getParent();
        // When the list has no width, the parent's inner width is used; a 720 px column with 16 px
        // padding on each side gives 688.
        int width = list.getWidth() > 0 ? list.getWidth() : column.getWidth() - column.getPaddingLeft() - column.getPaddingRight();
        // A positive width caps rows with AT_MOST so text wraps as it will on screen; if neither
        // the list nor its column has a width yet, rows are measured UNSPECIFIED at their natural
        // width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listadp.getCount(); i++) {
            // The previous row view is passed back as the convertView, so the adapter may rebind
            // one view for every row instead of inflating a new one each time.
            listItem = listadp.getView(i, listItem, list);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Dividers fall only between rows, hence count - 1.
        params.height = totalHeight + (list.getDividerHeight() * (listadp.getCount() - 1));
        list.setLayoutParams(params);
        list.requestLayout();
    }


    /**
     * Makes the layout a square whose side is the application's getHeaderButtonSize value.
     */
    public final void sizeSquareLayout(RelativeLayout relativeLayout) {
        // The cast requires the layout's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        relParam.height = app.getHeaderButtonSize();
        relParam.width = app.getHeaderButtonSize();
        relativeLayout.setLayoutParams(relParam);
    }

    /**
     * Shows the application's basket count as a badge and hides the badge when the count is null
     * or "0".
     */
    public final void updateBasketBadge() {
        String basketCount = app.getBasketCount();
        if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(basketCount);
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    // The badge background must be a GradientDrawable to be tinted; a different
                    // drawable or an unparseable colour throws, is caught, and leaves the default
                    // colour in place.
                    GradientDrawable gradientDrawable = (GradientDrawable) basketText.getBackground();
                    gradientDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            basketText.setVisibility(View.GONE);
        }
    }

    public final void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The closing transition mirrors the right_in/left_out transition used when this screen
        // opens other screens.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.product_details);

        //continue only when the session check passes
        if (AppUtils.checkSession(this))
            init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that was never registered, so the activity
        // check skips it when init did not run.
        if (finishReceiver != null && activity != null)
            unregisterReceiver(finishReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns, for example after the basket screen
        // has changed the count.
        updateBasketBadge();
    }
}

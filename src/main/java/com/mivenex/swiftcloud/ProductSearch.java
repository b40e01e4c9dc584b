/*
 * Android screen that lists products matching search criteria passed in its Intent, loading them
 * page by page and offering a right-hand sliding filter menu. At startup it either sends a
 * CountFilters request (when the app's count-filters flag is "Y") or loads products at once. A
 * CountFilters answer of "Y" leads to a DisplayFilters request, and the first DisplayFilters
 * answer builds the menu and starts the product load. Pages are fetched on a background thread by
 * ProductFetchTask, and each product-search broadcast appends the page from the application's
 * shared NoticeMessage, sorts, and requests the next page. Choices made on other screens return
 * through onActivityResult and update filterList, selectedFilters and the adapter's current
 * dialog.
 */
package com.mivenex.swiftcloud;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.CountResponse;
import unnamed.DialogListener;
import unnamed.EndlessScrollListener;
import unnamed.FilterAdapter;
import unnamed.FilterGroup;
import unnamed.FilterOption;
import unnamed.FontManager;
import unnamed.BasketRefreshListener;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.NoticeMessage;
import unnamed.ProductFetchTask;
import unnamed.ProductItem2;
import unnamed.ProductListAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Implements ApiCallback so the two filter requests sent through ApiRequestTask report back to
 * onSuccess and onError, keyed by their module names. The DialogListener methods it implements are
 * left empty.
 */
public class ProductSearch extends Activity implements ApiCallback, DialogListener {

    public TextView                 txtBrowse, txtHeaderCompany, txtNoDataFound, txtBasket;

    public ListView                 listProducts;

    public RelativeLayout           relHome, relBasketCount;

    public ProductListAdapter       productAdapter;

    public  SlidingMenu             slidingMenu;

    /**
     * Search criteria sent with every product and filter request. initViews overwrites most of
     * them from Intent extras, so any of them can be null when the launching Intent lacks the
     * extra.
     */
    public String                   sessionId, apSearch = "", search = "", cat = "", subcat = "", subcat2 = "", subcat3 = "",
            range = "", brand = "", cmpID = "", cusAcc = "", bSuppId = "";

    public  Activity                activity;

    /**
     * currentPage is the page number of the most recent product request. It is 0 before the first
     * request, loadProducts raises it by one per call, and 1 marks the first page of a fresh load.
     * recordsPerPage is the page size sent to the server.
     */
    public int                      currentPage = 0, recordsPerPage = 15;

    /**
     * Filter groups from the last DisplayFilters response. This is null until the first non-empty
     * response, and the same list object is then refilled in place rather than replaced.
     */
    public ArrayList<FilterGroup>   filterList;

    public EndlessScrollListener    endlessScrollListener;

    public IntentFilter             filter = new IntentFilter(), productSearchfilter = new IntentFilter();

    public ListView                 listFilterNames;

    public RelativeLayout           relRightMenuHeader, rlFilterContainer;

    public TextView                 companySearchFilterTitle, txtEmpty, txtFilters;

    public FilterAdapter            fAdapter;

    public Button                   btnFilterDone, btnFilterReset;

    public View                     footerView;

    public LoadingDialog            loadingDialog;

    /**
     * Category values from the "categoryList" Intent extra. They are sent only when the app's
     * category-filter flag is "Y", and the Intent value replaces this empty default, possibly with
     * null.
     */
    public ArrayList<String>        checkedChips = new ArrayList<String>();

    /**
     * List index to scroll back to once enough pages have arrived, set from the 223 result. -1
     * means nothing is pending.
     */
    public int                      pendingPosition         = -1;

    /**
     * Pairs label keys with views so AppUtils.bindFormFields can apply server-configured label
     * text to them.
     */
    public HashMap<String, View>    viewMap                 = new HashMap<String, View>();

    public RelativeLayout           rl_header;

    /**
     * selectedFilters counts the filter groups that have at least one selected value. It decides
     * whether filterList goes into product requests and whether the "(n)" suffix appears on the
     * filters label.
     */
    public int                      headerHeight, headerWidth, selectedFilters = 0;

    /**
     * currentItemName holds the name of the first visible product, set while scrolling and shown
     * in the header after a CountFilters answer.
     */
    public String                   mSearch, currentItemName;

    public ArrayList<FilterOption>  checkedFilterOptions;

    /**
     * Passed to every ProductListAdapter built in setupProductList. It lets the list's dialogs
     * push a seller price back into the open dialog and refresh the basket badge.
     */
    public BasketRefreshListener    basketRefreshListener   = new BasketRefreshListener() {

                                                                @Override
                                                                public void onResultReceived(String someData) {
                                                                    // Called from the request 110 result with the
                                                                    // returned "result" string. It assumes the adapter
                                                                    // has a current dialog open.
                                                                    productAdapter.getCurrentDialog().setSellerPrice(someData);

                                                                }

                                                                @Override
                                                                public void onRefresh() {
                                                                    updateBasketCount();
                                                                }

                                                            };

    /**
     * Handles the menu and search broadcasts registered in initViews. It checks for a pending
     * server message on either action, and the menu action also closes this screen.
     */
    public BroadcastReceiver        receiver                = new BroadcastReceiver() {

                                                                @Override
                                                                public void onReceive(Context context, Intent intent) {

                                                                    String action = intent.getAction();
                                                                    // The application holds the latest server reply as a
                                                                    // shared NoticeMessage, so this reads whatever the
                                                                    // last network call stored there, not something
                                                                    // carried in this Intent.
                                                                    NoticeMessage searchResult = SwiftCloudApplication.getInstance().getNetworkHelper();

                                                                    // Only messages longer than two characters count as
                                                                    // something to report. A shorter or missing message
                                                                    // leaves the progress dialog and footer as they are.
                                                                    if (searchResult != null && searchResult.getMessage() != null &&
                                                                            searchResult.getMessage().length() > 2) {

                                                                        dismissProgress();
                                                                        removeFooter();
                                                                        // The dialog shows only while the first page of a
                                                                        // load is in flight, so messages arriving during
                                                                        // later pages do not interrupt scrolling.
                                                                        if (currentPage == 1) {
                                                                            MessageDialog showDialog1 = new MessageDialog
                                                                                    (activity, searchResult.getTitle(), searchResult.getMessage(), searchResult.getType(), "", "", new DialogListener() {
                                                                                @Override
                                                                                public void onNegativeClick(String msg, String type) {

                                                                                }

                                                                                @Override
                                                                                public void onPositiveClick(String msg, String type) {


                                                                                }
                                                                            });
                                                                        }

                                                                    }

                                                                    if (action.equalsIgnoreCase("com.swiftcloud.menu")) {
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
     * Receives each page of products. Every page that adds rows requests the next page, so the
     * whole result set loads in the background until a page comes back empty.
     */
    public BroadcastReceiver        productSearchReciever   = new BroadcastReceiver() {

                                                                @Override
                                                                public void onReceive(Context context, Intent intent) {

                                                                    String action = intent.getAction();
                                                                    if (action.equalsIgnoreCase("com.swiftcloud.productsearch")) {

                                                                        // Progress is dismissed before inspecting the reply,
                                                                        // so a failed or empty page still clears the loading
                                                                        // dialog.
                                                                        dismissProgress();
                                                                        NoticeMessage searchResult = SwiftCloudApplication.getInstance().getNetworkHelper();
                                                                        if (searchResult != null) {
                                                                            mSearch = searchResult.getMessage();
                                                                            ArrayList<ProductItem2> result = searchResult.getProducts();
                                                                            // As in the other receiver, a message longer than
                                                                            // two characters is shown only for page 1.
                                                                            if (searchResult != null && searchResult.getMessage() != null && searchResult.getMessage().length() > 2 &&
                                                                                    currentPage == 1) {
                                                                                MessageDialog Msg = new MessageDialog(activity, searchResult.getTitle(), searchResult.getMessage(),
                                                                                        searchResult.getType(), "", "", new DialogListener() {
                                                                                    @Override
                                                                                    public void onNegativeClick(String msg, String type) {

                                                                                    }

                                                                                    @Override
                                                                                    public void onPositiveClick(String msg, String type) {


                                                                                    }
                                                                                });
                                                                            }

                                                                            // Work continues only if rows already exist or this
                                                                            // page brought some. With neither (nothing found at
                                                                            // all), control falls to the branch below that may
                                                                            // close the screen.
                                                                            if ((productAdapter != null && productAdapter.getItemList().size() >
                                                                                    0) || (result != null && result.size() > 0)) {

                                                                                // Uses the adapter's item list when an adapter
                                                                                // exists, so new rows join what is already shown.
                                                                                // Otherwise it starts a new list that
                                                                                // setupProductList will wrap.
                                                                                ArrayList itemList = (productAdapter == null) ? new ArrayList<ProductItem2>() : productAdapter
                                                                                        .getItemList();
                                                                                if (result != null && result.size() > 0) {
                                                                                    for (ProductItem2 item : result) {
                                                                                        itemList.add(item);

                                                                                    }

                                                                                } else {
                                                                                    // An empty page after earlier pages ends the chain:
                                                                                    // the loading footer is removed and no further
                                                                                    // request is made.
                                                                                    removeFooter();
                                                                                    return;
                                                                                }
                                                                                // The whole accumulated list is re-sorted by
                                                                                // ProductItem2's natural order. Rows from a new page
                                                                                // can therefore land between rows shown earlier, not
                                                                                // only at the end.
                                                                                Collections.sort(itemList);

                                                                                if (productAdapter != null) {

                                                                                    productAdapter.notifyDataSetChanged();
                                                                                } else {

                                                                                    try {
                                                                                        // Only the first page reaches here, since the
                                                                                        // adapter is still null. Example: total "40" with 15
                                                                                        // products gives 40 > 15, so no footer is added.
                                                                                        // Total "15" with 15 products gives the footer (if
                                                                                        // more than 5 rows). A total that fails to parse
                                                                                        // also gives no footer.
                                                                                        if ((Integer.parseInt(searchResult.getTotalCount()) > (searchResult.getProducts().size()))) {

                                                                                            setupProductList(itemList, false);
                                                                                        } else {
                                                                                            setupProductList(itemList, true);
                                                                                        }

                                                                                    } catch (Throwable e) {

                                                                                        e.printStackTrace();
                                                                                        setupProductList(itemList, false);
                                                                                    }

                                                                                }
                                                                                // While a position is pending, the progress dialog
                                                                                // stays up across pages. Once the adapter holds more
                                                                                // rows than the pending index, the list jumps there
                                                                                // and the dialog closes. Example: index 40 with 15
                                                                                // per page is reached after page 3 (45 rows).
                                                                                if (pendingPosition != -1) {
                                                                                    showProgress();
                                                                                    if (pendingPosition < productAdapter.getCount()) {
                                                                                        listProducts.setSelection(pendingPosition);

                                                                                        pendingPosition = -1;
                                                                                        dismissProgress();
                                                                                    }

                                                                                }

                                                                                // Requests the next page without resetting, so
                                                                                // currentPage keeps rising until a page comes back
                                                                                // empty.
                                                                                loadProducts(false);


                                                                            } else if (filterList != null && selectedFilters < 1) {
                                                                                // Nothing came back, filters have been loaded and
                                                                                // none is chosen. The screen reports RESULT_OK to
                                                                                // its caller and closes.
                                                                                Intent title = new Intent();
                                                                                title.putExtra("message", "failed");
                                                                                ProductSearch.this.setResult(RESULT_OK);
                                                                                finish();


                                                                            }
                                                                        }


                                                                    }

                                                                }
                                                            };

    /**
     * Opens FilterOptionsList for the tapped filter group, with request code 222, so the chosen
     * values come back to onActivityResult.
     */
    AdapterView.OnItemClickListener mFilterNamesItemClickListener = new AdapterView.OnItemClickListener() {

                                                                @Override
                                                                public void onItemClick(AdapterView<?> parant, View view, int position, long id) {
                                                                    try {
                                                                        // Groups whose options list is null, empty, or a
                                                                        // single empty string do not open the options
                                                                        // screen.
                                                                        if (filterList.get(position).getOptions() != null && filterList.get(position).getOptions().size() > 0 &&
                                                                                !(filterList.get(position).getOptions().size() == 1 && TextUtils
                                                                                        .isEmpty(filterList.get(position).getOptions().get(0)))) {
                                                                            Intent i = new Intent(activity, FilterOptionsList.class);
                                                                            i.putExtra("title", (Serializable) filterList.get(position));

                                                                            startActivityForResult(i, 222);
                                                                        }

                                                                    } catch (Throwable e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            };

    /**
     * Adds the "loading" row under the product list at most once. The footer-count check stops a
     * second footer being added when called again.
     */
    @SuppressLint("InflateParams")
    public final void addLoadingFooter() {


        if (listProducts.getFooterViewsCount() == 0) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            // The inflated view is kept in footerView so removeFooter can later remove this exact
            // view.
            footerView = inflater.inflate(R.layout.product_search_footer, null);

            TextView txtLoading = (TextView) footerView.findViewById(R.id.txtLoading);
            txtLoading.setTypeface(FontManager.getInstance().getTypeface());

            listProducts.addFooterView(footerView);
        }

    }

    /**
     * Asks the server for the filter groups to show, sending the current criteria, filterList and
     * checkedChips as XML. The reply arrives in onSuccess under "DisplayFilters", where selections
     * are merged and the menu is built or refreshed.
     */
    public void requestDisplayFilters() {

        try {

            showProgress();

            List<NameValuePair> apiProperties = new ArrayList<NameValuePair>();

            apiProperties.add(new BasicNameValuePair("p_module", "DisplayFilters"));

            apiProperties.add(new BasicNameValuePair("p_usr_id", sessionId));

            // bSuppId is passed to the builder in two argument positions. The page fields send the
            // current page number and page size as strings.
            BasicNameValuePair msg = new BasicNameValuePair
                    ("p_msg", XmlMessageBuilder.buildProductSearchXml(search, bSuppId, cat, subcat, subcat2, subcat3, range, brand,
                            String.valueOf(currentPage), String.valueOf(recordsPerPage), cmpID, cusAcc, bSuppId, filterList, checkedChips));

            apiProperties.add(msg);

            new ApiRequestTask(activity, apiProperties, "DisplayFilters").execute();

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server whether filters should be offered for the current criteria. It sends the
     * same XML as requestDisplayFilters but with no filter groups, and the reply arrives in
     * onSuccess under "CountFilters".
     */
    public void requestCountFilters() {

        try {

            showProgress();

            List<NameValuePair> apiProperties = new ArrayList<NameValuePair>();

            apiProperties.add(new BasicNameValuePair("p_module", "CountFilters"));

            apiProperties.add(new BasicNameValuePair("p_usr_id", sessionId));

            BasicNameValuePair msg = new BasicNameValuePair
                    ("p_msg", XmlMessageBuilder.buildProductSearchXml(search, bSuppId, cat, subcat, subcat2, subcat3, range, brand,
                            String.valueOf(currentPage), String.valueOf(recordsPerPage), cmpID, cusAcc, bSuppId, null, checkedChips));

            apiProperties.add(msg);

            new ApiRequestTask(activity, apiProperties, "CountFilters").execute();

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests one page of products on a new thread. isFreshData restarts from page 1: it shows
     * progress, resets the page counter and empties the adapter. false fetches the page after
     * currentPage.
     */
    public void loadProducts(boolean isFreshData) {
        if (isFreshData) {
            showProgress();
            currentPage = 0;
        }

        if (isFreshData && productAdapter != null) {
            productAdapter.clearItems();
        }

        // The counter is raised before the request, so a fresh load asks for page 1 and each later
        // call asks for the next page.
        currentPage++;

        // filterList is sent only when at least one group has a selection, and checkedChips only
        // when the app's category-filter flag is "Y". This gives four combinations, one per branch
        // below.
        if (selectedFilters > 0) {

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCategoryFilter())
                    && SwiftCloudApplication.getInstance().apiClient.getCategoryFilter().equalsIgnoreCase("Y")) {
                new Thread(new ProductFetchTask(activity, sessionId, String.valueOf(currentPage), String.valueOf(recordsPerPage), search,
                        apSearch, cat, subcat, subcat2, subcat3, range, brand, cmpID, cusAcc, bSuppId, filterList, checkedChips)).start();
            } else {
                new Thread(new ProductFetchTask(activity, sessionId, String.valueOf(currentPage), String.valueOf(recordsPerPage), search,
                        apSearch, cat, subcat, subcat2, subcat3, range, brand, cmpID, cusAcc, bSuppId, filterList, null)).start();
            }

        } else {
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCategoryFilter())
                    && SwiftCloudApplication.getInstance().apiClient.getCategoryFilter().equalsIgnoreCase("Y")) {
                new Thread(new ProductFetchTask(activity, sessionId, String.valueOf(currentPage), String.valueOf(recordsPerPage), search,
                        apSearch, cat, subcat, subcat2, subcat3, range, brand, cmpID, cusAcc, bSuppId, null, checkedChips)).start();
            } else {
                new Thread(new ProductFetchTask(activity, sessionId, String.valueOf(currentPage), String.valueOf(recordsPerPage), search,
                        apSearch, cat, subcat, subcat2, subcat3, range, brand, cmpID, cusAcc, bSuppId, null, null)).start();
            }

        }

    }

    /**
     * Both progress helpers check isShowing first, so repeated calls from the receivers and
     * callbacks neither stack dialogs nor dismiss one that is already closed.
     */
    public final void dismissProgress() {
        ProgressDialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called once from onCreate after a valid session check. It wires the receivers, reads the
     * search criteria and starts the first request. activity must be set first, because the
     * loading dialog and later requests all use it.
     */
    public final void initViews() {
        activity = this;
        loadingDialog = new LoadingDialog(activity);

        // Product pages arrive on their own action and receiver, so that receiver can be
        // unregistered and registered again separately from the menu/search one.
        productSearchfilter.addAction("com.swiftcloud.productsearch");

        filter.addAction("com.swiftcloud.menu");
        filter.addAction("com.swiftcloud.search");
        registerReceiver(receiver, filter);
        registerReceiver(productSearchReciever, productSearchfilter);

        txtBrowse = (TextView) findViewById(R.id.txtBrowse);
        txtHeaderCompany = (TextView) findViewById(R.id.txtHeaderCompany);
        txtNoDataFound = (TextView) findViewById(R.id.txtNoDataFound);
        txtBasket = (TextView) findViewById(R.id.txtBasket);
        listProducts = (ListView) findViewById(R.id.listProducts);

        relHome = (RelativeLayout) findViewById(R.id.relHome);
        relBasketCount = (RelativeLayout) findViewById(R.id.relBasketCount);

        rl_header = (RelativeLayout) findViewById(R.id.relHeader);

        txtFilters = (TextView) findViewById(R.id.txtFilters);
        rlFilterContainer = (RelativeLayout) findViewById(R.id.rl_filtercontainer);

        txtFilters.setTypeface(FontManager.getInstance().getTypeface());
        txtBrowse.setTypeface(FontManager.getInstance().getTypeface());
        txtHeaderCompany.setTypeface(FontManager.getInstance().getTypeface());
        txtNoDataFound.setTypeface(FontManager.getInstance().getTypeface());
        txtBasket.setTypeface(FontManager.getInstance().getTypeface());

        sessionId = SwiftCloudApplication.getInstance().getSessionId();
        // The theme colour string must be parseable by Color.parseColor, otherwise it throws here
        // during startup.
        rl_header.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        Intent gotData = getIntent();
        // The search term is read from the "serach" extra. Only an extra under that exact key
        // fills search.
        search = gotData.getStringExtra("serach");
        cat = gotData.getStringExtra("cat");
        subcat = gotData.getStringExtra("subcat");
        subcat2 = gotData.getStringExtra("subcat2");
        subcat3 = gotData.getStringExtra("subcat3");
        range = gotData.getStringExtra("range");
        brand = gotData.getStringExtra("brand");
        apSearch = gotData.getStringExtra("suppID");
        cmpID = gotData.getStringExtra("cmpID");
        cusAcc = gotData.getStringExtra("accountRef");
        bSuppId = gotData.getStringExtra("bSuppId");
        checkedChips = gotData.getStringArrayListExtra("categoryList");

        // Both header buttons get the app's square header-button size. Their layout params must be
        // RelativeLayout.LayoutParams for resizeLayout's cast to succeed.
        resizeLayout(relHome);
        resizeLayout(relBasketCount);
        // At startup selectedFilters is still 0, so only the count-filters flag decides. "Y" first
        // checks whether filters apply, and anything else loads products directly.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCountFilters()) && SwiftCloudApplication.getInstance().apiClient.getCountFilters()
                .equalsIgnoreCase("Y") && selectedFilters < 1) {
            requestCountFilters();
        } else {
            loadProducts(true);
        }

        // the filter menu views are still null here, the sliding menu is built later
        viewMap.put("501", companySearchFilterTitle);
        // The map is filled even when labels will not be bound, and bindFormFields runs only when
        // the custom-labels flag is "Y" and the configuration has labels.
        viewMap.put("637", btnFilterDone);
        viewMap.put("638", btnFilterReset);
        viewMap.put("507", txtBrowse);


        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabels()) && SwiftCloudApplication.getInstance().apiClient
                .getCustomLabels().equalsIgnoreCase("Y") && SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null) {

            AppUtils.bindFormFields(viewMap, SwiftCloudApplication.getInstance().getConfiguration().getLabels());

        }

    }

    /**
     * Builds the right-hand filter menu and wires its controls. onSuccess calls it once, on the
     * first DisplayFilters answer with groups. It must run after filterList is set, because the
     * FilterAdapter is created with that list.
     */
    public final void initSlidingMenu() {
        try {


            slidingMenu = new SlidingMenu(this);
            slidingMenu.setMode(SlidingMenu.RIGHT);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            slidingMenu.setShadowWidthRes(R.dimen.shadow_width_search);
            slidingMenu.setShadowDrawable(R.drawable.shadow);
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            slidingMenu.setFadeDegree(0.35f);
            // SLIDING_CONTENT attaches the menu to the content area, so the custom header inside
            // the layout slides with the content.
            slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
            slidingMenu.setMenu(R.layout.right_menu_layout);
            slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
                @Override
                public void onOpened() {

                }
            });
            // Closing the menu hides the soft keyboard.
            slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
                @Override
                public void onClosed() {
                    AppUtils.hideActivityKeyboard(ProductSearch.this);

                }
            });

            if (slidingMenu != null) {
                listFilterNames = (ListView) slidingMenu.findViewById(R.id.list_filterNames);
                txtEmpty = (TextView) slidingMenu.findViewById(R.id.txtEmpty);
                companySearchFilterTitle = (TextView) slidingMenu.findViewById(R.id.txtFilterTitle);
                relRightMenuHeader = (RelativeLayout) slidingMenu.findViewById(R.id.relRightMenuHeader);
                btnFilterDone = (Button) slidingMenu.findViewById(R.id.btn_filterDone);
                btnFilterReset = (Button) slidingMenu.findViewById(R.id.btn_filterReset);
                relRightMenuHeader.setBackgroundColor(getResources().getColor(R.color.filter_header));

                // The adapter starts with the current filterList. Later DisplayFilters answers
                // refresh it through updateItems rather than a new adapter.
                fAdapter = new FilterAdapter(activity, filterList);
                listFilterNames.setAdapter(fAdapter);
                listFilterNames.setEmptyView(txtEmpty);

                listFilterNames.setOnItemClickListener(mFilterNamesItemClickListener);
            }

            txtHeaderCompany.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    slidingMenu.showMenu(true);
                }
            });


            rlFilterContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (slidingMenu != null)

                    {
                        slidingMenu.showMenu(true);
                    }
                }
            });


            btnFilterDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Done restarts the product list from page 1 using the current selections,
                    // then closes the menu.
                    loadProducts(true);


                    slidingMenu.toggle();
                }
            });

            btnFilterReset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Reset clears the selection count and label and empties filterList. The
                    // DisplayFilters request then runs with no selections, and onSuccess stores
                    // the fresh groups. Products are not reloaded until Done is pressed.
                    selectedFilters = 0;
                    txtFilters.setText(SwiftCloudApplication.getInstance().apiClient.getFiltersLabel());
                    filterList.clear();


                    requestDisplayFilters();


                }

            });

            // The header's size is only known once it has been measured, so the menu header height
            // is set on the first pre-draw pass.
            rl_header.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // The listener removes itself at once, so this sizing runs on the first draw
                    // only.
                    rl_header.getViewTreeObserver().removeOnPreDrawListener(this);
                    headerHeight = rl_header.getMeasuredHeight();
                    headerWidth = rl_header.getMeasuredWidth();



                    // match the filter menu header to the screen header height
                    if (null != slidingMenu && null != relRightMenuHeader) {
                        // Full width and exactly the measured header height, pinned to the top of
                        // the menu.
                        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, headerHeight);

                        l.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                        relRightMenuHeader.setLayoutParams(l);

                    }
                    return true;
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the footer only when the list has one, so it is harmless to call from receivers that
     * may run after the footer is already gone.
     */
    public final void removeFooter() {
        if (listProducts != null && (listProducts.getFooterViewsCount() != 0)) {
            listProducts.removeFooterView(footerView);
        }
    }

    /**
     * Makes the given layout a square of the app's header-button size. It casts the existing
     * params, so the layout must sit inside a RelativeLayout.
     */
    public final void resizeLayout(RelativeLayout rl) {
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        relativeParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        relativeParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        rl.setLayoutParams(relativeParams);
    }

    /**
     * Creates the product adapter for the first page and attaches it to the list. The footer goes
     * in before setAdapter, and it is added only when addFooter is true and there are more than 5
     * rows. Example: 15 rows gives a footer, 4 rows does not.
     */
    public final void setupProductList(ArrayList<ProductItem2> listProduct, boolean addFooter) {

        productAdapter = new ProductListAdapter(activity, listProduct, "Browse", basketRefreshListener);
        if (listProduct.size() > 5 && addFooter) {
            addLoadingFooter();
        }

        listProducts.setAdapter(productAdapter);
        // Covers the case where the pending index falls within the first page, since later pages
        // handle it in the product receiver.
        if (pendingPosition != -1) {
            showProgress();

            if (pendingPosition < productAdapter.getCount()) {
                listProducts.setSelection(pendingPosition);

                pendingPosition = -1;
                dismissProgress();

            }
        }

        // The scroll listener only updates the header name. It does not request pages.
        listProducts.setOnScrollListener(endlessScrollListener);

    }

    /**
     * Shows the basket badge with the application's current count, hiding it when the count is
     * null or "0".
     */
    public final void updateBasketCount() {
        String count = SwiftCloudApplication.getInstance().getBasketCount();

        if (count != null && !count.equalsIgnoreCase("0")) {
            txtBasket.setVisibility(View.VISIBLE);
            txtBasket.setText(count);
            try {
                // The badge colour is applied to the TextView's GradientDrawable background. An
                // unparseable colour string or a different background type throws, and the catch
                // leaves the badge with its existing colour.
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null &&
                        !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    GradientDrawable background = (GradientDrawable) txtBasket.getBackground();
                    background.setColor(Color.parseColor(
                            SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            txtBasket.setVisibility(View.GONE);
        }

    }

    public final void showProgress() {
        ProgressDialog dialog = loadingDialog;
        if (dialog != null && !dialog.isShowing()) {
            loadingDialog.show();

        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered. The catch makes this call
     * harmless when repeated.
     */
    public void unregisterSearchReceiver() {
        try {
            unregisterReceiver(productSearchReciever);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNegativeClick(String msg, String type) {

    }

    /**
     * Home acts like the back key. The basket button opens Basket with a slide-in transition.
     */
    public void click(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.relHome:
                onBackPressed();
                break;

            case R.id.relBasketCount:
                i = new Intent(activity, Basket.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    @Override
    public void onPositiveClick(String msg, String type) {

    }

    /**
     * A failed filter request only closes the progress dialog. Nothing is retried and no products
     * are requested from here.
     */
    @Override
    public void onError(String arg0, Exception arg1) {
        dismissProgress();
    }

    /**
     * Handles the two filter requests. requestCode is the module name given to ApiRequestTask, so
     * an unknown code is ignored.
     */
    @Override
    public void onSuccess(String requestCode, Object response, ArrayList<?> listData) {
        if (requestCode.equals("CountFilters")) {

            try {
                dismissProgress();
                if (response != null) {
                    CountResponse objResponse = (CountResponse) response;
                    // A "Y" from the server shows the filter controls and fetches the groups, and
                    // products are then loaded once the groups arrive. Any other value hides the
                    // controls and loads products directly.
                    if (!TextUtils.isEmpty(objResponse.getShowFilters()) && objResponse.getShowFilters().equalsIgnoreCase("Y")) {

                        txtHeaderCompany.setVisibility(View.VISIBLE);
                        txtFilters.setVisibility(View.VISIBLE);
                        // currentItemName is set only while scrolling, so on first launch the
                        // header text here can be null.
                        txtHeaderCompany.setText(currentItemName);
                        txtFilters.setText(SwiftCloudApplication.getInstance().apiClient.getFiltersLabel());
                        requestDisplayFilters();
                    } else {
                        loadProducts(true);

                        txtHeaderCompany.setVisibility(View.GONE);
                        txtFilters.setVisibility(View.GONE);

                    }

                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else if (requestCode.equals("DisplayFilters")) {

            dismissProgress();
            // An empty or null group list changes nothing, so the previous filters and menu stay
            // as they are.
            if (listData != null && listData.size() > 0) {
                // Carries each old selection onto the new group of the same name, compared
                // case-insensitively. Example: old Brand (X) and Size with new Brand and Colour
                // gives Brand keeping X, Size dropped and Colour unselected. The old list object
                // is refilled, not replaced.
                if (filterList != null && filterList.size() > 0) {
                    // keep the selections of filters that are still offered
                    for (int i = 0; i < filterList.size(); i++) {
                        for (int m = 0; m < listData.size(); m++) {
                            if (filterList.get(i).getName().equalsIgnoreCase(((FilterGroup) listData.get(m)).getName())) {
                                ((FilterGroup) listData.get(m)).setSelectedValues(filterList.get(i).getSelectedValues());
                                ((FilterGroup) listData.get(m)).setSelectedText(filterList.get(i).getSelectedText());

                            }
                        }
                    }

                    filterList.clear();
                    filterList.addAll((ArrayList<FilterGroup>) listData);

                } else {
                    filterList = (ArrayList<FilterGroup>) listData;

                }
                String sizeMessage = "displayFilterList.size()-->" + filterList.size();

                // The label suffix uses the selectedFilters count as it stands. It is not
                // recounted from the merged groups here.
                txtFilters.setVisibility(View.VISIBLE);
                txtFilters.setText((selectedFilters > 0) ? SwiftCloudApplication.getInstance().apiClient
                        .getFiltersLabel() + " (" +
                        selectedFilters + ")" : SwiftCloudApplication.getInstance().apiClient.getFiltersLabel());

                // The first answer with groups builds the menu and starts the first product load.
                // Later answers only refresh the menu's adapter.
                if (slidingMenu == null) {
                    initSlidingMenu();
                    loadProducts(true);

                } else if (slidingMenu != null && listFilterNames != null) {
                    this.fAdapter.updateItems(this.filterList);

                }

            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning screen may have changed the basket, so the badge is refreshed before the
        // request code is examined.
        updateBasketCount();

        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                basketRefreshListener.onResultReceived(result);
            }
        } else if (requestCode == 220) {
            if (resultCode == RESULT_OK) {
                // Request 220 returns one chosen SKU option. The options before it keep their
                // values, it takes the new value, and every option after it is cleared.
                FilterOption selectedFilterOption = (FilterOption) data.getSerializableExtra("selected_option");
                // The options are taken from the adapter's current dialog for each result.
                checkedFilterOptions = productAdapter.getCurrentDialog().getChildSkuList();

                ArrayList<FilterOption> temp = new ArrayList<FilterOption>();

                if (selectedFilterOption != null) {

                    // Options are walked in order, collecting each into temp up to and including
                    // the one whose name matches. Example: A, B, C, D with B chosen leaves temp as
                    // [A, B]. C and D are then cleared by the loop below because it starts at
                    // temp.size() (2).
                    for (int m = 0; m < checkedFilterOptions.size(); m++) {
                        if (!checkedFilterOptions.get(m).getName().equalsIgnoreCase(selectedFilterOption.getName())) {
                            temp.add(checkedFilterOptions.get(m));

                        } else {

                            // "No Selection" clears the option's value instead of storing that
                            // text. In either case the option is marked not selected.
                            if (selectedFilterOption.getValue().equalsIgnoreCase("No Selection")) {
                                checkedFilterOptions.get(m).setValue(null);
                            } else {
                                checkedFilterOptions.get(m).setValue(selectedFilterOption.getValue());
                            }
                            checkedFilterOptions.get(m).setSelected(false);

                            temp.add(checkedFilterOptions.get(m));

                            break;
                        }

                    }

                    // options after the changed one are reset
                    for (int m = temp.size(); m < checkedFilterOptions.size(); m++) {

                        checkedFilterOptions.get(m).setValue(null);
                        checkedFilterOptions.get(m).setSelected(false);
                    }

                    // With no matching name, temp holds every option and nothing is cleared. The
                    // list is still handed back to the dialog.
                    productAdapter.getCurrentDialog().applyChildSkus(checkedFilterOptions);

                }

            }
        } else if (requestCode == 222) {
            if (resultCode == RESULT_OK) {

                // Request 222 returns one filter group with its chosen values from
                // FilterOptionsList.
                FilterGroup selectedFilter = (FilterGroup) data.getSerializableExtra("selected_filter");

                if (selectedFilter != null) {

                    for (int m = 0; m < filterList.size(); m++) {

                        if (filterList.get(m).getName().equalsIgnoreCase(selectedFilter.getName())) {

                            filterList.get(m).setSelectedValues(selectedFilter.getSelectedValues());

                            // If the "all" option text is among the chosen values, only that text
                            // is shown for the group. Otherwise the values are joined with commas,
                            // for example ["Red", "Blue"] becomes "Red,Blue", and an empty list
                            // clears the text.
                            if (selectedFilter.getSelectedValues().contains(SwiftCloudApplication.getInstance().apiClient.getAllOptionText())) {
                                filterList.get(m).setSelectedText(SwiftCloudApplication.getInstance().apiClient.getAllOptionText());
                                break;

                            } else if (selectedFilter.getSelectedValues() != null && selectedFilter.getSelectedValues().isEmpty() == false) {

                                StringBuilder optionNames = new StringBuilder();

                                for (int k = 0; k < selectedFilter.getSelectedValues().size(); k++) {
                                    optionNames.append((k == selectedFilter.getSelectedValues().size() - 1) ? selectedFilter.getSelectedValues().get(k) : (selectedFilter.getSelectedValues
                                            ().get(k) + ","));
                                    filterList.get(m).setSelectedText(optionNames.toString());
                                }
                                break;
                            } else {
                                filterList.get(m).setSelectedText(null);

                            }

                        }

                    }

                    // The count is rebuilt from scratch over all groups. Example: Brand [X] and
                    // Colour [] gives 1, shown as the filters label followed by " (1)".
                    fAdapter.updateItems(filterList);
                    selectedFilters = 0;
                    for (int k = 0; k < filterList.size(); k++) {
                        if (filterList.get(k).getSelectedValues() != null && filterList.get(k).getSelectedValues().size() > 0) {
                            selectedFilters++;
                        }
                    }

                    txtFilters.setText((selectedFilters > 0) ? SwiftCloudApplication.getInstance().apiClient
                            .getFiltersLabel() + " (" + selectedFilters + ")" : SwiftCloudApplication.getInstance().apiClient.getFiltersLabel());
                    // Fetches groups again with the new selections so the menu reflects what the
                    // server now offers. Products reload only when Done is pressed.
                    requestDisplayFilters();
                }
            }
        }

        // Request 223 restarts the whole list, remembering the item position the other screen
        // reports so the list can return to it after reloading.
        if (requestCode == 223) {
            if (resultCode == RESULT_OK) {
                try {
                    productAdapter.clearItems();
                    productAdapter.notifyDataSetChanged();
                    // Sleeps on the UI thread for 200 ms after emptying the list and before new
                    // requests go out.
                    Thread.sleep(200);
                    currentPage = 0;

                    if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCountFilters()) && SwiftCloudApplication.getInstance().apiClient.getCountFilters()
                            .equalsIgnoreCase("Y") && selectedFilters < 1) {
                        requestCountFilters();
                    } else {
                        loadProducts(true);

                    }

                    // Registers the product-search receiver again so the reload's pages are
                    // received here.
                    registerReceiver(productSearchReciever, productSearchfilter);

                    if (data != null) {

                        // A missing "itemPosition" extra gives 0, so the list returns to the top
                        // once the first page arrives.
                        int lastClickedPosition = data.getIntExtra("itemPosition", 0);

                        pendingPosition = lastClickedPosition;
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // Request 111 returns a SKU to mark as added in the list. Each guard returns quietly when
        // the result, extra or adapter is missing.
        if (requestCode == 111) {

            if (resultCode != RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }
            if (!data.hasExtra("sku")) {
                return;
            }
            if (productAdapter == null) {
                return;
            }
            String sku = data.getStringExtra("sku");
            productAdapter.markItemAdded(sku);
        }

    }

    /**
     * Plays the reverse slide animation, matching the one used when opening Basket.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar is removed before setContentView, as Android requires. The screen is kept
        // on while this activity is visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.productsearch);

        // Without a valid session nothing is initialised: no views are looked up, no receivers
        // registered, and no request is made.
        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity is set in initViews just before the receivers are registered.
        if (activity != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the basket badge each time the screen returns to the foreground, since other
     * screens can change the basket.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBasketCount();

    }

    {
        // Instance initialiser: it builds the scroll listener before any constructor code.
        // onLoadMore is empty because paging is driven by the product receiver rather than by
        // scrolling.
        endlessScrollListener = new EndlessScrollListener(1) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
            }

            @Override
            public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // show the name of the first visible product in the header
                if (productAdapter != null) {
                    ArrayList<ProductItem2> productList = productAdapter.getItemList();

                    // The size check skips positions past the product rows, such as the footer,
                    // and an empty list.
                    if (productList != null && productList.size() > firstVisibleItem) {
                        txtHeaderCompany.setVisibility(View.VISIBLE);
                        currentItemName = productList.get(firstVisibleItem).getName();
                        txtHeaderCompany.setText(productList.get(firstVisibleItem).getName());
                    }
                }

            }

        };

    }

}

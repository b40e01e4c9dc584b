/*
 * Runs a search screen that first lists supplier offers and then shows paged product results for a
 * typed or scanned query, with optional server filters kept in a right-hand sliding menu. Requests
 * built from name/value pairs go out through ApiRequestTask, and their replies come back to
 * onSuccess keyed by module name ("Summaryoffers", "DetailOffers", "CountFilters",
 * "DisplayFilters"). Product pages are requested by ProductSearchTask on a background thread, and
 * resultReceiver handles the broadcasts that follow by reading the shared NoticeMessage from the
 * application object. Fields such as pageNumber, reloading, searchText, scanned, filterItems and
 * filterCount link these paths, and initViews must run before any of them.
 */
package com.mivenex.swiftcloud;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import unnamed.ActivityPermissions;
import unnamed.BasketRefreshListener;
import unnamed.CompanyItem;
import unnamed.CountResponse;
import unnamed.DialogListener;
import unnamed.EndlessScrollListener;
import unnamed.FilterAdapter;
import unnamed.FilterGroup;
import unnamed.FilterOption;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.NoticeMessage;
import unnamed.OfferGroup;
import unnamed.OfferListAdapter;
import androidx.core.content.PermissionChecker;
import unnamed.PreferenceStore;
import unnamed.ProductListAdapter;
import unnamed.ProductItem2;
import unnamed.ProductSearchTask;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Receives module replies through ApiCallback and handles editor actions and focus changes for the
 * search box; its own DialogListener methods do nothing.
 */
public class SearchAndOffer extends BaseActivity
        implements ApiCallback, DialogListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {
    public static final String TAG = SearchAndOffer.class.getSimpleName();
    public Activity activity;
    public PreferenceStore searchSettings;
    public ImageButton searchButton;
    public EditText searchInput;
    public TextView noDataView;
    public TextView filtersView;
    public TextView filterTitleView;
    public View footerView;
    public TextView companyHeaderView;
    public TextView emptyFilterView;
    public RelativeLayout searchParentLayout;
    public RelativeLayout barcodeLayout;
    public RelativeLayout homeLayout;
    public RelativeLayout companyAccountLayout;
    public RelativeLayout rightMenuHeader;
    public RelativeLayout filterContainer;
    public ImageView barcodeImage;
    public ListView productsList;
    public ListView filterList;
    public ExpandableListView suppliersList;
    public Spinner companySpinner;
    public LoadingDialog progressDialog;
    /**
     * Session id from the application, sent as p_usr_id in every request this screen builds.
     */
    public String userId;
    /**
     * Filled once by the pre-draw listener in initSlidingMenu, and then used as the height of the
     * filter menu header.
     */
    public int headerHeight;
    public int headerWidth;
    public OfferListAdapter offerAdapter;
    public FilterAdapter filterAdapter;
    public ProductListAdapter productAdapter;
    /**
     * Only its size is read here: collapseSearchBar and expandSearchBar act only when it holds
     * more than two entries.
     */
    public ArrayList<CompanyItem> offerSections = new ArrayList<>();
    /**
     * Collects product pages only on the busy path of resultReceiver; the normal path appends to
     * the adapter's own list instead.
     */
    public ArrayList<ProductItem2> searchResults = new ArrayList<>();
    public ArrayList<FilterOption> offerOptions;
    /**
     * Incremented before each product request, so the first page sent is 1; resultReceiver shows
     * its error dialog only while this is 1.
     */
    public int pageNumber = 0;
    /**
     * Sent as a string with every paged request, so each page asks for up to 15 products.
     */
    public int pageSize = 15;
    public int animationDuration = 200;
    public String lastQuery;
    public IntentFilter intentFilter = new IntentFilter();
    /**
     * The query the current results belong to; resultReceiver ignores any reply whose search term
     * differs from it, ignoring case.
     */
    public String searchText = "";
    /**
     * Company name of the first visible product row, shown again in the header when CountFilters
     * reports filters.
     */
    public String lastSearch;
    /**
     * Set by search(true) so that the first non-empty page replaces the adapter through
     * setProductList, and cleared once that has happened.
     */
    public boolean reloading = false;

    /**
     * Set true by expandSearchBar and false by collapseSearchBar; it tells onFocusChange and
     * search(true) whether the company account bar is currently shown.
     */
    public boolean headerCollapsed = false;
    /**
     * True when the current query came from a barcode, and passed to every request builder and to
     * ProductSearchTask.
     */
    public boolean scanned = false;
    public String scanCode = "";
    public String lastScanCode = "";
    /**
     * While true, resultReceiver adds incoming pages to searchResults and sets pendingRefresh
     * instead of removing the loading footer.
     */
    public boolean busy = false;
    /**
     * Maps label keys to views so that AppUtils.bindFormFields can apply the configured label
     * texts; the same key may later be pointed at a different view.
     */
    public HashMap<String, View> viewsById = new HashMap<String, View>();
    /**
     * Blocks repeated editor actions until it is set true again, either by the text watcher on any
     * edit or by enableSearchRunnable 500 ms after a search.
     */
    public boolean searchEnabled = true;
    /**
     * Created when the activity is constructed, so delayed runnables posted to it run on the main
     * thread.
     */
    public Handler handler = new Handler();
    public boolean pendingRefresh;

    /**
     * Called from onCreate only when the session check passes. It fetches the session and helpers,
     * registers the receiver, looks up and styles the views, applies the labels, and then either
     * starts a search for a passed-in scan code or loads the supplier offers.
     */
    public void initViews() {
        activity = SearchAndOffer.this;
        searchSettings = new PreferenceStore(activity);
        userId = SwiftCloudApplication.getInstance().getSessionId();
        progressDialog = new LoadingDialog(activity);
        // The receiver listens for product-search replies, the menu action sent by the home
        // button, and the search action. onDestroy unregisters it only when activity is set, which
        // happens only here.
        intentFilter.addAction("com.swiftcloud.productsearch");
        intentFilter.addAction("com.swiftcloud.menu");
        intentFilter.addAction("com.swiftcloud.search");
        registerReceiver(resultReceiver, intentFilter);

        searchInput = findViewById(R.id.edtSearch);
        searchButton = (ImageButton)findViewById(R.id.ibtnSearch);
        suppliersList = findViewById(R.id.listSuppliers);
        productsList = findViewById(R.id.listProducts);
        noDataView = findViewById(R.id.txtNoDataFound);
        companyHeaderView = (TextView)findViewById(R.id.txtHeaderCompany);
        barcodeLayout = findViewById(R.id.relBarcode);
        homeLayout = findViewById(R.id.relHome);
        companyAccountLayout = (RelativeLayout)findViewById(R.id.relCompanyAccount);
        barcodeImage = findViewById(R.id.imgBarcode);
        companySpinner = findViewById(R.id.spnCompanyAccount);
        searchParentLayout = (RelativeLayout)findViewById(R.id.rlsearchparent);
        filtersView = (TextView)findViewById(R.id.txtFilters);
        filterContainer = (RelativeLayout) findViewById(R.id.rl_filtercontainer);

        searchInput.setTypeface(FontManager.getInstance().getTypeface());
        noDataView.setTypeface(FontManager.getInstance().getTypeface());
        companyHeaderView.setTypeface(FontManager.getInstance().getTypeface());
        filtersView.setTypeface(FontManager.getInstance().getTypeface());
        barcodeLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        companyAccountLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        searchInput.setOnEditorActionListener(this);
        // Single-slot arrays pair the search box with its clear button, so the shared text watcher
        // can find which button to show for the field that changed.
        searchEditText[0] = searchInput;
        ibClearResults[0] = searchButton;
        searchInput.addTextChangedListener(searchTextWatcher);

        // A basket count colour of "W", compared ignoring case, switches to the white barcode
        // icon; any other value keeps the layout's default image.
        if (SwiftCloudApplication.getInstance().basketCountColor.equalsIgnoreCase("W")) {
            barcodeImage.setImageResource(R.drawable.offer_barcode_white);
        }

        // Sets the barcode bar height to the application's header button size, which is also the
        // distance the company account bar moves.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)barcodeLayout.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        barcodeLayout.setLayoutParams(params);
        searchInput.setOnFocusChangeListener(this);
        // Stays disabled until expandSearchBar shows the company account bar.
        companySpinner.setEnabled(false);
        // Opens or closes the filter menu. slidingMenu stays null until the first DisplayFilters
        // reply, and before then the tap does nothing.
        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidingMenu != null) {
                    slidingMenu.toggle();
                }
            }
        });

        setSquareLayout(homeLayout);
        viewsById.put("502", searchInput);
        viewsById.put("501", filtersView);

        // Labels are bound only when the labels flag equals "Y", ignoring case, and a label set is
        // configured; otherwise the layout texts stay.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getLabelsEnabled())
                && SwiftCloudApplication.getInstance().apiClient.getLabelsEnabled().equalsIgnoreCase("Y")) {
            if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null) {
                AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
            }
        }

        // The filters label stays hidden until CountFilters or DisplayFilters reports that filters
        // exist, or until the product list is scrolled.
        filtersView.setVisibility(View.GONE);

        // The presence of the extra alone sets scanned. A null or empty code therefore starts no
        // search and, because scanned is now true, also skips the offers list.
        if (getIntent().hasExtra("scan")) {
            scanned = true;
            scanCode = getIntent().getStringExtra("scan");

            if (scanCode != null && !scanCode.equalsIgnoreCase("")) {
                searchText = scanCode;
                searchInput.setText(searchText);
                searchInput.setSelection(searchInput.getText().length());
                search(true);
            }
        }
        // the suppliers' offers show until a search is made
        if (!scanned) {
            fetchOffers();
        }
    }

    /**
     * Shows the progress dialog and requests the supplier offers summary; onSuccess under
     * "Summaryoffers" hides it and fills the expandable supplier list.
     */
    public void fetchOffers() {
        showProgress();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("p_module", "Summaryoffers"));
        nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildDefaultMessage()));
        new ApiRequestTask(activity, nameValuePairs, "Summaryoffers").execute();
    }

    /**
     * Builds the right-hand filter menu the first time DisplayFilters returns groups. It wires the
     * filter list to filterItems and connects the done and reset buttons. The whole body sits in a
     * try block, so a failure partway through is only printed.
     */
    public final void initSlidingMenu() {
        try {
            // The menu slides in from the right and can be opened by a swipe anywhere on the
            // screen.
            slidingMenu = new SlidingMenu(this);
            slidingMenu.setMode(SlidingMenu.RIGHT);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            slidingMenu.setShadowWidthRes(R.dimen.shadow_width_search);
            slidingMenu.setShadowDrawable(R.drawable.shadow);
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            slidingMenu.setFadeDegree(0.35f);
            slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
            slidingMenu.setMenu(R.layout.right_menu_layout);

            slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

                @Override
                public void onOpened() {

                }
            });
            // Closing the menu hides the keyboard, which may still be open from the search box.
            slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

                @Override
                public void onClosed() {
                    AppUtils.hideActivityKeyboard(SearchAndOffer.this);
                }
            });


            if (slidingMenu != null) {
                // These views belong to the menu layout, so they are looked up through the menu
                // rather than the activity. Key "501" is now mapped to the menu title instead of
                // filtersView, so label binding here updates the title.
                filterList = (ListView) slidingMenu.findViewById(R.id.list_filterNames);
                emptyFilterView = (TextView) slidingMenu.findViewById(R.id.txtEmpty);
                filterTitleView = (TextView) slidingMenu.findViewById(R.id.txtFilterTitle);
                rightMenuHeader = (RelativeLayout) slidingMenu.findViewById(R.id.relRightMenuHeader);
                filterDoneButton = (Button) slidingMenu.findViewById(R.id.btn_filterDone);
                filterResetButton = (Button) slidingMenu.findViewById(R.id.btn_filterReset);
                rightMenuHeader.setBackgroundColor(getResources().getColor(R.color.filter_header));
                viewsById.put("501", filterTitleView);
                viewsById.put("637", filterDoneButton);
                viewsById.put("638", filterResetButton);

                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getLabelsEnabled())) {
                    if (SwiftCloudApplication.getInstance().apiClient.getLabelsEnabled().equalsIgnoreCase("Y")) {

                        if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null) {
                            AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
                        }
                    }
                }

                // The adapter is given the filterItems list itself, so the in-place clear and
                // addAll in onSuccess and the updateItems calls reach the same data.
                filterAdapter = new FilterAdapter(activity, filterItems);
                filterList.setAdapter(filterAdapter);
                filterList.setEmptyView(emptyFilterView);

                filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try {
                            // Opens the option picker only for a group that has real options. For
                            // example, options [""] count as empty and are skipped, while ["Red"]
                            // opens the picker. Its result returns under request code 222.
                            if (filterItems.get(position).getOptions() != null && filterItems.get(position).getOptions().size() > 0
                                    && !(filterItems.get(position).getOptions().size() == 1 && TextUtils.isEmpty(filterItems.get(position).getOptions().get(0)))) {

                                Intent in = new Intent(activity, FilterOptionsList.class);
                                in.putExtra("title", (Serializable) filterItems.get(position));
                                startActivityForResult(in, 222);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            }

            companyHeaderView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    slidingMenu.showMenu(true);
                }
            });

            // Applies the current filter selections with a new first-page search, then closes the
            // menu.
            filterDoneButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    search(true);
                    slidingMenu.toggle();
                }
            });

            // Reset sets the count to zero, restores the plain label and empties the selections.
            // It then fetches the filter groups again, and that DisplayFilters reply starts a
            // fresh search(true).
            filterResetButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    filterCount = 0;
                    filtersView.setText(SwiftCloudApplication.getInstance().apiClient.getFiltersLabel());
                    filterItems.clear();
                    fetchFilters();
                }
            });


            // Runs once, since it removes itself first. It copies the barcode bar's measured
            // height onto the filter menu header so that both headers line up. Returning true lets
            // this draw pass go ahead.
            barcodeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    barcodeLayout.getViewTreeObserver().removeOnPreDrawListener(
                            this);
                    headerHeight = barcodeLayout.getMeasuredHeight();
                    headerWidth = barcodeLayout.getMeasuredWidth();
                    if (slidingMenu != null && rightMenuHeader != null) {
                        // align the filter menu header with the barcode bar height
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                        rightMenuHeader.setLayoutParams(params);

                    }
                    return true;
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Makes the given layout a square whose side is the header button size; it assumes the view
     * sits in a RelativeLayout.
     */
    public final void setSquareLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(params);
    }

    /**
     * Any edit re-enables searching. The loop compares the hash of the changed text with that of
     * each registered field's text to find the matching field, then shows or hides that field's
     * clear button.
     */
    public TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchEnabled = true;

            for (int i = 0; i < searchEditText.length; i++) {
                if (s.hashCode() == searchEditText[i].getText().hashCode()) {
                    showClearButton(searchEditText[i], ibClearResults[i], s);
                    break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    };


    /**
     * Runs for every registered action. It first reports an error if the shared response carries
     * one, and then applies the response only when its search term matches the current query.
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                NoticeMessage errorDTO = null;

                // A message longer than two characters counts as an error, so a two-character
                // message such as "OK" does not trigger it. On an error the progress dialog closes
                // and the loading footer is removed, or the removal is deferred through
                // pendingRefresh while busy.
                if ((errorDTO = SwiftCloudApplication.getInstance().getNetworkHelper()) != null && errorDTO.getMessage() != null && errorDTO.getMessage().length() > 2) {
                    hideProgress();

                    if (busy) {
                        pendingRefresh = true;
                    } else {
                        removeLoadingFooter();
                    }

                    // Only a failure on the first page shows a dialog; a failure on a later page
                    // just ends the loading footer quietly.
                    if (pageNumber == 1) {
                        new MessageDialog(activity, errorDTO.getTitle(), errorDTO.getMessage(),
                                errorDTO.getButtonText(), "", "", new DialogListener() {
                            @Override
                            public void onPositiveClick(String positiveAction, String message) {

                            }

                            @Override
                            public void onNegativeClick(String option, String message) {

                            }
                        });
                    }
                }

                // The same NoticeMessage carries both errors and results, so this check also runs
                // after an error. Replies for an older query, whose term no longer equals
                // searchText, are dropped.
                if (errorDTO != null && errorDTO.getSearchTerm() != null) {

                    if (searchText.equalsIgnoreCase(errorDTO.getSearchTerm())) {
                        hideProgress();

                        if (intent.getAction().equalsIgnoreCase("com.swiftcloud.productsearch")) {
                            lastQuery = errorDTO.getMessage();
                            ArrayList<ProductItem2> tempResults = null;
                            tempResults = errorDTO.getProducts();

                            if (busy) {

                                for (ProductItem2 pi : tempResults) {
                                    searchResults.add(pi);
                                }
                                search(false);
                            } else {
                                // The new page is appended to the adapter's own list, or to a
                                // fresh list when there is no adapter yet. Collections.sort then
                                // orders the merged list by the natural ordering of ProductItem2.
                                ArrayList<ProductItem2> finalResults = null;

                                if (productAdapter == null) {
                                    finalResults = new ArrayList<ProductItem2>();
                                } else {
                                    finalResults = productAdapter.getItemList();
                                }

                                // An empty page ends the chain, because search(false) is called
                                // only when products arrived. For example, pages 1 to 3 with
                                // results and an empty page 4 mean exactly four requests are made.
                                if (tempResults != null && tempResults.size() > 0) {
                                    for (ProductItem2 pi : tempResults) {
                                        finalResults.add(pi);
                                    }
                                    Collections.sort(finalResults);

                                    // The first page after search(true) builds a new adapter, and
                                    // later pages only refresh the existing one, whose list was
                                    // already extended above.
                                    if (reloading) {
                                        setProductList(finalResults);
                                        reloading = false;
                                    } else {
                                        productAdapter.notifyDataSetChanged();
                                    }
                                    // Asks for the next page right away, so every page is loaded
                                    // one after another instead of on scroll; the scroll
                                    // listener's onLoadMore does nothing.
                                    search(false);
                                }
                            }
                        } else if (intent.getAction().equalsIgnoreCase("com.swiftcloud.menu")) {
                            activity.finish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Adds the footer only if none is present, so repeated calls never stack footers; it is
     * inflated without a parent and attached as a list footer.
     */
    @SuppressLint("InflateParams")
    public final void addLoadingFooter() {

        if (productsList.getFooterViewsCount() == 0) {
            footerView = LayoutInflater.from(activity).inflate(R.layout.product_search_footer, null);
            TextView txtLoading = (TextView) footerView.findViewById(R.id.txtLoading);
            txtLoading.setTypeface(FontManager.getInstance().getTypeface());
            productsList.addFooterView(footerView);
        }
    }

    /**
     * Safe to call before initViews has set productsList, and when no footer is present.
     */
    public final void removeLoadingFooter() {

        if (productsList != null && productsList.getFooterViewsCount() != 0) {
            productsList.removeFooterView(footerView);
        }
    }

    /**
     * Acts only with more than two offer sections. It disables the company spinner and slides the
     * account bar up by one header button size; on API levels below 11 it uses a fixed negative
     * top margin instead.
     */
    public final void collapseSearchBar() {
        if (offerSections != null && offerSections.size() > 2) {
            headerCollapsed = false;
            companySpinner.setEnabled(false);

            if (Build.VERSION.SDK_INT >= 11) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(companyAccountLayout, "translationY", 0,
                        -SwiftCloudApplication.getInstance().getHeaderButtonSize());
                anim.setDuration(animationDuration);
                anim.start();
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)companyAccountLayout.getLayoutParams();
                layoutParams.topMargin = -200;
                companyAccountLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The reverse of collapseSearchBar under the same size check: it enables the spinner and
     * slides the account bar down by one header button size, or sets that size as the top margin
     * on older API levels.
     */
    public final void expandSearchBar() {
        if (offerSections != null && offerSections.size() > 2) {
            headerCollapsed = true;
            companySpinner.setEnabled(true);
            if (Build.VERSION.SDK_INT >= 11) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(companyAccountLayout, "translationY", 0,
                        SwiftCloudApplication.getInstance().getHeaderButtonSize());
                anim.setDuration(animationDuration);
                anim.start();
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)companyAccountLayout.getLayoutParams();
                layoutParams.topMargin = SwiftCloudApplication.getInstance().getHeaderButtonSize();
                companyAccountLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Does nothing when the dialog is missing or already hidden, so success and error paths may
     * call it more than once.
     */
    public final void hideProgress() {

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Does nothing when the dialog is already showing, so chained requests such as CountFilters
     * followed by DisplayFilters keep a single dialog.
     */
    public final void showProgress() {

        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Clears the search box focus and then hides the keyboard both through the window token of the
     * search layout and through AppUtils, with any failure printed.
     */
    public void hideKeyboard() {

        try {

            if (searchInput != null && searchInput.hasFocus()) {
                searchInput.clearFocus();
            }

            if (searchParentLayout != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(searchParentLayout.getWindowToken(), 0);
            }
            AppUtils.hideActivityKeyboard(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Sends an intent that carries only the action; since resultReceiver is registered for
     * "com.swiftcloud.menu", this activity receives the home broadcast as well.
     */
    public final void sendActionBroadcast(String action) {
        sendBroadcast(new Intent().setAction(action));
    }

    /**
     * With receiveResults true this starts a new query. It hides the account bar, drops focus and
     * keyboard, sets pageNumber to 0, clears the old items, sets reloading and removes the footer.
     * In either case pageNumber is then incremented and a ProductSearchTask is started on a new
     * thread. For example, search(true) sends page 1, and each non-empty reply calls search(false)
     * for pages 2, 3 and so on.
     */
    public void search(boolean receiveResults) {

        if (receiveResults) {

            if (headerCollapsed) {
                collapseSearchBar();
            }

            if (searchInput != null) {

                if (searchInput.hasFocus()) {
                    searchInput.clearFocus();
                }
            }

            pageNumber = 0;
            AppUtils.hideActivityKeyboard(activity);
            showProgress();

            if (productAdapter != null) {
                productAdapter.clearItems();
            }
            companyHeaderView.setVisibility(View.GONE);
            reloading = true;
            removeLoadingFooter();
        }
        pageNumber++;

        // Filter groups are sent only when at least one group has selected values; otherwise the
        // task receives null and searches unfiltered.
        if (filterCount > 0) {
            new Thread(new ProductSearchTask(activity, userId, searchInput.getText().toString().trim(), String.valueOf(pageNumber),
                    String.valueOf(pageSize), scanned, filterItems)).start();
        } else {
            new Thread(new ProductSearchTask(activity, userId, searchInput.getText().toString().trim(), String.valueOf(pageNumber),
                    String.valueOf(pageSize), scanned, null)).start();
        }
    }

    /**
     * Receives the string returned under request code 110 and passes it as the seller price to the
     * adapter's current dialog.
     */
    public BasketRefreshListener productSelectListener = new BasketRefreshListener() {
        @Override
        public void onResultReceived(String result) {
            productAdapter.getCurrentDialog().setSellerPrice(result);
        }

        @Override
        public void onRefresh() {

        }
    };

    /**
     * Scrolling shows the company header with the company of the first visible product and keeps
     * lastSearch in step with it. onLoadMore is empty because resultReceiver already chains the
     * pages.
     */
    public EndlessScrollListener productScrollListener = new EndlessScrollListener(1) {
        @Override
        public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (productAdapter != null) {
                ArrayList<ProductItem2> results = productAdapter.getItemList();

                // firstVisibleItem can point past the items, for example at the footer, so the
                // index is checked against the list size first.
                if (results != null && results.size() > firstVisibleItem) {
                    companyHeaderView.setVisibility(View.VISIBLE);
                    filtersView.setVisibility(View.VISIBLE);
                    companyHeaderView.setText(results.get(firstVisibleItem).getCompanyName());
                    lastSearch = results.get(firstVisibleItem).getCompanyName();
                }
            }
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {

        }
    };

    /**
     * Builds a new adapter over the given list every time. The loading footer is added before
     * setAdapter, as older ListView versions require, and only when more than five products are
     * present.
     */
    public final void setProductList(ArrayList<ProductItem2> result) {
        productAdapter = new ProductListAdapter(activity, result, "Search", productSelectListener);

        if (result.size() > 5) {
            addLoadingFooter();
        }
        productsList.setAdapter(productAdapter);
        productsList.setOnScrollListener(productScrollListener);
    }

    public Runnable enableSearchRunnable = new Runnable() {
        @Override
        public void run() {
            searchEnabled = true;
        }
    };

    /**
     * Requests the offers of the supplier in the adapter's selected group; nothing happens before
     * the summary has built offerAdapter. The reply, under "DetailOffers", fills that group and
     * expands it.
     */
    public void fetchOfferDetails() {

        if (offerAdapter != null) {
            showProgress();
            progressDialog.setLoadingText("Getting Offer Details....");
            String supplierId = offerAdapter.getGroups()
                    .get(offerAdapter.getSelectedGroup()).getSupplierId();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("p_module",
                    "DetailOffers"));
            nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
            nameValuePairs.add(new BasicNameValuePair("p_msg",
                    XmlMessageBuilder.buildSupplierMessage(supplierId)));
            ApiRequestTask apiRequestTask = new ApiRequestTask(activity, nameValuePairs,
                    "DetailOffers");
            apiRequestTask.execute();
        }
    }

    /**
     * Sends the query, paging values, scan flag and the current filter selections; the reply under
     * "DisplayFilters" merges the selections into the new groups and then starts search(true).
     */
    public void fetchFilters() {

        try {
            showProgress();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("p_module",
                    "DisplayFilters"));
            nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
            nameValuePairs.add(new BasicNameValuePair("p_msg",
                    XmlMessageBuilder.buildFilteredSearchRequest(searchInput.getText().toString().trim(), String.valueOf(pageNumber),
                            String.valueOf(pageSize), scanned, filterItems)));
            ApiRequestTask apiRequestTask = new ApiRequestTask(activity, nameValuePairs,
                    "DisplayFilters");
            apiRequestTask.execute();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Asks only whether the query has filters, using the query, paging values and scan flag; the
     * reply under "CountFilters" decides between loading the filters and searching directly.
     */
    public void fetchFilterCounts() {

        try {
            showProgress();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("p_module",
                    "CountFilters"));
            nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
            nameValuePairs.add(new BasicNameValuePair("p_msg",
                    XmlMessageBuilder.buildBarcodeSearchXml(searchInput.getText().toString().trim(), String.valueOf(pageNumber),
                            String.valueOf(pageSize), scanned)));
            ApiRequestTask apiRequestTask = new ApiRequestTask(activity, nameValuePairs,
                    "CountFilters");
            apiRequestTask.execute();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Null until the first DisplayFilters reply, and afterwards the same list object that
     * filterAdapter displays.
     */
    public ArrayList<FilterGroup> filterItems;
    /**
     * Number of groups with at least one selected value, recounted after each filter pick; a value
     * above zero makes searches send the filter groups.
     */
    public int filterCount = 0;

    public EditText[] searchEditText = new EditText[1];
    public ImageButton[] ibClearResults = new ImageButton[1];

    public Button filterDoneButton;
    public Button filterResetButton;

    /**
     * Shows the button for non-empty text, hides it otherwise, and clears any error shown on the
     * field.
     */
    public final void showClearButton(EditText editText, ImageButton imageButton, CharSequence s) {

        if (editText != null && imageButton != null) {

            if (s.length() > 0) {
                imageButton.setVisibility(View.VISIBLE);
            } else {
                imageButton.setVisibility(View.GONE);
            }
            editText.setError(null);
        }
    }

    public SlidingMenu slidingMenu;

    /**
     * Handles any editor action from the search box, including Enter, while searchEnabled is set.
     * It searches directly when filter counting is not enabled with "Y" or filters are already
     * chosen; otherwise it asks for filter counts first, and searching stays blocked until that
     * path or a text edit re-enables it. Returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (searchEnabled) {
            scanned = false;
            searchEnabled = false;
            searchText = searchInput.getText().toString().trim();

            if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getFilterCountEnabled())
                    || !SwiftCloudApplication.getInstance().apiClient.getFilterCountEnabled().equalsIgnoreCase("Y")
                    || filterCount >= 1) {
                search(true);
                handler.postDelayed(enableSearchRunnable, 500);
            } else {
                fetchFilterCounts();
            }
        }
        return true;
    }

    /**
     * Dispatches the clicks for home, barcode and clear by view id; ids not listed are ignored.
     */
    public void click(View v) {

        switch (v.getId()) {

            case R.id.relHome:
                sendActionBroadcast("com.swiftcloud.menu");
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;

            // On API levels below 15 no scanner is launched and only the transition runs. From API
            // 23 the camera permission is checked first, and when it is missing it is requested
            // instead of starting the scanner.
            case R.id.imgBarcode:

                boolean proceed = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            proceed = false;
                            requestCameraPermission();
                        }
                    }

                    if (proceed) {
                        launchBarcodeScanner();
                    }
                }
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            // Clearing the text fires the text watcher, which hides the clear button again.
            case R.id.ibtnSearch:
                searchInput.setText("");
                break;
        }
    }

    /**
     * Shows an explanation dialog before asking again when the platform advises it, and otherwise
     * requests the camera permission directly. Both paths use request code 1, which
     * onRequestPermissionsResult handles.
     */
    public final void requestCameraPermission() {

        try {

            if (ActivityPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.permission_title));
                builder.setMessage(getString(R.string.camera_permission));
                builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityPermissions.requestPermissions(SearchAndOffer.this,
                                new String[] { Manifest.permission.CAMERA }, 1);
                    }
                });
                builder.show();
            } else {
                ActivityPermissions.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds a scan intent in QR code mode and, if one of the activities that resolve it belongs
     * to a package whose name contains this app's package name, pins the intent to that package.
     * It starts with request code 0; when nothing can handle it, the exception thrown is caught
     * and printed.
     */
    public void launchBarcodeScanner() {

        try {
            PackageManager manager = this.getPackageManager();
            Intent i = new Intent("com.google.zxing.client.android.SCAN");
            i.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
            Intent.createChooser(i, "Scan Code");
            List<ResolveInfo> list = manager.queryIntentActivities(i, 0);

            for (int k = 0; k < list.size(); k++) {
                String packageName = list.get(k).activityInfo.packageName;

                if (packageName.contains(getPackageName())) {
                    i.setPackage(packageName);
                }
            }
            startActivityForResult(i, 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Dispatches on the module name given to ApiRequestTask; each branch first closes the progress
     * dialog.
     */
    @Override
    public void onSuccess(String destination, Object obj, ArrayList<?> list) {
        if (destination.equals("Summaryoffers")) {
            hideProgress();
            if (list != null) {
                // The list is cast unchecked to offer groups and shown in the supplier list, which
                // falls back to the no-data view when empty.
                offerAdapter = new OfferListAdapter(activity, (List<OfferGroup>) list, suppliersList);
                suppliersList.setAdapter(offerAdapter);
                suppliersList.setEmptyView(noDataView);
            }
        } else if (destination.equals("DetailOffers")) {
            hideProgress();
            if (list != null) {

                // Replaces the offers of the currently selected supplier with the reply, writes
                // the group back at the same index and expands it.
                if (offerAdapter != null) {
                    OfferGroup supplier = offerAdapter.getGroups()
                            .get(offerAdapter.getSelectedGroup());
                    supplier.setOffers((ArrayList) list);

                    offerAdapter.getGroups().set(offerAdapter.getSelectedGroup(), supplier);

                    offerAdapter.notifyDataSetChanged();
                    suppliersList.expandGroup(offerAdapter.getSelectedGroup());
                }
            }
        } else if (destination.equals("CountFilters")) {
            hideProgress();

            // When the reply says filters exist ("Y", ignoring case), it shows the header and
            // filter label and loads the filter groups, and that reply will search. Otherwise it
            // searches at once, re-enables searching after 500 ms and hides both labels.
            if (obj != null) {
                CountResponse response = (CountResponse) obj;

                if (!TextUtils.isEmpty(response.getHasFilters()) && response.getHasFilters().equalsIgnoreCase("Y")) {
                    companyHeaderView.setVisibility(View.VISIBLE);
                    filtersView.setVisibility(View.VISIBLE);
                    companyHeaderView.setText(lastSearch);
                    filtersView.setText(SwiftCloudApplication.getInstance().apiClient.getFiltersLabel());
                    fetchFilters();
                } else {
                    search(true);
                    handler.postDelayed(enableSearchRunnable, 500);
                    companyHeaderView.setVisibility(View.GONE);
                    filtersView.setVisibility(View.GONE);
                }
            }
        } else if (destination.equals("DisplayFilters")) {
            hideProgress();

            // Carries earlier selections over to groups of the same name, ignoring case. For
            // example, if "Brand" had ["A"] selected and the new reply still includes "Brand", the
            // new group keeps ["A"] and its text; groups no longer offered drop their selections.
            if (list != null && list.size() > 0) {
                ArrayList<FilterGroup> displayFilterList = (ArrayList<FilterGroup>) list;

                if (filterItems != null && filterItems.size() > 0) {

                    // keep the selections already made for filters that are still offered
                    for (int i = 0; i < filterItems.size(); i++) {

                        for (int j = 0; j < displayFilterList.size(); j++) {

                            if (filterItems.get(i).getName().equalsIgnoreCase(displayFilterList.get(j).getName())) {
                                displayFilterList.get(j).setSelectedValues(filterItems.get(i).getSelectedValues());
                                displayFilterList.get(j).setSelectedText(filterItems.get(i).getSelectedText());
                            }
                        }
                    }
                    // Refilling the existing list in place, rather than assigning a new one, keeps
                    // the list that filterAdapter holds in step.
                    filterItems.clear();
                    filterItems.addAll(displayFilterList);
                } else {
                    // On the first reply the list is taken directly, and initSlidingMenu below
                    // hands it to the new adapter.
                    filterItems = displayFilterList;
                }
                String eta = "displayFilterList.size()-->" + filterItems.size();
                filtersView.setVisibility(View.VISIBLE);

                // With selections the label shows their count, e.g. the filters label followed by
                // " (2)" for two groups.
                if (filterCount > 0) {
                    filtersView.setText(SwiftCloudApplication.getInstance().apiClient.getFiltersLabel() + " (" + filterCount + ")");
                } else {
                    filtersView.setText(SwiftCloudApplication.getInstance().apiClient.getFiltersLabel());
                }

                // The first reply builds the menu. Later replies push the groups to the adapter,
                // and if the filter list was never found the method returns here without
                // searching.
                if (slidingMenu == null) {
                    initSlidingMenu();
                } else {

                    if (slidingMenu != null && filterList != null) {
                        filterAdapter.updateItems(filterItems);
                    } else {

                        return;
                    }
                }

                // Every usable DisplayFilters reply ends in a new first-page search with the
                // current selections.
                search(true);
                handler.postDelayed(enableSearchRunnable, 500);
            }
        }
    }

    @Override
    public void onPositiveClick(String positiveAction, String message) {

    }

    @Override
    public void onNegativeClick(String option, String message) {

    }

    /**
     * Any failed request only closes the progress dialog; the screen keeps its current contents.
     */
    @Override
    public void onError(String url, Exception error) {
        hideProgress();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Routes each result by the request code used when it was started: 0 for the scanner, 222 for
     * the filter option picker and 1 for a barcode result; 110, 111 and 220 feed values back to
     * the product adapter and its current dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String contents = null;

        // A successful scan with no SCAN_RESULT extra shows the returned intent in a failure
        // dialog. Otherwise the scanned text becomes the query and a new search is marked as
        // scanned.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            contents = data.getStringExtra("SCAN_RESULT");
            String format = data.getStringExtra("SCAN_RESULT_FORMAT");

            if (contents == null) {
                new MessageDialog(activity, "Scan failed", data.toString(), "OK", "", "", new DialogListener() {
                    @Override
                    public void onPositiveClick(String positiveAction, String message) {

                    }

                    @Override
                    public void onNegativeClick(String option, String message) {

                    }
                });
            } else {
                searchText = contents;
                searchInput.setText(searchText);
                scanned = true;
                search(true);
            }
        } else if (requestCode == 110) {

            // Passes the returned "result" string to productSelectListener, which sets it as the
            // seller price of the adapter's current dialog.
            if (resultCode == Activity.RESULT_OK) {
                contents = data.getStringExtra("result");
                productSelectListener.onResultReceived(contents);
            }
        } else if (requestCode == 1) {

            // Takes the "barcode" extra as the query and starts a new scanned search, in the same
            // way as the scanner result.
            if (resultCode == Activity.RESULT_OK && data != null) {
                contents = data.getStringExtra("barcode");
                searchText = contents;
                searchInput.setText(searchText);
                scanned = true;
                search(true);
            }
        } else if (requestCode == 111 && resultCode == RESULT_OK) {

            // Marks the returned SKU as added in the product list; it does nothing without the
            // extra or before any product list exists.
            if (data == null || !data.hasExtra("sku")) {
                return;
            }

            if (productAdapter == null) {
                return;
            }
            productAdapter.markItemAdded(data.getStringExtra("sku"));
        } else if (requestCode == 220) {
            if (resultCode == Activity.RESULT_OK) {
                FilterOption sortBy = (FilterOption) data.getSerializableExtra("selected_option");

                // Walks the current dialog's options up to the one the picker changed. Earlier
                // options are kept, and the matching one gets the new value, or null for "No
                // Selection", and is unchecked. For example, with options A, B and C and a new
                // pick for B, finalOptions holds A and B, so only C is reset below.
                offerOptions = productAdapter.getCurrentDialog().getChildSkuList();
                ArrayList<FilterOption> finalOptions = new ArrayList<>();

                if (sortBy != null) {

                    for (int i = 0; i < offerOptions.size(); i++) {

                        if (!offerOptions.get(i).getName().equalsIgnoreCase(sortBy.getName())) {
                            finalOptions.add(offerOptions.get(i));

                            continue;
                        } else {

                            // "No Selection" is compared ignoring case and clears the option's
                            // value instead of storing that text.
                            if (sortBy.getValue().equalsIgnoreCase("No Selection")) {
                                offerOptions.get(i).setSelectedValue(null);
                            } else {
                                offerOptions.get(i).setSelectedValue(sortBy.getValue());
                            }

                            offerOptions.get(i).setChecked(false);
                            finalOptions.add(offerOptions.get(i));
                            break;
                        }
                    }

                    // options after the changed one are reset
                    for (int i = finalOptions.size(); i < offerOptions.size(); i++) {
                        offerOptions.get(i).setSelectedValue(null);
                        offerOptions.get(i).setChecked(false);
                    }

                    // The updated options go back to the current dialog; when no option matched
                    // the picked name, finalOptions holds all of them and nothing is reset.
                    productAdapter.getCurrentDialog().applyChildSkus(offerOptions);
                }
            }
        } else if (requestCode == 222) {

            if (resultCode == Activity.RESULT_OK) {
                // Copies the picked values into the group of the same name. If they include the
                // all-option value, that value becomes the shown text; otherwise the values are
                // joined with commas, e.g. ["Red","Blue"] gives "Red,Blue", and no values give
                // null text.
                FilterGroup filterGroup = (FilterGroup) data.getSerializableExtra("selected_filter");

                if (filterGroup != null) {

                    for (int i = 0; i < filterItems.size(); i++) {

                        if (filterItems.get(i).getName().equalsIgnoreCase(filterGroup.getName())) {
                            filterItems.get(i).setSelectedValues(filterGroup.getSelectedValues());

                            if (filterGroup.getSelectedValues().contains(SwiftCloudApplication.getInstance().apiClient.getAllOptionValue())) {
                                filterItems.get(i).setSelectedText(SwiftCloudApplication.getInstance().apiClient.getAllOptionValue());
                                break;
                            } else {

                                if (filterGroup.getSelectedValues() != null && !filterGroup.getSelectedValues().isEmpty()) {
                                    StringBuilder builder = new StringBuilder();

                                    for (int j = 0; j < filterGroup.getSelectedValues().size(); j++) {
                                        builder.append(j != filterGroup.getSelectedValues().size() - 1 ? filterGroup.getSelectedValues().get(j) + "," : filterGroup.getSelectedValues().get(j));
                                        filterItems.get(i).setSelectedText(builder.toString());
                                    }
                                    break;
                                } else {
                                    filterItems.get(i).setSelectedText(null);
                                }
                            }
                        }
                    }
                    filterAdapter.updateItems(filterItems);
                    // Recounts the groups that have selected values. For example, selections in
                    // two of five groups give a count of 2, which then appears in the label.
                    filterCount = 0;

                    for (int j = 0; j < filterItems.size(); j++) {

                        if (filterItems.get(j).getSelectedValues() != null && filterItems.get(j).getSelectedValues().size() > 0) {
                            filterCount++;
                        }
                    }

                    if (filterCount > 0) {
                        filtersView.setText(SwiftCloudApplication.getInstance().apiClient.getFiltersLabel() + " (" + filterCount + ")");
                        SwiftCloudApplication.getInstance().apiClient.getFiltersLabel();
                    } else {
                        filtersView.setText(SwiftCloudApplication.getInstance().apiClient.getFiltersLabel());
                    }
                    // Reloads the filter groups with the new selections; that reply keeps the
                    // selections by name and starts a new search(true).
                    fetchFilters();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Plays the same slide transition as the home button.
        super.onBackPressed();

        overridePendingTransition(
                R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.serach_and_offer);

        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity is set only in initViews, the same place the receiver is registered, so this
        // check unregisters only a receiver that was actually registered.
        if (activity != null) {
            unregisterReceiver(resultReceiver);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {

            if (!headerCollapsed) {
                expandSearchBar();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 1) {

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new MessageDialog(activity, getString(R.string.permission_title),
                        getString(R.string.camera_permission_granted),
                        getString(R.string.button_ok), "", "", new DialogListener() {

                    @Override
                    public void onPositiveClick(String positiveAction, String message) {
                        launchBarcodeScanner();
                    }

                    @Override
                    public void onNegativeClick(String option, String message) {

                    }
                });
            } else {

                new MessageDialog(activity, getString(R.string.permission_title),
                        getString(R.string.camera_permission_refused),
                        getString(R.string.button_ok), "", "");
            }
        }
    }
}

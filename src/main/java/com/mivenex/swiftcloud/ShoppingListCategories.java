/*
 * Lets the user walk a server-supplied category tree one level at a time, then open
 * ReorderTemplates filtered by the chosen path. initViews runs only when the session check passes;
 * it binds the views, registers a broadcast receiver and calls setupBrowseTab, which sends the
 * first "SlFilter" request through loadFilters. Each successful response appends one level, a list
 * of CategoryItem rows, to layCategoriesParent. Tapping a row collapses that level to a title,
 * rebuilds categoryNames from the titles, and then either requests the next level or opens
 * ReorderTemplates. Tapping a title or the browse-all control trims the levels and categoryNames
 * back, and a "com.swiftcloud.menu" broadcast finishes the activity.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.CategoryItem;
import unnamed.CategoryListAdapter;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.NoticeMessage;
import unnamed.PreferenceStore;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Server replies come back through the ApiCallback methods onSuccess and onError, keyed by the
 * message id given to ApiRequestTask. The DialogListener callbacks on this class are empty. Of the
 * spinner selections, only the one handled in onItemSelected has any effect.
 */
public class ShoppingListCategories extends BaseActivity implements ApiCallback, DialogListener, AdapterView.OnItemSelectedListener {
    public Activity activity;
    public TextView txtShoppingListFilters;
    public TextView txtCategory;
    public TextView txtBasket;
    public LinearLayout linCategory;
    public LinearLayout linRange;
    public LinearLayout linBrand;
    public LinearLayout linSelectionHeader;
    public Button btnViewShoppingLists;
    public ImageButton ibtnKeywordFilter;
    public LoadingDialog progressDialog;
    public EditText edtKeywordFilter;
    /**
     * keywordFilters and keywordFilterButtons are parallel arrays: entry i of one pairs with entry
     * i of the other. The text watcher finds an index in the first array and passes both entries
     * to applyKeywordFilter.
     */
    public EditText[] keywordFilters = new EditText[1];
    public ImageButton[] keywordFilterButtons = new ImageButton[1];
    public Spinner spnCategory;
    public Spinner spnSubCategory;
    public Spinner spnSubCategory2;
    public Spinner spnSubCategory3;
    public RelativeLayout relKeywordFilter;
    public RelativeLayout relHomeButton;
    public RelativeLayout relBasketCount;
    public RelativeLayout relSubCategory;
    public RelativeLayout relSubCategory2;
    public RelativeLayout relSubCategory3;
    public RelativeLayout relHeader;
    public RelativeLayout relCompanies;
    /**
     * Session id read in initViews and sent as p_usr_id on every filter request, so it must be set
     * before loadFilters first runs.
     */
    public String userId;
    public GradientDrawable backgroundDrawable;
    /**
     * Selected category path, with one name per level whose title is set, in level order. It is
     * sent with each request, passed to ReorderTemplates, rebuilt on a row tap and trimmed on a
     * title or browse-all tap.
     */
    public ArrayList<String> categoryNames = new ArrayList<String>();
    /**
     * Holds one inflated browse_item_layout per level, so a child's index is its depth: 0 for the
     * top level, 1 for the next level down, and so on.
     */
    public LinearLayout layCategoriesParent;
    public IntentFilter intentFilter = new IntentFilter();
    /**
     * Reset control, shown only while more than one level is present; tapping it returns the
     * screen to the top level.
     */
    public LinearLayout browseAllItemContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.shoppinglist_categories);
        // When the session check fails, no views are bound, no receiver is registered and activity
        // stays null.
        if (AppUtils.checkSession(this))
            initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null)
            unregisterReceiver(menuReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge also refreshes after returning from Basket or any
        // other screen.
        updateBasketCount();

    }

    /**
     * Finishes this activity when the menu action arrives, including the broadcast sent by this
     * activity's own home button and by the result dialog's Ok.
     */
    public BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the menu action has an effect; "com.swiftcloud.search", which is also in the
            // filter, falls through with nothing done.
            if (action.equalsIgnoreCase("com.swiftcloud.menu")) {
                try {
                    if (activity != null)
                        activity.finish();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    public TextWatcher keywordTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Finds which registered EditText the changed text belongs to, then updates that field's
        // clear button.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            for (int idx = 0; idx < keywordFilters.length; idx++) {
                // A match is found by comparing the hash of the changed text with the hash of each
                // field's current text; the loop stops at the first match. With one field, index 0
                // is the only candidate.
                if (s.hashCode() == keywordFilters[idx].getText().hashCode()) {
                    applyKeywordFilter(keywordFilters[idx], keywordFilterButtons[idx], s);

                    break;
                }
            }
        }
    };

    /**
     * Dispatches on the clicked view's id; ids not listed in the switch do nothing.
     */
    public void click(View v) {

        switch (v.getId()) {

            case R.id.relHomeButton:
                // The broadcast also reaches this activity's own receiver, which calls finish, and
                // onBackPressed adds the reverse slide animation.
                sendBroadcast(new Intent().setAction("com.swiftcloud.menu"));
                onBackPressed();
                break;

            case R.id.relBasketCount:
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                startActivity(new Intent(activity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            case R.id.ibtnKeywordFilter:
                // Clearing the text fires the text watcher, which hides the clear button because
                // the length becomes 0.
                edtKeywordFilter.setText("");
                break;

            case R.id.btnViewShoppingLists:
                // Request code 1 is the one onActivityResult checks. The list passed is the
                // current categoryNames path, which may be empty if no row has been tapped.
                startActivityForResult(new Intent(activity, ReorderTemplates.class).putStringArrayListExtra("categoryNameList",
                        categoryNames), 1);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

        }

    }

    public void initViews() {
        // Set first, because the receiver, dialogs, adapters and the onDestroy unregister guard
        // all rely on activity being non-null.
        activity = this;
        progressDialog = new LoadingDialog(activity);
        new PreferenceStore(activity);

        userId = SwiftCloudApplication.getInstance().getSessionId();

        intentFilter.addAction("com.swiftcloud.menu");
        intentFilter.addAction("com.swiftcloud.search");
        // Registered here, and onDestroy unregisters only when activity was set in initViews.
        registerReceiver(menuReceiver, intentFilter);

        txtShoppingListFilters = (TextView) findViewById(R.id.txtShoppingListFilters);
        txtCategory = (TextView) findViewById(R.id.txtCategory);
        txtBasket = (TextView) findViewById(R.id.txtBasket);
        linCategory = (LinearLayout) findViewById(R.id.linCategory);
        linRange = (LinearLayout) findViewById(R.id.linRange);
        linBrand = (LinearLayout) findViewById(R.id.linBrand);
        linSelectionHeader = (LinearLayout) findViewById(R.id.linSelectionHeader);
        btnViewShoppingLists = (Button) findViewById(R.id.btnViewShoppingLists);
        ibtnKeywordFilter = (ImageButton) findViewById(R.id.ibtnKeywordFilter);
        edtKeywordFilter = (EditText) findViewById(R.id.edtKeywordFilter);
        spnCategory = (Spinner) findViewById(R.id.spnCategory);
        spnSubCategory = (Spinner) findViewById(R.id.spnSubCategory);
        spnSubCategory2 = (Spinner) findViewById(R.id.spnSubCategory2);
        spnSubCategory3 = (Spinner) findViewById(R.id.spnSubCategory3);
        relKeywordFilter = (RelativeLayout) findViewById(R.id.relKeywordFilter);
        relHomeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
        relBasketCount = (RelativeLayout) findViewById(R.id.relBasketCount);
        relSubCategory = (RelativeLayout) findViewById(R.id.relSubCategory);
        relSubCategory2 = (RelativeLayout) findViewById(R.id.relSubCategory2);
        relSubCategory3 = (RelativeLayout) findViewById(R.id.relSubCategory3);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        relCompanies = (RelativeLayout) findViewById(R.id.relCompanies);
        RelativeLayout relSuppliers = (RelativeLayout) findViewById(R.id.relSuppliers);
        layCategoriesParent = (LinearLayout) findViewById(R.id.llListCategoriesParent);
        browseAllItemContainer = (LinearLayout) findViewById(R.id.ll_browseAllItemContainer);


        // Color.parseColor throws IllegalArgumentException if the stored theme colour is not a
        // valid colour string.
        relHeader.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        btnViewShoppingLists.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        // The arrays are filled before the watcher is attached, so the watcher never reads an
        // empty slot.
        keywordFilters[0] = edtKeywordFilter;
        keywordFilterButtons[0] = ibtnKeywordFilter;

        edtKeywordFilter.addTextChangedListener(keywordTextWatcher);
        spnCategory.setOnItemSelectedListener(this);
        spnSubCategory.setOnItemSelectedListener(this);
        spnSubCategory2.setOnItemSelectedListener(this);
        spnSubCategory3.setOnItemSelectedListener(this);
        txtShoppingListFilters.setTypeface(FontManager.getInstance().getTypeface());
        txtCategory.setTypeface(FontManager.getInstance().getTypeface());
        btnViewShoppingLists.setTypeface(FontManager.getInstance().getTypeface());
        edtKeywordFilter.setTypeface(FontManager.getInstance().getTypeface());
        txtBasket.setTypeface(FontManager.getInstance().getTypeface());

        // Must follow the findViewById calls and the userId assignment, because it styles views
        // and immediately sends the first request.
        setupBrowseTab();
        ScrollView v = (ScrollView) findViewById(R.id.svMain);
        v.setVisibility(View.VISIBLE);
        layCategoriesParent.setVisibility(View.VISIBLE);
        layCategoriesParent.setVisibility(View.VISIBLE);
        linCategory.setVisibility(View.GONE);
        relCompanies.setVisibility(View.GONE);
        linSelectionHeader.setVisibility(View.GONE);
        relKeywordFilter.setVisibility(View.GONE);


        setLayoutSize(relHomeButton);
        setLayoutSize(relBasketCount);

        // This cast requires the button's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnViewShoppingLists.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        params.setMargins((int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10),
                (int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10));
        btnViewShoppingLists.setLayoutParams(params);

        String category1Name = SwiftCloudApplication.getInstance().apiClient.getCategory1Name();
        // Only the first category name is used; the other two getters are called and their results
        // discarded.
        SwiftCloudApplication.getInstance().apiClient.getCategory2Name();
        SwiftCloudApplication.getInstance().apiClient.getCategory3Name();

        // When the name is null or empty, txtCategory keeps the text from the layout.
        if (category1Name != null && !category1Name.equalsIgnoreCase("")) {
            txtCategory.setText(category1Name);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every view that registered this listener is a Spinner, so the cast holds.
        Spinner spnSelected = (Spinner) parent;
        int spinnerId = spnSelected.getId();

        switch (spinnerId) {
            // The supplier spinner reloads the current path and hides the three sub-category rows;
            // selections on any other spinner do nothing.
            case R.id.spnSuppliers:
                loadFilters();
                ScrollView v = (ScrollView) findViewById(R.id.svMain);
                v.setVisibility(View.VISIBLE);
                layCategoriesParent.setVisibility(View.VISIBLE);
                linCategory.setVisibility(View.GONE);
                relSubCategory.setVisibility(View.GONE);
                relSubCategory2.setVisibility(View.GONE);
                relSubCategory3.setVisibility(View.GONE);
                break;


        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onSuccess(String messageId, Object object, ArrayList<?> dataList) {
        // Responses with any other message id are ignored and leave the progress dialog as it is.
        if (messageId.equals("SlFilter")) {
            hideProgress();
            LayoutInflater inflater = LayoutInflater.from(activity);
            ScrollView v = (ScrollView) findViewById(R.id.svMain);
            v.setVisibility(View.VISIBLE);

            // The keyword field is hidden, and its row is anchored above the button. addRule adds
            // to the existing params, so the BELOW rule set in setupBrowseTab stays.
            edtKeywordFilter.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relKeywordFilter.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.btnViewShoppingLists);
            relKeywordFilter.setLayoutParams(params);

            // A null list adds no level, but the progress dialog has already been hidden above.
            if (dataList != null) {
                layCategoriesParent.setVisibility(View.VISIBLE);
                linCategory.setVisibility(View.GONE);
                relCompanies.setVisibility(View.GONE);
                linSelectionHeader.setVisibility(View.GONE);

                // ListView dynamic view
                View view = inflater.inflate(R.layout.browse_item_layout, null);
                final LinearLayout browseTitleItemContainer = (LinearLayout) view.findViewById(R.id.ll_browseTitleItemContainer);
                final ListView listView = (ListView) view.findViewById(R.id.listCategories);
                final TextView tvItemTitle = (TextView) view.findViewById(R.id.tvItemTitle);
                final ImageView tvItemSeeAll = (ImageView) view.findViewById(R.id.tvItemSeeAll);
                final View view_separator = view.findViewById(R.id.view_separator);
                // The current child count, which is the depth this new level will take, is passed
                // to the adapter.
                final CategoryListAdapter adapter = new CategoryListAdapter(activity, (ArrayList<CategoryItem>) dataList, layCategoriesParent.getChildCount());
                listView.setAdapter(adapter);
                // The list must be sized by hand to show all of its rows inside svMain.
                setListViewHeight(listView);
                // A new level starts in list mode: the title row and separator are hidden until a
                // row is tapped.
                browseTitleItemContainer.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                view_separator.setVisibility(View.GONE);

                android.widget.AdapterView.OnItemClickListener onItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping a row turns this level into a title row showing the item's
                        // title. The item's name is stored as the title's tag, and categoryNames
                        // is later rebuilt from those tags.
                        final CategoryItem item = (CategoryItem) adapter.getItem(position);
                        browseTitleItemContainer.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        view_separator.setVisibility(View.VISIBLE);
                        tvItemTitle.setText(item.getTitle());
                        tvItemSeeAll.setVisibility(View.VISIBLE);
                        tvItemTitle.setTag(item.getName());
                        // The level's index in layCategoriesParent. The loop below hides the
                        // see-all icon on every shallower level, so only the deepest title shows
                        // it.
                        int idx = layCategoriesParent.indexOfChild((ViewGroup) browseTitleItemContainer.getParent());

                        if (idx < layCategoriesParent.getChildCount()) {
                            for (int j = 0; j < idx; j++) {
                                View llItem = layCategoriesParent.getChildAt(j);
                                View ll_browseTitleItemContainer = llItem.findViewById(R.id.ll_browseTitleItemContainer);
                                ImageView tvItemSeeAll = (ImageView) ll_browseTitleItemContainer.findViewById(R.id.tvItemSeeAll);
                                tvItemSeeAll.setVisibility(View.INVISIBLE);
                                layCategoriesParent.invalidate();
                            }
                        }

                        // The path is rebuilt from the tag of every level's title, in child order.
                        // For example, after tapping "Drinks" at level 0 and "Beer" at level 1, it
                        // becomes [Drinks, Beer]. The new tag was set above, so it is included.
                        if (categoryNames != null) {
                            categoryNames.clear();
                            for (int i = 0; i < layCategoriesParent.getChildCount(); i++) {
                                View childView = layCategoriesParent.getChildAt(i);
                                if (childView != null) {
                                    TextView tvTitle = (TextView) childView.findViewById(R.id.tvItemTitle);
                                    String name = (String) tvTitle.getTag();
                                    categoryNames.add(name);
                                }
                            }
                        }

                        // getChildNodeCount must be a decimal integer string, or parseInt throws
                        // NumberFormatException.
                        int numberOfChildNodes = Integer.parseInt(item.getChildNodeCount());

                        // An item with children requests the next level with the new path; that
                        // response appends a level below this one.
                        if (numberOfChildNodes > 0) {
                            loadFilters();
                            ScrollView v = (ScrollView) findViewById(R.id.svMain);
                            v.setVisibility(View.VISIBLE);
                            layCategoriesParent.setVisibility(View.VISIBLE);
                            linCategory.setVisibility(View.GONE);
                            linSelectionHeader.setVisibility(View.GONE);
                        } else {
                            // A leaf opens ReorderTemplates with the full path, then this level
                            // goes back to list mode so the rows show again on return. Its tag and
                            // the path entry stay until the next tap.
                            btnViewShoppingLists.performClick();
                            browseTitleItemContainer.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            view_separator.setVisibility(View.GONE);
                        }

                    }
                };

                listView.setOnItemClickListener(onItemClickListener);


                // Tapping a title reopens that level's list and drops every deeper level. For
                // example, with three levels, tapping level 1 (idx 1) removes child 2, shows
                // see-all on level 0 and cuts categoryNames to one entry.
                browseTitleItemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int idx = layCategoriesParent.indexOfChild((ViewGroup) browseTitleItemContainer.getParent());
                        int pCount = layCategoriesParent.getChildCount();

                        // When idx is 0 and deeper levels exist, they are all removed and the
                        // browse-all control is hidden, since only one level remains.
                        if (idx + 1 < pCount) {
                            for (int i = pCount - 1; i > idx; i--) {
                                layCategoriesParent.removeViewAt(i);
                                layCategoriesParent.invalidate();
                            }
                            if (idx != 0) {
                                View llItem = layCategoriesParent.getChildAt(idx - 1);
                                View ll_browseTitleItemContainer = llItem.findViewById(R.id.ll_browseTitleItemContainer);
                                ImageView tvItemSeeAll = (ImageView) ll_browseTitleItemContainer.findViewById(R.id.tvItemSeeAll);
                                tvItemSeeAll.setVisibility(View.VISIBLE);
                                layCategoriesParent.invalidate();

                            } else {

                                browseAllItemContainer.setVisibility(View.GONE);
                            }
                        }

                        // Keeps only the names of levels above this one; this level's own name and
                        // all deeper names are removed.
                        while (categoryNames.size() > idx) {
                            categoryNames.remove(categoryNames.size() - 1);
                        }

                        browseTitleItemContainer.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        view_separator.setVisibility(View.GONE);
                    }
                });
                // Opens ReorderTemplates with the path as it stands, without going deeper.
                tvItemSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnViewShoppingLists.performClick();
                    }
                });

                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The int cast applies before the division, so a dimension of 15.0 px gives 15 / 2
                // = 7 px of bottom margin.
                lParams.setMargins(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.textbox_margin_top) / 2);
                view.setLayoutParams(lParams);
                // An empty list adds no level, though the listeners above were still created.
                if (dataList.size() > 0) {
                    layCategoriesParent.addView(view, lParams);
                    layCategoriesParent.invalidate();
                }

                // Each response sets a new listener, which replaces the old one, so only the
                // latest is used.
                if (layCategoriesParent.getChildCount() > 1) {
                    browseAllItemContainer.setVisibility(View.VISIBLE);
                    browseAllItemContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            browseAllItemContainer.setVisibility(View.GONE);
                            categoryNames.clear();
                            int childCount = layCategoriesParent.getChildCount();
                            // Removes from the end down to index 1. With four children it removes
                            // indices 3, 2 and 1, leaving the top level.
                            for (int i = childCount; i > 1; i--) {
                                layCategoriesParent.removeViewAt(i - 1);

                            }
                            layCategoriesParent.invalidate();
                            // The top level is put back into list mode, matching how each new
                            // level starts.
                            layCategoriesParent.getChildAt(0).findViewById(R.id.ll_browseTitleItemContainer).setVisibility(View.GONE);
                            layCategoriesParent.getChildAt(0).findViewById(R.id.listCategories).setVisibility(View.VISIBLE);
                            layCategoriesParent.getChildAt(0).findViewById(R.id.view_separator).setVisibility(View.GONE);
                        }
                    });
                } else {
                    browseAllItemContainer.setVisibility(View.GONE);
                }
            }


        }
    }


    /**
     * Shows the clear button only when the text is non-empty and removes any error shown on the
     * field. Both controls must be non-null, or nothing happens.
     */
    public final void applyKeywordFilter(EditText editTextControl, ImageButton clearButtonControl, CharSequence keywordText) {
        if (editTextControl != null && clearButtonControl != null) {
            clearButtonControl.setVisibility(keywordText.length() > 0 ? View.VISIBLE : View.GONE);
            editTextControl.setError(null);
        }
    }

    /**
     * Each call starts a new request with the current categoryNames path. The result comes back
     * through onSuccess or onError, and both hide the progress.
     */
    public final void loadFilters() {
        // showProgress does nothing if the dialog is already up, so overlapping requests share one
        // dialog, and the first reply to arrive hides it.
        showProgress();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "SlFilter"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        // When categoryNames is empty, as on the first call from setupBrowseTab, the message is
        // built from an empty path.
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCategoryMessage(categoryNames)));
        // The "SlFilter" id here must match the id onSuccess checks, or the reply is ignored.
        new ApiRequestTask(activity, params, "SlFilter").execute();
    }

    /**
     * progressDialog is null until initViews runs; the null check keeps this from failing before
     * then.
     */
    public final void showProgress() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null && !dialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so it is harmless to call on every reply.
     */
    public final void hideProgress() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(String strMsg, Exception ex) {
        // A failed request only removes the progress dialog: no level is added and categoryNames
        // is unchanged.
        hideProgress();
    }

    @Override
    public void onNegativeClick(final String strButtonText, final String messageId) {

    }

    /**
     * Highlights the category tab with the theme colour and sends the first request for the top
     * level.
     */
    public final void setupBrowseTab() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10),
                (int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10));
        params.addRule(RelativeLayout.BELOW, R.id.linCategory);
        relKeywordFilter.setLayoutParams(params);

        txtCategory.setBackgroundResource(R.drawable.browse_button_left_highlighted);
        txtCategory.setTextColor(Color.WHITE);
        // The cast requires the browse_button_left_highlighted drawable to be a GradientDrawable;
        // the stroke and fill both use the theme colour.
        backgroundDrawable = (GradientDrawable) txtCategory.getBackground();
        backgroundDrawable.setStroke((int) getResources().getDimension(R.dimen.browse_tab_border), Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        backgroundDrawable = (GradientDrawable) txtCategory.getBackground();
        backgroundDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        linCategory.setVisibility(View.VISIBLE);
        linRange.setVisibility(View.GONE);
        linBrand.setVisibility(View.GONE);
        // categoryNames is still empty at this point, so this fetches the top level.
        loadFilters();
        ScrollView v = (ScrollView) findViewById(R.id.svMain);
        v.setVisibility(View.VISIBLE);
        layCategoriesParent.setVisibility(View.VISIBLE);
        // linCategory is shown above for the tab layout and hidden again once the request has
        // started.
        linCategory.setVisibility(View.GONE);

    }

    // Sizes the list to the total height of its items so it can sit inside the scroll view.
    public void setListViewHeight(ListView listView) {

        // Without an adapter there is nothing to measure, and the height is left unchanged.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        int h = 0;
        for (int itemPos = 0; itemPos < adapter.getCount(); itemPos++) {

            // The first item view is passed back as the convert view for every later position, so
            // one view is reused for measuring.
            listItem = adapter.getView(itemPos, listItem, listView);
            if (itemPos == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            h += listItem.getMeasuredHeight();
        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Item heights are summed and one divider is added between each pair of rows. For example,
        // three 48 px rows with a 2 px divider give 144 + 2 × 2 = 148 px.
        params.height = h + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }


    /**
     * Makes a header button square at the app's header button size; the layout's params must be
     * RelativeLayout.LayoutParams.
     */
    public final void setLayoutSize(RelativeLayout layout) {
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) layout
                .getLayoutParams();
        // The same value, getHeaderButtonSize, is used for both height and width, so the layout is
        // square.
        lParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        lParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(lParams);
    }

    /**
     * Shows the basket count as a badge, tinted with the configured badge colour when one is set.
     */
    public final void updateBasketCount() {
        String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
        // A count of "3" shows the badge with "3"; null or "0" hides it.
        if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
            txtBasket.setVisibility(View.VISIBLE);
            txtBasket.setText(basketCount);

            try {
                // The catch covers a colour string Color.parseColor rejects and a badge background
                // that is not a GradientDrawable; in either case the badge keeps its old colour.
                if (SwiftCloudApplication.getInstance().basketBadgeColor !=
                        null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    GradientDrawable background = (GradientDrawable) txtBasket.getBackground();
                    background.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else
            txtBasket.setVisibility(View.GONE);
    }


    @Override
    public void onPositiveClick(String messageId, final String data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the ReorderTemplates request from the view button uses code 1. RESULT_OK shows the
        // app's notice title and message in a dialog.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                NoticeMessage notice = SwiftCloudApplication.getInstance().getNetworkHelper();
                new MessageDialog(activity, notice.getTitle(), notice.getMessage(),
                        "Ok", "", "", new DialogListener() {
                    @Override
                    public void onPositiveClick(final String messageId, final String data) {
                        // Confirming sends the menu broadcast, which finishes this activity
                        // through menuReceiver.
                        sendBroadcast(new Intent().setAction("com.swiftcloud.menu"));
                    }

                    @Override
                    public void onNegativeClick(final String s, final String s1) {

                    }
                });

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse of the right_in/left_out slide used when opening screens from here.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

}

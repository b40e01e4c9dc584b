/*
 * Drives a product browse screen: the user picks a company and supplier, narrows products by
 * category, range or brand plus a keyword, then opens ProductSearch with the collected codes as
 * intent extras. Control runs from initViews to loadCompanies; selecting a company calls
 * loadSuppliers, and the supplier response loads the list for the active tab and marks the other
 * tabs' lists as stale. Categories appear either as chained spinners or as a drill-down stack of
 * list views, chosen by the server's category browse flag. Every request reports back by module
 * name into one onSuccess dispatcher, which shares the id, code, cached-list and skip/pending flag
 * fields with the selection and click handlers.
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
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BrandItem;
import unnamed.BrandSpinnerAdapter;
import unnamed.CategoryItem;
import unnamed.CategoryListAdapter;
import unnamed.CategorySpinnerAdapter;
import unnamed.CompanyItem2;
import unnamed.CompanySpinnerAdapter2;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.NoticeMessage;
import unnamed.PreferenceStore;
import unnamed.RangeItem;
import unnamed.RangeSpinnerAdapter;
import unnamed.SubCategoryItem;
import unnamed.SubCategorySpinnerAdapter;
import unnamed.SupplierItem;
import unnamed.SupplierSpinnerAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Serves as the callback for its own list requests, for dialog buttons and for selections on the
 * spinners it registers. onItemSelected acts on five of them: supplier, company, category and the
 * first two subcategory levels. Because all handlers read and write the same id, code and flag
 * fields, the order in which responses and selection callbacks arrive decides what the screen
 * shows and what the search receives.
 */
public class Browse extends BaseActivity implements ApiCallback,DialogListener,AdapterView.OnItemSelectedListener {

	/**
	 * The active tab is set only by showCategoryTab, showRangeTab and showBrandTab. The category
	 * loaders, readSelections and the supplier response read it to decide which list to fetch and
	 * which codes to send.
	 */
	public enum BrowseMode {

		CATEGORY, RANGE, BRAND
	}

	public RelativeLayout headerLayout;
	public TextView browseTab;
	public TextView categoryTab;
	public TextView rangeTab;
	public TextView brandTab;
	public TextView basketCountText;

	public RelativeLayout homeButtonLayout;
	public RelativeLayout basketCountLayout;

	/**
	 * Only one of these three panels is visible at a time; each show...Tab method makes its own
	 * panel visible and hides the other two.
	 */
	public LinearLayout categoryPanel;
	public LinearLayout rangePanel;
	public LinearLayout brandPanel;
	/**
	 * Its visibility follows the range and brand flags in initViews, and it is hidden again
	 * whenever a drill-down category level is shown or picked.
	 */
	public LinearLayout selectionHeader;

	// Category filters
	public Spinner supplierSpinner;
	public Spinner categorySpinner;
	public Spinner subCategorySpinner;
	public Spinner subCategory2Spinner;
	public Spinner subCategory3Spinner;
	public Spinner rangeSpinner;
	public Spinner brandSpinner;

	// Filter by keyword
	public RelativeLayout keywordFilterLayout;
	public EditText keywordFilter;
	public ImageButton keywordFilterButton;
	/**
	 * These are parallel arrays: the button at index i clears the field at index i, and the
	 * keyword watcher relies on that pairing. Each holds one entry, which initViews fills.
	 */
	public ImageButton[] keywordButtons = new ImageButton[1];
	public EditText[] keywordFields = new EditText[1];

	public Spinner companySpinner;
	public Button browseButton;
	public TextView itemTitle;
	public LinearLayout categoriesParent;
	public LinearLayout allItemContainer;

	// Category layouts
	public RelativeLayout subCategoryLayout;
	public RelativeLayout subCategory2Layout;
	public RelativeLayout subCategory3Layout;
	// Company layout
	public RelativeLayout companiesLayout;

	// Supplier layout
	public RelativeLayout supplierLayout;

	/**
	 * Replaced by each company response and indexed by the company spinner's position in
	 * onItemSelected, so it must stay in step with the adapter built from it.
	 */
	public ArrayList<CompanyItem2> companies;
	/**
	 * Indexed by the supplier spinner's position in onItemSelected and readSelections, so the
	 * spinner's adapter must be built from this same list.
	 */
	public ArrayList<SupplierItem> suppliers;
	public CompanySpinnerAdapter2 companyAdapter;
	/**
	 * Replaced by each spinner-style category response. Once it is non-null, loadCategories also
	 * shows the progress dialog.
	 */
	public ArrayList<CategoryItem> categories;
	public ArrayList<SubCategoryItem> subCategories;
	public ArrayList<SubCategoryItem> subCategories2;
	public ArrayList<SubCategoryItem> subCategories3;

	public ArrayList<RangeItem> ranges;
	public ArrayList<BrandItem> brands;

	/**
	 * These ids go into the request messages. "-1" is the starting value, and supplierId is set
	 * back to "-1" when the supplier list has exactly two entries.
	 */
	public String supplierId = "-1";
	public String categoryId = "-1";
	public String subCategoryId = "-1";
	public String subCategory2Id = "-1";
	/**
	 * These codes go to the product search. readSelections refills them from the spinners of the
	 * active tab and empties the codes that belong to the other tabs.
	 */
	public String categoryCode = "";
	public String subCategoryCode = "";
	public String subCategory2Code = "";
	public String subCategory3Code = "";
	public String rangeCode = "";
	public String brandCode = "";
	public String resultsPerPage = "";

	// Pass back account ref
	public String accountRef = "";
	/**
	 * Both refs are copied from the chosen company entry and sent in every later request message.
	 * They also go to the search as accountRef and bSuppId.
	 */
	public String supplierRef = "";

	/**
	 * A scratch reference reused while styling the tabs; it holds whichever tab background was
	 * cast last.
	 */
	public GradientDrawable background;

	/**
	 * Read once in initViews and sent as p_usr_id in every request.
	 */
	public String sessionId;
	/**
	 * Assigned at the start of initViews, so it is non-null only when the session check in
	 * onCreate passed.
	 */
	public Activity activity;
	public LoadingDialog loadingDialog;

	/**
	 * Holds the ids of the categories picked in the drill-down list, one per level from the top.
	 * It is sent by loadCategoryItems and passed to the search. Example: picking id 10 on level 0
	 * and then id 22 on level 1 gives [10, 22].
	 */
	public ArrayList<String> categoryList = new ArrayList<String>();

	public IntentFilter intentFilter = new IntentFilter();

	/**
	 * Null until showCategoryTab runs inside initViews. The loaders call mode.equals, so they must
	 * not run before that.
	 */
	public BrowseMode mode;

	/**
	 * Taken from the launching intent's "id" extra. When it is non-empty, the supplier response
	 * preselects the supplier whose id matches it.
	 */
	public String requestedId = "";
	/**
	 * Empty until the company response picks an entry, so the first category request, made from
	 * initViews, carries an empty company id.
	 */
	public String companyId = "";
	/**
	 * Holds the last chosen company under "browseCmpId" so the company response can restore it.
	 */
	public PreferenceStore prefs;

	/**
	 * Runs only when the session check passes. It wires views and listeners, registers the menu
	 * receiver, starts the first category load and the company request, and then applies the
	 * server's tab flags and labels. Every other method assumes this has already run.
	 */
	public void initViews() {
		activity = this;

		loadingDialog = new LoadingDialog(activity);
		prefs = new PreferenceStore(activity);
		sessionId = SwiftCloudApplication.getInstance().getSessionId();

		// Both actions reach menuReceiver, which acts only on the menu action.
		intentFilter.addAction("com.swiftcloud.menu");
		intentFilter.addAction("com.swiftcloud.search");

		// Paired with the unregister call in onDestroy, which is guarded by the activity field set
		// above.
		registerReceiver(menuReceiver, intentFilter);

		browseTab = (TextView) findViewById(R.id.txtBrowse);
		categoryTab = (TextView) findViewById(R.id.txtCategory);
		rangeTab = (TextView) findViewById(R.id.txtRange);
		brandTab = (TextView) findViewById(R.id.txtBrand);
		basketCountText = (TextView) findViewById(R.id.txtBasket);

		categoryPanel = (LinearLayout) findViewById(R.id.linCategory);
		rangePanel = (LinearLayout) findViewById(R.id.linRange);
		brandPanel = (LinearLayout) findViewById(R.id.linBrand);
		selectionHeader = (LinearLayout) findViewById(R.id.linSelectionHeader);

		browseButton = (Button) findViewById(R.id.btnBrowse);
		itemTitle = (TextView) findViewById(R.id.tvItemTitle);

		// Filter by keyword
		keywordFilterButton = (ImageButton) findViewById(R.id.ibtnKeywordFilter);
		keywordFilter = (EditText) findViewById(R.id.edtKeywordFilter);

		supplierSpinner = (Spinner) findViewById(R.id.spnSuppliers);
		categorySpinner = (Spinner) findViewById(R.id.spnCategory);
		subCategorySpinner = (Spinner) findViewById(R.id.spnSubCategory);
		subCategory2Spinner = (Spinner) findViewById(R.id.spnSubCategory2);
		subCategory3Spinner = (Spinner) findViewById(R.id.spnSubCategory3);
		rangeSpinner = (Spinner) findViewById(R.id.spnRange);
		brandSpinner = (Spinner) findViewById(R.id.spnBrand);
		companySpinner = (Spinner) findViewById(R.id.spnCompanies);

		keywordFilterLayout = (RelativeLayout) findViewById(R.id.relKeywordFilter);
		homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);

		subCategoryLayout = (RelativeLayout) findViewById(R.id.relSubCategory);
		subCategory2Layout = (RelativeLayout) findViewById(R.id.relSubCategory2);
		subCategory3Layout = (RelativeLayout) findViewById(R.id.relSubCategory3);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

		companiesLayout = (RelativeLayout) findViewById(R.id.relCompanies);
		supplierLayout = (RelativeLayout) findViewById(R.id.relSuppliers);

		categoriesParent = (LinearLayout) findViewById(R.id.llListCategoriesParent);
		allItemContainer = (LinearLayout) findViewById(R.id.ll_browseAllItemContainer);

		// Color.parseColor throws IllegalArgumentException if the theme colour string cannot be
		// parsed, and initViews would stop here.
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		browseButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

		keywordFields[0] = keywordFilter;
		keywordButtons[0] = keywordFilterButton;

		// The watcher shows the clear button while the field has text and hides it when the field
		// is empty.
		keywordFilter.addTextChangedListener(keywordWatcher);

		// The company spinner is not registered here; it gets this listener only after the company
		// response has set its adapter and initial selection.
		supplierSpinner.setOnItemSelectedListener(this);
		categorySpinner.setOnItemSelectedListener(this);
		subCategorySpinner.setOnItemSelectedListener(this);
		subCategory2Spinner.setOnItemSelectedListener(this);
		subCategory3Spinner.setOnItemSelectedListener(this);
		rangeSpinner.setOnItemSelectedListener(this);
		brandSpinner.setOnItemSelectedListener(this);

		browseTab.setTypeface(FontManager.getInstance().getTypeface());
		categoryTab.setTypeface(FontManager.getInstance().getTypeface());
		rangeTab.setTypeface(FontManager.getInstance().getTypeface());
		brandTab.setTypeface(FontManager.getInstance().getTypeface());
		browseButton.setTypeface(FontManager.getInstance().getTypeface());
		keywordFilter.setTypeface(FontManager.getInstance().getTypeface());
		basketCountText.setTypeface(FontManager.getInstance().getTypeface());

		if (getIntent().hasExtra("id"))
			requestedId = getIntent().getStringExtra("id");

		// Load category tab
		pendingBrowse = true;
		showCategoryTab();
		// These lines override the panel visibility that showCategoryTab just set: the drill-down
		// container stays visible until a category response decides the layout.
		ScrollView sv = (ScrollView) findViewById(R.id.svMain);
		sv.setVisibility(View.VISIBLE);
		categoriesParent.setVisibility(View.VISIBLE);
		categoryPanel.setVisibility(View.GONE);
		selectionHeader.setVisibility(View.GONE);

		// The company response fills the company spinner, and only that spinner's selection
		// callback goes on to request suppliers.
		loadCompanies();

		setLayoutSize(homeButtonLayout);
		setLayoutSize(basketCountLayout);


		// The cast requires the browse button's parent to be a RelativeLayout; any other parent
		// would throw ClassCastException here.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) browseButton
				.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance().getButtonHeight();
		params.setMargins((int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10));
		browseButton.setLayoutParams(params);

		String categoryText = SwiftCloudApplication.getInstance().apiClient.getCategoryLabel();
		String rangeText = SwiftCloudApplication.getInstance().apiClient.getRangeLabel();
		String brandText = SwiftCloudApplication.getInstance().apiClient.getBrandLabel();

		// Server labels replace the layout's tab texts only when they are non-null and non-empty.
		if (categoryText != null && !categoryText.equalsIgnoreCase(""))
			categoryTab.setText(categoryText);
		if (rangeText != null && !rangeText.equalsIgnoreCase(""))
			rangeTab.setText(rangeText);
		if (brandText != null && !brandText.equalsIgnoreCase(""))
			brandTab.setText(brandText);

		// The flag is compared ignoring case: "Y" or "y" shows the range tab, and any other value
		// hides it.
		if (SwiftCloudApplication.getInstance().apiClient.getRangeFlag().equalsIgnoreCase("Y")) {

			rangeTab.setVisibility(View.VISIBLE);
		} else {
			rangeTab.setVisibility(View.GONE);
		}


		if (SwiftCloudApplication.getInstance().apiClient.getBrandFlag().equalsIgnoreCase("Y")) {

			brandTab.setVisibility(View.VISIBLE);
		} else {
			brandTab.setVisibility(View.GONE);
		}

		// The header row is shown when either the range flag or the brand flag is "Y".
		if (SwiftCloudApplication.getInstance().apiClient.getRangeFlag().equalsIgnoreCase("Y") ||SwiftCloudApplication.getInstance().apiClient.getBrandFlag().equalsIgnoreCase("Y")) {

			selectionHeader.setVisibility(View.VISIBLE);
		} else {
			selectionHeader.setVisibility(View.GONE);
		}

		// An explicit range flag of "N" hides the header again even when brands are enabled.
		// Example: with range "N" and brand "Y", the brand tab stays visible but the header stays
		// hidden.
		String selectionState = SwiftCloudApplication.getInstance().apiClient.getRangeFlag();
		if(selectionState != null && selectionState.equalsIgnoreCase("N") ){
			selectionHeader.setVisibility(View.GONE);
		}

		// set xml UI dynamic field
		viewsByTag.put("507", browseTab);
		viewsByTag.put("508", keywordFilter);
		viewsByTag.put("509", browseButton);
		viewsByTag.put("636", itemTitle);

		// Labels are applied only when the custom-labels flag is "Y" and the configuration holds
		// field labels; an empty flag skips this step entirely.
		if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag())) {
			
			// Apply the configured labels to the tagged views
			if (SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y")) {
				if (SwiftCloudApplication.getInstance().getConfiguration().getFieldLabels() != null) {
					AppUtils.bindFormFields(viewsByTag,
							 SwiftCloudApplication.getInstance().getConfiguration().getFieldLabels());
				}
			}
		}


	}

	/**
	 * One flag is shared by the category spinner and the first two subcategory spinners. A
	 * response that sets a new adapter on one of them raises the flag, and the next selection
	 * callback from any of the three is swallowed instead of starting a request. It starts true,
	 * so the first category callback is ignored.
	 */
	public boolean skipNextSelection = true;

	// Set when the supplier spinner gets a new adapter; the supplier response already loads the lists.
	private boolean skipSupplierSelection = false;

	/**
	 * The supplier response sets these for tabs other than the active one. The next time that tab
	 * is shown, its flag forces a reload instead of reusing the cached list, and the flag is then
	 * cleared.
	 */
	public boolean pendingBrowse = false;
	public boolean pendingRange = false;
	public boolean pendingBrand = false;
	public HashMap<String, View> viewsByTag = new HashMap<String, View>();


	/**
	 * Watches the keyword field and keeps its clear button in step with the text.
	 */
	public TextWatcher keywordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			for (int i = 0; i < keywordFields.length; i++) {

				// The changed text is matched to a field by comparing its hash code with the hash
				// code of that field's current text. With one field, index 0 is the only
				// candidate.
				if (s.hashCode() == keywordFields[i].getText().hashCode()) {
					updateClearButton(keywordFields[i], keywordButtons[i], s);
					break;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Nothing to do
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Nothing to do
		}

	};

	/**
	 * A null field or a null button makes this do nothing. Any non-empty text shows the button,
	 * empty text hides it, and the field's error message is always cleared.
	 */
	public final void updateClearButton(EditText editText, ImageButton clearButton, CharSequence s) {

		if (editText != null && clearButton != null) {

			if (s.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
			}

			// Remove any invalid message
			editText.setError(null);
		}
	}

	/**
	 * Requests the spinner-style top-level category list for the current company and supplier.
	 * Outside the category tab it only closes the progress dialog.
	 */
	public final void loadCategories() {

		if (mode.equals(BrowseMode.CATEGORY)) {
			// The dialog is shown only when an earlier list exists, so the first request is sent
			// without its own progress dialog.
			if (categories != null)
				showProgress();

			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("p_module",
					"ProductCategoryList"));
			nameValuePairList
					.add(new BasicNameValuePair("p_usr_id", sessionId));
			nameValuePairList.add(new BasicNameValuePair("p_msg",
					XmlMessageBuilder.buildSupplierLinkXml(companyId, supplierId,
							accountRef, supplierRef)));

			new ApiRequestTask(activity, nameValuePairList,
					"ProductCategoryList").execute();
		} else
			dismissProgress();
	}

	/**
	 * Requests the next drill-down level, sending the current categoryList path. Each response
	 * under this module name appends one more level view.
	 */
	public final void loadCategoryItems() {

		if (mode.equals(BrowseMode.CATEGORY)) {
			showProgress();

			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("p_module",
					"ProductCategoryList1"));
			nameValuePairList
					.add(new BasicNameValuePair("p_usr_id", sessionId));
			nameValuePairList.add(new BasicNameValuePair("p_msg",
					XmlMessageBuilder.buildCategoryRequest(companyId,supplierId, accountRef,
							supplierRef,
							categoryList)));

			new ApiRequestTask(activity, nameValuePairList,
					"ProductCategoryList1").execute();
		} else
			dismissProgress();
	}


	/**
	 * Unlike the category loaders, this does not check the mode: it always shows progress and
	 * sends the request.
	 */
	public final void loadBrands() {

		showProgress();

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList
				.add(new BasicNameValuePair("p_module", "ListProductBrand"));
		nameValuePairList.add(new BasicNameValuePair("p_usr_id", sessionId));
		nameValuePairList.add(new BasicNameValuePair("p_msg",
				XmlMessageBuilder.buildSupplierAccountRequest(companyId,supplierId,
						accountRef, supplierRef)));

		new ApiRequestTask(activity, nameValuePairList, "ListProductBrand")
				.execute();

	}

	/**
	 * Like loadBrands, this runs without checking the mode. Its response replaces the range
	 * spinner's adapter.
	 */
	public final void loadRanges() {

		showProgress();

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList
				.add(new BasicNameValuePair("p_module", "ListProductRange"));
		nameValuePairList.add(new BasicNameValuePair("p_usr_id", sessionId));
		nameValuePairList.add(new BasicNameValuePair("p_msg",
				XmlMessageBuilder.buildSupplierAccountXml(companyId,supplierId, accountRef,
						supplierRef)));

		new ApiRequestTask(activity, nameValuePairList, "ListProductRange")
				.execute();
	}

	/**
	 * Sends both categoryId and subCategoryId, so both must already hold the choices made on the
	 * two spinners above.
	 */
	public final void loadSubCategories2() {

		showProgress();

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("p_module",
				"SubProductCategoryList2"));
		nameValuePairList.add(new BasicNameValuePair("p_usr_id", sessionId));
		nameValuePairList.add(new BasicNameValuePair("p_msg",
				XmlMessageBuilder.buildCategoryRequest(companyId,supplierId, categoryId,
						subCategoryId, accountRef, supplierRef)));

		new ApiRequestTask(activity, nameValuePairList,
				"SubProductCategoryList2").execute();

	}

	/**
	 * Adds subCategory2Id to the ids sent by loadSubCategories2, and so depends on the three
	 * spinners above it.
	 */
	public final void loadSubCategories3() {

		showProgress();

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("p_module",
				"SubProductCategoryList3"));
		nameValuePairList.add(new BasicNameValuePair("p_usr_id", sessionId));
		nameValuePairList
				.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
						.buildSubCategoryRequest(companyId,supplierId, categoryId, subCategoryId,
								subCategory2Id, accountRef, supplierRef)));

		new ApiRequestTask(activity, nameValuePairList,
				"SubProductCategoryList3").execute();

	}

	/**
	 * Sends the categoryId just taken from the category spinner. A response with more than one
	 * entry shows the first subcategory row.
	 */
	public final void loadSubCategories() {

		showProgress();

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("p_module",
				"SubProductCategoryList"));
		nameValuePairList.add(new BasicNameValuePair("p_usr_id", sessionId));
		nameValuePairList
				.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
						.buildCategoryXml(companyId,supplierId, categoryId, accountRef,
								supplierRef)));

		new ApiRequestTask(activity, nameValuePairList,
				"SubProductCategoryList").execute();

	}

	/**
	 * Reached only from the company spinner's selection callback. Its response decides which tab
	 * list is loaded next.
	 */
	public final void loadSuppliers() {

		showProgress();

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("p_module",
				"SupplierListBrowse"));
		nameValuePairList.add(new BasicNameValuePair("p_usr_id", sessionId));
		nameValuePairList
				.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
						.buildAccountRequest(companyId,accountRef, supplierRef)));

		new ApiRequestTask(activity, nameValuePairList, "SupplierListBrowse")
				.execute();

	}

	/**
	 * Uses its own anonymous callback, so the company list never passes through onSuccess, and it
	 * shows the dialog directly instead of through showProgress.
	 */
	public final void loadCompanies() {

		loadingDialog.show();

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("p_module",
				"ListCompanyAccountSearch"));
		nameValuePairList.add(new BasicNameValuePair("p_usr_id", sessionId));
		nameValuePairList.add(new BasicNameValuePair("p_msg",
				XmlMessageBuilder.buildDefaultMessage()));

		new ApiRequestTask(activity, nameValuePairList,
				"ListCompanyAccountSearch", new ApiCallback() {

					@Override
					public void onSuccess(String module, Object data,
							ArrayList<?> list) {

						loadingDialog.cancel();
						
						// A null or empty list leaves companyId empty and the spinner without an
						// adapter. Because suppliers are requested only from a company selection,
						// no supplier request follows.
						if (list != null && list.size() > 0) {

							companies = (ArrayList<CompanyItem2>) list;

							companyAdapter = new CompanySpinnerAdapter2(
									activity, R.layout.custom_row_spinner,
									companies);

							companySpinner.setAdapter(companyAdapter);
							
							// Select previously selected company
							String selectedCompany = prefs.getString("browseCmpId");
							
							// The stored id is matched ignoring case; on a match, the id and both
							// refs are copied from that entry.
							if (selectedCompany != null && !selectedCompany.equalsIgnoreCase("")) {
								try {
									int i = 0;
									for (; i < companies.size(); i++) {
										if (companies.get(i).getCompanyId()
												.equalsIgnoreCase(selectedCompany)) {
											companyId = companies.get(i).getCompanyId();
											accountRef = companies.get(i).getAccountRef();
											supplierRef = companies.get(i).getSupplierRef();
											break;
										}
									}

									// Stored company not in the list: select the first entry
									if (i >= companies.size())
										i = 0;

									// Passing false selects the entry without animating the
									// change.
									companySpinner.setSelection(i, false);
								} catch (Exception e) {
									// Any exception while matching, such as a null company id,
									// falls back to the first entry and its id and refs.
									companySpinner.setSelection(0, false);
									companyId = companies.get(0).getCompanyId();
									accountRef = companies.get(0).getAccountRef();
									supplierRef = companies.get(0).getSupplierRef();
								}
							} else {
								companySpinner.setSelection(0, false);
								companyId = companies.get(0).getCompanyId();
								accountRef = companies.get(0).getAccountRef();
								supplierRef = companies.get(0).getSupplierRef();
							}

							// The listener is attached only after the selection is set. The
							// supplier request starts only from this spinner's selection callback.
							companySpinner.setOnItemSelectedListener(Browse.this);

							// Show the company selector only for more than two entries
							if (companies.size() > 2)
								companiesLayout.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onError(String module, Exception e) {
						// On failure only the dialog is closed, and the company fields keep their
						// previous values.
						loadingDialog.cancel();
					}
				}).execute();
	}

	/**
	 * Guards on null and on the dialog's showing state, so calling it with no dialog open does
	 * nothing.
	 */
	public final void dismissProgress() {

		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * Nothing happens on either button for dialogs that use this activity as their listener.
	 */
	@Override
	public void onPositiveClick(String module, String message) {
	}

	@Override
	public void onNegativeClick(String module, String message) {
	}

	/**
	 * Dispatches clicks by view id. The drill-down list also reaches the browse case through
	 * browseButton.performClick.
	 */
	public void click(View v) {
		switch (v.getId()) {

		case R.id.txtCategory:
			showCategoryTab();
			break;
		case R.id.txtRange:
			showRangeTab();
			break;
		case R.id.txtBrand:
			showBrandTab();
			break;
		case R.id.btnBrowse:

			String keywords = keywordFilter.getText().toString().trim();

			// This must run before the extras are filled so the codes match the current spinners
			// and the active tab.
			readSelections();

			Intent intent = new Intent(activity, ProductSearch.class);

			intent.putExtra("serach", keywords);
			intent.putExtra("suppID", supplierId);
			intent.putExtra("cat", categoryCode);
			intent.putExtra("subcat", subCategoryCode);
			intent.putExtra("subcat2", subCategory2Code);
			intent.putExtra("subcat3", subCategory3Code);
			intent.putExtra("range", rangeCode);
			intent.putExtra("brand", brandCode);
			intent.putExtra("rpp", resultsPerPage);
			intent.putExtra("cmpID", companyId);
			// Pass account ref
			intent.putExtra("accountRef", accountRef);
			intent.putExtra("bSuppId", supplierRef);
			intent.putExtra("categoryList", categoryList);

			// Request code 1 is the value onActivityResult checks for.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;

		case R.id.ibtnKeywordFilter:
			keywordFilter.setText("");
			break;

		case R.id.relHomeButton:
			// Broadcast so that screens listening for the menu action close
			Intent broadcastIntent = new Intent().setAction("com.swiftcloud.menu");
			sendBroadcast(broadcastIntent);
			// onBackPressed below also plays the return transition.
			onBackPressed();
			break;
		case R.id.relBasketCount:
			// The logged-in flag is cleared before the basket screen is opened.
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			startActivity(new Intent(activity, Basket.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.relArrowSupplier:
			// Each arrow row opens its spinner's dropdown through performClick.
			supplierSpinner.performClick();
			break;
		case R.id.relArrowCategory:

			categorySpinner.performClick();
			break;
		case R.id.relArrowCompanies:

			companySpinner.performClick();
			break;
		case R.id.relArrowSubCategory:

			subCategorySpinner.performClick();
			break;
		case R.id.relArrowSubcategory2:

			subCategory2Spinner.performClick();
			break;
		case R.id.relArrowSubcategory3:

			subCategory3Spinner.performClick();
			break;
		case R.id.relArrowRange:

			rangeSpinner.performClick();
			break;
		case R.id.relArrowBrand:

			brandSpinner.performClick();
			break;

		case R.id.relRange:
			// Clicking these rows reloads the list every time, ignoring the cached list and the
			// pending flags.
			loadRanges();

			break;

		case R.id.relBrand:

			loadBrands();

			break;
		}
	}

	/**
	 * Styles the category tab as selected and the other two as outlined in the theme colour. It
	 * loads data only when pendingBrowse is set, so returning to the tab otherwise keeps what was
	 * already on screen.
	 */
	public final void showCategoryTab() {

		mode = BrowseMode.CATEGORY;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10));
		// Places the keyword filter below the category panel, with 10dp margins on every side.
		layoutParams.addRule(RelativeLayout.BELOW, R.id.linCategory);

		keywordFilterLayout.setLayoutParams(layoutParams);

		categoryTab.setBackgroundResource(R.drawable.browse_button_left_highlighted);
		categoryTab.setTextColor(Color.WHITE);
		rangeTab.setBackgroundResource(R.drawable.browse_button_middle);
		rangeTab.setTextColor(Color
				.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));
		brandTab.setBackgroundResource(R.drawable.browse_button_right);
		brandTab.setTextColor(Color.parseColor(SwiftCloudApplication
				.getInstance().getThemeColor()));

		// Each cast requires the tab background drawable to be a GradientDrawable, or it throws
		// ClassCastException. All three tabs get the stroke, but only the selected tab gets the
		// fill.
		background = (GradientDrawable) categoryTab.getBackground();
		background.setStroke((int) getResources().getDimension(
				R.dimen.browse_tab_border),
				Color.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));

		background = (GradientDrawable) rangeTab.getBackground();
		background.setStroke((int) getResources().getDimension(
				R.dimen.browse_tab_border),
				Color.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));

		background = (GradientDrawable) brandTab.getBackground();
		background.setStroke((int) getResources().getDimension(
				R.dimen.browse_tab_border),
				Color.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));

		background = (GradientDrawable) categoryTab.getBackground();
		background
				.setColor(Color.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));

		categoryPanel.setVisibility(View.VISIBLE);
		rangePanel.setVisibility(View.GONE);
		brandPanel.setVisibility(View.GONE);

		if (pendingBrowse) {
			// The flag is cleared before loading, so a second visit to the tab does not reload.
			pendingBrowse = false;

			// A flag of "Y" selects the drill-down list view; any other value, or an empty one,
			// selects the chained spinners.
			if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCategoryBrowseFlag())){
				if(SwiftCloudApplication.getInstance().apiClient.getCategoryBrowseFlag().equalsIgnoreCase("Y")){

					loadCategoryItems();

					ScrollView sv = (ScrollView)findViewById(R.id.svMain);
					sv.setVisibility(View.VISIBLE);
					categoriesParent.setVisibility(View.VISIBLE);
					categoryPanel.setVisibility(View.GONE);
				}else{
					loadCategories();

					ScrollView sv = (ScrollView)findViewById(R.id.svMain);
					sv.setVisibility(View.GONE);
					categoriesParent.setVisibility(View.GONE);
					categoryPanel.setVisibility(View.VISIBLE);
				}

			}else{
				loadCategories();

				ScrollView sv = (ScrollView)findViewById(R.id.svMain);
				sv.setVisibility(View.GONE);
				categoriesParent.setVisibility(View.GONE);
				categoryPanel.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Styles the range tab as selected, then either reuses the cached range list or loads a new
	 * one.
	 */
	public final void showRangeTab() {

		mode = BrowseMode.RANGE;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10));
		layoutParams.addRule(RelativeLayout.BELOW, R.id.linRange);

		keywordFilterLayout.setLayoutParams(layoutParams);

		categoryTab.setBackgroundResource(R.drawable.browse_button_left);
		categoryTab.setTextColor(Color
				.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));
		rangeTab.setBackgroundResource(R.drawable.browse_button_middle_highlighted);
		rangeTab.setTextColor(Color.WHITE);
		brandTab.setBackgroundResource(R.drawable.browse_button_right);
		brandTab.setTextColor(Color.parseColor(SwiftCloudApplication
				.getInstance().getThemeColor()));

		categoryPanel.setVisibility(View.GONE);
		rangePanel.setVisibility(View.VISIBLE);
		brandPanel.setVisibility(View.GONE);

		background = (GradientDrawable) rangeTab.getBackground();
		background.setColor(Color.parseColor(SwiftCloudApplication.getInstance()
				.getThemeColor()));
		
		background = (GradientDrawable) categoryTab.getBackground();
		background.setStroke((int) getResources().getDimension(
				R.dimen.browse_tab_border),
				Color.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));

		background = (GradientDrawable) rangeTab.getBackground();
		background.setStroke((int) getResources().getDimension(
				R.dimen.browse_tab_border),
				Color.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));

		background = (GradientDrawable) brandTab.getBackground();
		background.setStroke((int) getResources().getDimension(
				R.dimen.browse_tab_border),
				Color.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));

		// If range list already found, use that. Otherwise, load from server.
		if (pendingRange)
			pendingRange = false;
		else if (ranges != null)
			return;

		loadRanges();

	}

	/**
	 * Styles the brand tab as selected, then either reuses the cached brand list or loads a new
	 * one, using the same cache rule as showRangeTab.
	 */
	public final void showBrandTab() {

		mode = BrowseMode.BRAND;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10),
				(int) getResources().getDimension(R.dimen.dp_10));
		layoutParams.addRule(RelativeLayout.BELOW, R.id.linBrand);

		keywordFilterLayout.setLayoutParams(layoutParams);

		categoryTab.setBackgroundResource(R.drawable.browse_button_left);
		categoryTab.setTextColor(Color
				.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));
		rangeTab.setBackgroundResource(R.drawable.browse_button_middle);
		rangeTab.setTextColor(Color.parseColor(SwiftCloudApplication
				.getInstance().getThemeColor()));
		brandTab.setBackgroundResource(R.drawable.browse_button_right_highlighted);
		brandTab.setTextColor(Color.WHITE);

		categoryPanel.setVisibility(View.GONE);
		rangePanel.setVisibility(View.GONE);
		brandPanel.setVisibility(View.VISIBLE);

		background = (GradientDrawable) brandTab.getBackground();
		background.setColor(Color.parseColor(SwiftCloudApplication.getInstance()
				.getThemeColor()));
		
		background = (GradientDrawable) categoryTab.getBackground();
		background.setStroke((int) getResources().getDimension(
				R.dimen.browse_tab_border),
				Color.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));

		background = (GradientDrawable) rangeTab.getBackground();
		background.setStroke((int) getResources().getDimension(
				R.dimen.browse_tab_border),
				Color.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));

		background = (GradientDrawable) brandTab.getBackground();
		background.setStroke((int) getResources().getDimension(
				R.dimen.browse_tab_border),
				Color.parseColor(SwiftCloudApplication.getInstance()
						.getThemeColor()));


		// If brand list already found, use that. Otherwise, load from server.
		if (pendingBrand)
			pendingBrand = false;
		else if (brands != null)
			return;

		loadBrands();
	}

	/**
	 * Handles the result of the product search.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only results from the browse button's search are handled. On RESULT_OK, a message built
		// from the application's notice is offered; its OK button sends the menu broadcast, and
		// menuReceiver then finishes this screen. Other result codes are ignored.
		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {
				NoticeMessage nm;
				nm = SwiftCloudApplication.getInstance().getNetworkHelper();
				new MessageDialog(activity, nm.getTitle(), nm.getMessage(), "Ok",
						"", "", new DialogListener() {

					@Override
					public void onPositiveClick(String module, String message) {

						Intent menuIntent = new Intent().setAction("com.swiftcloud.menu");
						sendBroadcast(menuIntent);
					}

					@Override
					public void onNegativeClick(String module, String message) {

					}
				});
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The left-in and right-out transition reverses the one used when opening the search and
		// basket screens.
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.browse);

		// When the session check fails, initViews never runs: no views are wired and no receiver
		// is registered.
		if (AppUtils.checkSession(this))
			initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The receiver is registered in initViews, which also sets activity; if the session check
		// failed it was never registered, so nothing is unregistered.
		if (activity != null)
			unregisterReceiver(menuReceiver);
	}

	/**
	 * Finishes this screen on the menu action, whether the broadcast came from this screen or
	 * another one. The search action is registered but has no effect here.
	 */
	public BroadcastReceiver menuReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equalsIgnoreCase("com.swiftcloud.menu")) {

				try {
					Activity current = Browse.this;
					if (current != null)
						current.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * A failed request only closes the progress dialog; the cached lists and the on-screen state
	 * keep their previous values.
	 */
	@Override
	public void onError(String module, Exception e) {
		dismissProgress();
	}

	/**
	 * Handles the supplier, company, category and first two subcategory spinners. Selections on
	 * the range, brand and third subcategory spinners reach this method but change nothing;
	 * readSelections reads those spinners when the user browses.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {

		Spinner spinner = (Spinner) parent;

		switch (spinner.getId()) {
		case R.id.spnSuppliers:

			// This consumes the single callback caused by the supplier response setting a new
			// adapter.
			if (skipSupplierSelection) {
				skipSupplierSelection = false;
				break;
			}
			// The spinner position indexes suppliers directly, so the adapter and the list must
			// match.
			supplierId = suppliers.get(spinner.getSelectedItemPosition()).getId();

			// The categories are reloaded in the configured style whatever the active tab.
			if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCategoryBrowseFlag())){
				if(SwiftCloudApplication.getInstance().apiClient.getCategoryBrowseFlag().equalsIgnoreCase("Y")){
					loadCategoryItems();

					ScrollView sv = (ScrollView)findViewById(R.id.svMain);
					sv.setVisibility(View.VISIBLE);
					categoriesParent.setVisibility(View.VISIBLE);
					categoryPanel.setVisibility(View.GONE);
				}else{
					loadCategories();

					ScrollView sv = (ScrollView)findViewById(R.id.svMain);
					sv.setVisibility(View.GONE);
					categoriesParent.setVisibility(View.GONE);
					categoryPanel.setVisibility(View.VISIBLE);
				}

			}else{
				loadCategories();

				ScrollView sv = (ScrollView)findViewById(R.id.svMain);
				sv.setVisibility(View.GONE);
				categoriesParent.setVisibility(View.GONE);
				categoryPanel.setVisibility(View.VISIBLE);
			}

			// The subcategory rows are hidden, and readSelections then sends empty subcategory
			// codes.
			subCategoryLayout.setVisibility(View.GONE);
			subCategory2Layout.setVisibility(View.GONE);
			subCategory3Layout.setVisibility(View.GONE);
			break;
		case R.id.spnCompanies:

			companyId = companies.get(spinner.getSelectedItemPosition())
					.getCompanyId();

			accountRef = companies.get(spinner.getSelectedItemPosition()).getAccountRef();
			supplierRef = companies.get(spinner.getSelectedItemPosition()).getSupplierRef();

			// Store company ID so it can be restored on the next load
			if (prefs != null)
				prefs.putString("browseCmpId", companyId);

			// Hide all subcategories and get new suppliers list
			subCategoryLayout.setVisibility(View.GONE);
			subCategory2Layout.setVisibility(View.GONE);
			subCategory3Layout.setVisibility(View.GONE);

			// The supplier response that follows reloads the list for the active tab and marks the
			// others as pending.
			loadSuppliers();

			break;
		case R.id.spnCategory:

			// This consumes the flag raised when a new adapter was set on one of the three
			// category spinners.
			if (skipNextSelection) {
				skipNextSelection = false;
				return;
			}
			// Position 0 counts as no choice: the deeper rows are hidden and their codes cleared,
			// while categoryId keeps its earlier value.
			if (position == 0) {
				subCategoryLayout.setVisibility(View.GONE);
				subCategory2Layout.setVisibility(View.GONE);
				subCategory3Layout.setVisibility(View.GONE);
				subCategoryCode = "";
				subCategory2Code = "";
				subCategory3Code = "";
				return;
			}
			// The subcategory rows stay hidden until the SubProductCategoryList response shows the
			// first one again, which needs more than one entry.
			categoryId = categories.get(spinner.getSelectedItemPosition())
					.getId();
			loadSubCategories();

			subCategoryLayout.setVisibility(View.GONE);
			subCategory2Layout.setVisibility(View.GONE);
			subCategory3Layout.setVisibility(View.GONE);
			break;

		case R.id.spnSubCategory:

			if (skipNextSelection) {
				skipNextSelection = false;
				return;
			}
			// Position 0 clears only the two deeper levels and leaves subCategoryCode for
			// readSelections to fill.
			if (position == 0) {
				subCategory2Layout.setVisibility(View.GONE);
				subCategory3Layout.setVisibility(View.GONE);
				subCategory2Code = "";
				subCategory3Code = "";
				return;
			}

			subCategoryId = subCategories.get(
					spinner.getSelectedItemPosition()).getId();
			loadSubCategories2();

			subCategory2Layout.setVisibility(View.GONE);
			subCategory3Layout.setVisibility(View.GONE);
			break;

		case R.id.spnSubCategory2:

			if (skipNextSelection) {
				skipNextSelection = false;
				return;
			}
			if (position == 0) {
				subCategory3Layout.setVisibility(View.GONE);
				subCategory3Code = "";
				return;
			}

			// The third-level row is hidden until its response arrives with more than one entry.
			subCategory2Id = subCategories2.get(
					spinner.getSelectedItemPosition()).getId();

			loadSubCategories3();

			subCategory3Layout.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onResume() {
		super.onResume();

		// The basket count is refreshed every time the screen returns to the front, for example
		// after the basket screen closes.
		refreshBasketText();
	}

	/**
	 * Dispatches on the module name given to each ApiRequestTask. A name with no matching branch
	 * is ignored.
	 */
	@Override
	public void onSuccess(String module, Object data, ArrayList<?> list) {

		if (module.equals("SupplierListBrowse")) {
			if (list != null) {

				suppliers = (ArrayList<SupplierItem>) list;

				SupplierSpinnerAdapter adapter = new SupplierSpinnerAdapter(
						activity, R.layout.custom_row_spinner, suppliers);

				// This must be set before setAdapter so that the selection callback produced by
				// the new adapter is skipped.
				skipSupplierSelection = true;
				supplierSpinner.setAdapter(adapter);

				// Two entries: hide the supplier selector
				if (list.size() == 2) {
					supplierLayout.setVisibility(View.GONE);
					supplierId = "-1";
				} else {

					supplierLayout.setVisibility(View.VISIBLE);

					if (requestedId != null && !requestedId.equalsIgnoreCase(""))
						selectSupplier(suppliers);
					// An empty list skips the read, leaving supplierId as it was.
					if (!suppliers.isEmpty())
						supplierId = suppliers.get(supplierSpinner.getSelectedItemPosition()).getId();
				}

				// The active tab's list is reloaded and the other tabs are marked pending. For
				// example, in the category tab, categories reload and pendingBrand and
				// pendingRange are both set.
				if (mode.equals(BrowseMode.CATEGORY)) {
					if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCategoryBrowseFlag())){
						if(SwiftCloudApplication.getInstance().apiClient.getCategoryBrowseFlag().equalsIgnoreCase("Y")){
							loadCategoryItems();
							
							ScrollView sv = (ScrollView)findViewById(R.id.svMain);
							sv.setVisibility(View.VISIBLE);
							categoriesParent.setVisibility(View.VISIBLE);
							categoryPanel.setVisibility(View.GONE);
						}else{
							loadCategories();
							
							ScrollView sv = (ScrollView)findViewById(R.id.svMain);
							sv.setVisibility(View.GONE);
							categoriesParent.setVisibility(View.GONE);
							categoryPanel.setVisibility(View.VISIBLE);
						}
						
					}else{
						loadCategories();
						
						ScrollView sv = (ScrollView)findViewById(R.id.svMain);
						sv.setVisibility(View.GONE);
						categoriesParent.setVisibility(View.GONE);
						categoryPanel.setVisibility(View.VISIBLE);
					}

					pendingBrand = true;
				} else if (mode.equals(BrowseMode.RANGE)) {
					loadRanges();
					pendingBrowse = true;
					pendingBrand = true;
					// Returning here skips pendingRange, since the range list was just requested.
					return;
				} else if (mode.equals(BrowseMode.BRAND)) {
					loadBrands();
					pendingBrowse = true;
				} else
					return;

				pendingRange = true;

			}
		} else if (module.equals("ProductCategoryList")) {

			// Switches the screen to spinner-style categories: the scroll view is hidden and the
			// filter is placed under the category panel.
			RelativeLayout.LayoutParams params = null;
			dismissProgress();     
			
			ScrollView sv = (ScrollView)findViewById(R.id.svMain);
			sv.setVisibility(View.GONE);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			params.setMargins(
					(int) getResources().getDimension(R.dimen.dp_10),
					(int) getResources().getDimension(R.dimen.dp_10),
					(int) getResources().getDimension(R.dimen.dp_10),
					(int) getResources().getDimension(R.dimen.dp_10));
			params.addRule(RelativeLayout.BELOW, R.id.linCategory);

			keywordFilterLayout.setLayoutParams(params);
			
			if (list != null) {

				// Raised because a new adapter is set on the category spinner below, so its
				// resulting callback does not request subcategories.
				skipNextSelection = true;
				categoriesParent.setVisibility(View.GONE);
				categoryPanel.setVisibility(View.VISIBLE);
				categories = (ArrayList<CategoryItem>) list;

				CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(
						activity, R.layout.custom_row_spinner, categories);

				categorySpinner.setAdapter(adapter);
				categorySpinner.setVisibility(View.VISIBLE);
			}
		} else if (module.equals("ProductCategoryList1")) {

			// Appends one drill-down level for each response; the earlier levels stay in
			// categoriesParent.
			ScrollView sv = (ScrollView)findViewById(R.id.svMain);
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			
			dismissProgress();
			
			sv.setVisibility(View.VISIBLE);
 
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keywordFilterLayout
					.getLayoutParams();
			// The ABOVE rule is added to the existing params, so any BELOW rule already set stays
			// in place as well.
			params.addRule(RelativeLayout.ABOVE, R.id.btnBrowse);
			
			keywordFilterLayout.setLayoutParams(params);
			
			if (list != null) {

				skipNextSelection = true;
				categoriesParent.setVisibility(View.VISIBLE);
				categoryPanel.setVisibility(View.GONE);
				// In drill-down mode the company row and the tab header are hidden.
				companiesLayout.setVisibility(View.GONE);
				selectionHeader.setVisibility(View.GONE);

				// Inflated with no parent; the layout params are applied before the view is added
				// below.
				final View categoryFormView = layoutInflater.inflate(R.layout.browse_item_layout, null);
				
				final LinearLayout titleContainer = (LinearLayout) categoryFormView.findViewById(R.id.ll_browseTitleItemContainer);
				final ListView categoriesList = (ListView) categoryFormView.findViewById(R.id.listCategories);
				final TextView titleText = (TextView) categoryFormView.findViewById(R.id.tvItemTitle);
				final ImageView seeAllIcon = (ImageView) categoryFormView.findViewById(R.id.tvItemSeeAll);
				final View separator = categoryFormView.findViewById(R.id.view_separator);
				
				// The third argument is the number of levels already shown, which is also the
				// index this level takes once added.
				final CategoryListAdapter categoryListAdapter = new CategoryListAdapter(activity, (ArrayList<CategoryItem>) list, categoriesParent.getChildCount());
										
				categoriesList.setAdapter(categoryListAdapter);
				// The list height is set to the sum of its row heights so that every row is laid
				// out at once.
				setListViewHeight(categoriesList);
				titleContainer.setVisibility(View.GONE);
				categoriesList.setVisibility(View.VISIBLE);
				separator.setVisibility(View.GONE);
				
				// Replaces the view stored under this key with the newest level's title.
				viewsByTag.put("636", titleText);
				
				categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View view, int position,
							long arg3) {
						// Picking an item collapses this level to a title row showing the item's
						// name. The item id is stored as the title's tag so the path can be
						// rebuilt from the tags.
						CategoryItem item = (CategoryItem) categoryListAdapter.getItem(position);
						titleContainer.setVisibility(View.VISIBLE);
						categoriesList.setVisibility(View.GONE);
						separator.setVisibility(View.VISIBLE);
						titleText.setText(item.getName());
						seeAllIcon.setVisibility(View.VISIBLE);
						titleText.setTag(item.getId());
						
						// This is the index of this level inside categoriesParent.
						int position1 = categoriesParent.indexOfChild((ViewGroup)titleContainer.getParent());
						
						if (position1 < categoriesParent.getChildCount()) {
							
							// The see-all icon is hidden on every earlier level. INVISIBLE keeps
							// each icon's space in the row.
							for (int i = 0; i < position1; i++) {

								ImageView imgView = (ImageView)(categoriesParent.getChildAt(i).findViewById(R.id.ll_browseTitleItemContainer)).findViewById(R.id.tvItemSeeAll);
								imgView.setVisibility(View.INVISIBLE);
								categoriesParent.invalidate();
							}
						}
						
						// The path is rebuilt from the title tags of every level in order.
						// Example: levels tagged 10, 22 and 35 give [10, 22, 35].
						if (categoryList != null) {
							categoryList.clear();
							for (int i = 0; i < categoriesParent.getChildCount(); i++) {

								if (categoriesParent.getChildAt(i) == null) {
									
								} else {
									
									TextView title = (TextView) categoriesParent.getChildAt(i).findViewById(R.id.tvItemTitle);
									
									String categoryId1 = (String) title.getTag();
									categoryList.add(categoryId1);
								}

							}
						}

						// Integer.parseInt throws NumberFormatException for a non-numeric or null
						// count.
						if (Integer.parseInt(item.getSubCategoryCount()) > 0) {

							loadCategoryItems();

							ScrollView sv = (ScrollView)findViewById(R.id.svMain);
							sv.setVisibility(View.VISIBLE);
							categoriesParent.setVisibility(View.VISIBLE);
							categoryPanel.setVisibility(View.GONE);
							selectionHeader.setVisibility(View.GONE);
						} else {

							// With no children, the picked category is searched at once, and the
							// level is then expanded again for another pick.
							browseButton.performClick();
							titleContainer.setVisibility(View.GONE);
							categoriesList.setVisibility(View.VISIBLE);
							separator.setVisibility(View.GONE);
							
						}
					}
				});
	
				titleContainer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Collapse the levels below this one
						int position3 = categoriesParent.indexOfChild((ViewGroup)titleContainer.getParent());
						
						// The path keeps only the levels above this one
						while (categoryList.size() > position3)
							categoryList.remove(categoryList.size() - 1);
						
						int itemCount = categoriesParent.getChildCount();
						
						int myPosition = position3 + 1;
						
						if (myPosition < itemCount) {
							
							int i = itemCount - 1;
							for (; i > position3; i--) {
								categoriesParent.removeViewAt(i);
								categoriesParent.invalidate();
							}
							
							if (position3 != 0) {
								ImageView imgView = (ImageView)(categoriesParent.getChildAt(position3 - 1).findViewById(R.id.ll_browseTitleItemContainer)).findViewById(R.id.tvItemSeeAll);
								imgView.setVisibility(View.VISIBLE);
								 categoriesParent.invalidate();
							} else {
								allItemContainer.setVisibility(View.GONE);
							}
							
						} 
						
						titleContainer.setVisibility(View.GONE);
                        categoriesList.setVisibility(View.VISIBLE); 
                        separator.setVisibility(View.GONE); 
					}
				});
				
				// Searches with the current path through the browse button's click handler.
				seeAllIcon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						browseButton.performClick();  
					}
				});
				
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

				// The bottom margin is half of textbox_margin_top, and the other margins are zero.
				params1.setMargins(0,
						0, 
						0, 
						(int) activity.getResources().getDimension(R.dimen.textbox_margin_top) / 2);

				categoryFormView
						.setLayoutParams(params1);
				
				// An empty response adds no level, so the stack and the path stay as they were.
				if(list.size() > 0) {
					
					categoriesParent.addView(categoryFormView, params1);
					categoriesParent.invalidate();
					
				} 
				
				// The all-items row appears only when more than one level is stacked.
				if (categoriesParent.getChildCount() > 1) {
					
					allItemContainer.setVisibility(View.VISIBLE);
					allItemContainer.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							allItemContainer.setVisibility(View.GONE);
							categoryList.clear();
							// The loop removes views from the end down to index 1, leaving only
							// the first level.
							for (int i = categoriesParent.getChildCount(); i > 1; i--) {
								categoriesParent.removeViewAt(i - 1);
								
							}
							categoriesParent.invalidate();
							
							// The first level is reset to its expanded list with no title row.
							categoriesParent.getChildAt(0).findViewById(R.id.ll_browseTitleItemContainer).setVisibility(View.GONE);
							categoriesParent.getChildAt(0).findViewById(R.id.listCategories).setVisibility(View.VISIBLE);
							
							categoriesParent.getChildAt(0).findViewById(R.id.view_separator).setVisibility(View.GONE);
						}
					});
				} else {
					
					allItemContainer.setVisibility(View.GONE);
				}
			
			}

		} else if (module.equals("SubProductCategoryList")) {

			dismissProgress();

			// Responses with one entry or fewer leave the row hidden and the cached list
			// unchanged.
			if (list != null && list.size() > 1) {

				skipNextSelection = true;
				subCategories = (ArrayList<SubCategoryItem>) list;

				SubCategorySpinnerAdapter adapter = new SubCategorySpinnerAdapter(
						activity, R.layout.custom_row_spinner, subCategories);

				subCategorySpinner.setAdapter(adapter);
				subCategoryLayout.setVisibility(View.VISIBLE);
			}

		} else if (module.equals("SubProductCategoryList2")) {

			dismissProgress();

			if (list != null && list.size() > 1) {

				skipNextSelection = true;
				subCategories2 = (ArrayList<SubCategoryItem>) list;

				SubCategorySpinnerAdapter adapter = new SubCategorySpinnerAdapter(
						activity, R.layout.custom_row_spinner, subCategories2);

				subCategory2Spinner.setAdapter(adapter);
				subCategory2Layout.setVisibility(View.VISIBLE);
			}

		} else if (module.equals("SubProductCategoryList3")) {

			// Third-level subcategories
			dismissProgress();

			// No skip flag is raised here, since onItemSelected has no case for the third spinner.
			if (list != null && list.size() > 1) {

				subCategories3 = (ArrayList<SubCategoryItem>) list;

				SubCategorySpinnerAdapter adapter = new SubCategorySpinnerAdapter(
						activity, R.layout.custom_row_spinner, subCategories3);

				subCategory3Spinner.setAdapter(adapter);
				subCategory3Layout.setVisibility(View.VISIBLE);
			}

		} else if (module.equals("ListProductRange")) {

			dismissProgress();

			// A null list leaves the previous adapter and the cached ranges in place.
			if (list == null)
				return;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			params.setMargins(
					(int) getResources().getDimension(R.dimen.dp_10),
					(int) getResources().getDimension(R.dimen.dp_10),
					(int) getResources().getDimension(R.dimen.dp_10),
					(int) getResources().getDimension(R.dimen.dp_10));
			params.addRule(RelativeLayout.BELOW, R.id.linRange);

			keywordFilterLayout.setLayoutParams(params);

			// Caching the list here is what lets showRangeTab return early on a later visit.
			ranges = (ArrayList<RangeItem>) list;

			RangeSpinnerAdapter adapter = new RangeSpinnerAdapter(activity,
					R.layout.custom_row_spinner, ranges);

			rangeSpinner.setAdapter(adapter);
		} else if (module.equals("ListProductBrand")) {

			dismissProgress();

			// A null list leaves the previous adapter and the cached brands in place.
			if (list == null)
				return;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			params.setMargins(
					(int) getResources().getDimension(R.dimen.dp_10),
					(int) getResources().getDimension(R.dimen.dp_10),
					(int) getResources().getDimension(R.dimen.dp_10),
					(int) getResources().getDimension(R.dimen.dp_10));
			params.addRule(RelativeLayout.BELOW, R.id.linBrand);

			keywordFilterLayout.setLayoutParams(params);

			brands = (ArrayList<BrandItem>) list;

			BrandSpinnerAdapter adapter = new BrandSpinnerAdapter(activity,
					R.layout.custom_row_spinner, brands);

			brandSpinner.setAdapter(adapter);

		}

	}

	/**
	 * Sets the list's height to the sum of its measured rows plus the dividers between them.
	 * Example: three rows of 48px with a 1px divider give 144 + 2 = 146px.
	 */
	public void setListViewHeight(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		
		if (listAdapter == null)
			return;

		// The width spec is built from the list's current width with an UNSPECIFIED mode.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.UNSPECIFIED);
		View view = null;
		int totalHeight = 0;

		for (int i = 0; i < listAdapter.getCount(); i++) {

			// The previous row view is passed back as the convert view; layout params are set only
			// on the first row returned.
			view = listAdapter.getView(i, view, listView);
			if (i == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(widthSpec,
						ViewGroup.LayoutParams.WRAP_CONTENT));

			view.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);

			totalHeight += view.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

		// There is one divider between each pair of rows, which makes n - 1 dividers.
		layoutParams.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(layoutParams);
		listView.requestLayout();
	}

	/**
	 * Selects the supplier whose id matches requestedId, ignoring case.
	 */
	public final void selectSupplier(
			ArrayList<SupplierItem> suppliers) {

		// The last matching supplier wins; no match selects the first entry
		int selected = 0;
		for (int i = 0; i < suppliers.size(); i++) {
			if (suppliers.get(i).getId().equalsIgnoreCase(requestedId)) {
				selected = i;
			}
		}

		// The supplier spinner's callback then sets supplierId, unless skipSupplierSelection
		// consumes that callback first.
		supplierSpinner.setSelection(selected);
	}

	/**
	 * Makes the header button square, with the application's header button size used as both width
	 * and height.
	 */
	public final void setLayoutSize(RelativeLayout layout) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		layoutParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layoutParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();

		layout.setLayoutParams(layoutParams);
	}

	/**
	 * Copies the current spinner positions into the id and code fields just before a search. Only
	 * the active tab's codes are kept.
	 */
	public final void readSelections() {

		// The supplier is read in every mode, but only once the supplier list has loaded.
		if (suppliers != null) {
			int position = supplierSpinner.getSelectedItemPosition();
			supplierId = suppliers.get(position).getId();
		}

		if (mode.equals(BrowseMode.CATEGORY)) {

			// Position 0 is read like any other entry, so its id becomes categoryCode.
			if (categories != null) {
				int position = categorySpinner.getSelectedItemPosition();
				categoryCode = categories.get(position).getId();


			}

			// A hidden row yields an empty code even when its list is cached, because rows are
			// hidden whenever a higher level changes.
			if (subCategories != null
					&& subCategoryLayout.getVisibility() == View.VISIBLE) {
				int position = subCategorySpinner.getSelectedItemPosition();
				subCategoryCode = subCategories.get(position).getId();

			} else
				subCategoryCode = "";

			if (subCategories2 != null
					&& subCategory2Layout.getVisibility() == View.VISIBLE) {
				int position = subCategory2Spinner.getSelectedItemPosition();
				subCategory2Code = subCategories2.get(position).getId();
			} else
				subCategory2Code = "";

			if (subCategories3 != null
					&& subCategory3Layout.getVisibility() == View.VISIBLE) {
				int position = subCategory3Spinner.getSelectedItemPosition();
				subCategory3Code = subCategories3.get(position).getId();
			} else
				subCategory3Code = "";

			// In the category tab, the range and brand codes are always emptied.
			rangeCode = "";
			brandCode = "";

		} else if (mode.equals(BrowseMode.RANGE)) {

			if (ranges != null) {
				int position = rangeSpinner.getSelectedItemPosition();
				rangeCode = ranges.get(position).getId();
			}
			categoryCode = "";
			subCategoryCode = "";
			subCategory2Code = "";
			subCategory3Code = "";
			brandCode = "";
		} else if (mode.equals(BrowseMode.BRAND)) {
			if (brands != null) {
				int position = brandSpinner.getSelectedItemPosition();
				brandCode = brands.get(position).getId();
			}
			categoryCode = "";
			subCategoryCode = "";
			subCategory2Code = "";
			subCategory3Code = "";
			rangeCode = "";
		}
	}

	/**
	 * Shows the basket count on a badge, and hides the badge when the count is null or "0".
	 */
	public final void refreshBasketText() {

		String basketCount = SwiftCloudApplication.getInstance().getBasketCount();

		if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {

			basketCountText.setVisibility(View.VISIBLE);
			basketCountText.setText(basketCount);

			// A colour string that cannot be parsed, or a background that is not a
			// GradientDrawable, throws here. The exception is printed and the badge keeps its old
			// colour.
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					final GradientDrawable background = (GradientDrawable) basketCountText.getBackground();
					background.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch(Throwable e) {
				e.printStackTrace();
			}
		} else
			basketCountText.setVisibility(View.GONE);
	}

	/**
	 * Guards on null and on the dialog's showing state, so repeated calls open only one dialog.
	 */
	public final void showProgress() {
		if (loadingDialog != null && !loadingDialog.isShowing())
			loadingDialog.show();
	}

}

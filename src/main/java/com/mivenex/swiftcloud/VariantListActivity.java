/*
 * Shows the variants of one product in a list or a grid and lets the user narrow them with filter
 * groups held in a right-side sliding menu. onCreate checks the session, then initViews binds the
 * header views and shows the variants passed in the Intent. Unless the screen was opened from
 * related items, it also asks the server for filter groups ("ListFilterVariants"). onSuccess
 * merges the returned groups into the shared filters list, builds the sliding menu on the first
 * reply and then requests variant SKUs ("showVariantSkus"), whose reply picks grid or list by
 * display type. Filter option screens report back through onActivityResult with code 222, which
 * updates the selections and filterCount and asks for filter groups again.
 */
package com.mivenex.swiftcloud;

import android.annotation.SuppressLint;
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BasketRefreshListener;
import unnamed.DialogListener;
import unnamed.FilterAdapter;
import unnamed.FilterGroup;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.VariantAdapter;
import unnamed.VariantList;
import unnamed.XmlMessageBuilder;

/**
 * This class provides variant list for specific product
 * */
@SuppressLint("NewApi")
public class VariantListActivity extends Activity implements ApiCallback,
		DialogListener {

	public RelativeLayout header, homeButton, basketCount,filterContainer,rightMenuHeader;
	public SwiftCloudApplication app;
	public ListView variantList,filterList;
	public GridView variantGrid;
	public TextView activeText, basketText, noRecordText,filtersText,
			headerCompanyText,emptyFilterText;  
	public Activity activity;
	public VariantAdapter variantAdapter ;
	/**
	 * Number of filter groups that have at least one selected value; onActivityResult recomputes
	 * it from scratch, Reset sets it to zero, and filtersText shows it as "Filter (n)", or just
	 * "Filter" when it is zero.
	 */
	public int filterCount = 0;
	public FilterAdapter filterAdapter;
	public Button filterDoneButton,filterResetButton;
	/**
	 * Action "com.swiftcloud.menu"; initViews registers closeReceiver with this filter, so that
	 * broadcast finishes the screen.
	 */
	public IntentFilter menuFilter = new IntentFilter("com.swiftcloud.menu");

	/**
	 * Filter groups together with the user's selections; null until the first "ListFilterVariants"
	 * reply that has groups, and the same list object is handed to FilterAdapter when the menu is
	 * built.
	 */
	public ArrayList<FilterGroup> filters;
	/**
	 * Measured by the header's one-shot pre-draw listener and copied to the menu header's height.
	 */
	public int headerHeight;
	public LoadingDialog progressDialog;

	/**
	 * Read from the "VariantListbean" Intent extra; initViews takes the first rows, the headings
	 * and the display type from it and dereferences it, so the extra must be present.
	 */
	public VariantList variantListBean;
	/**
	 * displaySku is sent in every request; a non-empty fromRelatedItems skips the first filter
	 * request; a non-empty screenTitle replaces the header text.
	 */
	public String displaySku, fromRelatedItems, screenTitle;
	/**
	 * Stays null until setupFilterMenu runs, and onSuccess uses that null to spot the first filter
	 * reply.
	 */
	public SlidingMenu slidingMenu;
	public int headerWidth;

	/**
	 * These static accessors give the anonymous listeners below an explicit instance to read from
	 * or write to; each setter returns the value it has just stored.
	 */
	public static void refreshBasketCount(VariantListActivity variantListActivity) {
		variantListActivity.updateBasketCount();
	}

	public static ArrayList getFilters(VariantListActivity variantListActivity) {
		return variantListActivity.filters;
	}

	public static RelativeLayout getRightMenuHeader(VariantListActivity variantListActivity) {
		return variantListActivity.rightMenuHeader;
	}

	public static Activity getActivity(VariantListActivity variantListActivity) {
		return variantListActivity.activity;
	}

	public static SlidingMenu getSlidingMenu(VariantListActivity variantListActivity) {
		return variantListActivity.slidingMenu;
	}

	public static String getDisplaySku(VariantListActivity variantListActivity) {
		return variantListActivity.displaySku;
	}

	public static int setFilterCount(VariantListActivity variantListActivity, int filterCount) {
		variantListActivity.filterCount = filterCount;
		return variantListActivity.filterCount;
	}

	public static TextView getFilterTextView(VariantListActivity variantListActivity) {
		return variantListActivity.filtersText;
	}

	public static RelativeLayout getHeader(VariantListActivity variantListActivity) {
		return variantListActivity.header;
	}

	public static int getHeaderHeight(VariantListActivity variantListActivity) {
		return variantListActivity.headerHeight;
	}

	public static int setHeaderHeight(VariantListActivity variantListActivity, int headerHeight) {
		variantListActivity.headerHeight = headerHeight;
		return variantListActivity.headerHeight;
	}

	public static int setHeaderWidth(VariantListActivity variantListActivity, int headerWidth) {
		variantListActivity.headerWidth = headerWidth;
		return variantListActivity.headerWidth;
	}

/**
 * A failed request only hides the progress dialog; it shows no message and does not retry.
 */
@Override
	
public void onError(String p_module, Exception e) {
		hideProgress();
	}

@Override
	
public void onNegativeClick(String p_module, String message) {
		
	}

/**
 * The basket badge opens Basket with a right-to-left slide, and the home button behaves like Back;
 * any other view id is ignored.
 */
public void click(View view) {
		int id = view.getId();
		if (id == R.id.relBasketCount) {
			startActivity(new Intent(activity, Basket.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.relHomeButton) {
			onBackPressed();
		}
	}

@Override
	
public void onPositiveClick(String p_module, String message) {
		
	}

/**
 * Replies are told apart by module name; any Throwable thrown inside, such as a failed cast of the
 * reply data, is printed and dropped, and the screen stays as it was.
 */
@Override
	
public void onSuccess(String p_module, Object data, ArrayList<?> displayTypeList) {
		
		try {
			hideProgress();
			 // For this module the FilterGroup items come in displayTypeList, and data is not
			 // read.
			 if (p_module.equals("ListFilterVariants")) {

				if (displayTypeList != null && displayTypeList.size() > 0) {
					if (filters != null && filters.size() > 0) {
						// keep the selections already made for filters that come back
						for (int i = 0; i < filters.size(); i++) { 
							for (int j = 0; j < displayTypeList.size(); j++) {
								// Names are matched without regard to case, so a stored "Color"
								// with selection ["Red"] passes that selection and its text on to
								// a returned "COLOR"; groups that the server no longer returns
								// lose their selections.
								if (filters.get(i)
										.getName().equalsIgnoreCase(
												((FilterGroup) displayTypeList.get(j)).getName())) {
									((FilterGroup) displayTypeList.get(j))
											.setSelectedValues(filters.get(i).getSelectedValues());
									((FilterGroup) displayTypeList.get(j))
											.setSelectedText(filters.get(i).getSelectedText());
								}
							}
						}
						// Clearing and refilling keeps the same list object, so FilterAdapter,
						// which holds this reference, sees the new groups.
						filters.clear();
						filters.addAll((ArrayList<FilterGroup>) displayTypeList);
					} else {
						// The first reply with groups, and the first reply after Reset has emptied
						// the list, adopt the returned list object itself.
						filters = (ArrayList<FilterGroup>) displayTypeList;
					}

					filtersText.setVisibility(View.VISIBLE);
					filtersText.setText((filterCount > 0) ? ("Filter (" + filterCount + ")") : "Filter");

					// On the first reply the menu is built and the SKUs are requested with the
					// current filters; on later replies the menu adapter is refreshed and
					// variantAdapter is attached again to whichever of the two views is visible.
					if (slidingMenu == null) {
						setupFilterMenu();
						requestVariantSkus(displaySku, filters);
					} else if (slidingMenu != null && filterList != null) {
						filterAdapter.updateItems(filters);
						if (variantList.getVisibility() == View.VISIBLE) {
							variantList.setAdapter(variantAdapter);
							variantList.setEmptyView(noRecordText);
						} else {
							variantGrid.setAdapter(variantAdapter);
							variantGrid.setEmptyView(noRecordText);
						}
					}

				} else {
					// When no groups come back, the current rows are attached again, or nothing
					// happens if the adapter has not been created yet.
					if (variantAdapter == null ) {
						return;
					}

					if (variantList.getVisibility() == View.VISIBLE) {
						variantList.setAdapter(variantAdapter);
						variantList.setEmptyView(noRecordText );
					}
					else {
						variantGrid.setAdapter(variantAdapter);
						variantGrid.setEmptyView(noRecordText );
					}
				}
			
			 }else	if (p_module.equals("showVariantSkus")) {
					hideProgress();
					if (data != null) {
						// Display type "3" selects the grid and any other value the list;
						// getDisplayType is compared with equals here, so it must not be null.
						VariantList variants = (VariantList) data;
						String message = "size-->" + variants.getItems().size();
		
						if (variants.getDisplayType().equals("3")) {
							variantGrid.setVisibility(View.VISIBLE);
							variantList.setVisibility(View.GONE);
							variantGrid.setEmptyView(noRecordText);
						} else {
							variantGrid.setVisibility(View.GONE);
							variantList.setVisibility(View.VISIBLE);
							variantList.setEmptyView(noRecordText);
						}
		
						// Both branches set the adapter and replace the items, so an empty result
						// clears the previous rows.
						if (variants.getItems() != null && variants.getItems().size() > 0) {						
							variantAdapter.setItems(variants.getItems());
							if (variants.getDisplayType().equals("3")) {
								variantGrid.setAdapter(variantAdapter);							
							} else {
								variantList.setAdapter(variantAdapter);
							}
						} else {
							variantAdapter.items = variants.getItems();
							if (variants.getDisplayType().equals("3")) {
								variantGrid.setAdapter(variantAdapter);
							} else {
								variantList.setAdapter(variantAdapter);
							}
						}
					}

				
			}
		
			
			

		} catch (Throwable e) {
			// Any Throwable inside the dispatch is printed and dropped.
			e.printStackTrace();
		}
	}

/**
 * Code 222 comes from the filter options screen that the menu starts; code 110 carries a price
 * override for one row.
 */
@Override
	
public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 222) {
			if (resultCode == RESULT_OK) {
				// apply the options selected for the filter
				FilterGroup selectedFilter = (FilterGroup) data
						.getSerializableExtra("selected_filter");
				// Only the group whose name matches, without regard to case, is updated; if the
				// selection contains the "All" label, its text becomes that label.
				if (selectedFilter != null) {
					for (int i = 0; i < filters.size(); i++) {
						if (filters.get(i)
								.getName().equalsIgnoreCase(selectedFilter.getName())) {
							filters.get(i).setSelectedValues(selectedFilter.getSelectedValues());
							if (selectedFilter.getSelectedValues()
									.contains(SwiftCloudApplication.getInstance().apiClient.getAllLabel())) {
								filters.get(i)
										.setSelectedText(SwiftCloudApplication
												.getInstance().apiClient.getAllLabel());
								break;
							} else if (selectedFilter.getSelectedValues() != null
									&& !selectedFilter.getSelectedValues().isEmpty()) {
								// Selections are joined with commas: for ["Red","Blue"] the text
								// is "Red," after the first pass and "Red,Blue" after the second,
								// which is the value that is kept.
								StringBuilder builder = new StringBuilder();
								for (int j = 0; j < selectedFilter
										.getSelectedValues()
										.size(); j++) {
									builder.append((j != selectedFilter
											.getSelectedValues().size() - 1) ? selectedFilter
											.getSelectedValues().get(j)
											+ ","
											: selectedFilter.getSelectedValues().get(j));
									filters.get(i).setSelectedText(
											builder.toString());
								}
								break;
							} else {
								// An empty selection clears the text and, unlike the branches
								// above, keeps scanning the remaining groups.
								filters.get(i).setSelectedText(null);
							}
						}
					}
					filterAdapter.updateItems(filters);
					// The count covers every group with a non-null, non-empty selection, "All"
					// included; for Color [Red] and Size [] it is 1, shown as "Filter (1)".
					filterCount = 0;
					for (int i = 0; i < filters.size(); i++) {
						if (filters.get(i).getSelectedValues()!= null
								&& filters.get(i).getSelectedValues()
										.size() > 0) {
							filterCount = filterCount + 1;
						}
					}
					filtersText.setText((filterCount > 0) ? ("Filter (" + filterCount + ")") : "Filter");
					// Asks again for filter groups with the new selections; with the menu already
					// built, that reply only refreshes the menu, and new SKUs are requested when
					// Done is pressed.
					requestFilteredVariants(displaySku, filters);
				}
			}
		} 
		else if (requestCode == 110) {
			if (resultCode == RESULT_OK) {
				
				// The "result" string becomes the override price of the row at "position", which
				// defaults to 0, and the list is then redrawn.
				String msg =data.getStringExtra("result");
				int sel_pos = data.getIntExtra("position",0);
				variantAdapter.getItem(sel_pos).setOverridePrice(msg);
				variantAdapter.notifyDataSetChanged();
				
			}
	 }
	}

@Override
	
public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.variant_list_activity);
		// When the session check fails, initViews does not run, so the views stay unbound and no
		// request is sent.
		if (!AppUtils.checkSession(VariantListActivity.this))
			return;

		initViews();
	}

@Override
	
public void onDestroy() {
		// Unregistering here matches registerReceiver in initViews.
		super.onDestroy();
		// The receiver is registered only when initViews ran, which also sets activity.
		if (activity != null)
			unregisterReceiver(closeReceiver);
	}

@Override
	
public void onResume() {
		super.onResume();
		// Refreshes the basket badge each time the screen comes to the front, for example on
		// returning from Basket.
		updateBasketCount();
	}

/**
	 * Request filtered variants for the specified sku
	 */
	public void requestFilteredVariants(String sku, ArrayList<FilterGroup> filter) {
		// Sends three form fields: the module name, the session id of the application and XML
		// built from the sku and filters; the module tag given to ApiRequestTask is the same
		// string that onSuccess matches on.
		try {
			showProgress();
			List<NameValuePair> request = new ArrayList<NameValuePair>();
			request.add(new BasicNameValuePair("p_module",
					"ListFilterVariants"));
			request.add(new BasicNameValuePair("p_usr_id",
					SwiftCloudApplication.getInstance().getSessionId()));
			request.add(new BasicNameValuePair("p_msg",
					XmlMessageBuilder.buildFilterXml(sku, filter)));
			new ApiRequestTask(activity, request, "ListFilterVariants")
					.execute(new Void[] {});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks for null because the dialog exists only after initViews, and dismisses only a dialog
	 * that is showing, so the double call in onSuccess does no extra work.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void initViews() {
		// activity must be set first, because the dialog, the adapters and the check in onDestroy
		// all depend on it.
		activity = VariantListActivity.this;
		progressDialog = new LoadingDialog(activity);
		app = (SwiftCloudApplication) getApplication();
		registerReceiver(closeReceiver, menuFilter);

		header = (RelativeLayout) findViewById(R.id.relHeader);
		homeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
		basketCount = (RelativeLayout) findViewById(R.id.relBasketCount);

		activeText = (TextView) findViewById(R.id.txtActive);
		basketText = (TextView) findViewById(R.id.txtBasket);
		noRecordText = (TextView) findViewById(R.id.txtNoRecordFound);
		filtersText = (TextView) findViewById(R.id.txtFilters);	
		headerCompanyText = (TextView) findViewById(R.id.txtHeaderCompany);
		filterContainer = (RelativeLayout) findViewById(R.id.rl_filtercontainer);
		 
		variantList = (ListView) findViewById(R.id.lstVariantList);
		variantGrid = (GridView) findViewById(R.id.gridVariantList);
		
		rightMenuHeader = (RelativeLayout) findViewById(R.id.relRightMenuHeader);

		// Color.parseColor throws IllegalArgumentException on a string it cannot parse; the text
		// color is applied only when one is configured.
		header.setBackgroundColor(Color.parseColor(app.themeColor));
		String color = SwiftCloudApplication.getInstance().apiClient.getTextColor();
		if (color != null
				&& !color.equalsIgnoreCase("")) {
			activeText.setTextColor(Color.parseColor(color));
			noRecordText.setTextColor(Color.parseColor(color));
		}
		variantListBean = (VariantList) getIntent().getSerializableExtra("VariantListbean");
		displaySku = getIntent().getStringExtra("display_sku");
		fromRelatedItems = getIntent().getStringExtra("from_related_items");
		screenTitle = getIntent().getStringExtra("screen_title");
		setButtonSize(homeButton);
		setButtonSize(basketCount);
		if (!TextUtils.isEmpty(screenTitle)) {
			activeText.setText(screenTitle);
		}

		// At this point filters is still null, so the first filter request carries no selections.
		if (TextUtils.isEmpty(fromRelatedItems)) {
			requestFilteredVariants(displaySku, filters);
		}

		// The first rows come from the Intent bean and stay on screen until a SKU reply replaces
		// them; variantListener lets the adapter refresh the basket badge.
		variantAdapter = new VariantAdapter(activity,
				variantListBean.getItems(), variantListBean.getHeading(), variantListBean.getSubHeading(), variantListener,variantListBean.getDisplayType());
		
		if (variantListBean.getDisplayType().equals("3")) {
			variantGrid.setVisibility(View.VISIBLE);
			variantList.setVisibility(View.GONE);
			variantGrid.setEmptyView(noRecordText);
			variantGrid.setAdapter(variantAdapter);
		} else {
			variantGrid.setVisibility(View.GONE);
			variantList.setVisibility(View.VISIBLE);
			variantList.setEmptyView(noRecordText);		
			variantList.setAdapter(variantAdapter);
		}
	}

/**
	 * setup filter menu
	 */
	public final void setupFilterMenu() {

		try {

			// A right-side menu with full-screen swipe, attached over the content; onSuccess calls
			// this method only while slidingMenu is null, so the menu is built once.
			slidingMenu = new SlidingMenu(VariantListActivity.this);
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width_search);
			slidingMenu.setShadowDrawable(R.drawable.shadow);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0.35f);
			slidingMenu.attachToActivity(VariantListActivity.this,
					SlidingMenu.SLIDING_CONTENT);
			slidingMenu.setMenu(R.layout.right_menu_layout);
			slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
				@Override
				public void onOpened() {

				}
			});
			// Hides the keyboard whenever the menu closes.
			slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
				@Override
				public void onClosed() {
					AppUtils.hideActivityKeyboard(VariantListActivity.this);
				}
			});

			if (slidingMenu != null) {
				filterList = (ListView) slidingMenu
						.findViewById(R.id.list_filterNames);
				emptyFilterText = (TextView)slidingMenu
						.findViewById(R.id.txtEmpty);
				// Points rightMenuHeader at the header in the menu layout instead of the one
				// initViews found, and it is this view that the pre-draw listener resizes.
				rightMenuHeader = (RelativeLayout) slidingMenu.findViewById(R.id.relRightMenuHeader);
				filterDoneButton = (Button) slidingMenu
						.findViewById(R.id.btn_filterDone);
				filterResetButton = (Button)slidingMenu.findViewById(R.id.btn_filterReset);
				rightMenuHeader.setBackgroundColor(getResources().getColor(R.color.filter_header));
				
				// The adapter shares the filters list, so clearing it in place on Reset empties
				// the menu as well.
				filterAdapter = new FilterAdapter(activity, filters);
				filterList.setAdapter(filterAdapter);
				filterList.setEmptyView(emptyFilterText);
				// open the option listing activity for the selected filter
				filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {

							// Opens the options screen only for a group with at least one option
							// that is not a single empty option: options [""] do nothing, while
							// ["Red"] opens it; the group itself is passed as the "title" extra
							// and the choice comes back under code 222.
							if (((FilterGroup) getFilters(VariantListActivity.this).get(position))
									.getOptions() != null
									&& ((FilterGroup) getFilters(VariantListActivity.this).get(position))
											.getOptions().size() > 0
									&& !(((FilterGroup) getFilters(VariantListActivity.this).get(position))
											.getOptions().size() == 1 && TextUtils
											.isEmpty((CharSequence) ((FilterGroup) getFilters(VariantListActivity.this)
													.get(position)).getOptions()
													.get(0)))) {
								Intent intent = new Intent(
										getActivity(VariantListActivity.this),
										FilterOptionsList.class);
								intent.putExtra("title",
										(Serializable) getFilters(VariantListActivity.this)
												.get(position));
								startActivityForResult(intent,
										222);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
			}		
			// Both the company text and the filter bar open the menu with animation.
			headerCompanyText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					getSlidingMenu(VariantListActivity.this).showMenu(true);
				}
			});
			
			
			filterContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (getSlidingMenu(VariantListActivity.this) != null)
						getSlidingMenu(VariantListActivity.this).showMenu(true);
				}
			});
			// Done requests SKUs with the current selections, then toggles the menu.
			filterDoneButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					requestVariantSkus(getDisplaySku(VariantListActivity.this),
							getFilters(VariantListActivity.this));
					getSlidingMenu(VariantListActivity.this).toggle();
				}
			});
			
			// Reset sets the count to zero, clears filters in place and requests fresh groups;
			// because filters is now empty, that reply goes through the branch that adopts the
			// returned list.
			filterResetButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFilterCount(VariantListActivity.this, 0);
					getFilterTextView(VariantListActivity.this).setText((filterCount > 0) ? ("Filter (" + filterCount + ")") : "Filter");
					getFilters(VariantListActivity.this).clear();
					requestFilteredVariants(getDisplaySku(VariantListActivity.this),
							getFilters(VariantListActivity.this));
				}
			});

			// The listener removes itself on its first call, so it runs once; it records the
			// measured header size, gives the menu header the same height, and returns true so
			// drawing goes on.
			ViewTreeObserver vtoList = header.getViewTreeObserver();
			vtoList.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					getHeader(VariantListActivity.this).getViewTreeObserver().removeOnPreDrawListener(this);
					setHeaderHeight(VariantListActivity.this, getHeader(VariantListActivity.this).getMeasuredHeight());
					setHeaderWidth(VariantListActivity.this, (getHeader(VariantListActivity.this)).getMeasuredWidth());
					// give the menu header the same height as the screen header
					if(getSlidingMenu(VariantListActivity.this) != null&& getRightMenuHeader(VariantListActivity.this) != null)
					{
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								getHeaderHeight(VariantListActivity.this));
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						(getRightMenuHeader(VariantListActivity.this)).setLayoutParams(layoutParams);
					}
					return true;
				}
			});

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

/**
	 * setting height and width from the application's button size
	 * */
	@SuppressLint("NewApi")
	public final void setButtonSize(RelativeLayout relativeLayout) {
		// Width and height both come from app.getHeaderButtonSize(), which keeps the button square, and
		// the parent must be a RelativeLayout for the cast to work.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout
				.getLayoutParams();
		params.height = app.getHeaderButtonSize();
		params.width = app.getHeaderButtonSize();
		relativeLayout.setLayoutParams(params);
	}
	
	/**
	 * Adapter callback: onRefresh updates the basket badge after a row changes the basket, and
	 * onResultReceived does nothing.
	 */
	public BasketRefreshListener variantListener = new BasketRefreshListener() {
		
		

		@Override
		public void onRefresh() {
			refreshBasketCount(VariantListActivity.this);
			
		}

		@Override
		public void onResultReceived(String itemCode) {
			
			
		}
	};

	/**
	 * update basket count
	 */
	public final void updateBasketCount() {
		// The badge is hidden when the count is null or "0" and otherwise shows the text as given,
		// such as "3".
		String count = app.getBasketCount();
		if (count != null
				&& !(count.equalsIgnoreCase("0"))) {
			basketText.setVisibility(View.VISIBLE);
			basketText.setText(count);
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor!= null
						&& !TextUtils
								.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					// The badge background must be a GradientDrawable with a color that parses; a
					// failed cast or parse is caught, and the default color stays.
					GradientDrawable drawable = (GradientDrawable) basketText.getBackground();
					drawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			basketText.setVisibility(View.GONE);
		}
	}

	/**
	 * Broadcast receiver that finishes this activity
	 * */

	public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void showProgress() {
		// Shows the dialog only when it is not already showing, so overlapping requests share one
		// dialog, and the first reply or error hides it.
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	/**
	 * Request the variant SKUs for the specified sku and filters
	 */
	public void requestVariantSkus(String sku, ArrayList<FilterGroup> filter) {
		// Same form fields as requestFilteredVariants, with module "showVariantSkus"; its reply
		// chooses grid or list and replaces the rows.
		try {
			showProgress();
			List<NameValuePair> request = new ArrayList<NameValuePair>();
			request.add(new BasicNameValuePair("p_module",
					"showVariantSkus"));
			request.add(new BasicNameValuePair("p_usr_id",
					SwiftCloudApplication.getInstance().getSessionId()));
			request.add(new BasicNameValuePair("p_msg",
					XmlMessageBuilder.buildFilterXml(sku, filter)));
			new ApiRequestTask(activity, request, "showVariantSkus")
					.execute(new Void[] {});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}

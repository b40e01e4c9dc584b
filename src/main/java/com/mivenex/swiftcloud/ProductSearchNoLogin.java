/*
 * Lists products matching the text in the search field, loading them page by page from a search
 * task run on a plain thread. Typing marks a new search as pending and shows or hides the clear
 * button; the keyboard action starts the search, which resets the page count and clears the list.
 * Page replies arrive as a broadcast, and the receiver appends each page, re-sorts the whole list
 * and at once asks for the next page, until a page comes back empty. The loading and searchWaiting
 * flags keep one request in flight at a time, and page counts the pages requested for the current
 * query.
 */
package com.mivenex.swiftcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ApiCallback;
import unnamed.DialogListener;
import unnamed.EndlessScrollListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.NoticeMessage;
import unnamed.ProductAdapter;
import unnamed.ProductItem2;
import unnamed.SearchProductsTask;

public class ProductSearchNoLogin extends Activity implements ApiCallback, DialogListener, OnEditorActionListener {
	
	
	private RelativeLayout homeLayout , barcodeLayout;
	private ImageButton searchButton;
	private EditText searchEdit;
	private Activity activity;
	private String userId;
	private ListView productList;
	private View footerView;
	private TextView noDataText;
	private LoadingDialog progressDialog;
	private ProductAdapter adapter;
	private String  lastQuery;
	/**
	 * Parallel arrays: the text watcher finds the changed field in searchFields and toggles the
	 * button at the same index in searchButtons. initViews fills slot 0 with the single search
	 * field and its button.
	 */
	private EditText[] searchFields = new EditText[1];
	private ImageButton[] searchButtons = new ImageButton[1];
	private Handler handler = new Handler();
	/**
	 * Starts true and is set again on every text change; onEditorAction clears it, so repeated
	 * keyboard actions on unchanged text start only one search.
	 */
	private boolean searchPending = true;
	/**
	 * page holds the number of the last page requested: loadProducts resets it to 0 on a new
	 * search and adds one before each request, so the first request sends 1. pageSize, 15, is sent
	 * with every request.
	 */
	private int page = 0, 
			pageSize = 15;
	/**
	 * True while a page request is out. A new search made meanwhile waits for that reply, which
	 * is dropped, so that the old query's pages don't mix with the new one's.
	 */
	private boolean loading, searchWaiting;
	
	private IntentFilter filter = new IntentFilter();
	// Handles search results, error notices and the menu broadcast
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			NoticeMessage notice=SwiftCloudApplication.getInstance().getNetworkHelper();
			
			
			// Every broadcast first checks the app's shared notice. A message longer than two
			// characters ends the wait and drops the footer, and it is shown in a dialog only when
			// it belongs to the first page.
			if (notice !=null && notice.getMessage() != null && notice.getMessage().length() > 2)
			{
				dismissProgress(); 
				removeFooter();
				if (page == 1) {
					new MessageDialog(activity, notice.getTitle(), 
							notice.getMessage(), notice.getButtonText(), "", "", new DialogListener() {
								@Override
								public void onPositiveClick(String action, String data) {
									
								}
								@Override
								public void onNegativeClick(String action, String data) {
									
								}
							});
				}
			}
			
				
			// Each page reply clears loading. If a new search was queued meanwhile, that search is
			// sent now and the rest of this reply is skipped.
			if (intent.getAction().equalsIgnoreCase("com.swiftcloud.productsearchlogin")) {
				loading = false;
				if (searchWaiting) {
					searchWaiting = false;
					loadProducts(true);
					return;
				}
				dismissProgress(); 
				
				NoticeMessage res= SwiftCloudApplication.getInstance().getNetworkHelper();
				ArrayList<ProductItem2> products;
				// SearchProductsTask leaves no reply when the request failed: say so, as other requests do.
				if (res == null) {
					removeFooter();
					new MessageDialog(activity, getString(R.string.error_title), getString(R.string.error_message), getString(android.R.string.ok), "", "");
				}
				if (res != null) {
					lastQuery = res.getMessage();
					products = res.getProducts();
					// An empty page means there is nothing more to load, so the loading footer
					// goes.
					if (products == null || products.size() == 0) {
						removeFooter();
					}
					// Pages are appended to the adapter's own list, so notifyDataSetChanged is
					// enough once an adapter exists; the first non-empty page builds it. Example:
					// pages of 15, 15 and 4 items give 15, 30 and 34 rows, and the list is sorted
					// again after each page.
					if ((adapter != null && adapter.getItems().size() > 0) || (products != null && products.size() > 0)) {
						ArrayList<ProductItem2> entries;
						if (adapter == null) {
							
							entries = new ArrayList<ProductItem2>();
						} else {
							
							entries = adapter.getItems();
						}
						if (products != null && products.size() > 0) {
							for (ProductItem2 product : products) {
								entries.add(product);
							}
							Collections.sort(entries);
							if (adapter != null) {
								
								adapter.notifyDataSetChanged();
							} else {
								
								
								setupList(entries);
							}
						
							// Asks for the next page straight away. The chain stops at the first
							// page with no products, because this call is made only when products
							// were added.
							loadProducts(false);
						}
					}
				}
				
					
				} 
				
				
			 else if (intent.getAction().equalsIgnoreCase("com.swiftcloud.menu")) {
					try {
						ProductSearchNoLogin.this.finish();
					} catch (Exception e) {
						
						e.printStackTrace();
					}
			}
			
		};
	
	}; 
	

	/**
	 * Layout click handler: the home area closes the screen, and the search button empties the
	 * field, which through the text watcher hides that button again.
	 */
	public void click(View v) {
		switch (v.getId()) {
			case R.id.relHome:
				finish();
				break;
				
			case R.id.ibtnSearch:
				searchEdit.setText("");
				break;
			default:
				break;
		}

	};



	@Override
	public void onPositiveClick(String action, String data) {

	}

	@Override
	public void onNegativeClick(String action, String data) {

	}

	
	
	/**
	 * Starts a new search only when the text changed since the last one, and always reports the
	 * action as handled.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (searchPending) {

			searchPending = false;
			loadProducts(true);
		}
		return true;
	}
	
	
	private EndlessScrollListener scrollListener = new EndlessScrollListener(1) {
		@Override
		public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			if (adapter != null) {
				adapter.getItems();
			}
		}
		@Override
		public void onLoadMore(int page, int totalItemCount) {
		}
	};
	
	@SuppressLint("InflateParams") 
	private void addFooter() {
		// The footer count is checked, so the footer is added at most once.
		if (productList.getFooterViewsCount() == 0) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			footerView = inflater.inflate(R.layout.product_search_footer, null);
			TextView loadingText = (TextView) footerView.findViewById(R.id.txtLoading);
			loadingText.setTypeface(FontManager.getInstance().getTypeface());
			productList.addFooterView(footerView);
		}
	}
	
	private void removeFooter() {
		// Does nothing when there is no list or no footer, so replies can call it without checking
		// first.
		if (productList != null && productList.getFooterViewsCount() != 0) {
			productList.removeFooterView(footerView);
		}
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any edit marks a new search as pending. The changed text is matched to its field by
			// comparing hash codes, and the clear button beside that field is then shown or
			// hidden.
			searchPending = true;
			for(int i = 0; i < searchFields.length; i++) {
				if (s.hashCode() == searchFields[i].getText().hashCode()) {
					updateClearButton(searchFields[i], searchButtons[i], s);
					break;
				}
			}
			
		}
	};
	
	/**
	 * Shows the clear button for non-empty text and hides it for empty text, and clears any error
	 * shown on the field.
	 */
	private void updateClearButton(EditText editText, ImageButton clearButton, CharSequence s) {
		if (editText != null && clearButton != null) {
			if (s.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
			}
			editText.setError(null);
		}
	}
	

	

	@Override
	public void onError(String action, Exception e) {


	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.productsearchnologin);
		
		initViews();
		

		

	}


	

	@Override
	public void onSuccess(String tag, Object response, ArrayList<?> results) {
		// Replies tagged ProductSearchNoLogin are appended the same way the receiver does it, but
		// no further page is requested from here.
		if (tag.equals("ProductSearchNoLogin")) {
			dismissProgress();
			removeFooter();
			
			NoticeMessage res = (NoticeMessage) response;
		
			if(res != null){
			ArrayList<ProductItem2> products=res.getProducts();
			
			
			if ((adapter != null && adapter.getItems().size() > 0) || (products != null && products.size() > 0)) {
				ArrayList<ProductItem2> entries;
				if (adapter == null) {
					
					entries = new ArrayList<ProductItem2>();
				} else {
					
					entries = adapter.getItems();
				}
				if (products != null && products.size() > 0) {
					for (ProductItem2 product : products) {
						entries.add(product);
					}
					Collections.sort(entries);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					} else {
						setupList(entries);
					}
				} 

			}
			
			else {
				
				Intent returnIntent = new Intent();
				returnIntent.putExtra("message","failed");
				setResult(Activity.RESULT_OK);
				finish();
				

				
			} 
					
		}
		
		}
	};
	

/**
 * A new search shows the progress dialog and resets page before the in-flight check, so a reply
 * still out will find searchWaiting set and start over. The list is cleared only once a request is
 * actually sent, so old rows stay on screen until then.
 */
public void loadProducts(boolean newSearch) {
		
		if (newSearch) {
			showProgress();
			page = 0;
		}
		if (loading) {
			searchWaiting = newSearch;
			return;
		}
		loading = true;
		
		if (newSearch && adapter != null) {
			adapter.clear();
		}
		page++;
		
		
		// Runs the search on a plain thread using the text in the field at the moment of the call.
		// Results come back through the receiver or onSuccess.
		new Thread(new SearchProductsTask(activity, userId, 
				String.valueOf(page),String.valueOf(pageSize),
				searchEdit.getText().toString())).start();
		
	};
	
	
	
	
	
private void showProgress() {
		
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
	}
	
	private void dismissProgress() {
		
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Sets up state, registers the receiver for three actions and looks up the views. userId comes
	 * from the launching intent's userid extra. The first search runs last, using whatever text
	 * the field holds at that moment.
	 */
	private void initViews() {
		
		activity = this;
		progressDialog = new LoadingDialog(activity);
		
		filter.addAction("com.swiftcloud.productsearchlogin");
		filter.addAction("com.swiftcloud.menu");
		filter.addAction("com.swiftcloud.search");
		registerReceiver(receiver, filter);
		

		
		noDataText = (TextView) findViewById(R.id.txtNoDataFound); 
		productList = (ListView) findViewById(R.id.listProducts); 
		
		homeLayout = (RelativeLayout) findViewById(R.id.relHome);
		barcodeLayout = (RelativeLayout) findViewById(R.id.relBarcode);
		
 		RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.relSearchContainer); 
		searchEdit = (EditText) findViewById(R.id.edtSearch); 
		searchButton = (ImageButton) findViewById(R.id.ibtnSearch);
		
		
		
		noDataText.setTypeface(FontManager.getInstance().getTypeface());
		
		barcodeLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		
		
		
		searchEdit.setOnEditorActionListener(ProductSearchNoLogin.this);
		searchFields[0] = searchEdit;
		searchButtons[0] = searchButton;
		searchEdit.addTextChangedListener(textWatcher);
		
		userId =  getIntent().getStringExtra("userid");
		
		setSquareLayout(homeLayout);
		
		loadProducts(true);
		

	}
	
	/**
	 * Turns the layout into a square whose side is the app's header button size.
	 */
	private void setSquareLayout(RelativeLayout layout) {
		LayoutParams params = (LayoutParams) layout.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(params);
	}
	
	/**
	 * The given list becomes the adapter's list, and later pages are appended to it. The loading
	 * footer appears only for more than five items, for example a first page of 15.
	 */
	private void setupList(ArrayList<ProductItem2> products) {

		adapter = new ProductAdapter(activity, products);
		if (products.size() > 5) {
			addFooter();
		}
		productList.setAdapter(adapter);
		productList.setOnScrollListener(scrollListener);
	}
	

	
	
	
	

}

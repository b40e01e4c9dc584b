/*
 * Lists the products of one offer section and lets the user filter them by typing. init reads the
 * sid and pct extras and sends the OffersProduct request built from them. On success it attaches
 * an OfferProductAdapter that holds adapterListener for basket refreshes. A header search box
 * swaps places with the title, and each text change goes to the adapter's filterItems. Results
 * from other activities arrive in onActivityResult: code 110 carries a product id for the
 * adapter's dialog, and code 220 carries a chosen option that updates the dialog's option list and
 * clears every later option.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.AppUtils;
import unnamed.BackgroundLoader;
import unnamed.BasketRefreshListener;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.FilterOption;
import unnamed.OfferProductAdapter;

public class OffersProducts extends Activity implements DialogListener, ApiCallback{
	
	public RelativeLayout homeLayout, basketCountLayout, headerLayout, searchLayout;
	public RelativeLayout offersSearchLayout;
	public ImageView bottomLine;
	public EditText searchField;
	public ImageButton clearSearchButton;
	public ListView productsList;
	public TextView productsTitle, basketCountView;
	public Activity activity;
	public OfferProductAdapter productsAdapter;
	public IntentFilter filter;
	public LoadingDialog loadingDialogHelper;
	public HashMap<String, View> labelViews = new HashMap<String, View>();
	/**
	 * The most recent option list taken from the adapter's dialog in onActivityResult.
	 */
	public ArrayList<FilterOption> productOptions;
	
	/**
	 * sectionId and discountPercent come from the sid and pct extras and are null when the caller
	 * omits them.
	 */
	public String sectionId = "", userId = "", discountPercent = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.offers_products);
		// Without a valid session, init is skipped and nothing below is set up.
		if (AppUtils.checkSession(this))
			init();
	}

	public final void init(){
		activity = this;
		loadingDialogHelper = new LoadingDialog(activity);
		userId = SwiftCloudApplication.getInstance().getSessionId();
		
		filter = new IntentFilter();
        filter.addAction("com.swiftcloud.menu");
        filter.addAction("com.swiftcloud.search");
        // The search action is registered, but menuReceiver acts only on the menu action.
        registerReceiver(menuReceiver, filter);
		
		homeLayout = (RelativeLayout)findViewById(R.id.relHome);
		basketCountLayout = (RelativeLayout)findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		searchLayout = (RelativeLayout)findViewById(R.id.relSearch);
		offersSearchLayout = (RelativeLayout)findViewById(R.id.relOffersSearch);
		productsList = (ListView)findViewById(R.id.lstProducts);
		productsTitle = (TextView)findViewById(R.id.txtProducts);
		basketCountView = (TextView)findViewById(R.id.txtBasket);
		bottomLine = (ImageView)findViewById(R.id.imgBottomLine);
		searchField = (EditText)findViewById(R.id.edtOffersSearch);
		clearSearchButton = (ImageButton)findViewById(R.id.ibtnOffersSearch);
		
		productsTitle.setTypeface(FontManager.getInstance().getTypeface());
		basketCountView.setTypeface(FontManager.getInstance().getTypeface());
		
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		Intent intent = getIntent();
		sectionId = intent.getStringExtra("sid");
		// Both extras are read before loadProducts, which sends them together in the request
		// message.
		discountPercent = intent.getStringExtra("pct");
		
		resizeLayout(homeLayout);
		resizeLayout(basketCountLayout);
		// The search button is squared like the other header buttons.
		resizeLayout(searchLayout);	
		
		labelViews.put("641", productsTitle);
		
		// Labels are bound only when the flag equals Y in any case.
		if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getLabelsFlag()) &&
				SwiftCloudApplication.getInstance().apiClient.getLabelsFlag().equalsIgnoreCase("Y")) {
			if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null)
				AppUtils.bindFormFields(labelViews, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
		}
		
		// The dialog shown by this call stays up until a matching onSuccess or onError.
		loadProducts();
		Thread mThread = new Thread(new BackgroundLoader(activity));
		mThread.start();
		
		// Until onSuccess creates productsAdapter, typing only toggles the clear button.
		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs on every change, including the empty string set by the clear button and by
				// hideSearch, which is also passed to filterItems.
				if (productsAdapter!=null)
						productsAdapter.filterItems(arg0.toString());
				// The clear button is visible only while the box has text.
				if (arg0.toString().length()==0)
					clearSearchButton.setVisibility(View.GONE);
				else
					clearSearchButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
		});
	}
	
	public final void resizeLayout(RelativeLayout relativeLayout){
		// Requires a RelativeLayout parent; equal width and height keep the button square.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		layoutParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layoutParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		relativeLayout.setLayoutParams(layoutParams);
	}
	
	public final void updateBasketCount(){
		String itemCount = SwiftCloudApplication.getInstance().getBasketCount();
		// A null count or the string 0 hides the badge; otherwise the count string is shown as is.
		if (itemCount != null && !itemCount.equalsIgnoreCase("0") ) {
			basketCountView.setVisibility(View.VISIBLE);
			basketCountView.setText(itemCount);
			// A failed cast of the background or a bad color string is caught, and the badge keeps
			// its color.
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor!=null &&
						!TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)){
					GradientDrawable drawable = (GradientDrawable) basketCountView.getBackground();
					drawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
		    } catch(Throwable e) {e.printStackTrace();}
		}
		else
			basketCountView.setVisibility(View.GONE);
	}
	
	/**
	 * Handed to the adapter in onSuccess. onResultReceived needs productsAdapter and its dialog to
	 * exist, and onRefresh re-reads the basket count into the badge.
	 */
	public BasketRefreshListener adapterListener = new BasketRefreshListener() {
		
		@Override
		public void onResultReceived(String productId) {
			productsAdapter.getDialog().setSellerPrice(productId);
		}

		@Override
		public void onRefresh() {
			updateBasketCount();
		}
	};
	
	public void click(View v){
		// Dispatches on the tapped view's id; other ids do nothing.
		switch (v.getId()) {
		case R.id.relBasketCount:
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			Intent basket = new Intent(activity, Basket.class);
			startActivity(basket);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.relHome:
			// While search is open, home closes the search instead of leaving the screen.
			if (isSearchVisible())
				hideSearch();
			else
				onBackPressed();
			break;
		case R.id.relSearch:
			// Tapping search while it is already open does nothing.
			if (!isSearchVisible()){
				showSearch();
			  }
			break;
		case R.id.ibtnOffersSearch:
			// Clearing the text fires the watcher, which filters with an empty string and hides
			// this button.
			searchField.setText("");
			break;
		}
	}
	
	public final void showSearch(){
		// The search box and underline appear, the search button turns INVISIBLE so it keeps its
		// space, and the title leaves the layout.
		offersSearchLayout.setVisibility(View.VISIBLE);
		bottomLine.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.INVISIBLE);
		productsTitle.setVisibility(View.GONE);
		searchField.requestFocus();	
	}
	
	public final void hideSearch(){
		// Reverses showSearch and empties the box, which passes an empty filter through the
		// watcher, then hides the keyboard.
		offersSearchLayout.setVisibility(View.INVISIBLE);
		bottomLine.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.VISIBLE);	
		searchField.setText("");
		productsTitle.setVisibility(View.VISIBLE);	
		AppUtils.hideActivityKeyboard(activity);
	}
	
	public final boolean isSearchVisible(){
		// Search counts as open only when its container is VISIBLE; INVISIBLE counts as closed.
		if (offersSearchLayout.getVisibility()==View.VISIBLE)
			return true;
		else
			return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 110 forwards the result extra as a product id to setSellerPrice on the adapter's
        // dialog; other result codes are ignored.
        if (requestCode == 110) {
            if(resultCode == RESULT_OK){       
                String result = data.getStringExtra("result");
                adapterListener.onResultReceived(result);
            }
        } else if (requestCode == 220) {
        	// Code 220 takes the chosen option and rebuilds the dialog's option state from it.
        	if (resultCode == RESULT_OK) {
        		FilterOption option = (FilterOption)data.getSerializableExtra("selected_option");
        		
        		// This is the list whose entries are edited below and then passed back through
        		// applyChildSkus.
        		productOptions = productsAdapter.getDialog().getChildSkuList();
        		
        		// optionList only counts how many leading options survive; its size marks where
        		// clearing starts.
        		ArrayList<FilterOption> optionList = new ArrayList<FilterOption>();
        		
        		if (option != null) {
        			// options up to the changed one are kept, the changed one gets the new value
        			for (int i = 0; i < productOptions.size(); i++) {
        				// Names match case-insensitively. For example, with options Size, Color
        				// and Fit and Color changed to Red, Size is kept, Color gets Red and the
        				// loop stops, so optionList holds 2 and the next loop clears Fit.
        				if (!productOptions.get(i).getName().equalsIgnoreCase(option.getName()))
        					optionList.add(productOptions.get(i));
        				else {
        					// No Selection is stored as a null value rather than as text.
        					if(option.getValue().equalsIgnoreCase("No Selection"))
        						productOptions.get(i).setSelectedValue(null);
        					else
        						productOptions.get(i).setSelectedValue(option.getValue());
        					// The changed option is reset to not selected even though it keeps its
        					// new value.
        					productOptions.get(i).setSelected(false);
        					optionList.add(productOptions.get(i));
        					break;
        				}
        			}
        			
        			// options after the changed one are cleared
        			for (int i = optionList.size(); i < productOptions.size(); i++) {
        					productOptions.get(i).setSelectedValue(null);
        					productOptions.get(i).setSelected(false);
        			}
        			
        			// Called whenever an option came back, even when none matched by name.
        			productsAdapter.getDialog().applyChildSkus(productOptions);
        		}
			}	
		}
        super.onActivityResult(requestCode, resultCode, data);
    } 
	
	public final void loadProducts() {
		showProgress();
		loadingDialogHelper.setLoadingText("Please wait....");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	    params.add(new BasicNameValuePair("p_module", "OffersProduct"));	
		params.add(new BasicNameValuePair("p_usr_id", userId));
		// buildPctXml receives the section id and the discount percent from the extras.
		params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildPctXml(sectionId, discountPercent)));
		new ApiRequestTask(activity, params, "OffersProduct").execute();
	}
	
	public final void showProgress() {
		if (loadingDialogHelper != null) {
			if (!loadingDialogHelper.isShowing())
				loadingDialogHelper.show();
		}
	}
	
	public final void hideProgress() {
		if (loadingDialogHelper != null) {
			if (loadingDialogHelper.isShowing())
				loadingDialogHelper.dismiss();
		}
	}
	
	@Override
	public void onSuccess(String actionUrl, Object dataObj, ArrayList<?> dataList) {
		// Unlike the other two screens, the dialog is dismissed only when the tag is
		// OffersProduct.
		if (actionUrl.equalsIgnoreCase("OffersProduct")) {
			hideProgress();
			if (dataObj != null){				
				// The same listener object also receives the 110 results routed from
				// onActivityResult.
				productsAdapter = new OfferProductAdapter(activity, (ArrayList)dataObj, adapterListener);
				productsList.setAdapter(productsAdapter);	
			}
		}
	}
	
	@Override
	public void onError(String actionUrl, Exception e) {
		// The error is dropped, and the list keeps whatever adapter it had.
		hideProgress();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only when init created the filter and registered the receiver.
		if (filter != null)
			unregisterReceiver(menuReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateBasketCount();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reverse of the forward slide used for Basket.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
	public void onPositiveClick(String key, String value) {
		// not used on this screen
	}
	
	@Override
	public void onNegativeClick(String key, String errorMsg) {
		// not used on this screen
	}
	
	public BroadcastReceiver menuReceiver = new BroadcastReceiver() {
	       @Override
	       public void onReceive(Context context, Intent intent) {
	           // Only the menu action finishes the screen; the search action is ignored.
	           if(intent.getAction().equalsIgnoreCase("com.swiftcloud.menu")) {
	        	   try{
						if (activity != null)
							activity.finish();
					} 
					catch (Exception e) {
					    	e.printStackTrace();
					}	
	           }
	       }
	   };

}

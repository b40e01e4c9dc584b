/*
 * Shows the offer categories for one section, whose id arrives in the sid extra. After the session
 * check, init binds the header, registers the menu receiver and sets up the empty view. It then
 * sends the OffersCategory request built from that section id and starts a BackgroundLoader
 * thread. onSuccess attaches a CategoryAdapter when the response tag matches, while onError only
 * dismisses the loading dialog. The application instance is kept in app and supplies the session
 * id, theme color, header size and basket count.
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
import unnamed.CategoryAdapter;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;

public class OffersCategories extends Activity implements DialogListener, ApiCallback{
	
	public RelativeLayout homeLayout, basketCountLayout, headerLayout;
	public ListView categoriesList;
	public TextView categoriesTitle, basketCountView, noDataView;
	public Activity activity;
	public CategoryAdapter categoriesAdapter;
	/**
	 * Created only in init, so a null filter tells onDestroy that the receiver was never
	 * registered.
	 */
	public IntentFilter filter;
	public LoadingDialog loadingDialogHelper;
	public HashMap<String, View> labelViews = new HashMap<String, View>();
	
	/**
	 * sectionId comes from the sid extra and is null when the caller leaves that extra out.
	 */
	public String sectionId = "", userId = "";
	public SwiftCloudApplication app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.menu_offers_categories);
		// Without a valid session, init is skipped and nothing below is set up.
		if (AppUtils.checkSession(this))
			init();
	}

	public final void init(){
		activity = this;
		loadingDialogHelper = new LoadingDialog(activity);
		// resizeLayout and updateBasketCount read app, so it is assigned before they run.
		app = (SwiftCloudApplication)getApplication();
		userId = app.getSessionId();
		
		filter = new IntentFilter();
        filter.addAction("com.swiftcloud.menu");
        filter.addAction("com.swiftcloud.search");
        registerReceiver(menuReceiver, filter);
		
		homeLayout = (RelativeLayout)findViewById(R.id.relHome);
		basketCountLayout = (RelativeLayout)findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		categoriesList = (ListView)findViewById(R.id.lstCategories);
		categoriesTitle = (TextView)findViewById(R.id.txtCategories);
		basketCountView = (TextView)findViewById(R.id.txtBasket);
		noDataView = (TextView)findViewById(R.id.txtNoDataFound);
		
		headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
		
		categoriesTitle.setTypeface(FontManager.getInstance().getTypeface());
		basketCountView.setTypeface(FontManager.getInstance().getTypeface());
		
		Intent intent = getIntent();
		// Read before loadCategories below, which puts it into the request message.
		sectionId = intent.getStringExtra("sid");
		
		if (SwiftCloudApplication.getInstance().apiClient != null && SwiftCloudApplication.getInstance().apiClient.getOffersTitle() != null
				&& !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getOffersTitle())) {
			categoriesTitle.setText(SwiftCloudApplication.getInstance().apiClient.getOffersTitle());
        }
		
		labelViews.put("634", categoriesTitle);	
		labelViews.put("635", noDataView);
		
		resizeLayout(homeLayout);
		resizeLayout(basketCountLayout);	
		
		// The empty view is set before any adapter exists, so the No text shows while the request
		// runs and stays if the response has no rows.
		categoriesList.setEmptyView(noDataView);
		noDataView.setText("No "+SwiftCloudApplication.getInstance().apiClient.getOffersTitle());
		
		// Runs after the default texts above, so anything bindFormFields writes to these views
		// replaces them. Binding happens only when the labels flag equals Y in any case.
		if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getLabelsFlag()) &&
				SwiftCloudApplication.getInstance().apiClient.getLabelsFlag().equalsIgnoreCase("Y")) {
		        if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null)
		        	AppUtils.bindFormFields(labelViews, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
				
        }
		
		// The dialog shown by this call stays up until onSuccess or onError dismisses it.
		loadCategories();
		Thread mThread = new Thread(new BackgroundLoader(activity));
		mThread.start();
	}
	
	/** resize layout according to screen resolution **/
	public final void resizeLayout(RelativeLayout relativeLayout){
		// Requires a RelativeLayout parent; the same size for both sides keeps the button square.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		layoutParams.height = app.getHeaderButtonSize();
		layoutParams.width = app.getHeaderButtonSize();
		relativeLayout.setLayoutParams(layoutParams);
	}
	
	/** Update cart items counter **/
	public final void updateBasketCount(){
		String itemCount = app.getBasketCount();
		// A null count or the string 0 hides the badge; a count of 5, for example, shows it with
		// the text 5.
		if (itemCount != null && !itemCount.equalsIgnoreCase("0") ) {
			basketCountView.setVisibility(View.VISIBLE);
			basketCountView.setText(itemCount);
			// A failed cast of the background or a bad color string is caught, and the badge keeps
			// its current color.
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
	
	public void click(View v){
		// Dispatches on the tapped view's id; other ids do nothing.
		switch (v.getId()) {
		case R.id.relBasketCount:
			app.setLoggedIn(false);
			Intent basket = new Intent(activity, Basket.class);
			startActivity(basket);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.relHome:
			onBackPressed();
			break;
		}
	}
	
	/** Get list of offer products categories**/
	public final void loadCategories() {
		showProgress();
		loadingDialogHelper.setLoadingText("Please wait....");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	    // The module name doubles as the tag that onSuccess checks, so the two strings must stay
	    // equal.
	    params.add(new BasicNameValuePair("p_module", "OffersCategory"));	
		params.add(new BasicNameValuePair("p_usr_id", userId));
		params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildSupplierRequest(sectionId)));
		new ApiRequestTask(activity, params, "OffersCategory").execute();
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
		hideProgress();
		// Other tags are ignored, although the dialog is already dismissed.
		if (actionUrl.equalsIgnoreCase("OffersCategory")) {
			if (dataObj != null){
				categoriesAdapter = new CategoryAdapter(activity, (ArrayList)dataObj);
				// Once the new adapter has rows, the list replaces the empty view.
				categoriesList.setAdapter(categoriesAdapter);
			}
		}
	}

	@Override
	public void onError(String actionUrl, Exception e) {
		// The error is dropped, and the empty view set in init remains visible.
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

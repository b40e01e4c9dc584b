/*
 * Shows the list of offers for the signed-in session. onCreate checks the session and only then
 * runs init, which binds the header views, registers a receiver that closes the screen on the menu
 * broadcast, sends the DisplayOffersBySupplier request and starts a BackgroundLoader thread. The
 * request reports back through onSuccess or onError, which is matched on the same tag string. Both
 * callbacks dismiss the loading dialog, and onSuccess also attaches an OffersAdapter. onResume
 * refreshes the basket badge from the application's count each time the screen returns to the
 * front.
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
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.OffersAdapter;

public class Offers extends Activity implements DialogListener, ApiCallback{
	
	public RelativeLayout homeLayout, basketCountLayout, headerLayout;
	public ListView offersList;
	public TextView offersTitle, basketCountView, noOffersView;
	public Activity activity;
	public OffersAdapter offersAdapter;
	
	/**
	 * Session id copied in init; it stays empty when the session check fails.
	 */
	public String userId = "";
	public LoadingDialog loadingDialogHelper;
	/**
	 * The filter is created with the field but only filled and registered in init, so onDestroy
	 * checks activity, not the filter, before unregistering.
	 */
	public IntentFilter filter = new IntentFilter();
	/**
	 * Maps label keys to the views that bindFormFields may relabel; it is filled in init just
	 * before binding.
	 */
	public HashMap<String, View> labelViews = new HashMap<String, View>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.offers);
		// When the session check fails, init never runs: no views are bound, no receiver is
		// registered and no request is sent.
		if (AppUtils.checkSession(this))
			init();
	}

	public final void init(){
		activity = this;
		loadingDialogHelper = new LoadingDialog(activity);
		userId = SwiftCloudApplication.getInstance().getSessionId();
		
		filter.addAction("com.swiftcloud.menu");
		filter.addAction("com.swiftcloud.search");
		registerReceiver(menuReceiver, filter);
		
		homeLayout = (RelativeLayout)findViewById(R.id.relHome);
		basketCountLayout = (RelativeLayout)findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		offersList = (ListView)findViewById(R.id.lstOffers);
		offersTitle = (TextView)findViewById(R.id.txtOffers);
		basketCountView = (TextView)findViewById(R.id.txtBasket);
		noOffersView = (TextView)findViewById(R.id.txtNoOffers);
		
		offersTitle.setTypeface(FontManager.getInstance().getTypeface());
		basketCountView.setTypeface(FontManager.getInstance().getTypeface());
		noOffersView.setTypeface(FontManager.getInstance().getTypeface());
		
		// The configured offers title replaces the layout's text only when the client exists and
		// the title is non-empty.
		if (SwiftCloudApplication.getInstance().apiClient != null && SwiftCloudApplication.getInstance().apiClient.getOffersTitle() != null
				&& !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getOffersTitle())) {
			offersTitle.setText(SwiftCloudApplication.getInstance().apiClient.getOffersTitle());
        }
		
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		
		labelViews.put("634", offersTitle);
		labelViews.put("635", noOffersView);
		
		// Both header buttons become squares of the application's header button size.
		resizeLayout(homeLayout);
		resizeLayout(basketCountLayout);
		
		// Labels are applied only when the client's labels flag equals Y in any case. This runs
		// after the title above, so anything bindFormFields writes to these views replaces it.
		if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getLabelsFlag()) &&
				SwiftCloudApplication.getInstance().apiClient.getLabelsFlag().equalsIgnoreCase("Y")) {
			if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null)
				AppUtils.bindFormFields(labelViews, SwiftCloudApplication.getInstance().getConfiguration().getLabels());	
		}
		// The loading dialog shown by this call stays up until onSuccess or onError dismisses it.
		loadOffers();
		Thread mThread = new Thread(new BackgroundLoader(activity));
		mThread.start();
	}
	
	/** resize layout according to screen resolution **/
	public final void resizeLayout(RelativeLayout relativeLayout){
		// The cast requires the view's parent to be a RelativeLayout. Width and height get the
		// same value, so the button stays square.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		layoutParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layoutParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		relativeLayout.setLayoutParams(layoutParams);
	}
	
	/** Update cart items counter **/
	public final void updateBasketCount(){
		String itemCount = SwiftCloudApplication.getInstance().getBasketCount();
		// A null count or the exact string 0 hides the badge; a count of 3, for example, shows it
		// with the text 3.
		if (itemCount != null && !itemCount.equalsIgnoreCase("0") ) {
			basketCountView.setVisibility(View.VISIBLE);
			basketCountView.setText(itemCount);
			// A failed cast of the background or an unparseable color string is caught here,
			// leaving the badge shown with its existing color.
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
		// Dispatches on the tapped view's id; any other id has no effect.
		switch (v.getId()) {
		case R.id.relBasketCount:
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			Intent basket = new Intent(activity, Basket.class);
			startActivity(basket);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.relHome:
			// Goes through onBackPressed so the reverse slide animation runs.
			onBackPressed();
			break;
		}
	}
	
	/** Get list of available offers**/
	public final void loadOffers() {
		showProgress();
		loadingDialogHelper.setLoadingText("Please wait....");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	    // The module name is also the tag handed to ApiRequestTask, and onSuccess compares against
	    // that same string, so both must change together.
	    params.add(new BasicNameValuePair("p_module", "DisplayOffersBySupplier"));	
		params.add(new BasicNameValuePair("p_usr_id", userId));
		params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildCvMessageXml()));
		new ApiRequestTask(activity, params, "DisplayOffersBySupplier").execute();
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
		// Results with any other tag are ignored, although the dialog has already been dismissed
		// above.
		if (actionUrl.equalsIgnoreCase("DisplayOffersBySupplier")) {
			if (dataObj != null){
				offersAdapter = new OffersAdapter(activity, (ArrayList)dataObj);
				// With the empty view set, the list shows noOffersView whenever the adapter has no
				// rows.
				offersList.setEmptyView(noOffersView);
				// This finds the same view as noOffersView. Its text becomes No followed by the
				// offers title, for example No Deals, replacing any bound label.
				TextView value = (TextView)findViewById(R.id.txtNoOffers);
				value.setText("No "+SwiftCloudApplication.getInstance().apiClient.getOffersTitle());
				offersList.setAdapter(offersAdapter);
			}
		}
	}

	@Override
	public void onError(String actionUrl, Exception e) {
		// The exception is dropped; the list keeps no adapter and the screen stays as it was.
		hideProgress();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// activity is set only in init, where the receiver is registered, so this skips
		// unregistering a receiver that was never added.
		if (activity != null)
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
		// Reverse of the forward slide used when opening Basket.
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
	           // Only the menu action finishes the screen; the search action is received and
	           // ignored.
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

/*
 * An Android screen that shows the user's account information as server-supplied HTML in a
 * WebView. init runs only after a session check passes. It wires the header, registers a receiver
 * that closes the screen on the menu action, optionally relabels the title, starts
 * BackgroundLoader and then calls loadAccountInfo. That method sends a "DisplayCustAccountInfo"
 * request whose anonymous callback base64-encodes the returned HTML and loads it into the WebView.
 * The basket badge is refreshed on each resume.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AccountResponse;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class CustomerAccount extends FragmentActivity {

	public Activity activity;
	/**
	 * Holds a LoadingDialog, so LoadingDialog must be a ProgressDialog subtype for this assignment
	 * to compile.
	 */
	public ProgressDialog progressDialog;
	public SwiftCloudApplication appSession;
	public RelativeLayout rBack,rBasketCount,rHeader;
	public TextView txtTitle, lblBasketCount;
	public WebView wv;
	public String userId;
	public IntentFilter filter = new IntentFilter();
	public HashMap<String, View> viewsById = new HashMap<String, View>();

	/**
	 * Finishes the activity on the menu broadcast. It does nothing while activity is still null.
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				if(activity !=null)
					activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	 /**
	  * The basket button clears the logged-in flag before opening Basket with a forward slide.
	  */
	 public void click(View v){
			switch(v.getId()){
			case R.id.relBack:
				onBackPressed();
				break;
			case R.id.relBasketCount:
				SwiftCloudApplication.getInstance().setLoggedIn(false);
				startActivity(new Intent(activity,Basket.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			}
		}
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.customer_account_layout);
		if(AppUtils.checkSession(CustomerAccount.this)){
			init();
		}
		
	}
	
	public final void init(){
		// activity must be set before the LoadingDialog and the click handler use it.
		activity = CustomerAccount.this;
		progressDialog = new LoadingDialog(activity);
		appSession = (SwiftCloudApplication) getApplication();
		userId = appSession.getSessionId();
		filter.addAction("com.swiftcloud.menu");
		registerReceiver(finishReceiver, filter);
		rBasketCount = (RelativeLayout) findViewById(R.id.relBasketCount);
		rBack = (RelativeLayout) findViewById(R.id.relBack);
		rHeader = (RelativeLayout) findViewById(R.id.relHeader);
		txtTitle = (TextView) findViewById(R.id.txtCustomerAccountTitle);
		lblBasketCount = (TextView) findViewById(R.id.txtBasket);
		wv = (WebView) findViewById(R.id.wvMain);
		txtTitle.setTypeface(FontManager.getInstance().getTypeface(),Typeface.BOLD);
		lblBasketCount.setTypeface(FontManager.getInstance().getTypeface());
		rHeader.setBackgroundColor(Color.parseColor(appSession.themeColor));
		// Registers the title under label id "672" for the optional custom-label binding below.
		viewsById.put("672",txtTitle);
		resizeLayout(rBasketCount);
		resizeLayout(rBack);
		userId = SwiftCloudApplication.getInstance().getSessionId();
		new Thread(new BackgroundLoader(activity)).start();
		if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y")){
			if(SwiftCloudApplication.getInstance().getConfiguration().getLabels() !=null){
				AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
			}
		}
		float density = getResources().getDisplayMetrics().density;
		// Called last, after wv and progressDialog exist, because the response callback uses both.
		loadAccountInfo();
	}
	
	/**
	 * Returns early when init was skipped and appSession is null. A single-character count is
	 * padded with a leading space, so "5" becomes " 5" and "12" stays "12". Null or "0" hides the
	 * badge.
	 */
	public final void updateBasketCount(){
		if(appSession == null)
			return;
		String count = appSession.getBasketCount();
		if(count !=null && !count.equalsIgnoreCase("0")){
			if(count.length()<2)
				count = " "+count;
			lblBasketCount.setVisibility(View.VISIBLE);
			lblBasketCount.setText(count);
			try {
				if(SwiftCloudApplication.getInstance().basketBadgeColor  !=null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)){
					GradientDrawable drawable = (GradientDrawable) lblBasketCount.getBackground();
					drawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}else{
			lblBasketCount.setVisibility(View.GONE);
		}
	}
	
	
	
	public final void showProgress(){
		if(progressDialog !=null && !progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	public final void dismissProgress(){
		if(progressDialog !=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	public final void resizeLayout(RelativeLayout layout){
		LayoutParams params = (LayoutParams) layout.getLayoutParams();
		params.height =appSession.getHeaderButtonSize();
		params.width = appSession.getHeaderButtonSize();
		layout.setLayoutParams(params);
	}
	
	/**
	 * unregisterReceiver throws IllegalArgumentException when init never registered the receiver.
	 * That exception is caught and printed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(finishReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Keeps the HTML from the most recent successful response.
	 */
	public String accountHtml="";
	/**
	 * p_usr_id is read fresh from the application singleton, while the XML body uses the userId
	 * field set in init.
	 */
	public void loadAccountInfo(){
		try {
			showProgress();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("p_module","DisplayCustAccountInfo"));
    		params.add(new BasicNameValuePair("p_usr_id",SwiftCloudApplication.getInstance().getSessionId()));
    		params.add(new BasicNameValuePair("p_msg",XmlMessageBuilder.buildUserRequestXml(userId)));
    		// This anonymous callback handles the response instead of the activity, which does not
    		// implement ApiCallback.
    		new ApiRequestTask(activity, params,"DisplayCustAccountInfo", new ApiCallback() {
				
				@Override
				public void onSuccess(String tag, Object resObj, ArrayList<?> dataList) {
					dismissProgress();
					if(resObj!= null){
						AccountResponse response  = (AccountResponse) resObj;
						
						if(response!=null){
							
							// Takes the HTML from the response's result, then its account info.
							accountHtml = response.getResult().getAccountInfo().getHtml();
							// Enables JavaScript and the smallest text size before the content is
							// loaded.
							wv.getSettings().setJavaScriptEnabled(true); 
							wv.getSettings().setTextSize(TextSize.SMALLEST);
						    // The HTML bytes use the platform default charset and are encoded
						    // without padding. The "base64" encoding argument tells loadData to
						    // decode them.
						    String encodedHtml = Base64.encodeToString(accountHtml.getBytes(),
						            Base64.NO_PADDING);
						    wv.loadData(encodedHtml, "text/html", "base64");
							
						}
					}
				}
				
				@Override
				public void onError(String tag, Exception e) {
					dismissProgress();
				}
			}).execute();
    		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateBasketCount();
		
	}
	
	
	
}

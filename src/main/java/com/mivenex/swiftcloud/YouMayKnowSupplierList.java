/*
 * Lists the suppliers for a campaign and refreshes the basket badge. onCreate runs initViews only
 * when AppUtils.checkSession passes; initViews reads the "campID" and "count" extras, registers a
 * receiver that finishes the screen on a "com.swiftcloud.menu" broadcast, and styles the header.
 * If "count" is empty, it shows an empty list right away. Otherwise loadSuppliers sends an
 * ApiRequestTask with module "SuppliersYouMayKnow", and onSuccess hands the returned list to
 * showSuppliers, which sets a new SupplierAdapter. The static loading flag is true from the
 * request until that success callback.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.Supplier;
import unnamed.SupplierAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class YouMayKnowSupplierList extends Activity implements ApiCallback, DialogListener {
	private ListView suppliersList;
	private TextView youMayKnowText, noRecordText, basketCountText;
	private LoadingDialog progressDialog;
	private SupplierAdapter supplierAdapter;
	private RelativeLayout homeButtonLayout, basketCountLayout, headerLayout;
	
	private Activity activity;
	
	//Temp Session related obj
	private String userId = "";
	private String campId = "";
	/**
	 * Checked only for emptiness to decide whether to request suppliers; its value is not used
	 * otherwise.
	 */
	private String supplierCount = "";
	/**
	 * Set in initViews; sizeLayout and updateBasketCount read it, so both depend on initViews
	 * having run.
	 */
	private SwiftCloudApplication app;
	/**
	 * Static, so it is shared by every instance; loadSuppliers sets it true and only a successful
	 * "SuppliersYouMayKnow" reply sets it false, so onError leaves it true.
	 */
	public static boolean loading = false;
	//Intent Filter to get broadcast intent from Menu screen.
	private IntentFilter intentFilter = new IntentFilter();
	
	//Hide the progress dialog when the request fails.
	 @Override
	 public void onError(String module,Exception e){
		 hideProgressDialog();
	}
	 
	 public void click(View v) {
			switch (v.getId()) {
			case R.id.relHomeButton:
				onBackPressed();
				break;
			case R.id.relBasketCount:
				// This case has no break and falls through to default, which does nothing.
				app.setLoggedIn(false);
				startActivity(new Intent(activity, Basket.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			default:
				break;
			}
		}
	 //Show the suppliers returned by the request.
	 @Override
	 public void onSuccess(String module,Object response,ArrayList<?> list){
		 	hideProgressDialog();
			// Matched case-sensitively; for a null list showSuppliers is not called, so no adapter
			// or empty view is set.
			if(module.equals("SuppliersYouMayKnow")){
				loading = false;
				if(list!=null) {
					// The cast is unchecked; the adapter reads the elements as Supplier.
					showSuppliers((ArrayList<Supplier>)list);
				}
			}
		}
	 
		 @Override
		 public void onNegativeClick(String module, String response) {
		 }
		 
		 @Override
		 public void onPositiveClick(String module, String message) {

			}
		 
		 /**
		  * Requests the suppliers for campId. The module name here must match the check in
		  * onSuccess.
		  */
		 private void loadSuppliers(){
			    // The dialog and the flag are set before the request starts, so the success
			    // callback clears both.
			    showProgressDialog();
			    loading = true;
    			List<NameValuePair> params = new ArrayList<NameValuePair>();
    			params.add(new BasicNameValuePair("p_module", "SuppliersYouMayKnow"));
    			params.add(new BasicNameValuePair("p_usr_id", userId));
    			String companyRegRequest = XmlMessageBuilder
					.buildCompanyRequest(campId);
    			params.add(new BasicNameValuePair("p_msg", companyRegRequest));
    			new ApiRequestTask(activity, params, "SuppliersYouMayKnow").execute();
			 
		 }
		 
		 private void showSuppliers(ArrayList<Supplier> suppliers) {
				// Each call builds a new adapter that replaces the previous one; the empty view
				// makes noRecordText appear when the adapter has no rows.
				supplierAdapter = new SupplierAdapter(activity, suppliers);
				suppliersList.setAdapter(supplierAdapter);
				suppliersList.setEmptyView(noRecordText);
			}
		 
		 private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					try{
						// The null check covers a broadcast that arrives before initViews; any
						// exception is only printed.
						if(activity!=null){
							activity.finish();
						}
					}catch(Exception e){
						e.printStackTrace();	
					}
				}
			};
			
		 //All initialization
			private void initViews() {
				// Initialize activity
				activity = this;
				progressDialog = new LoadingDialog(activity);
				//get temporary login session data feed
			    campId = getIntent().getStringExtra("campID");
			    supplierCount = getIntent().getStringExtra("count");
				// Must be set before sizeLayout and updateBasketCount run below.
				app = (SwiftCloudApplication)getApplication();
				userId = app.getSessionId();
				intentFilter.addAction("com.swiftcloud.menu");
		        registerReceiver(finishReceiver,intentFilter);
				suppliersList = (ListView) findViewById(R.id.lstYouMayKnow);
				//Setup home button 
				homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);
				//Initialize you may know supplier
				youMayKnowText = (TextView) findViewById(R.id.txtYouMayKnow);
				noRecordText = (TextView) findViewById(R.id.txtNoRecordFound);
				
				basketCountText = (TextView) findViewById(R.id.txtBasket);
				basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
				
				//Apply custom font
				youMayKnowText.setTypeface(FontManager.getInstance().getTypeface());
				noRecordText.setTypeface(FontManager.getInstance().getTypeface());
				basketCountText.setTypeface(FontManager.getInstance().getTypeface());
				// Color.parseColor throws IllegalArgumentException if themeColor is not a color
				// string it accepts.
				headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
				
				// The title is replaced only when apiClient exists and its title is non-empty;
				// otherwise the layout text stays.
				if(SwiftCloudApplication.getInstance().apiClient!=null && SwiftCloudApplication.getInstance().apiClient.getYouMayKnowTitle()!=null && !SwiftCloudApplication.getInstance().apiClient.getYouMayKnowTitle().equalsIgnoreCase("")){
					youMayKnowText.setText(SwiftCloudApplication.getInstance().apiClient.getYouMayKnowTitle());
				}
				//call api to getting start
				if(TextUtils.isEmpty(supplierCount)){
					showSuppliers(new ArrayList<Supplier>());
				}else{
					loadSuppliers();
				}
			
			//Adjust header view. 
				sizeLayout(homeButtonLayout);
				sizeLayout(basketCountLayout);
				// Start background load
				Thread bgl = new Thread(new BackgroundLoader(activity));
				bgl.start();
			}
		 
		 /**
		  * Sets the header button to a square whose side is app.getHeaderButtonSize(). app must already
		  * be set.
		  */
		 public void sizeLayout(RelativeLayout rel){
		    	RelativeLayout.LayoutParams linearParams = 
		        	(RelativeLayout.LayoutParams)rel.getLayoutParams();
		    	linearParams.height= app.getHeaderButtonSize(); //change the params
		    	linearParams.width= app.getHeaderButtonSize();
		    	rel.setLayoutParams(linearParams);
		    }
		 @Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// Must come before setContentView, or Android throws.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				setContentView(R.layout.you_may_know_suppliers_list);
				if(AppUtils.checkSession(this)){
					initViews();
				}
				
				
			}
	 
		 private void hideProgressDialog() {
				if (null != progressDialog) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
			
		 private void showProgressDialog() {
				if (progressDialog != null) {
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}
			}
		 
		 @Override
		    public void onResume() {
		    	super.onResume();
		    	// Runs on every return to this screen, for example after the Basket screen, so the
		    	// badge follows the application's current count.
		    	updateBasketCount();
		    }
		 
		 @Override
		    public void onBackPressed(){
		    	super.onBackPressed();
		    	overridePendingTransition(R.anim.left_in, R.anim.right_out);
		    }
		 @Override
		    public void onDestroy(){
		    	super.onDestroy();
		    	// activity is non-null only after initViews, which is also where the receiver is
		    	// registered.
		    	if(activity!=null){
		    		unregisterReceiver(finishReceiver);
		    	}
		    }
		// Responsible to update basket count
		    private void updateBasketCount(){
				String basketCount = app.getBasketCount();
				// The badge is shown only for a non-null count other than "0"; a failed background
				// cast or color parse is caught and the count still shows.
				if(basketCount!=null && !basketCount.equalsIgnoreCase("0")){
					basketCountText.setVisibility(View.VISIBLE);
					basketCountText.setText(basketCount);
					try {
						// Check and update the basket color
				    	if(SwiftCloudApplication.getInstance().basketBadgeColor!=null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
				    	   ((GradientDrawable)basketCountText.getBackground()).setColor
				    	    (Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				    	}
				    } catch (Throwable e) {
				    	e.printStackTrace();
				    }
				}else{
					basketCountText.setVisibility(View.GONE);
				}
			}
}

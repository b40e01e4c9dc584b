/*
 * Shows the suppliers of one campaign, fetched from the web API, with a header whose basket badge
 * mirrors the application's stored basket count. onCreate runs init() only after the session check
 * passes. init reads the campaign id and count from the launching intent, styles the header and
 * registers a receiver that closes the screen on the "com.swiftcloud.menu" broadcast. Each
 * onResume either sends a ListSuppliersByStatus request or shows an empty list, and then refreshes
 * the badge. The reply comes back through onSuccess, which hands the rows to a new
 * SupplierListAdapter. A progress dialog is shown before the request and dismissed in onSuccess or
 * onError.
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
import unnamed.MessageBuilder;
import unnamed.Supplier;
import unnamed.SupplierListAdapter;
import unnamed.AppUtils;

public class ActiveSupplierList extends Activity implements ApiCallback, DialogListener{
	public ListView listSuppliers;
	public RelativeLayout homeButton, basketCountLayout, headerLayout;
	public TextView activeText, noRecordText, basketCountText;
	public Activity activity;
	public LoadingDialog progressDialog;
	/**
	 * userId comes from the session, while campId and count come from intent extras. In the shown
	 * code count is read only by onResume, to decide whether to load.
	 */
	public String userId = "", campId = "", count = "";
	public SupplierListAdapter adapter;
	/**
	 * Only broadcasts with this action reach finishReceiver. init registers it and onDestroy
	 * unregisters it.
	 */
	public IntentFilter filter = new IntentFilter("com.swiftcloud.menu");
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				finish();
			} catch ( Exception e){
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature has to be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.active_supplier_list);
		if(AppUtils.checkSession(this))
			init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This runs even when init() was skipped because the session check failed. In that case
		// the receiver was never registered and activity is still null, so unregisterReceiver is
		// skipped.
		if (activity != null)
			unregisterReceiver(finishReceiver);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// count is "" only when init() never ran. init() sets it from the "count" extra, which can
		// be null. An empty list is shown here instead of making a request.
		if (TextUtils.isEmpty(count)){
			ArrayList<Supplier> item = new ArrayList<Supplier>();
			showSuppliers(item);
		}
		else
			loadSuppliers();
		updateBasketCount();
	}
	
	public final void init(){
        // activity is assigned before the receiver is registered, so onDestroy can use a non-null
        // activity as the sign that registration happened.
        activity = ActiveSupplierList.this;
        progressDialog = new LoadingDialog(activity);
        registerReceiver(finishReceiver, filter);
        
        Intent intent = getIntent();
        campId = intent.getStringExtra("campID");
        count = intent.getStringExtra("count");
        userId = SwiftCloudApplication.getInstance().getSessionId();
        
        listSuppliers = (ListView) findViewById(R.id.lstActiveSuppliers);
        homeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        activeText = (TextView) findViewById(R.id.txtActive);
        noRecordText = (TextView) findViewById(R.id.txtNoRecordFound);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
		
        activeText.setTypeface(FontManager.getInstance().getTypeface());
        noRecordText.setTypeface(FontManager.getInstance().getTypeface());
        basketCountText.setTypeface(FontManager.getInstance().getTypeface());
        
        // Color.parseColor throws IllegalArgumentException for a theme colour string it cannot
        // parse, and that would stop init at this point.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
         
        RelativeLayout.LayoutParams paramBack = (RelativeLayout.LayoutParams) homeButton.getLayoutParams();
        // The button is a square whose side in pixels comes from getHeaderButtonSize(). The basket layout
        // below uses the same value.
        paramBack.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        paramBack.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        homeButton.setLayoutParams(paramBack);
        
        RelativeLayout.LayoutParams paramBasket = (RelativeLayout.LayoutParams) basketCountLayout.getLayoutParams();
        paramBasket.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        paramBasket.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        basketCountLayout.setLayoutParams(paramBasket);
           
        // BackgroundLoader runs on its own thread, so init returns without waiting for it.
        new Thread(new BackgroundLoader(activity)).start();
	}
	
    public final void loadSuppliers(){
    	// The dialog stays up until onSuccess or onError calls hideProgress.
    	showProgress();   	
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "ListSuppliersByStatus"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        // "A" is the status filter sent with the campaign id. onSuccess matches the reply by the
        // "ListSuppliersByStatus" tag passed to ApiRequestTask.
        params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildStatusRequest(campId,"A")));
        // The task receives this activity together with the tag, and execute() returns before the
        // reply arrives.
        new ApiRequestTask(activity, params, "ListSuppliersByStatus").execute();
    }
    
    /**
     * The badge is hidden when the stored count is null or equals "0". For example, "3" shows a
     * badge reading 3, while "00" still shows because only the exact text "0" is compared. If the
     * background is not a GradientDrawable or the colour cannot be parsed, the Throwable is caught
     * and the badge stays visible in its previous colour.
     */
    public final void updateBasketCount() {
	    	   
	    String count = SwiftCloudApplication.getInstance().getBasketCount();
	    
		if(count != null && !count.equalsIgnoreCase("0")){
			
			basketCountText.setVisibility(View.VISIBLE);
			basketCountText.setText(count);
			
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					GradientDrawable bgShape = (GradientDrawable)basketCountText.getBackground();
					bgShape.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			
			} catch(Throwable t) {
				t.printStackTrace();
			}
			
		} 
		else { 
			
			basketCountText.setVisibility(View.GONE);
		
		}
	}
    
    /**
     * Each call builds a new adapter that replaces the old one. The empty view makes noRecordText
     * appear whenever the list has no rows, for example after onResume passes an empty list.
     */
    public final void showSuppliers(ArrayList<Supplier> suppliers){
        adapter = new SupplierListAdapter(activity, suppliers);
        listSuppliers.setAdapter(adapter);
        listSuppliers.setEmptyView(noRecordText);
    }

	@Override
	public void onError(String msg, Exception e) {
		// An error only removes the progress dialog, so the list keeps whatever it showed before.
		hideProgress();
	}

	@Override
	public void onNegativeClick(String msg, String componentId) {
		
	}

	@Override
	public void onPositiveClick(String componentId, String status) {
		
	}

	/*
	 * Response from web api request through ApiRequestTask
	 */
	@Override
	public void onSuccess(String componentId, Object response,	ArrayList<?> data) {
		hideProgress();
		
		// Replies with any other tag only dismiss the progress dialog.
		if (componentId.equals("ListSuppliersByStatus")) {

			// Null data leaves the current list in place. The unchecked cast assumes every element
			// is a Supplier, and a wrong element type would fail later, when the adapter reads it.
			if (data != null) {
				ArrayList<?> tempData = data;
				showSuppliers((ArrayList<Supplier>) tempData);
			}
			
		} 
	}

	public final void hideProgress(){
		// Both progress helpers check isShowing, so a second show or dismiss in a row does
		// nothing.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
    		this.progressDialog.dismiss();
    	}
	}
	
	public final void showProgress() {
	  if (this.progressDialog != null && !this.progressDialog.isShowing()) {
		   this.progressDialog.show();
	  }
	}
	
	@Override
    public void onBackPressed() {
		super.onBackPressed();
		// The left-in/right-out animation runs in the opposite direction to the right-in/left-out
		// one used when opening Basket.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
	
	public void click(View v){
		// Dispatches on the id of the tapped view. Ids without a case are ignored.
		switch (v.getId()) {
		case R.id.relHomeButton:
			onBackPressed();
			break;
			
		case R.id.relBasketCount:
			
			// The logged-in flag is cleared before Basket starts.
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			Intent baskIntent = new Intent(activity, Basket.class);
			startActivity(baskIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			
			break;

		default:
			break;
		}
	}

 }

/*
 * Lists a campaign's suppliers, fetched from the server with status "S", or shows an empty list
 * when no count was passed. onCreate runs initViews only for a valid session. initViews reads
 * campID and count from the intent, registers listReceiver, and chooses between an empty adapter
 * and loadSuppliers. The reply arrives in onSuccess, which hands the list to showSuppliers.
 * onResume repeats the same choice and refreshes the basket badge each time the screen returns.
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

import unnamed.DialogListener;
import unnamed.Supplier;
import unnamed.ApiRequestTask;
import unnamed.ApiCallback;
import unnamed.FontManager;
import unnamed.BackgroundLoader;
import unnamed.LoadingDialog;
import unnamed.SuspendedSupplierAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class SuspendedSupplierList extends Activity implements ApiCallback, DialogListener {
	/**
	 * Set only in initViews; a null value means there was no session, and onResume and onDestroy
	 * check it before touching anything else.
	 */
	public Activity activity;
	/**
	 * campId and countValue come from the intent extras; userId is the session id sent with the
	 * request.
	 */
	public String userId = "", campId = "",
			countValue = "";
	public TextView noRecordText, titleText, basketCountText;
	public ListView suppliersList;
	public SuspendedSupplierAdapter adapter;
	public RelativeLayout homeButton, headerLayout, basketLayout;
	/**
	 * Application instance cast from getApplication; its themeColor field is read directly for the
	 * header colour.
	 */
	public SwiftCloudApplication app;
	public LoadingDialog progress;
	public IntentFilter filter = new IntentFilter();
	
	@Override
	public void onPositiveClick(String aTag, String aResultParam) {
	}

	@Override
	public void onError(String aApiName, Exception aException) {
		// A failure only hides the spinner; the list keeps whatever adapter it already had.
		dismissProgress();
	}

	@Override
	public void onSuccess(String aApiName, Object aData, ArrayList<?> aList) {
		dismissProgress();
		// The list is cast unchecked to Supplier items; a null list or another API name leaves the
		// current list in place.
		if (aApiName.equals("ListSuppliersByStatus") && aList != null)
			showSuppliers((ArrayList<Supplier>) aList);
	}

	@Override
	public void onNegativeClick(String aApiName, String aBinaryPath) {
		
	}
	
	/**
	 * Broadcast Receiver that finishes this screen on any registered action
	 */
	public BroadcastReceiver listReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// finish activity
			try {
				// The filter holds only the menu action, so opening the main menu closes this
				// screen.
				if (activity != null)
					activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
     * initialising views for suspended suppliers page
     */
    public final void initViews() {
    	// set current activity to a member variable
        activity = this;
        
        // create progress dialog
        progress = new LoadingDialog(activity);
        
        filter.addAction("com.swiftcloud.menu");
		// Unregistered in onDestroy, which only does so when activity is set.
		registerReceiver(listReceiver, filter);
		
		campId = getIntent().getStringExtra("campID");
		// A missing "count" extra leaves countValue null, which the checks below treat as empty.
		countValue = getIntent().getStringExtra("count");
		app = (SwiftCloudApplication)getApplication();
		userId = app.getSessionId();

        // assign id' to views that we have in layout
        suppliersList = (ListView) findViewById(R.id.lstSuspendedSuppliers);
        titleText = (TextView) findViewById(R.id.txtSuspended);
        noRecordText = (TextView) findViewById(R.id.txtNoRecordFound);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
        homeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        
        // set custom typeface of items
        titleText.setTypeface(FontManager.getInstance().getTypeface());
        noRecordText.setTypeface(FontManager.getInstance().getTypeface());
        basketCountText.setTypeface(FontManager.getInstance().getTypeface());
        headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
        
        // TextUtils.isEmpty treats null and "" alike, so no count means no request; any non-empty
        // value, even "0", triggers loadSuppliers.
        if(TextUtils.isEmpty(countValue))
        	showSuppliers(new ArrayList<Supplier>());
        else
        	loadSuppliers();
        
        squareLayout(homeButton);
        squareLayout(basketLayout);
        
        // A new BackgroundLoader thread starts with each initViews call and is not kept.
        final Thread thread = new Thread(new BackgroundLoader(activity));
		thread.start();
    }
    
    /**
     * Square layout handler
     * @param layout
     */
    public final void squareLayout(RelativeLayout layout) {
    	// The cast requires the parent to be a RelativeLayout; both sides get the header button
    	// size.
    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
    	layoutParams.height = app.getHeaderButtonSize();
    	layoutParams.width = app.getHeaderButtonSize();
    	layout.setLayoutParams(layoutParams);
    }
    
    /**
	 * updates basket count
	 */
	public final void updateBasketBadge() {
		// Null or "0" hides the badge; otherwise the count is shown, and a bad colour or a
		// background that is not a shape is caught, leaving the old colour in place.
		final String count = app.getBasketCount();
		if (count != null && !count.equalsIgnoreCase("0")) {
			basketCountText.setVisibility(View.VISIBLE);
			basketCountText.setText(count);
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null 
                        && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					GradientDrawable bgShape = (GradientDrawable)basketCountText.getBackground();
					bgShape.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (final Throwable t) {
				t.printStackTrace();
			}
		} else
			basketCountText.setVisibility(View.GONE);
	}
	
	/**
     * displays loading progress
     */
    public final void showProgress() {
        // The isShowing guard makes repeated calls do nothing extra while a request is already
        // running.
        if (progress != null && !progress.isShowing()) {
            progress.show();
        }
    }
    
    /**
     * hides loading progress
     */
    public final void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
	
	/**
	 * shows the given suppliers in the list, with an empty view when there are none
	 */
	public final void showSuppliers(ArrayList<Supplier> suppliers) {
		// A new adapter replaces the old one on every call, and the empty view makes noRecordText
		// appear whenever the list has no items.
		adapter = new SuspendedSupplierAdapter(activity, suppliers);
		suppliersList.setAdapter(adapter);
		suppliersList.setEmptyView(noRecordText);
	}
	
	/**
	 * requests the suspended suppliers of the campaign from the server
	 */
	public final void loadSuppliers() {
		showProgress();
		final List<NameValuePair> args = new ArrayList<NameValuePair>();
		// The module name is also the tag given to ApiRequestTask, which onSuccess matches; the
		// body asks for campId's suppliers with status "S".
		args.add(new BasicNameValuePair("p_module", "ListSuppliersByStatus"));
		args.add(new BasicNameValuePair("p_usr_id", userId));
		args.add(new BasicNameValuePair("p_msg", 
				XmlMessageBuilder.buildStatusRequest(campId, "S")));
		new ApiRequestTask(activity, args, "ListSuppliersByStatus").execute();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.suspended_suppliers_list);
		// Without a session, app and the views stay null, so onResume and onDestroy skip them.
		if(AppUtils.checkSession(this))
			initViews();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skipped when initViews never ran, because the receiver was then never registered.
		if (activity != null)
			unregisterReceiver(listReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (activity == null)
			return;
		// Since onResume also follows onCreate, a screen opened with a count sends the request
		// here as well as from initViews, and every return to the screen reloads the list.
		if(TextUtils.isEmpty(countValue))
	    	showSuppliers(new ArrayList<Supplier>());
	    else
	    	loadSuppliers();
		updateBasketBadge();
	}

	/**
	 * handler for onclick events
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
			case R.id.relBasketCount:
				// Clears the logged-in flag before opening the basket, using the reverse of
				// onBackPressed's animation.
				app.setLoggedIn(false);
				startActivity(new Intent(activity, Basket.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.relHomeButton: // finish activity on home button click
				onBackPressed();
				break;
			default:
				break;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}

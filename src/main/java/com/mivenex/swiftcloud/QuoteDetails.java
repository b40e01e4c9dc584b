/*
 * Shows one quote's delivery address, delivery date, contact and line items, fetched from the
 * server when the screen opens. onCreate sets up the window and calls initViews only if
 * AppUtils.checkSession passes. initViews binds and styles the views, registers a receiver that
 * finishes the screen on a "com.swiftcloud.menu" broadcast, and calls loadQuoteDetail with the
 * "QUOTEREF" intent extra. loadQuoteDetail shows the progress dialog and starts an ApiRequestTask
 * whose reply arrives in onSuccess or onError, and both of these dismiss the dialog. The activity
 * field is set only in initViews, so it also records whether setup ran, and onResume refreshes the
 * basket badge from the application singleton.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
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
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.QuoteDetail;
import unnamed.QuoteItemsAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class QuoteDetails extends BaseActivity implements ApiCallback, DialogListener {
	
	public SwiftCloudApplication application;
	/**
	 * Set to this in initViews; null means the session check failed, so no receiver was registered
	 * and no request was sent.
	 */
	public Activity activity;
	
	public RelativeLayout backLayout, headerLayout, basketCountLayout;
	public ListView quoteItemsList;
	public TextView detailLabel, basketCount, deliveryAddress, deliveryDate;
	public TextView addressLine1, addressLine2, addressLine3, addressLine4, deliveryDateValue;
	public TextView contactTitle, contactName, postCode, editDelivery;
	
	public final IntentFilter intentFilter = new IntentFilter();
	
	@Override
	public void onError(String module, Exception exception) {
		// A failed request only dismisses the progress dialog; the fields keep whatever they
		// showed before.
		hideProgress();
		
		
	}

	/**
	 * The dialog button callbacks are required by DialogListener, but this screen takes no action
	 * on either.
	 */
	@Override
	public void onNegativeClick(String module, String message) {}

	@Override
	public void onPositiveClick(String module, String message) {}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.quote_details);
		
		// When the session check fails, no views are bound and no request is sent.
		if(AppUtils.checkSession(this))
			initViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered only in initViews, which runs only when the session check
		// passes and sets activity first; without it there is nothing to remove.
		if (activity != null)
			unregisterReceiver(finishReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This runs each time the screen returns, so a basket changed on another screen shows its
		// new count here.
		updateBasketCount();
	}
	
	/**
	 * Hides the badge when the count is null or "0". Otherwise it pads a one-character count with
	 * a leading space, so "5" shows as " 5" while "12" is left as it is, and then tints the badge.
	 */
	public final void updateBasketCount(){
		String basketCnt = SwiftCloudApplication.getInstance().getBasketCount();
			
		if (basketCnt != null && !basketCnt.equalsIgnoreCase("0")){
			if (basketCnt.length() < 2)
				basketCnt = " "+basketCnt;
				basketCount.setVisibility(View.VISIBLE);
				basketCount.setText(basketCnt);	
				
				try{
					// The badge background must be a GradientDrawable, and the color must be a
					// string Color.parseColor accepts. Any failure is caught and printed, and the
					// badge keeps its existing color.
					if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))
						((GradientDrawable) basketCount.getBackground()).setColor(android.graphics.Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}catch (Throwable e) {
					e.printStackTrace();
				}
				} else {
					basketCount.setVisibility(View.GONE);
			}
	}
	
	/**
	 * Closes this screen when the menu broadcast arrives; the null check covers the case where
	 * initViews never assigned activity.
	 */
	public final BroadcastReceiver finishReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			
			try {
				if (getActivity(QuoteDetails.this) != null){
					
					getActivity(QuoteDetails.this).finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Static accessor the receiver uses to reach the activity field of the outer instance.
	 */
	public static Activity getActivity(QuoteDetails details) {
		return details.activity;
	}
	
	/**
	 * Only the back layout is handled; any other view id does nothing.
	 */
	public void click(View view){
		switch (view.getId()) {
		case R.id.relBack:
			onBackPressed();
			break;
		}
	}
	
	

	@Override
	public void onSuccess(String module , Object object, ArrayList<?> arrayList) {
		hideProgress();
		
		// Results for other modules, or a null result, are ignored after the dialog has been
		// dismissed.
		if(module.equals("DisplayQuoteDetail") && object != null){
			
			// The object returned for this module must be a QuoteDetail, or the cast throws.
			QuoteDetail detail = (QuoteDetail) object;
			
			addressLine1.setText(detail.getAddressLine1());
			addressLine2.setText(detail.getAddressLine2());
			addressLine3.setText(detail.getAddressLine3());
			addressLine4.setText(detail.getAddressLine4());
			postCode.setText(detail.getPostCode());
			deliveryDateValue.setText(detail.getDeliveryDate());
			contactName.setText(detail.getContactName());
			
			// hide the edit button when the quote's edit flag is "N"
			if(!TextUtils.isEmpty(detail.getEditFlag()) && detail.getEditFlag().equalsIgnoreCase("N")) {
				// INVISIBLE rather than GONE keeps the button's space in the layout, so the rest
				// of the row does not shift.
				editDelivery.setVisibility(View.INVISIBLE);
			}else{
				// Any other flag value, including null or empty, leaves the button visible.
				editDelivery.setVisibility(View.VISIBLE);
			}
			
			// With no items, the list keeps whatever adapter it had, which is none on the first
			// load.
			if(detail.getItems().size() > 0){
				quoteItemAdapter = new QuoteItemsAdapter(detail.getItems(), activity);
				quoteItemsList.setAdapter(quoteItemAdapter);
			}
		}
	}

	public LoadingDialog progressDialog;
	/**
	 * Guarded on null and on isShowing, so onError and onSuccess can call it even when no dialog
	 * is up.
	 */
	public final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	/**
	 * Holds the application's session id, which is sent as p_usr_id.
	 */
	public String userId;
	public final void loadQuoteDetail(String quoteNo) {
		showProgress();
		
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module", "DisplayQuoteDetail"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildQuoteMessage(quoteNo)));
        
        // The reply comes back through onSuccess or onError under the module name
        // "DisplayQuoteDetail", which must match the check in onSuccess.
        new ApiRequestTask(activity, nameValuePairs, "DisplayQuoteDetail").execute();
	}
	
	public QuoteItemsAdapter quoteItemAdapter;
	
	public String quoteRef;
	/**
	 * activity must be assigned before the progress dialog and the request, since both take it.
	 * application must be set before sizeLayout reads the header button size.
	 */
	public void initViews() {
		activity = this;
		progressDialog = new LoadingDialog(activity);
		
		application = (SwiftCloudApplication) getApplication();
		userId = application.getSessionId();
		
		intentFilter.addAction("com.swiftcloud.menu");
		// Paired with the unregister in onDestroy, which uses activity to tell whether this line
		// ran.
		registerReceiver(finishReceiver, intentFilter);
		
		backLayout = (RelativeLayout) findViewById(R.id.relBack);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		detailLabel = (TextView) findViewById(R.id.txtDetail);
		basketCount = (TextView) findViewById(R.id.txtBasket);
		deliveryAddress = (TextView) findViewById(R.id.txtDeliveryAddress);
		deliveryDate = (TextView) findViewById(R.id.txtDeliveryDate);
		addressLine1 = (TextView) findViewById(R.id.txtAddressLine1);
		addressLine2 = (TextView) findViewById(R.id.txtAddressLine2);
		addressLine3 = (TextView) findViewById(R.id.txtAddressLine3);
		addressLine4 = (TextView) findViewById(R.id.txtAddressLine4);
		deliveryDateValue = (TextView) findViewById(R.id.txtDeliveryDateValue);
		contactTitle = (TextView) findViewById(R.id.txtContactTitle);
		contactName = (TextView) findViewById(R.id.txtContactName);
		postCode = (TextView) findViewById(R.id.txtPostCode);
		editDelivery = (TextView) findViewById(R.id.txtEditDelivery);
		
		quoteItemsList = (ListView) findViewById(R.id.listQuoteItems);
		
		// themeColor must be a string Color.parseColor accepts; unlike the badge color, a failure
		// here is not caught.
		headerLayout.setBackgroundColor(Color.parseColor(application.themeColor));
		editDelivery.setBackgroundColor(Color.parseColor(application.themeColor));
		
		detailLabel.setTypeface(FontManager.getInstance().getTypeface());
		basketCount.setTypeface(FontManager.getInstance().getTypeface());
		deliveryAddress.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		deliveryDate.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		addressLine1.setTypeface(FontManager.getInstance().getTypeface());
		addressLine2.setTypeface(FontManager.getInstance().getTypeface());
		addressLine3.setTypeface(FontManager.getInstance().getTypeface());
		addressLine4.setTypeface(FontManager.getInstance().getTypeface());
		deliveryDateValue.setTypeface(FontManager.getInstance().getTypeface());
		contactTitle.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		contactName.setTypeface(FontManager.getInstance().getTypeface());
		postCode.setTypeface(FontManager.getInstance().getTypeface());
		editDelivery.setTypeface(FontManager.getInstance().getTypeface());
		
		 // A missing extra yields null, which is passed unchanged to the message builder.
		 quoteRef = getIntent().getStringExtra("QUOTEREF");
		
		// Both header buttons become squares sized by the application's header button size.
		sizeLayout(backLayout);
		sizeLayout(basketCountLayout);
		
		loadQuoteDetail(quoteRef);
		
	}
	
	public final void sizeLayout(final RelativeLayout layout){
    	// The cast requires the layout's parent to be a RelativeLayout; setLayoutParams is what
    	// applies the new size.
    	final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
    	layoutParams.height = application.getHeaderButtonSize();
    	layoutParams.width = application.getHeaderButtonSize();
    	layout.setLayoutParams(layoutParams);
    }
	
	public final void showProgress(){
		// The null check covers calls made before initViews; the isShowing check stops a second
		// show while a request is still pending.
		if(progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}
}

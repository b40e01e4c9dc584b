/*
 * Lists the signed-in user's delivery addresses and lets the user add one. initViews, run only
 * when the session check passes, styles the header with the theme colour and registers a receiver
 * that closes the screen on the menu broadcast. It then calls fetchAddresses, whose reply reaches
 * onSuccess and fills the list through AddressAdapter. Returning with RESULT_OK under request code
 * 1 or 2 reloads the list, and onResume refreshes the basket badge from the application's count.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AddressAdapter;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * The DialogListener callbacks are empty, so dialogs that report to this activity have no effect.
 */
public class MaintainDeliveryAddress extends Activity implements ApiCallback, DialogListener {

	public Activity activity;
	public LoadingDialog progressDialog;
	public TextView addressText, basketText;
	public RelativeLayout backLayout, basketLayout, headerLayout;
	/**
	 * Session id captured in initViews and sent as the user id on every address request.
	 */
	public String userId;
	public ListView addressList;
	public AddressAdapter adapter;
	public Button addButton;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.maintain_delivery_address);
		if (AppUtils.checkSession(this))
			initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (activity != null)
			unregisterReceiver(finishReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so basket changes made elsewhere show up in the
		// badge.
		updateBasketBadge();
	}

	/**
	 * Back returns early so it keeps its own reverse animation instead of the slide-in at the end.
	 * The basket button clears the logged-in flag before opening Basket. Adding an address opens
	 * AddNewAddress with request code 2, which onActivityResult uses to reload the list.
	 */
	public void click (View view) {
		switch (view.getId()) {
		case R.id.relBack:

			onBackPressed();

			return;

		case R.id.relBasketCount:

			SwiftCloudApplication.getInstance().setLoggedIn(false);

			Intent basketIntent = new Intent(activity, Basket.class);
                startActivity(basketIntent);

			break;


		case R.id.btnAddNewAddress:

			Intent addAddress = new Intent(MaintainDeliveryAddress.this, AddNewAddress.class);
			MaintainDeliveryAddress.this.startActivityForResult(addAddress, 2);

			break;

		default:
			return;
		}

		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public void initViews(){
		// Assigned first; onDestroy uses a non-null activity as the sign that finishReceiver was
		// registered.
		activity 				= this;
		progressDialog			= new LoadingDialog(activity);
		userId = SwiftCloudApplication.getInstance().getSessionId();

		intentFilter.addAction("com.swiftcloud.menu");
		
		registerReceiver(finishReceiver, intentFilter);

		addressText			= (TextView) findViewById(R.id.txtAddress);
		basketText			= (TextView) findViewById(R.id.txtBasket);
		addButton			= (Button)findViewById(R.id.btnAddNewAddress);
		addressList		= (ListView) findViewById(R.id.lstAddress);

		backLayout			= (RelativeLayout) findViewById(R.id.relBack);
		basketLayout			= (RelativeLayout) findViewById(R.id.relBasketCount);

		headerLayout = (RelativeLayout)findViewById(R.id.relHeader);

		addressText.setTypeface(FontManager.getInstance().getTypeface());
		addButton.setTypeface(FontManager.getInstance().getTypeface());
		basketText.setTypeface(FontManager.getInstance().getTypeface());
		
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		
		addButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

		
		fetchAddresses();
		resizeLayout(backLayout);
		resizeLayout(basketLayout);

		new Thread (new BackgroundLoader(activity)).start();

		// The add button's height is set to the header height so it matches the header bar.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addButton.getLayoutParams();
		layoutParams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
		addButton.setLayoutParams(layoutParams);
	}

	/**
	 * Sends ListUserAddresses with the user id both as a parameter and inside the XML message. The
	 * loading dialog shown here is hidden by onSuccess or onError.
	 */
	public void fetchAddresses(){

		showProgressDialog();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String xmlFile = XmlMessageBuilder.buildUserRequestXml(userId);

		nameValuePairs.add(new BasicNameValuePair ("p_module", "ListUserAddresses"));
		nameValuePairs.add(new BasicNameValuePair ("p_usr_id", userId));
		nameValuePairs.add(new BasicNameValuePair ("p_msg", xmlFile));
		new ApiRequestTask(activity, nameValuePairs , "ListUserAddresses").execute();
	}

	public void resizeLayout(RelativeLayout layout) {

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		layoutParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layoutParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(layoutParams);

	}

	/**
	 * A null count or "0" hides the badge; any other text, e.g. "3", is shown as is. The badge
	 * background is tinted only when a badge colour is set. A background that is not a
	 * GradientDrawable, or a colour string that cannot be parsed, throws; the exception is caught
	 * and the old tint stays.
	 */
	public void updateBasketBadge(){

		String count = SwiftCloudApplication.getInstance().getBasketCount();
		if(count == null || count.equalsIgnoreCase("0"))
			basketText.setVisibility(View.GONE);
		else {
			basketText.setVisibility(View.VISIBLE);
			basketText.setText(count);
			try {
				if(SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)){
					GradientDrawable shape = (GradientDrawable)basketText.getBackground();
					shape. setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {

				e.printStackTrace();
			}
		}
	}

	public void showProgressDialog(){

		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	public void hideProgressDialog() {

		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}


	/**
	 * Finishes this activity whenever a broadcast matching intentFilter arrives.
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if(activity != null)
					activity.finish();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	};

	/**
	 * Created with the instance, so it exists before initViews adds the menu action.
	 */
	public IntentFilter intentFilter = new IntentFilter();

	@Override
	public void onSuccess(String tag, Object envelope, ArrayList<?> list) {

		// Either address module replaces the adapter with a new one over the returned list. The
		// loading dialog is hidden only when a list is present.
		if(tag.equals("ListCompanyAddress")){

			if(list != null){
				hideProgressDialog();
				adapter = new AddressAdapter(activity, (ArrayList)list);
				addressList.setAdapter(adapter);
			}
		}else if(tag.equals("ListUserAddresses")){

			if(list != null){
				hideProgressDialog();

				adapter = new AddressAdapter(activity, (ArrayList)list);
				addressList.setAdapter(adapter);
			}

		}

	}

	@Override
	public void onError(String message, Exception e) {

		hideProgressDialog();

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 1 and 2 reload the list only on RESULT_OK; a cancelled screen leaves the current
		// list in place.
		if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK)
			fetchAddresses();

	}

	@Override
	public void onPositiveClick(String tag, String data) {

	}

	@Override
	public void onNegativeClick(String tag, String data) {
		
	}

}

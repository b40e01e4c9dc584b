/*
 * An Android screen that lists contact entries fetched from the server. init runs only after a
 * session check passes. It registers a receiver that closes the screen on the menu action, styles
 * the header, and immediately sends an async "ContactUs" request. When the custom-labels flag is
 * "Y", it also relabels the title through AppUtils.bindFormFields. onSuccess fills the list with a
 * ContactUsAdapter and a theme-coloured divider. The basket badge is refreshed on every resume
 * once the views exist.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.ContactUsAdapter;
import unnamed.ContactsResponse;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Acts as its own ApiCallback for the contacts request. Its DialogListener callbacks do nothing.
 */
public class ContactUs extends Activity implements ApiCallback, DialogListener {
	
	
	
	public RelativeLayout rHomeButton,rBasketCount,rHeader;
	public TextView lblSetUp,lblBasketCount;
	public ListView lstContacsts;
	public LoadingDialog progressDialog;
	public IntentFilter filter = new IntentFilter();
	public ContactUsAdapter contactsAdapter;

	/**
	 * Maps label ids to the views they relabel. init adds only "581", the setup title.
	 */
	public HashMap<String, View> viewsById = new HashMap<String, View>();
	/**
	 * filter carries both the menu and search actions, but only "com.swiftcloud.menu" finishes the
	 * screen. The comparison ignores case.
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equalsIgnoreCase("com.swiftcloud.menu")){
				try {
					Activity activity = ContactUs.this;
					if(activity !=null){
						activity.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * The basket button clears the logged-in flag before starting Basket with a forward slide.
	 */
	public void click(View v){
		switch(v.getId()){
		case R.id.relHomeButton:
			onBackPressed();
			break;
		case R.id.relBasketCount:
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			startActivity(new Intent(ContactUs.this,Basket.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.contact_us_layout);
		// If the session check fails, init never runs and the views stay null. onResume then
		// skips updateBasketCount.
		if(AppUtils.checkSession(ContactUs.this)){
			init();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(lblBasketCount !=null){
			updateBasketCount();
		}
		
	}

	/**
	 * progressDialog is created before loadContacts uses it. Once lblBasketCount is set, onResume
	 * starts updating the badge.
	 */
	public final void init(){
		progressDialog = new LoadingDialog(ContactUs.this);
		filter.addAction("com.swiftcloud.menu");
		filter.addAction("com.swiftcloud.search");
		// Listens for both the menu and the search actions.
		registerReceiver(finishReceiver, filter);
		rHomeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
		rBasketCount = (RelativeLayout) findViewById(R.id.relBasketCount);
		rHeader = (RelativeLayout) findViewById(R.id.relHeader);
		lblSetUp = (TextView) findViewById(R.id.txtSetup);
		lblBasketCount = (TextView) findViewById(R.id.txtBasket);
		lstContacsts = (ListView) findViewById(R.id.listContacts);
	
		lblSetUp.setTypeface(FontManager.getInstance().getTypeface());
		lblBasketCount.setTypeface(FontManager.getInstance().getTypeface());
		// Uses the application's getThemeColor(), which must be a colour string Color.parseColor
		// accepts.
		rHeader.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		viewsById.put("581",lblSetUp);

		resizeLayout(rHomeButton);
		resizeLayout(rBasketCount);

		// Starts the request before the labels are bound. The response is handled later in
		// onSuccess.
		loadContacts();
		// Binding runs only when the flag is non-empty, equals "Y" ignoring case, and the
		// configuration has labels.
		if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y")){
			if(SwiftCloudApplication.getInstance().getConfiguration().getLabels() !=null){
				AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
			}
		}
		new Thread(new BackgroundLoader(ContactUs.this)).start();
	}

	public final void resizeLayout(RelativeLayout layout){
		LayoutParams params = (LayoutParams) layout.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(params);
	}
	
	/**
	 * A null count or "0" hides the badge. Otherwise the count is shown, and the badge background
	 * is recoloured when a badge colour is set. Any error in that step is printed.
	 */
	public final void updateBasketCount(){
		final String count = SwiftCloudApplication.getInstance().getBasketCount();
		if(count !=null && !count.equalsIgnoreCase("0")){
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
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

	
	/**
	 * Any Throwable while building or starting the request is only printed. The progress dialog
	 * shows "Please wait...." until a callback dismisses it.
	 */
	public void loadContacts(){
		try {
			showProgress();
			progressDialog.setLoadingMessage("Please wait....");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
	 		params.add(new BasicNameValuePair("p_module","ContactUs"));
	    	// Sends no user id, only the module name and the global header XML.
	    	params.add(new BasicNameValuePair("p_msg",XmlMessageBuilder.buildGlobalHeaderXml()));
	    	new ApiRequestTask(this, params,"ContactUs").execute(); 
		} catch (Throwable e) {
			e.printStackTrace();
		}
    	
	}


	@Override
	public void onNegativeClick(String tag, String message) {
		
	}


	@Override
	public void onSuccess(String tag, Object resObj, ArrayList<?> dataList) {
		dismissProgress();
		if(tag.equalsIgnoreCase("ContactUs")){
			if(resObj!= null){
				ContactsResponse contactsResponse = (ContactsResponse)resObj;
				if(contactsResponse!=null && contactsResponse.getContacts()!=null && !contactsResponse.getContacts().isEmpty()){
					contactsAdapter = new ContactUsAdapter(this, contactsResponse.getContacts());
					lstContacsts.setAdapter(contactsAdapter);
					ColorDrawable divider = new ColorDrawable(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
					lstContacsts.setDivider(divider);
					lstContacsts.setDividerHeight(2);
				}
			}
		}
	}


	@Override
	public void onPositiveClick(String tag, String message) {
			
	}


	@Override
	public void onError(String tag, Exception e) {
		dismissProgress();
	}


}

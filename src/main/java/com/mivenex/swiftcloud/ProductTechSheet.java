/*
 * Shows one product's details passed in through intent extras, asks the server for its tech sheet
 * entries and lets the user email an entry. Both server calls go through ApiRequestTask with a
 * tag, and onSuccess tells the replies apart by that tag. One progress dialog is shown before each
 * call and dismissed on any reply or error. The views, the receiver and the first request are set
 * up only when the session check in onCreate passes. Configured attributes can replace the SKU and
 * stock labels, and this happens before those texts are built.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import unnamed.DialogListener;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.TechSheetAdapter;
import unnamed.TechSheetEmailCallback;
import unnamed.TechSheetEntry;
import unnamed.TechSheetResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class ProductTechSheet extends Activity implements ApiCallback, TechSheetEmailCallback{

	private Activity activity;
	private LoadingDialog progressDialog;
		/**
		 * Filled from intent extras in initViews. Each becomes null when its extra is missing, and
		 * a text is set only when its extra is present.
		 */
		private String productName = "", productUrl = "", productSku = "", stockValue = "", 
			basePrice = "" , baseUnit = "", userId = "", sessionId = "", displaySku = "";
			private TextView techSheetText, productNameText, stockText, skuText, 
			basePriceText, baseUnitText,basketText;
	ListView techSheetList;
	private RelativeLayout backButton, baskeCountLayout,headerLayout;
	private ImageView productLogo;
	private IntentFilter filter = new IntentFilter();
	/**
	 * Maps attribute codes to the views that AppUtils.bindFormFields fills.
	 */
	private HashMap<String, View> viewsById = new HashMap<String, View>();

	private TechSheetAdapter adapter;
	/**
	 * stockLabel defaults to Stock, and skuLabel is set from the API client in initViews. Either
	 * one is replaced by a non-empty value of attribute 504 or 503.
	 */
	private String stockLabel="Stock",skuLabel="";
	
	
	// Closes this screen on the menu broadcast
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (activity != null)
					activity.finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}; 
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the left-in, right-out pair when leaving, the reverse of the pair used to open the
		// basket.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	
	public void click(View v) {
		switch (v.getId()) {
			case R.id.relBackButton:
				onBackPressed();
				break;
				
			case R.id.relBasketCount:
				
				// Marks the app as not logged in, then opens the basket screen with the right-in,
				// left-out transition.
				SwiftCloudApplication.getInstance().setLoggedIn(false);
				Intent basketIntent = new Intent(activity, Basket.class);
				startActivity(basketIntent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				

			
				break;
				
			default:
				break;
 
 
		}	
	}
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.project_tech_sheet);
		
		// If there is no session, none of the views are set up and the receiver is not registered.
		// onResume still uses basketText.
		if(AppUtils.checkSession(ProductTechSheet.this))
		{
			initViews();
		}
		
	}

	private void initViews() {
		
		// activity is set first because the receiver, onDestroy and both server calls depend on
		// it.
		activity = this;
		progressDialog = new LoadingDialog(activity);
		filter.addAction("com.swiftcloud.menu");
		registerReceiver(receiver, filter);
		userId = SwiftCloudApplication.getInstance().getSessionId();


		techSheetText = (TextView) findViewById(R.id.txtTechSheet);
 		productNameText = (TextView) findViewById(R.id.txtProductName); 
		stockText = (TextView) findViewById(R.id.txtStock); 
		skuText = (TextView) findViewById(R.id.txtSKU); 
		baseUnitText = (TextView) findViewById(R.id.txtBaseUnit); 
 		basePriceText = (TextView) findViewById(R.id.txtBasePrice); 
 		basketText= (TextView) findViewById(R.id.txtBasket); 

		techSheetList = (ListView) findViewById(R.id.lstTechSheet);
		productLogo = (ImageView) findViewById(R.id.imgProductLogo);

		backButton = (RelativeLayout) findViewById(R.id.relBackButton);
		baskeCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		
		techSheetText.setTypeface(FontManager.getInstance().getTypeface());
		productNameText.setTypeface(FontManager.getInstance().getTypeface());
		stockText.setTypeface(FontManager.getInstance().getTypeface());
		skuText.setTypeface(FontManager.getInstance().getTypeface());
		baseUnitText.setTypeface(FontManager.getInstance().getTypeface());
		basePriceText.setTypeface(FontManager.getInstance().getTypeface());
		basketText.setTypeface(FontManager.getInstance().getTypeface());
		
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
	
		
		// "673" is the attribute code bound to techSheetText by AppUtils.bindFormFields.
		viewsById.put("673", techSheetText);
		
		skuLabel = SwiftCloudApplication.getInstance().apiClient.getSkuLabel();
		// Attribute overrides apply only when the API client reports attributes enabled as Y, with
		// case ignored, and the configuration holds an attribute list.
		if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getAttributesEnabled()) && SwiftCloudApplication.getInstance().apiClient.getAttributesEnabled().equalsIgnoreCase("Y")){
		if(SwiftCloudApplication.getInstance().getConfiguration().getAttributes() != null){
			AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getAttributes());
			// Attribute codes 503 and 504 carry custom SKU and stock labels
			for(int index = 0; index < SwiftCloudApplication.getInstance().getConfiguration().getAttributes().size(); index++) {
				
				if(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(index).getCode().equalsIgnoreCase("503") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(index).getValue())){
					skuLabel = SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(index).getValue();	
				}
		
				if(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(index).getCode().equalsIgnoreCase("504") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(index).getValue())){
					stockLabel = SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(index).getValue();	
				}
		
			}	
		}
		}
		
		// A missing extra leaves its field null, and the matching text below is then skipped.
		productName = getIntent().getStringExtra("pName");
		productUrl = getIntent().getStringExtra("url");
		sessionId = getIntent().getStringExtra("sID");
		productSku = getIntent().getStringExtra("sku");
		stockValue = getIntent().getStringExtra("stock");
		basePrice = getIntent().getStringExtra("bPrice");
		baseUnit = getIntent().getStringExtra("bUnit");
		displaySku = getIntent().getStringExtra("displaySku");
		
		if(productName != null) {
			productNameText.setText(productName);
		}
		
		if(productUrl != null && !productUrl.equalsIgnoreCase("")) {
			ImageLoader.getInstance().displayImage(productUrl, productLogo, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
		}
		
		if(productSku != null){
			// Shows the bold label, then displaySku when it is non-empty and the raw SKU
			// otherwise. With label SKU, sku A1 and an empty displaySku, the line reads SKU A1.
			skuText.setText(Html.fromHtml("<b>" + skuLabel + "&nbsp;&nbsp;</b>" + (TextUtils.isEmpty(displaySku) ? productSku : displaySku)));
			
			}
		if(stockValue != null) {
			stockText.setText(Html.fromHtml("<b>" + stockLabel + "&nbsp;&nbsp;</b>" + stockValue));
			
		}
		
		// The price is shown only when a base unit is also given, and its label is fixed text, not
		// a configured one.
		if(basePrice != null && baseUnit != null) {
			basePriceText.setText(Html.fromHtml("<b>Price" + "&nbsp;&nbsp;</b>" + basePrice));
		} 
		if(baseUnit != null) {
			baseUnitText.setText(baseUnit);
			}
		
		if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getAttributesEnabled()) && SwiftCloudApplication.getInstance().apiClient.getAttributesEnabled().equalsIgnoreCase("Y")){
		if(SwiftCloudApplication.getInstance().getConfiguration().getAttributes() != null){
			AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getAttributes());
		}
		}
		// The tech sheet request goes out after the product texts are set, so they are visible
		// while it loads.
		displayTechSheet();

		
		setSquareLayout(backButton);
		setSquareLayout(baskeCountLayout);	
		// Starts a BackgroundLoader on a plain thread alongside the request.
		new Thread(new BackgroundLoader(activity)).start();
	}
	
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// activity is non-null only after initViews ran, which is also when the receiver was
		// registered, so the unregister call is skipped otherwise.
		if (activity != null)
			unregisterReceiver(receiver);
	}

	


	
	@Override
	public void onResume() {
		super.onResume();
		updateBasketCount();
		
	}
	
	/**
	 * Shows the basket badge from the app's shared count. A null count or 0 hides it. A single
	 * digit gets a leading space, so 7 shows as " 7", while 12 stays as it is.
	 */
	private void updateBasketCount() {

		String count = SwiftCloudApplication.getInstance().getBasketCount();	

		if (count != null && !count.equalsIgnoreCase("0")) {

			if (count.length() < 2) {
				count = " " + count;
			}
			basketText.setVisibility(View.VISIBLE);
			basketText.setText(count);
			// The badge colour is set by casting the background to GradientDrawable. A failed cast
			// or a colour that cannot be parsed is printed, and the count still shows.
			try {
				GradientDrawable drawable = (GradientDrawable) basketText.getBackground();
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					drawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

		} else {
			basketText.setVisibility(View.GONE);
		}

	}
	

	
	

	private void setSquareLayout(RelativeLayout layout) {
		LayoutParams params = (LayoutParams) layout.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(params);
	}
	
	/**
	 * Requests the tech sheet with module DisplayTechSheet, the app's session id as user id, and
	 * an XML message built from the SKU and the sID extra. The reply reaches onSuccess under the
	 * same tag.
	 */
	private void displayTechSheet(){
		
		showProgress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p_module", "DisplayTechSheet"));
		params.add(new BasicNameValuePair("p_usr_id", userId)); 
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuMessage(productSku,sessionId)));
		
		new ApiRequestTask(activity, params, "DisplayTechSheet").execute();
	}

	@Override
	public void onSuccess(String tag, Object response, ArrayList<?> results) {
			// The progress dialog is dismissed for every tag before the reply is handled.
			dismissProgress();
		if (tag.equalsIgnoreCase("DisplayTechSheet")) {
			if(response != null) {
				TechSheetResponse res = (TechSheetResponse) response;
				// Entries are listed only when the reply status is Ok, with case ignored;
				// otherwise the list stays empty. The adapter gets this activity as its email
				// callback, so email requests from entries come back to onEmailRequest.
				if (res.getStatus().equalsIgnoreCase("Ok")) {
					adapter = new TechSheetAdapter(activity, res.getEntries(), res.getTitle(), this);
					techSheetList.setAdapter(adapter);
					
				}
			}
		}
		
		
		// An email reply is shown in a dialog with the server's title and message.
		if (tag.equalsIgnoreCase("EmailTechSheet")) {
			if (response != null) {
				ServerResponse res = (ServerResponse) response;
				new MessageDialog(activity, res.getTitle(), 
						res.getMessage(), "Ok", "", null, new DialogListener() {
							@Override
							public void onPositiveClick(String arg0, String arg1) {
								
							}
							@Override
							public void onNegativeClick(String arg0, String arg1) {
								
							}
						});
			}
		}

	};
	
	/**
	 * Errors only close the progress dialog; no message is shown.
	 */
	@Override
	public void onError(String tag, Exception e) {
		dismissProgress();
		
	};
	

	@Override
	public void onEmailRequest(TechSheetEntry entry) {
		if(entry != null) {
			try{
				sendTechSheetEmail(entry);		
			} catch (Throwable e) {
				e.printStackTrace();
			}
		
		}
	}

	/**
	 * Sends the entry's email address and body as an XML message in an EmailTechSheet request;
	 * onSuccess shows the server's reply.
	 */
	private void sendTechSheetEmail(TechSheetEntry entry) {
			showProgress();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("p_module", "EmailTechSheet"));
			params.add(new BasicNameValuePair("p_usr_id", userId)); 
			params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildFileEmailXml(
					entry.getEmailAddress(), entry.getEmailBody())));
			new ApiRequestTask(activity, params, "EmailTechSheet").execute();

	}

	

	
	/**
	 * Both helpers check that the dialog exists and what state it is in, so repeated calls are
	 * harmless.
	 */
	private void showProgress() {
		
		if(progressDialog != null) {
			if (!progressDialog.isShowing()) { 
				progressDialog.show();
			}
		}
		
	}
	
	private void dismissProgress() {
		
		if(progressDialog != null) {
			if (progressDialog.isShowing()) { 
				progressDialog.dismiss();
			}
		}
	}
	
	
	
	
	
	
	
	
	
}

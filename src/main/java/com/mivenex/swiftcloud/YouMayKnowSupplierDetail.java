/*
 * Shows one supplier's details and lets the user submit an account code to connect with that
 * supplier. onCreate runs initViews only when AppUtils.checkSession passes; initViews binds and
 * styles the views, reads the user id, customer id, selected supplier and the "campID" intent
 * extra, fills in the supplier fields, and registers a receiver that finishes the screen on a
 * "com.swiftcloud.menu" broadcast. The connect button checks the session values and the code, then
 * sends an ApiRequestTask with module "ConnectWithSupplier1". onSuccess stores the reply's status
 * in authStatus and builds a MessageDialog from it, and onPositiveClick goes back when that status
 * is "Authenticate". onResume refreshes the basket badge, and onDestroy unregisters the receiver
 * only when initViews has run.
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
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.Supplier;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Implements ApiCallback to receive onSuccess and onError for its own request, and DialogListener
 * to receive the dialog button callbacks.
 */
public class YouMayKnowSupplierDetail extends Activity implements ApiCallback, DialogListener {
	private TextView youMayKnowText, companyNameText, companyAddressText, companyNoText, vatNoText, sicTypeText;
	private TextView websiteText, telephoneText, supplierDetailText, basketCountText;
	private Button connectButton;
	private EditText accountCodeEdit;
	private ImageButton clearAccountButton;
	private ImageView companyProfileImage;
	private LoadingDialog progressDialog;
	private RelativeLayout backButtonLayout, basketCountLayout, headerLayout;
	
	private Activity activity;
	/**
	 * Status of the last connect reply; it stays "" until a reply arrives, so onPositiveClick
	 * takes no branch before then.
	 */
	private String authStatus = "";
	
	//Temp Session related obj
	private String userId = "";
	/**
	 * Filled from the basket repo only when one exists; if it stays "", connectWithSupplier shows
	 * the login prompt instead of sending a request.
	 */
	private String customerId = "";
	/**
	 * Read from the "campID" extra and passed unchanged into the request XML, so a missing extra
	 * leaves it null.
	 */
	private String campId = "";
	//Obj will contain supplier obj
	private Supplier supplier;
	/**
	 * Parallel one-element arrays: index i pairs an account field with its clear button, and
	 * accountCodeWatcher searches them by that index.
	 */
	private EditText[] accountCodeEdits = new EditText[1];
	//Clear buttons for ETs
	private ImageButton[] clearButtons = new ImageButton[1];
	
	 //Intent Filter to get broadcast intent from Menu screen.
 	private IntentFilter intentFilter = new IntentFilter();
 	
	//Handles view clicks
	public void click(View v){
		// Dispatches on the clicked view's id; an unknown id does nothing.
		switch (v.getId()) {
		case R.id.btnConnectWithSupplier:
				connectWithSupplier();
			break;
		case R.id.ibtnAccountNumber:
			// Emptying the field fires accountCodeWatcher, which hides the clear button again
			// because the text length is now 0.
			accountCodeEdit.setText("");
			break;
		case R.id.relBackButton:
			onBackPressed();
			break;
		case R.id.relBasketCount:
			// Sets the application's logged-in flag to false before the Basket screen starts.
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			startActivity(new Intent(activity, Basket.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onNegativeClick(String module, String response) {

	}
	 @Override
	 public void onSuccess(String module, Object response, ArrayList<?> list) {
		// Dismissed before the module check, so the dialog closes for every reply, including
		// replies this screen ignores.
		hideProgressDialog();
			// Only the connect reply is handled; a null response leaves authStatus unchanged and
			// shows no dialog.
			if (module.equalsIgnoreCase("ConnectWithSupplier1")) {
		 		if (response != null) {
		 			ServerResponse sr = (ServerResponse) response;
		 			authStatus = sr.getStatus();
					new MessageDialog(activity, sr.getTitle(), sr.getMessage(), sr.getPositiveButton(),
							sr.getNegativeButton(), module);
		 		}
		 	}
	 }
	 
	 @Override
	 public void onPositiveClick(String module, String message) {
		 // A case-insensitive "Authenticate" status returns to the previous screen; the two known
		 // error messages and any other reply keep the user here so the code can be edited.
		 if (authStatus.equalsIgnoreCase("Authenticate")) {
			 	onBackPressed();
			} else if (message.equalsIgnoreCase("This account code is already in use")) {
			}else if(message.equalsIgnoreCase("Unknown customer account code")){
			}
		}
	  //Hide the progress dialog when the request fails.
	 @Override
	 public void onError(String module, Exception e){
		 hideProgressDialog();
	}

	 private void connectWithSupplier() {
			//get data feed and fill up XML show Progress
		 String accountCode = accountCodeEdit.getText().toString().trim();
		 // The checks run in order and the first failure shows the login prompt; each null check
		 // comes before the matching equals so that a missing value cannot throw.
		 if(supplier==null){
			 new MessageDialog(activity,"Authentification Issue","Please login again to getting started","Ok","","");
		 }
		 else if(userId==null){
			 new MessageDialog(activity,"Authentification Issue","Please login again to getting started","Ok","","");
		 }
		 else if(userId.equals("")){
			 new MessageDialog(activity,"Authentification Issue","Please login again to getting started","Ok","","");
		 }else if(customerId==null){
			 new MessageDialog(activity,"Authentification Issue","Please login again to getting started","Ok","","");
		 }else if(customerId.equals("")){
			 new MessageDialog(activity,"Authentification Issue","Please login again to getting started","Ok","","");
		 }else{
			 // The code is trimmed first, so a blank or whitespace-only entry sets a field error
			 // and focuses the field without sending anything; typing again clears that error in
			 // updateAccountField.
			 if(accountCode.equalsIgnoreCase("")){
				 accountCodeEdit.setError(getResources().getString(R.string.enter_number_code));
				 accountCodeEdit.requestFocus();
			 }else{
				 // progressDialog exists only after initViews; showProgressDialog skips a null
				 // dialog.
				 showProgressDialog();
				 progressDialog.setLoadingMessage("Connecting....");
				 List<NameValuePair> params = new ArrayList<NameValuePair>();
				 params.add(new BasicNameValuePair("p_module", "ConnectWithSupplier1"));
				 params.add(new BasicNameValuePair("p_usr_id", userId));
				 // The request XML carries campId, the supplier's id and the trimmed code, so an
				 // entry of " AB12 " is sent as "AB12".
				 String connectWithSupplierXML = XmlMessageBuilder.buildAccountRefXml(campId,supplier.getId(),accountCode);
				 params.add(new BasicNameValuePair("p_msg", connectWithSupplierXML));
				 // The module name must match the one checked in onSuccess, or the reply is
				 // ignored.
				 new ApiRequestTask(activity, params, "ConnectWithSupplier1").execute();
			 }
		 }
		
		}
	
	 //All initialization
		private void initViews() {
			// Initialize activity
			activity = this;
			// Created before anything can trigger a request, so the show and hide helpers find a
			// dialog here.
			progressDialog = new LoadingDialog(activity);
			intentFilter.addAction("com.swiftcloud.menu");
			// Registered here and unregistered in onDestroy; because activity is set just above, a
			// non-null activity marks that registration has happened.
			registerReceiver(finishReceiver,intentFilter);
			//get temporary login session data feed
		    campId = getIntent().getStringExtra("campID");
			youMayKnowText = (TextView) findViewById(R.id.txtYouMayKnow);
			companyNameText = (TextView) findViewById(R.id.txtCompanyName);
			companyAddressText = (TextView) findViewById(R.id.txtCompanyAddress);
			companyNoText = (TextView) findViewById(R.id.txtCompanyNo);
			sicTypeText = (TextView) findViewById(R.id.txtSICType);
			telephoneText = (TextView) findViewById(R.id.txtTelephone);
			vatNoText = (TextView) findViewById(R.id.txtVATNo);
			websiteText = (TextView) findViewById(R.id.txtWebsite);
			supplierDetailText = (TextView) findViewById(R.id.txtSupplierDetail);
			basketCountText = (TextView) findViewById(R.id.txtBasket);
			connectButton = (Button) findViewById(R.id.btnConnectWithSupplier);
			
			companyProfileImage = (ImageView) findViewById(R.id.imgCompanyProfile);
			//Edit Text
			accountCodeEdit = (EditText) findViewById(R.id.edtAccountCode);
			//Clear Button
			clearAccountButton = (ImageButton) findViewById(R.id.ibtnAccountNumber);
			
			backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
			basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
	        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
			
			//Apply custom font
			youMayKnowText.setTypeface(FontManager.getInstance().getTypeface());
			companyNameText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
			companyAddressText.setTypeface(FontManager.getInstance().getTypeface());
			companyNoText.setTypeface(FontManager.getInstance().getTypeface());
			sicTypeText.setTypeface(FontManager.getInstance().getTypeface());
			telephoneText.setTypeface(FontManager.getInstance().getTypeface());
			vatNoText.setTypeface(FontManager.getInstance().getTypeface());
			websiteText.setTypeface(FontManager.getInstance().getTypeface());
			supplierDetailText.setTypeface(FontManager.getInstance().getTypeface());
			connectButton.setTypeface(FontManager.getInstance().getTypeface());
			accountCodeEdit.setTypeface(FontManager.getInstance().getTypeface());
			basketCountText.setTypeface(FontManager.getInstance().getTypeface());
			// The theme color must be a string that Color.parseColor accepts, such as "#RRGGBB",
			// or parseColor throws IllegalArgumentException.
			headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
			connectButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
			//set data 
			accountCodeEdits[0] = accountCodeEdit;
			clearButtons[0] = clearAccountButton;
			accountCodeEdit.addTextChangedListener(accountCodeWatcher);
			
			userId = SwiftCloudApplication.getInstance().getSessionId();
			supplier = SwiftCloudApplication.getInstance().getSelectedSupplier();
			if(SwiftCloudApplication.getInstance().getBasketRepo()!=null){
				customerId = SwiftCloudApplication.getInstance().getBasketRepo().getCustomerId();
			}
		//Show the supplier details
			if(supplier!=null){
				// Joins the non-empty address lines, adding a newline after each of the first
				// three; for lines "1 High St", "", "Town", "" the result is "1 High St\nTown\n".
				// Each getAddressLineN value must be non-null, because equalsIgnoreCase is called
				// on it.
				String field = "";
				companyNameText.setText(supplier.getCompanyName());
				//prepare supplier address 
				if(!supplier.getAddressLine1().equalsIgnoreCase("")){
					field += supplier.getAddressLine1();
					field += "\n";
				}
				
				if(!supplier.getAddressLine2().equalsIgnoreCase("")){
					field += supplier.getAddressLine2();
					field += "\n";
				}
				
				if(!supplier.getAddressLine3().equalsIgnoreCase("")){
					field += supplier.getAddressLine3();
					field += "\n";
				}
				
				if(!supplier.getAddressLine4().equalsIgnoreCase("")){
					field += supplier.getAddressLine4();
				}
				
				companyAddressText.setText(field);
				
				//update company logo
				String companyLogo = supplier.getLogoUrl();
				// The logo is requested only for a non-null, non-empty URL; otherwise the image
				// view keeps what the layout gives it.
				if(companyLogo!=null && !companyLogo.equalsIgnoreCase("")){
					ImageLoader.getInstance().displayImage(companyLogo, companyProfileImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
				}
				
				// Each label is bold and padded with &nbsp; so the values line up; the value is
				// appended by string concatenation, so a null value appears as the text "null".
				companyNoText.setText(Html.fromHtml("<b>Company&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "</b>"+supplier.getCompanyNumber()));
				vatNoText.setText(Html.fromHtml("<b>VAT No&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "</b>"+supplier.getVatNumber()));
				sicTypeText.setText(Html.fromHtml("<b>SIC Type&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ "</b>"+supplier.getSicType()));
				websiteText.setText(Html.fromHtml("<b>Web Site&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "</b>"+supplier.getWebsite()));
				telephoneText.setText(Html.fromHtml("<b>Telephone&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "</b>"+supplier.getTelephone()));
			}
			//Adjust header view. 
			sizeLayout(backButtonLayout);
			sizeLayout(basketCountLayout);
			// Start background load
			Thread bgl = new Thread(new BackgroundLoader(activity));
			// Starts BackgroundLoader on its own thread with this activity, after the views are
			// set up.
			bgl.start();
		}
	
	 /**
	  * Sets the header button to a square whose side is the application's getHeaderButtonSize() value.
	  */
	 public void sizeLayout(RelativeLayout rel){
	    	// The cast holds only when the view's parent is a RelativeLayout; otherwise
	    	// getLayoutParams returns another type and the cast throws ClassCastException.
	    	RelativeLayout.LayoutParams linearParams = 
	        	(RelativeLayout.LayoutParams)rel.getLayoutParams();
	    	linearParams.height= SwiftCloudApplication.getInstance().getHeaderButtonSize(); //change the params
	    	linearParams.width= SwiftCloudApplication.getInstance().getHeaderButtonSize();
	    	rel.setLayoutParams(linearParams);
	    }		
	 
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.you_may_know_supplier_detail);
			// When the session check fails, initViews never runs, so the views, activity and
			// progressDialog stay null; onResume and onDestroy guard against this.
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
		
	 //Responsible  to listen to account edits text changes
		private TextWatcher accountCodeWatcher = new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				for (int i = 0; i < accountCodeEdits.length; i++) {
					
					// Finds which field changed by comparing the hash code of the changed text
					// with each field's current text, then updates the first match and stops.
					if (s.hashCode() ==  accountCodeEdits[i].getText().hashCode()) {
						updateAccountField(accountCodeEdits[i], clearButtons[i], s);
						break;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		
		//toggle the visibility of clear button.
		private void updateAccountField(EditText accountCodeEdit,ImageButton clearEditButton, CharSequence text) {
			if (accountCodeEdit != null && clearEditButton != null) {

				// The clear button is visible only while there is text, and every change removes
				// the error set by the empty-code check.
				clearEditButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);

				accountCodeEdit.setError(null);
			}
		}
		
		private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try{
					// Finishes this screen on the menu broadcast; the null check covers a
					// broadcast that arrives before initViews, and any exception is only printed.
					if(activity!=null){
						activity.finish();
					}
				}catch(Exception e){
					e.printStackTrace();	
				}
			}
		};
		
		 @Override
		    public void onResume() {
		    	super.onResume();
		    	// basketCountText is null when initViews was skipped, so the badge update is
		    	// skipped too.
		    	if(basketCountText!=null){
		    		updateBasketCount();
		    	}
		    }
		    
		    @Override
		    public void onBackPressed(){
		    	super.onBackPressed();
		    	// Uses the reverse of the right_in/left_out pair used when this code opens the
		    	// Basket screen.
		    	overridePendingTransition(R.anim.left_in, R.anim.right_out);
		    }
		    
		    @Override
		    public void onDestroy(){
		    	super.onDestroy();
		    	// activity is only set in initViews, which also registers the receiver.
		    	if(activity!=null){
		    		unregisterReceiver(finishReceiver);
		    	}
		    }
		    
		  //Responsible to update basket count
		    private void updateBasketCount(){
				String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
				// The badge is shown only for a non-null count other than "0": "3" shows 3, while
				// null or "0" hides it.
				if(basketCount!=null && !basketCount.equalsIgnoreCase("0")){
					basketCountText.setVisibility(View.VISIBLE);
					basketCountText.setText(basketCount);
					try {
				    	// The color is applied only when basketBadgeColor is non-empty; a failed
				    	// cast of the background or a failed parseColor is caught, so the badge
				    	// still shows its count with its default background.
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

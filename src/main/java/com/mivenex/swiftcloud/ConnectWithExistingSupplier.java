/*
 * An Android screen for searching suppliers by name, registration number, VAT number or website.
 * initViews runs only after a session check passes. It wires the views, applies the shared font
 * and theme colour, registers a receiver that closes the screen, and takes companyId from the
 * session according to the "caller" intent extra. searchCompany validates userId, companyId and
 * the four inputs, then sends an async "SearchSupplier" request with this activity as callback.
 * onSuccess passes the returned supplier list to a CompanyListAdapter. A shared TextWatcher shows
 * or hides each field's clear button as its text changes.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.CompanyListAdapter;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.Supplier;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Implements ApiCallback to receive the search response. The DialogListener callbacks are empty
 * here.
 */
public class ConnectWithExistingSupplier extends Activity implements ApiCallback, DialogListener{

	public SwiftCloudApplication appSession;
	public Activity activity;
	public TextView lblConnectText,lblCompanyFields,lblNoRecordFound,lblBasketCount;
	public EditText edtName,edtRegistrationNumber,edtVATNumber,edtWebsite;
	public RelativeLayout btnBack,rBasketCount,rHeader;
	public Button btnSearch;
	public ListView lstCompany;
	public CompanyListAdapter companyAdapter;
	public IntentFilter filter = new IntentFilter();
	/**
	 * Set from the session id in initViews. Null or "" blocks searchCompany with a login dialog.
	 */
	public String userId="";
	/**
	 * Stays "" when the caller is not "signup" and the session has no basket repo, so
	 * searchCompany then shows the login dialog.
	 */
	public String companyId="";
	public LoadingDialog progressDialog;
	public String name="";
	public String registrationNumber="";
	public String vatNumber="";
	public String website="";
	public ImageButton ibtnName,ibtnRegistrationNumber,ibtnVatNumber,ibtnWebsite;
	/**
	 * Read in initViews and passed to CompanyListAdapter with each result list.
	 */
	public String caller="";
	/**
	 * Parallel to clearButtons: the button at index i clears the field at index i. onTextChanged
	 * relies on this pairing.
	 */
	public EditText[] inputFields = new EditText[4];
	public ImageButton[] clearButtons = new ImageButton[4];

	/**
	 * Dispatches clicks by view id. The four clear buttons empty their field, and the text watcher
	 * then hides that button again.
	 */
	public void click(View view){
		switch(view.getId()){
			case R.id.btnSerach:
				searchCompany();
				break;
			case R.id.relBackButton:
				onBackPressed();
				break;
			case R.id.relBasketCount:
				// Clears the session's logged-in flag before opening Basket.
				appSession.setLoggedIn(false);
				startActivity(new Intent(activity,Basket.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.ibtnName:
				edtName.setText("");
				break;
			case R.id.ibtnRegistrationNumber:
				edtRegistrationNumber.setText("");
				break;
			case R.id.ibtnVATNumber:
				edtVATNumber.setText("");
				break;
			case R.id.ibtnWebsite:
				edtWebsite.setText("");
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.connect_with_existing_supplier);
		// When the check fails, no view is looked up, no receiver is registered and activity stays
		// null.
		if(AppUtils.checkSession(ConnectWithExistingSupplier.this)){
			initViews();
		}

	}


	public final void initViews() {
		activity  = ConnectWithExistingSupplier.this;
		appSession = (SwiftCloudApplication) getApplication();
		progressDialog = new LoadingDialog(activity);
		filter.addAction("com.swiftcloud.menu");
		// Registered before any other setup. onDestroy unregisters it only when activity is set.
		registerReceiver(finishReceiver, filter);
		userId = appSession.getSessionId();
		edtName = (EditText) findViewById(R.id.edtName);
		edtRegistrationNumber = (EditText) findViewById(R.id.edtRegistrationNumber);
		edtVATNumber = (EditText) findViewById(R.id.edtVATNumber);
		edtWebsite = (EditText) findViewById(R.id.edtWebsite);
		lblConnectText = (TextView) findViewById(R.id.txtConnect);
		lblCompanyFields = (TextView) findViewById(R.id.txtComanyFields);
		lblNoRecordFound = (TextView) findViewById(R.id.txtNoRecordFound);
		lblBasketCount = (TextView) findViewById(R.id.txtBasket);

		btnSearch = (Button) findViewById(R.id.btnSerach);
		lstCompany = (ListView) findViewById(R.id.lstCompany);


		ibtnName  = (ImageButton) findViewById(R.id.ibtnName);
		ibtnRegistrationNumber = (ImageButton) findViewById(R.id.ibtnRegistrationNumber);
		ibtnVatNumber = (ImageButton) findViewById(R.id.ibtnVATNumber);
		ibtnWebsite  = (ImageButton) findViewById(R.id.ibtnWebsite);

		btnBack = (RelativeLayout) findViewById(R.id.relBackButton);
		rBasketCount = (RelativeLayout) findViewById(R.id.relBasketCount);
		rHeader = (RelativeLayout) findViewById(R.id.relHeader);

		lblConnectText.setTypeface(FontManager.getInstance().getTypeface());
		lblCompanyFields.setTypeface(FontManager.getInstance().getTypeface());
		lblNoRecordFound.setTypeface(FontManager.getInstance().getTypeface());
		lblBasketCount.setTypeface(FontManager.getInstance().getTypeface());
		btnSearch.setTypeface(FontManager.getInstance().getTypeface());
		// Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
		// can parse.
		rHeader.setBackgroundColor(Color.parseColor(appSession.themeColor));
		btnSearch.setBackgroundColor(Color.parseColor(appSession.themeColor));
		inputFields[0] = edtName;
		inputFields[1] = edtRegistrationNumber;
		inputFields[2] = edtVATNumber;
		inputFields[3] = edtWebsite;

		clearButtons[0] = ibtnName;
		clearButtons[1] = ibtnRegistrationNumber;
		clearButtons[2] = ibtnVatNumber;
		clearButtons[3] = ibtnWebsite;

		// Runs after both arrays are filled, giving every field the shared font and the same
		// watcher.
		for (EditText field : inputFields) {
			field.setTypeface(FontManager.getInstance().getTypeface());
			field.addTextChangedListener(textWatcher);
		}


		// Makes the back and basket header buttons square at the session's header button size.
		resizeLayout(btnBack);
		resizeLayout(rBasketCount);
		Intent intent = getIntent();
		caller = intent.getStringExtra("caller");
		// caller must be present in the launching intent, or this throws. On the "signup" path the
		// cart token is the company id and the basket badge is hidden. Every other caller uses
		// the mobile number instead.
		if(caller.equalsIgnoreCase("signup")){
			sendBroadcastAction("com.swiftcloiud.signup");
			companyId = appSession.getCartToken();
			rBasketCount.setVisibility(View.GONE);
		}else if(appSession.getBasketRepo() != null){
			companyId = appSession.getBasketRepo().getCustomerCode();
		}
		
		// Starts BackgroundLoader on a new plain thread each time the screen is initialised.
		new Thread(new BackgroundLoader(activity)).start();
	}

	public final void sendBroadcastAction(String action){
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(action);
		sendBroadcast(broadcastIntent);
	}
	@Override
	public void onSuccess(String tag, Object resObj, ArrayList<?> dataList) {
		dismissProgress();
		if(tag.equalsIgnoreCase("SearchSupplier")){
			if(dataList!=null){
				showResults((ArrayList<Supplier>)dataList);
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

	@Override
	public void onResume() {
		super.onResume();
		updateBasketCount();
	}

	/**
	 * A null count or "0" hides the badge. Any other value, such as "3", is shown as is. The badge
	 * colour is set by recolouring the label's GradientDrawable background, and any failure in the
	 * cast or the colour parse is printed, leaving the existing colour.
	 */
	public final void updateBasketCount(){
		String count = appSession.getBasketCount();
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

	/**
	 * The cast needs the layout to sit inside a RelativeLayout. Width and height both take the
	 * header button size, so the button is square.
	 */
	public final void resizeLayout(RelativeLayout layout){
		LayoutParams params = (LayoutParams) layout.getLayoutParams();
		params.height =appSession.getHeaderButtonSize();
		params.width = appSession.getHeaderButtonSize();
		layout.setLayoutParams(params);
	}
	/**
	 * Finishes the activity for any action in filter, which holds only "com.swiftcloud.menu".
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if(activity !=null){
					activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * Inputs are trimmed first, so whitespace-only text counts as empty. For example, a name of "
	 * " with the other three fields blank gives the "Enter details" dialog. The four session
	 * checks show the same login dialog, and at least one filled field is needed before a request
	 * is sent.
	 */
	public final void searchCompany(){
		name = edtName.getText().toString().trim();
		registrationNumber = edtRegistrationNumber.getText().toString().trim();
		vatNumber = edtVATNumber.getText().toString().trim();
		website = edtWebsite.getText().toString().trim();
		if(userId ==null){
			new MessageDialog(activity, "Authentification Issue", "Please login again to getting started","Ok","","");
		}else if(userId.equals("")){
			new MessageDialog(activity, "Authentification Issue", "Please login again to getting started","Ok","","");
		} else if(companyId == null){
			new MessageDialog(activity, "Authentification Issue", "Please login again to getting started","Ok","","");
		} else if(companyId.equals("")){
			new MessageDialog(activity, "Authentification Issue", "Please login again to getting started","Ok","","");
		}else if(name.equalsIgnoreCase("") && registrationNumber.equalsIgnoreCase("")
				&& vatNumber.equalsIgnoreCase("") && website.equalsIgnoreCase("")){
			new MessageDialog(activity,"Enter details", "Complete one or more of the fields","Ok","","CompanySearch");
		}else{
			// The dialog is shown before its message is set. Both happen before the keyboard is
			// hidden and the request starts.
			showProgress();
			progressDialog.setLoadingMessage("Searching....");
			AppUtils.hideActivityKeyboard(activity);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("p_module","SearchSupplier"));
			params.add(new BasicNameValuePair("p_usr_id",userId ));
			// Empty inputs are passed as "" alongside companyId, and the XML builder receives all
			// four values.
			params.add(new BasicNameValuePair("p_msg",XmlMessageBuilder.buildSupplierXml(companyId, name, registrationNumber, vatNumber, website)));
			// Runs asynchronously. The result comes back through onSuccess or onError with the tag
			// "SearchSupplier".
			new ApiRequestTask(activity, params,"SearchSupplier").execute();

		}

	}



	/**
	 * The isShowing check prevents a second show() while a request is already in progress.
	 */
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
	 * Each search builds a new adapter that replaces the previous list. An empty result makes
	 * ListView show lblNoRecordFound instead.
	 */
	public final void showResults(ArrayList<Supplier> dataList){

		companyAdapter = new CompanyListAdapter(activity, dataList,caller);
		lstCompany.setEmptyView(lblNoRecordFound);
		lstCompany.setAdapter(companyAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// finishReceiver is registered only in initViews, which also sets activity, so it is
		// unregistered only when the session check passed in onCreate.
		if(activity != null){
			unregisterReceiver(finishReceiver);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse of the slide used when opening Basket.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	public TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// find the input field whose text changed
			for (int i = 0; i < inputFields.length; i++) {
				// Compares the hash code of the changed text with the hash code of each field's
				// current text. The first match updates that field's button and ends the loop.
				if (s.hashCode() == inputFields[i].getText().hashCode()) {
					updateFieldState(inputFields[i], clearButtons[i], s);
					break;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Not in use
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Not in use
		}
	};

	/**
	 * A null view is ignored. Otherwise the clear button is visible only when the text is
	 * non-empty, for example hidden again after a clear sets "". Any error marker on the field is
	 * also removed.
	 */
	public final void updateFieldState(EditText editText, ImageButton button, CharSequence s) {
		if (editText == null || button == null) {
			return;
		}
		boolean isNotEmpty = s.length() > 0;
		button.setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);
		editText.setError(null);
	}
	@Override
	public void onNegativeClick(String tag, String message) {
	}
}

/*
 * Shows one supplier's company details and lets the signed-in user either connect to that supplier
 * with an account code or request a new account. onCreate checks the session and only then runs
 * initViews, which wires the views, registers a receiver that finishes the activity on the
 * "com.swiftcloud.menu" broadcast, and starts in connect mode. When the "caller" extra is "signup"
 * the supplier is fetched by a SearchSupplier request that uses the cart token as campaign id;
 * otherwise the supplier already selected in the application singleton is shown at once. Taps go
 * through click, requests go out as ApiRequestTask calls, and results come back to onSuccess,
 * which keeps the response type for onPositiveClick.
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

public class SupplierDetailWhiteLable extends Activity implements ApiCallback, DialogListener { 

	public TextView companyNameLabel, companyAddressLabel,accountNumberLabel;
	public TextView companyNoLabel,vatNoLabel,websiteLabel,telephoneLabel,connectLabel;
	public TextView basketCountLabel,supplierDetailLabel;
	/**
	 * userId is the session id; supplierId and campaignId come from initViews or from the search
	 * result, and submitAccountRequest sends nothing unless all three are set (supplierId is only
	 * checked for null, the other two also for empty).
	 */
	public String userId,supplierId,campaignId;
	public LoadingDialog loadingDialog;
	public RelativeLayout backButtonLayout, basketCountLayout,headerLayout,accountNumberLayout;
	public Button requestAccountButton;
	public ImageView accountToggleImage, companyLogoImage;
	
	public ImageButton clearAccountButton;
	public EditText accountCodeInput;
	/**
	 * accountCodeFields[i] pairs with clearButtons[i]; initViews fills slot 0 with the account
	 * input and its clear button, and the text watcher uses the pair to find which button to show
	 * or hide.
	 */
	public EditText[] accountCodeFields = new EditText[1];
	public ImageButton[] clearButtons = new ImageButton[1];
	/**
	 * lastResultType starts empty and is overwritten by each ServerResponse; callerSource comes
	 * from the "caller" intent extra and may be null, so every check on it tests null first.
	 */
	public String lastResultType = "", callerSource="";
	
	/**
	 * True means the account-code panel is visible and the main button sends ConnectWithSupplier1;
	 * false hides the panel and the button sends RequestNewAccountLog.
	 */
	public boolean connectMode = false;
	/**
	 * Stays null until initViews runs, so onDestroy and finishReceiver use it to tell whether
	 * setup happened.
	 */
	public Activity activity;
	public IntentFilter receiverFilter = new IntentFilter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.supplier_detail_white_label);
		// When the session check fails, no views are looked up, no receiver is registered and
		// activity stays null.
		if (AppUtils.checkSession(SupplierDetailWhiteLable.this)) {
			initViews();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// finishReceiver is registered only in initViews, which runs only when the session check
		// passes and sets activity; otherwise there is nothing to unregister.
		if (activity != null) {
			unregisterReceiver(finishReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, for example after the Basket activity, so the badge
		// shows the current count.
		refreshBasketBadge();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving a signup flow also sends the menu broadcast, which this activity's own
		// finishReceiver listens for, and then opens Login with a backward slide.
		if (callerSource != null && callerSource.equalsIgnoreCase("signup")) {
			sendMenuBroadcast("com.swiftcloud.menu");
			Intent login = new Intent(activity, Login.class);
			startActivity(login);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			finish();
		} else {
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	@SuppressWarnings("deprecation")
	public final void initViews() {
		
		activity = SupplierDetailWhiteLable.this;
		loadingDialog = new LoadingDialog(activity);
		// The receiver registered here is the one onDestroy unregisters, and only when activity is
		// non-null, which this method sets first.
		receiverFilter.addAction("com.swiftcloud.menu");

		registerReceiver(finishReceiver, receiverFilter);
		this.userId = SwiftCloudApplication.getInstance().getSessionId();
		this.connectLabel = (TextView) findViewById(R.id.txtConnect);
		this.companyNameLabel = (TextView) findViewById(R.id.txtCompanyName);
		this.companyAddressLabel = (TextView) findViewById(R.id.txtCompanyAddress);
		this.companyNoLabel = (TextView) findViewById(R.id.txtCompanyNo);
		this.telephoneLabel = (TextView) findViewById(R.id.txtTelephone);
		this.vatNoLabel = (TextView) findViewById(R.id.txtVATNo);
		this.websiteLabel = (TextView) findViewById(R.id.txtWebsite);
		this.basketCountLabel = (TextView) findViewById(R.id.txtBasket);
		this.supplierDetailLabel = (TextView) findViewById(R.id.txtSupplierDetail);
		this.accountNumberLabel = (TextView) findViewById(R.id.txtAccountNumber);

		requestAccountButton = (Button) findViewById(R.id.btnRequestNewAccount);

		companyLogoImage = (ImageView) findViewById(R.id.imgCompanyProfile);

		accountCodeInput = (EditText) findViewById(R.id.edtAccountCode);
		clearAccountButton = (ImageButton) findViewById(R.id.ibtnAccountNumber);

		companyNameLabel.setTypeface(FontManager.getInstance().getTypeface(),Typeface.BOLD);
		companyAddressLabel.setTypeface(FontManager.getInstance().getTypeface());
		companyNoLabel.setTypeface(FontManager.getInstance().getTypeface());
		telephoneLabel.setTypeface(FontManager.getInstance().getTypeface());
		vatNoLabel.setTypeface(FontManager.getInstance().getTypeface());
      	websiteLabel.setTypeface(FontManager.getInstance().getTypeface());
		basketCountLabel.setTypeface(FontManager.getInstance().getTypeface());
		accountNumberLabel.setTypeface(FontManager.getInstance().getTypeface());
		connectLabel.setTypeface(FontManager.getInstance().getTypeface());
		requestAccountButton.setTypeface(FontManager.getInstance().getTypeface());
		supplierDetailLabel.setTypeface(FontManager.getInstance().getTypeface());
		accountCodeInput.setTypeface(FontManager.getInstance().getTypeface());
      	
      	headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
	      // The theme colour string must be in a form Color.parseColor accepts, or this throws
	      // IllegalArgumentException during setup.
	      headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication
					.getInstance().getThemeColor()));

	      requestAccountButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication
					.getInstance().getThemeColor()));


		// The arrays are filled before the watcher is attached, so the first text change already
		// finds its clear button.
		accountCodeFields[0] = accountCodeInput;
		clearButtons[0] = clearAccountButton;
		accountCodeInput.addTextChangedListener(accountCodeWatcher);

		backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		
		accountToggleImage = (ImageView) findViewById(R.id.imgAccountNumber);

		// Both header buttons become squares whose side is the application's header button size.
		resizeLayout(backButtonLayout);
		resizeLayout(basketCountLayout);
		
		accountNumberLayout = (RelativeLayout) findViewById(R.id.relAccountNumber);
		
		// The screen opens in connect mode, matching the state that the toggle's second branch in
		// click restores.
		connectMode = true;
		accountToggleImage.setImageResource(R.drawable.on);
		accountToggleImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getHighlightColor()));
		supplierDetailLabel.setVisibility(View.VISIBLE);
		accountNumberLayout.setVisibility(View.VISIBLE);
		requestAccountButton.setText(getString(R.string.connect_with_supplier));
		callerSource = getIntent().getStringExtra("caller");
		if (callerSource != null && callerSource.equalsIgnoreCase("signup")) {
			
			basketCountLayout.setVisibility(View.GONE);
		}

		// In signup the supplier is not yet known, so its details are searched for with the cart
		// token as campaign id, and the basket is hidden.
		if(callerSource != null && callerSource.equalsIgnoreCase("signup")  )
        {
			campaignId = SwiftCloudApplication.getInstance().getCartToken();
			basketCountLayout.setVisibility(View.GONE);
			searchSupplier();
		}
		else
		{
			// Outside signup the selected supplier must already be set; its id and the "campID"
			// extra feed the later account request.
			supplierId = SwiftCloudApplication.getInstance().getSelectedSupplier().getId();
			this.campaignId = getIntent().getStringExtra("campID");
			Thread t = new Thread(new BackgroundLoader(activity));
	        t.start();
	        populateSupplierDetails(SwiftCloudApplication.getInstance().getSelectedSupplier());
		}
	}
	
	
	 /**
	  * The cast needs the layout's parent to be a RelativeLayout; with any other parent this
	  * throws ClassCastException.
	  */
	 public final void resizeLayout(RelativeLayout layout) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
					.getLayoutParams();

			params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
			params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();

			layout.setLayoutParams(params);
		}

	  public final void refreshBasketBadge() {
			String basketCount = SwiftCloudApplication.getInstance().getBasketCount();

			// A null count or "0" hides the badge; a count such as "3" shows "3" on it.
			if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
				basketCountLabel.setVisibility(TextView.VISIBLE);
				basketCountLabel.setText(basketCount);
				// The cast needs the badge background to be a GradientDrawable; a failed cast or
				// an unparsable colour is caught and printed, and the badge stays visible in its
				// old colour.
				try {
					if (SwiftCloudApplication.getInstance().basketBadgeColor != null  && 
							!TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					((GradientDrawable)basketCountLabel.getBackground())
					    .setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
					}
			}catch(Throwable e){
					e.printStackTrace();
				}
			} else
				basketCountLabel.setVisibility(TextView.GONE);
		}

		


		/**
		 * Dispatches on the id of the tapped view; ids not listed here do nothing.
		 */
		public void click(View v) {
			Intent baketIntent;

			switch (v.getId()) {
			case R.id.relBackButton:
				onBackPressed();
				break;
			case R.id.relBasketCount:
				SwiftCloudApplication.getInstance().setLoggedIn(false);
				baketIntent = new Intent(activity, Basket.class);
				startActivity(baketIntent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			// Flips connectMode and shows or hides the account panel, grey when off and the
			// highlight colour when on, with the button label to match.
			case R.id.imgAccountNumber:
				if(connectMode)
				{
					connectMode = false;
					accountToggleImage.setImageResource(R.drawable.off);
					accountToggleImage.setBackgroundColor(Color.parseColor("#c9c9c9"));
					supplierDetailLabel.setVisibility(View.GONE);
					accountNumberLayout.setVisibility(View.GONE);
					requestAccountButton.setText(getString(R.string.request_new_account));
				}
				else
				{
					
					connectMode = true;
					accountToggleImage.setImageResource(R.drawable.on);
					supplierDetailLabel.setVisibility(View.VISIBLE);
					accountNumberLayout.setVisibility(View.VISIBLE);
					accountToggleImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getHighlightColor()));
					requestAccountButton.setText(getString(R.string.connect_with_supplier));
				}
				break;

			case R.id.btnRequestNewAccount:
				submitAccountRequest();
				break;
				
			case R.id.ibtnAccountNumber:
				// Emptying the text fires the watcher, which then hides this clear button.
				accountCodeInput.setText("");
				break;
			}
		}

		/**
		 * Finishes the activity whenever an intent matching receiverFilter, here the menu action,
		 * is received.
		 */
		public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					if (activity != null) {
						activity.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		/**
		 * Sends an intent carrying only the action, so every receiver registered for that action
		 * gets it, this activity's finishReceiver included.
		 */
		public final void sendMenuBroadcast(String action) {
			Intent intent = new Intent().setAction(action);
			sendBroadcast(intent);
		}

		@Override
		public void onSuccess(String taskType, Object serverResponse, ArrayList<?> arrayList) {

			hideLoading();
			if (taskType.equals("ConnectWithSupplier1") && serverResponse != null) {
				ServerResponse response = (ServerResponse) serverResponse;
				if (response != null) {
					// The type is kept so onPositiveClick can act after the user closes the
					// dialog.
					lastResultType = response.getType();
					new MessageDialog(activity, response.getTitle(),
							response.getMessage(), response.getPositiveText(), response.getNegativeText(), taskType);
				}
			}
			
			else if (taskType.equals("SearchSupplier") && arrayList != null && !arrayList.isEmpty()) {

				// Only the first supplier in the list is used; an empty list is ignored.
				supplierId = ((Supplier) arrayList.get(0)).getId();
				populateSupplierDetails((Supplier) arrayList.get(0));
			} 
			else if (taskType.equals("RequestNewAccountLog") && serverResponse != null) {
				ServerResponse response = (ServerResponse) serverResponse;
				if (response != null) {
					lastResultType = response.getType();
					new MessageDialog(activity, response.getTitle(),
							response.getMessage(), response.getPositiveText(), response.getNegativeText(), taskType);
				}
			}

		}

		  /**
		   * Address lines are joined with newlines and empty ones skipped; for example "1 High
		   * St", "", "Leeds", "LS1" gives "1 High St\nLeeds\nLS1", with no newline after the
		   * fourth line. Each address getter must return non-null, since equalsIgnoreCase is
		   * called on it.
		   */
		  public final void populateSupplierDetails(Supplier supplierObject)
		 	{
		 			if(supplierObject != null)
		 			{
		 				companyNameLabel.setText(supplierObject.getName());
		 				String _name = "";
		 				if(!supplierObject.getAddress1().equalsIgnoreCase(""))
		 					_name += supplierObject.getAddress1()+"\n";

		 				if(!supplierObject.getAddress2().equalsIgnoreCase(""))
		 					_name += supplierObject.getAddress2()+"\n";

		 				if(!supplierObject.getAddress3().equalsIgnoreCase(""))
		                   _name += supplierObject.getAddress3()+"\n";

		 				if(!supplierObject.getAddress4().equalsIgnoreCase("")) {
		 					_name += supplierObject.getAddress4();
		 				}

		 				companyAddressLabel.setText(_name);
		 				String CompanyLogoUrl = supplierObject.getLogoUrl();

		 				// Without a logo URL no load is started and the image view keeps what it
		 				// had.
		 				if(CompanyLogoUrl != null && !CompanyLogoUrl.equalsIgnoreCase(""))
		 				{
		 			  	ImageLoader.getInstance().displayImage(CompanyLogoUrl, companyLogoImage, SwiftCloudApplication.getInstance().getDisplayOptions(),
		 			  			SwiftCloudApplication.getInstance().getLoadListener());
		 				}

		 				// The runs of &nbsp; pad each bold caption so the values line up after the
		 				// labels.
		 				companyNoLabel.setText(Html.fromHtml("<b>Company"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+"</b>"+supplierObject.getCompanyNumber()));
		 				vatNoLabel.setText(Html.fromHtml("<b>VAT No"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+"</b>"+supplierObject.getVatNumber()));
		 				websiteLabel.setText(Html.fromHtml("<b>Web Site"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+"</b>"+supplierObject.getWebsite()));
		 				telephoneLabel.setText(Html.fromHtml("<b>Telephone"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+"</b>"+supplierObject.getTelephone()));

		 			}
		 	}

		  /**
		   * Checking isShowing keeps repeated calls from showing the dialog again.
		   */
		  public final void showLoading() {
		 		if (loadingDialog != null) {
		 			if (!loadingDialog.isShowing()) {
		 				loadingDialog.show();
		 			}
		 		}
		 	}

		   public final void hideLoading() {
		 		if (loadingDialog != null && loadingDialog.isShowing()) {
		 			loadingDialog.dismiss();
		 		}
		 	}


		@Override
		public void onError(String arg0, Exception arg1) {
				hideLoading();
		}

		@Override
		public void onNegativeClick(String arg0, String arg1) {

		
		}

		 /**
		  * A missing or empty userId or campaignId shows the same login dialog, with an empty task
		  * name, and sends no request.
		  */
		 public final void searchSupplier() {

			 if (this.userId == null) {
						new MessageDialog(activity, "Authentification Issue","Please login again to getting started","Ok","","");
					} 
					
					else if (this.userId.equals("")) {
						new MessageDialog(activity, "Authentification Issue","Please login again to getting started","Ok","","");
					}
					
					else if (this.campaignId == null) {
						new MessageDialog(activity, "Authentification Issue","Please login again to getting started","Ok","","");
					} 
					
					else if (this.campaignId.equals("")) {
						new MessageDialog(activity, "Authentification Issue","Please login again to getting started","Ok","","");
					}
					
					else {
						showLoading();
						loadingDialog.setLoadingText("Searching....");

						AppUtils.hideActivityKeyboard(activity);

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("p_module","SearchSupplier"));
						params.add(new BasicNameValuePair("p_usr_id",this.userId));
						// The supplier query carries the campaign id with the four other filter
						// values left empty.
						params.add(new BasicNameValuePair("p_msg",XmlMessageBuilder.buildSupplierXml(this.campaignId, "","","","")));
						new ApiRequestTask(activity, params, "SearchSupplier")	.execute();
					}
			}

	    /**
	     * Checks run in order: supplierId, userId, then campaignId, then the account code, which
	     * is needed only in connect mode. For example, in connect mode the input "  " trims to ""
	     * and puts an error on the field instead of sending.
	     */
	    public final void submitAccountRequest() {
	    	
	    	String strAccountCode = accountCodeInput.getText().toString().trim();
	    	
	    	if (this.supplierId == null) {
				new MessageDialog(activity, "Authentification Issue","Please login again to getting started","Ok","","");
			}
	    	
	    	else{
			
	    		if (this.userId == null) {
				
					new MessageDialog(activity, "Authentification Issue","Please login again to getting started","Ok","","");
	    		}
	    			
				else {
					
					if (this.userId.equals("")) {
						new MessageDialog(activity, "Authentification Issue","Please login again to getting started","Ok","","");
					}
					else {
						
						
						if (this.campaignId == null) {
							new MessageDialog(activity, "Authentification Issue","Please login again to getting started","Ok","","");
						} 
						
						else if (this.campaignId.equals("")) {
							new MessageDialog(activity, "Authentification Issue","Please login again to getting started","Ok","","");
						}
						
						else {
								
								if ((connectMode && strAccountCode.equalsIgnoreCase("")) ) {
									
									accountCodeInput.setError(getResources().getString(R.string.enter_number_code));
									accountCodeInput.requestFocus();
								} 
								else {
									
									showLoading();
									// The spinner text is set after show, so it relies on
									// setLoadingText updating a dialog that is already visible.
									loadingDialog.setLoadingText("Connecting....");
									
									if(connectMode)
									{
										List<NameValuePair> params = new ArrayList<NameValuePair>();
										params.add(new BasicNameValuePair("p_module", "ConnectWithSupplier1"));
										params.add(new BasicNameValuePair("p_usr_id", this.userId));
										// This branch runs only in connect mode, so the trimmed
										// account code typed by the user is what gets sent.
										params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildAccountRefXml(this.campaignId,this.supplierId, connectMode ? strAccountCode : "-1")));
										new ApiRequestTask(activity, params, "ConnectWithSupplier1").execute();
									}
									else
									{
										List<NameValuePair> params = new ArrayList<NameValuePair>();
										params.add(new BasicNameValuePair("p_module", "RequestNewAccountLog"));
										params.add(new BasicNameValuePair("p_usr_id", this.userId));
										// The new-account request sends only the user id and
										// campaign id, not the supplier id or any account code.
										params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserRequest(this.userId,this.campaignId)));
										new ApiRequestTask(activity, params, "RequestNewAccountLog").execute();
									}
									
								}
							}
						}
					}
				} 
	    	}
	    
		@Override
		public void onPositiveClick(String taskName, String typeTitle) {
			
			// lastResultType is set only from a ServerResponse in onSuccess, so before any
			// response it is the empty string and this branch falls through to the typeTitle
			// checks.
			if (this.lastResultType.equalsIgnoreCase("Authenticate")) {
				
				if(callerSource == null || !callerSource.equalsIgnoreCase("signup"))
				{
					onBackPressed();
					return ;
				}
				else
				{
					sendMenuBroadcast("com.swiftcloud.menu");
					Intent login = new Intent(activity, Login.class);
					startActivity(login);
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
					finish();
				}
			} 
			else {
				
				if (typeTitle.equalsIgnoreCase("This account code is already in use"))
				{
				}
				else if (typeTitle.equalsIgnoreCase("Unknown customer account code")) {}
				else {
					Intent login = new Intent(activity, Login.class);
					startActivity(login);
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
					finish();
				}
			}
		}
		
		public TextWatcher accountCodeWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// find the field whose text changed
				for (int i = 0; i < accountCodeFields.length; i++) {
					// Each field's current text is matched to the changed text by hash code; with
					// one slot only accountCodeInput can match.
					if (s.hashCode() == accountCodeFields[i]
							.getText().hashCode()) {
						updateClearButton(accountCodeFields[i],
								clearButtons[i], s);
						break;
					}
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};

		  /**
		   * Besides showing or hiding the clear button, this removes any error that
		   * submitAccountRequest put on the field, so the message goes once the user edits the
		   * text.
		   */
		  public final void updateClearButton(EditText edtText,
				ImageButton btnClear, CharSequence s) {

			if (edtText != null && btnClear != null) {
				// Show clear only if s is non-empty
				btnClear.setVisibility(s.length() > 0 ? View.VISIBLE
						: View.GONE);
				edtText.setError(null);
			}
		}
}

/*
 * Provides a form for adding a delivery address, which the user can type in or fill from a
 * postcode search. After the session check passes, init pairs seven input fields with seven clear
 * buttons by array index, attaches one shared TextWatcher, requests the country list and registers
 * a finish receiver. Search sends the postcode and name/number as PostCodeSearch. onSuccess fills
 * the fields directly from a single match, or through AddressPickerDialog when there are several.
 * Add sends the fields as CreateUserAddress. The reply's status is kept in createStatus and shown
 * in a MessageDialog, whose positive click closes the form with RESULT_OK. All requests share one
 * progress dialog, and onSuccess tells them apart by tag.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AddressPickerDialog;
import unnamed.AddressRecord;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.CountryAdapter;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.AppUtils;

public class AddNewAddress extends Activity implements ApiCallback, DialogListener{

	public Activity activity;
	public LoadingDialog progressDialog;
	/**
	 * The filter starts with no actions. init adds "com.swiftcloud.menu" just before registering,
	 * so the receiver only ever hears that action.
	 */
	public IntentFilter filter = new IntentFilter();
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver closes the form through the activity field, which is null until init
			// has run.
			try{
				if( activity != null)
					activity.finish();
			} 
			catch ( Exception e){
				e.printStackTrace();
			}
		}
	};
	
	public String userId = "";
	// The status of the last CreateUserAddress reply
	public String createStatus = "";
	public RelativeLayout postcodeSearchLayout, headerLayout, backButton, basketCountLayout;
	public EditText postcodeSearchInput, nameNumberInput, addressLine1Input, addressLine2Input, townInput, countryInput, postcodeInput;
	public ImageButton postcodeSearchClear, nameNumberClear, addressLine1Clear, addressLine2Clear, townClear, countryClear, postcodeClear;
	public TextView addText, basketCountText;
	public Button searchButton, addButton;
	/**
	 * inputs and clearButtons are parallel arrays: the clear button at index i belongs to the
	 * field at index i. init fills both in the same order, and textWatcher depends on that
	 * pairing.
	 */
	public EditText[] inputs = new EditText[7];
	public ImageButton[] clearButtons = new ImageButton[7];
	/**
	 * The CountryList reply fills the spinner. submitAddress reads the country from countryInput,
	 * not from the spinner selection.
	 */
	public Spinner countrySpinner;
	public CountryAdapter countryAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.add_new_address);
		if(AppUtils.checkSession(this))
			init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// If the session check failed, init() never registered the receiver, so it is not
		// unregistered here.
		if (activity != null)
			unregisterReceiver(finishReceiver);
		
	}

	public final void init() {
		activity = AddNewAddress.this;
		progressDialog = new LoadingDialog(activity);
		userId = SwiftCloudApplication.getInstance().getSessionId();
        // The action is added before registration, and onDestroy unregisters the receiver only
        // when activity is non-null.
        filter.addAction("com.swiftcloud.menu");
        registerReceiver(finishReceiver, filter);
		
        postcodeSearchInput = (EditText) findViewById(R.id.edtPostcodeSearch);
        nameNumberInput = (EditText) findViewById(R.id.edtNmNbr); 
        addressLine1Input = (EditText) findViewById(R.id.edtAddressLine1); 
        addressLine2Input = (EditText) findViewById(R.id.edtAddressLine2); 
        townInput = (EditText) findViewById(R.id.edtTown); 
        countryInput = (EditText) findViewById(R.id.edtCountry);
        postcodeInput = (EditText) findViewById(R.id.edtPostcode); 
        
        postcodeSearchClear = (ImageButton) findViewById(R.id.ibtnPostcodeSearch);
        nameNumberClear = (ImageButton) findViewById(R.id.ibtnNameNumber); 
        addressLine1Clear = (ImageButton) findViewById(R.id.ibtnAddressLine1); 
        addressLine2Clear = (ImageButton) findViewById(R.id.ibtnAddressLine2); 
        townClear = (ImageButton) findViewById(R.id.ibtnTown); 
        countryClear = (ImageButton) findViewById(R.id.ibtnCountry);
        postcodeClear = (ImageButton) findViewById(R.id.ibtnPostcode); 
        
        //textViews
        addText = (TextView) findViewById(R.id.txtAdd);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
        
        //buttons
        searchButton = (Button) findViewById(R.id.btnSearch);
        addButton = (Button) findViewById(R.id.btnAdd);
        countrySpinner = (Spinner) findViewById(R.id.spnCompnies);
        
        postcodeSearchLayout = (RelativeLayout) findViewById(R.id.relPostcodeSearch);
        backButton = (RelativeLayout) findViewById(R.id.relBack);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        
        postcodeSearchInput.setTypeface(FontManager.getInstance().getTypeface());
        nameNumberInput.setTypeface(FontManager.getInstance().getTypeface());
        addressLine1Input.setTypeface(FontManager.getInstance().getTypeface());
        addressLine2Input.setTypeface(FontManager.getInstance().getTypeface());
        townInput.setTypeface(FontManager.getInstance().getTypeface());
        countryInput.setTypeface(FontManager.getInstance().getTypeface());
        postcodeInput.setTypeface(FontManager.getInstance().getTypeface());
        addText.setTypeface(FontManager.getInstance().getTypeface());
        basketCountText.setTypeface(FontManager.getInstance().getTypeface());
        searchButton.setTypeface(FontManager.getInstance().getTypeface());
        addButton.setTypeface(FontManager.getInstance().getTypeface());
        
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        searchButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
       
        
        // This order must match the clearButtons assignments below. Otherwise typing in one field
        // would toggle another field's clear button.
        inputs[0]=postcodeSearchInput;
        inputs[1]=nameNumberInput;
        inputs[2]=addressLine1Input;
        inputs[3]=addressLine2Input;
        inputs[4]=townInput;
        inputs[5]=countryInput;
        inputs[6]=postcodeInput;
        clearButtons[0]=postcodeSearchClear;
        clearButtons[1]=nameNumberClear;
        clearButtons[2]=addressLine1Clear;
        clearButtons[3]=addressLine2Clear;
        clearButtons[4]=townClear;
        clearButtons[5]=countryClear;
        clearButtons[6]=postcodeClear;
        
        // The same watcher instance serves all seven fields. Its callback does not say which field
        // changed, so onTextChanged finds the field by comparing texts.
        for( int i=0; i < inputs.length; i++){
        	inputs[i].addTextChangedListener(textWatcher);
        }
        
        // The progress dialog shown here is dismissed when the CountryList reply or an error
        // arrives.
        loadCountries();
        
		sizeLayout(backButton);
		sizeLayout(basketCountLayout);
		
		new Thread(new BackgroundLoader(activity)).start();
	}
	
	/**
	 * Makes the header layout a square whose side, in pixels, comes from getHeaderButtonSize(). It
	 * is used for both the back button and the basket button.
	 */
	public final void sizeLayout(RelativeLayout layout ){
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		param.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		param.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(param);    
	}

	
	@Override
	public void onResume() {
		super.onResume();
		try{
			// Each resume adds a listener that matches the Add and Search button heights to the
			// postcode search row once layout has run, then removes itself.
			postcodeSearchLayout.getViewTreeObserver().addOnGlobalLayoutListener(   new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
			    public void onGlobalLayout() {
			    	// The height is only known after layout, which is why this runs in a global
			    	// layout callback and not in init.
			    	int height = postcodeSearchLayout.getHeight();
			    	// The two casts reflect the parents of the buttons: addButton sits in a
			    	// RelativeLayout and searchButton in a LinearLayout. Moving either button to
			    	// another parent type would throw ClassCastException.
			    	RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams)addButton.getLayoutParams();
			    	r.height =height;
			    	addButton.setLayoutParams(r);
			    	
			    	LinearLayout.LayoutParams r2 = (LinearLayout.LayoutParams)searchButton.getLayoutParams();
			    	r2.height =height;
			    	searchButton.setLayoutParams(r2);
			    	// removeGlobalOnLayoutListener is the older name of
			    	// removeOnGlobalLayoutListener. Removing the listener keeps this resizing to
			    	// one run per listener.
			    	postcodeSearchLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			    }
			});
		} catch ( Exception e ){e.printStackTrace();}
		updateBasketCount();
	}
	
	public void click(View v){
		switch(v.getId()){
			
			case R.id.relBack:
				onBackPressed();
				break;
			case R.id.btnSearch:
				searchPostcode();
				break;
			case R.id.btnAdd:
				submitAddress();
				break;
			case R.id.relBasketCount:
				
				SwiftCloudApplication.getInstance().setLoggedIn(false);
				Intent baskIntent = new Intent(activity, Basket.class);
				startActivity(baskIntent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			
			case R.id.relDropdown:
				try{
					// A tap on the dropdown row opens the spinner, and any failure is ignored.
					countrySpinner.performClick();
				} catch ( Exception e){
					
				}
				break;
				
			case R.id.ibtnPostcodeSearch:
				// Clearing the text fires the watcher with an empty sequence, which hides this
				// field's clear button again.
				postcodeSearchInput.setText("");
				break;
			case R.id.ibtnNameNumber:
				nameNumberInput.setText("");
				break;
			case R.id.ibtnAddressLine1:
				addressLine1Input.setText("");
				break;
			case R.id.ibtnAddressLine2:
				addressLine2Input.setText("");
				break;
			case R.id.ibtnTown:
				townInput.setText("");
				break;
			case R.id.ibtnCountry:
				countryInput.setText("");
				break;
			case R.id.ibtnPostcode:
				postcodeInput.setText("");
				break;
		}
	}
	
	public TextWatcher textWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {	
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			for( int i=0; i < inputs.length; i++) {
		      // The code compares the hash code of the changed text with each field's current
		      // text. The first index that matches gets its button updated, and the loop stops
		      // there. For example, typing in the town field updates index 4, which is townClear.
		      if (s.hashCode()==inputs[i].getText().hashCode()) {
		         updateClearButtonState(inputs[i],clearButtons[i],s);
		         break;
		      }
			}

		}
	};
	
	/**
	 * The button shows while the text is non-empty and hides at length 0. For example, typing "A"
	 * shows it and deleting back to "" hides it. Any change also clears an error message on the
	 * field.
	 */
	public final void updateClearButtonState(EditText editText,ImageButton clearButton, CharSequence s) {
	    if (editText != null && clearButton != null) {
	        clearButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
	        editText.setError(null);
	    }
	}
	
	
	public final void loadCountries(){
		showProgress();   	
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "CountryList"));
        // This sends the session id read directly from the application, which is the same source
        // init uses for userId.
        params.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildBaseXml2()));
        new ApiRequestTask(activity, params, "CountryList").execute();
	}

	public final void searchPostcode(){
		showProgress();   	
    	// Both search values are trimmed before the request is built.
    	String postCode = postcodeSearchInput.getText().toString().trim();
    	String nameNbr = nameNumberInput.getText().toString().trim();
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "PostCodeSearch"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildPostcodeNumberRequest(postCode, nameNbr)));
        new ApiRequestTask(activity, params, "PostCodeSearch").execute();
	}
	
	public final void submitAddress() {
		showProgress();   	
    	// The custom loading message is set after the dialog has been shown.
    	progressDialog.setLoadingMessage("Adding Delivery Address....");
    	String adr1 = addressLine1Input.getText().toString().trim();
    	String adr2 = addressLine2Input.getText().toString().trim();
    	String town = townInput.getText().toString().trim();
    	String country = countryInput.getText().toString().trim();
    	// Unlike the other address fields, the postcode is sent as typed, without trimming.
    	String post = postcodeInput.getText().toString();
    	
    	// The name/number field is not part of this message, and the last argument is passed as
    	// null.
    	String xml = MessageBuilder.buildAddressXml(adr1, adr2, town, country, post, null);
    	
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "CreateUserAddress"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", xml));
        new ApiRequestTask(activity, params, "CreateUserAddress").execute();
	}
	
	/**
	 * Behaves the same as the badge refresh on the supplier list: the badge is hidden for null or
	 * "0", and a failure while colouring it is caught.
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
	
	public final void hideProgress(){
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
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
	public void onError(String msg, Exception e) {
		// An error only closes the progress dialog and leaves the form unchanged.
		hideProgress();
	}

	@Override
	public void onNegativeClick(String msg, String componentId) {
		
	}

	@Override
	public void onPositiveClick(String componentId, String status) {
		// The create request's dialog closes the form with RESULT_OK only when the address was
		// added.
		if (componentId.equalsIgnoreCase("CreateUserAddress") && createStatus.equalsIgnoreCase("Ok")) {
			setResult(RESULT_OK);
			finish();
		} 
	}
	
	@Override
	public void onSuccess(String componentId, Object response,
			ArrayList<?> data) {
		hideProgress();
		// Tags are compared ignoring case, so the branch is chosen by tag alone, whatever the
		// shape of the reply.
		if (componentId.equalsIgnoreCase("CountryList")) {
			if (data != null) {
				ArrayList<?> tempData = data;
	            // The raw cast assumes the reply elements are the type CountryAdapter expects for
	            // each spinner row.
	            countryAdapter = new CountryAdapter(
	            		activity,
	                    R.layout.custom_row_spinner,
	                    (ArrayList) tempData);
	            countrySpinner.setAdapter(countryAdapter);
			} 
		} else if (componentId.equalsIgnoreCase("CreateUserAddress")) {
			// When the response is null, no dialog appears and createStatus keeps its earlier
			// value.
			if (response != null) {
				ServerResponse resp = (ServerResponse) response;
				createStatus = resp.getStatus();
				// componentId is passed to the dialog, and onPositiveClick checks for that same
				// tag before closing the form.
				new MessageDialog(activity, resp.getTitle(), resp.getMessage(), resp.getPositiveText(), resp.getNegativeText(), componentId);
			}
		} else if (componentId.equalsIgnoreCase("PostCodeSearch")) {
			// When data is null, a notice is shown with an empty component id. A non-null empty
			// list matches none of these branches, so nothing is shown and the fields stay as they
			// are.
			if (data == null){
				new MessageDialog(activity, "Search", "No address found", "Ok", "", "");
			} else if(data !=null && data.size()==1) {
				// With exactly one match, the fields are filled at once. Any getter that returns
				// null leaves that field's existing text in place.
				AddressRecord address = (AddressRecord) data.get(0);
				if(address!=null){
					String adr1=address.getAddressLine1();
					String adr2=address.getAddressLine2();
					String town=address.getTown();
					String country=address.getCountry();
					String postcode=address.getPostcode();
					
					if(adr1 !=null)
						addressLine1Input.setText(adr1);
					if(adr2 !=null)
						addressLine2Input.setText(adr2);
					if(town !=null)
						townInput.setText(town);
					if(country !=null)
						countryInput.setText(country);
					if(postcode!=null)
						postcodeInput.setText(postcode);
					
				}
			}else if (data !=null && data.size()>1){
				// With several matches, the user picks one. Fields are filled only if the picker
				// reports a selection when it is dismissed.
				final ArrayList<?> resultList = data;
				@SuppressWarnings("unchecked") 
				//launch alertdialog selection
				final AddressPickerDialog picker = new AddressPickerDialog(activity, (ArrayList<AddressRecord>) resultList);
				picker.show();
				// The listener is attached after show(). It reads addressSelected and
				// selectedIndex from the picker once it closes, and cancelling leaves the form
				// untouched.
				picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						if (picker.addressSelected){
							AddressRecord address = (AddressRecord) resultList.get(picker.selectedIndex);
							if(address!=null){
								String adr1=address.getAddressLine1();
								String adr2=address.getAddressLine2();
								String town=address.getTown();
								String country=address.getCountry();
								String postcode=address.getPostcode();
								
								if(adr1 !=null)
									addressLine1Input.setText(adr1);
								if(adr2 !=null)
									addressLine2Input.setText(adr2);
								if(town !=null)
									townInput.setText(town);
								if(country !=null)
									countryInput.setText(country);
								if(postcode!=null)
									postcodeInput.setText(postcode);
								
							}
						}
					}					
				});
			}
		}
	}
}

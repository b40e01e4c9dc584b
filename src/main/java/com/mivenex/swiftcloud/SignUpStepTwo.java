/*
 * Second sign-up step: it collects telephone, mobile and fax numbers plus push-notification and
 * terms toggles, then sends a CreateUser request. The request joins these with the first-step
 * details taken from intent extras. onCreate runs initViews when the session check passes; the
 * Finish button or the Done key on the fax field calls submitForm, which validates the input,
 * shows the loading dialog and starts ApiRequestTask. The ApiCallback methods hide the loading
 * dialog; on success they store the session id and cart token, keep the server's next action and
 * open a MessageDialog. That dialog's positive answer then broadcasts, and either goes back or
 * opens the supplier screen.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class SignUpStepTwo extends Activity implements TextView.OnEditorActionListener,DialogListener,ApiCallback{
	
    public Activity activity;
    /**
     * Trimmed copies of the three fields, written each time submitForm runs.
     */
    public String telephoneNumber,mobileNumber,faxNumber;
    public EditText telephoneField,mobileField,faxField;
    public TextView stepTwoLabel,contactDetailsLabel,pushMessageLabel,termsLabel;
    public Button finishButton;
    public ImageButton telephoneButton, mobileButton,faxButton;
    /**
     * Paired by index with inputButtons (0 telephone, 1 mobile, 2 fax), so textWatcher can find a
     * field's clear button at the same position.
     */
    public EditText[] inputFields = new EditText[3];
    public ImageButton[] inputButtons = new ImageButton[3];
    public LoadingDialog progressHelper;
    public ImageView pushNotificationImage,termsImage;
    /**
     * Both start false in initViews and flip in click; pushNotificationEnabled is sent as "Y" or
     * "N".
     */
    public boolean pushNotificationEnabled,termsAccepted;
    public RelativeLayout backButtonLayout,headerLayout;
    /**
     * The first seven come from intent extras "cn", "fn", "ln", "e", "pd", "a", "q"; nextAction is
     * set from the server reply in onSuccess.
     */
    public String commonName, firstName, lastName, email, password, address, question, nextAction;
    public SwiftCloudApplication app;
    
    @Override
    public void onError(String moduleName, Exception ex) {
        hideProgress();
    }
    
    @Override
    public void onNegativeClick(String moduleName, String response) {

    }
    
    /**
     * Dispatches on the tapped view's id; ids not listed here do nothing. Clearing a field fires
     * textWatcher, which then hides that field's clear button.
     */
    public void click(View v){
    	switch (v.getId()){
    	case R.id.btnFinish:
    		submitForm();
    		break;
    	case R.id.relBackButton:
    		onBackPressed();
    		break;
    	case R.id.ibtnTelephone:
    		telephoneField.setText("");
    		break;
    	case R.id.ibtnMobile:
    		mobileField.setText("");
    		break;
    	case R.id.ibtnFax:
    		faxField.setText("");
    		break;
    	case R.id.imgPushNotification:
    		// Each toggle pairs its state with its look: off shows the off image on grey, on shows
    		// the on image on the app theme colour.
    		if(pushNotificationEnabled){
    			pushNotificationEnabled=false;
    			pushNotificationImage.setImageResource(R.drawable.off);
    			pushNotificationImage.setBackgroundColor(Color.parseColor("#c9c9c9"));
    		}else{
    			pushNotificationEnabled=true;
    			pushNotificationImage.setImageResource(R.drawable.on);
    			pushNotificationImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
    		}
    		break;
    	case R.id.imgTermsAndConditions:
    		if(termsAccepted){
    			termsAccepted=false;
    			termsImage.setImageResource(R.drawable.off);
    			termsImage.setBackgroundColor(Color.parseColor("#c9c9c9"));
    		}else{
    			termsAccepted=true;
    			termsImage.setImageResource(R.drawable.on);
    			termsImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
    		}
    		break;
    	}
    	
    }

	@Override
	public void onPositiveClick(String moduleName, String message) {
		// Only the CreateUser dialog is handled, and only the two nextAction values below do
		// anything; any other value leaves the screen open.
		if(moduleName.equalsIgnoreCase("CreateUser")){
			if(nextAction.equalsIgnoreCase("SkipSupplier")){
				// Broadcasts the sign-up action, then leaves with the back animation.
				sendBroadcastAction("com.swiftcloiud.signup");
				onBackPressed();
			}else if(nextAction.equalsIgnoreCase("GotoSupplierSearch")){
				// Sends both the sign-up and login actions, closes this screen, then opens the
				// supplier screen with caller "signup".
				sendBroadcastAction("com.swiftcloiud.signup");
				sendBroadcastAction("com.swiftcloiud.login");
				finish();
				startActivity(new Intent(activity, SupplierDetailWhiteLable.class).putExtra("caller", "signup"));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}
	}

    @Override
    public void onSuccess(String moduleName,Object response,ArrayList<?> details) {
        hideProgress();
        if (moduleName.equalsIgnoreCase("CreateUser")) {
        	// A null response only hides the loading dialog, and no dialog follows.
        	if(response!=null){
        		ServerResponse serverResponse = (ServerResponse)response;
        		app.setSessionId(serverResponse.getSessionId());
        		app.setCartToken(serverResponse.getCartToken());
        		// The server's next action is stored before the dialog opens, because
        		// onPositiveClick reads nextAction when the dialog answers.
        		if((nextAction=serverResponse.getNextAction())!=null){
        			new MessageDialog(activity,serverResponse.getTitle(),serverResponse.getMessage(),serverResponse.getPositiveText(),serverResponse.getNegativeText(), moduleName);
        		}
    		}
		}
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on an Enter key event or the Done action; returning false lets the editor's
        // default handling run as well.
        if(event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE){
        	submitForm();
        }
        return false;
    }
    
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // find the field whose text changed and update its clear button
            for (int i = 0; i < inputFields.length; i++) {
                // Finds the changed field by matching the hash code of the new text against each
                // field's current text; the first match wins.
                if (s.hashCode() == inputFields[i].getText().hashCode()) {
                    updateClearButton(inputFields[i], inputButtons[i], s);
                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * Does nothing when either view is null; otherwise shows the clear button only while there is
     * text, and drops any validation error.
     */
    public final void updateClearButton(EditText inputField, ImageButton imageButton, CharSequence s) {
        if (inputField == null || imageButton == null) {
            return;
        }
        // For example, typing "5" into an empty field gives length 1 and VISIBLE; deleting it
        // gives length 0 and GONE.
        imageButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        inputField.setError(null);
    }
    
    /**
     * Checks run in order telephone, mobile, terms, and the first failure stops the submit; fax
     * may be empty.
     */
    public final void  submitForm(){
		telephoneNumber =    telephoneField.getText().toString().trim();
		mobileNumber=    	 mobileField.getText().toString().trim();
		faxNumber =    		 faxField.getText().toString().trim();
        if (telephoneNumber.equalsIgnoreCase("")) {
        	telephoneField.setError(getResources().getString(R.string.enter_telephone));
        	telephoneField.requestFocus();
        }else if (mobileNumber.equalsIgnoreCase("")) {
        	mobileField.setError(getResources().getString(R.string.enter_telephone));
        	mobileField.requestFocus();
        }else if(!termsAccepted){
        	// Opened with an empty module name, so its positive answer is not handled as
        	// CreateUser in onPositiveClick.
        	new MessageDialog(activity, "Terms & Conditions", "Please agree with terms and conditions", "Ok", "", "");
        }else{
        	// The loading dialog stays open until onSuccess or onError hides it.
        	showProgress();
        	progressHelper.setLoadingMessage("Creating User....");
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("p_module", "CreateUser"));
	        // The push flag becomes "Y" when enabled and "N" otherwise; the XML joins the
	        // first-step extras with the numbers read just above.
	        nameValuePairs.add(new BasicNameValuePair("p_msg",XmlMessageBuilder.buildRegistrationXml(commonName, firstName, lastName, email, password, question, address, telephoneNumber, mobileNumber, faxNumber, pushNotificationEnabled?"Y":"N", "Y")));
	        // The reply comes back through onSuccess or onError with the module name "CreateUser".
	        new ApiRequestTask(activity, nameValuePairs, "CreateUser").execute();
        }
    }

    public final void sendBroadcastAction(String action){
        Intent localIntent = new Intent().setAction(action);
        sendBroadcast(localIntent);
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public final void hideProgress() {
        if(progressHelper!=null){
        	if(progressHelper.isShowing())progressHelper.dismiss();
        }
    }
    
    /**
     * Must run after setContentView, because every lookup below uses findViewById on that layout.
     */
    public final void initViews() {
        activity=SignUpStepTwo.this;
        progressHelper = new LoadingDialog(activity);
        app = (SwiftCloudApplication)getApplication();
        telephoneField=(EditText)findViewById(R.id.edtTelephone);
    	mobileField=(EditText)findViewById(R.id.edtMobile);
    	faxField=(EditText)findViewById(R.id.edtFax);
    	stepTwoLabel=(TextView)findViewById(R.id.txtStepTwo);
    	contactDetailsLabel=(TextView)findViewById(R.id.txtContactDetails);
    	pushMessageLabel=(TextView)findViewById(R.id.txtPushMessage);
    	termsLabel=(TextView)findViewById(R.id.txtTermsAndConditions);
    	finishButton=(Button)findViewById(R.id.btnFinish);
        telephoneButton = (ImageButton)findViewById(R.id.ibtnTelephone);
        mobileButton = (ImageButton)findViewById(R.id.ibtnMobile);
        faxButton = (ImageButton)findViewById(R.id.ibtnFax);
        backButtonLayout = (RelativeLayout)findViewById(R.id.relBackButton);
        headerLayout=(RelativeLayout)findViewById(R.id.relHeader);
        pushNotificationImage=(ImageView)findViewById(R.id.imgPushNotification);
        termsImage=(ImageView)findViewById(R.id.imgTermsAndConditions);
        telephoneField.setTypeface(FontManager.getInstance().getTypeface());
    	mobileField.setTypeface(FontManager.getInstance().getTypeface());
    	faxField.setTypeface(FontManager.getInstance().getTypeface());
    	stepTwoLabel.setTypeface(FontManager.getInstance().getTypeface());
    	finishButton.setTypeface(FontManager.getInstance().getTypeface());
    	contactDetailsLabel.setTypeface(FontManager.getInstance().getTypeface());
    	pushMessageLabel.setTypeface(FontManager.getInstance().getTypeface());
    	termsLabel.setTypeface(FontManager.getInstance().getTypeface());
    	headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        faxField.setOnEditorActionListener(this);
        // The arrays are filled before the watcher is attached, so the watcher can always look up
        // both arrays.
        inputFields[0] = telephoneField;
        inputFields[1] = mobileField;
        inputFields[2] = faxField;
        inputButtons[0] = telephoneButton;
        inputButtons[1] = mobileButton;
        inputButtons[2] = faxButton;
        telephoneField.addTextChangedListener(textWatcher);
        mobileField.addTextChangedListener(textWatcher);
        faxField.addTextChangedListener(textWatcher);
        commonName = getIntent().getStringExtra("cn");
        firstName = getIntent().getStringExtra("fn");
        lastName = getIntent().getStringExtra("ln");
        email = getIntent().getStringExtra("e");
        password = getIntent().getStringExtra("pd");
        address = getIntent().getStringExtra("a");
        question = getIntent().getStringExtra("q");
        // Both toggles start off, whatever was chosen in an earlier run of this screen.
        pushNotificationEnabled=false;
        pushNotificationImage.setImageResource(R.drawable.off);
        pushNotificationImage.setBackgroundColor(Color.parseColor("#c9c9c9"));
        termsAccepted=false;
        termsImage.setImageResource(R.drawable.off);
        termsImage.setBackgroundColor(Color.parseColor("#c9c9c9"));
        // Sizes the back button area to the square header button size.
        resizeToScreen(backButtonLayout);
    }
    
    /**
     * Sets the layout to a square whose side, in pixels, is the value returned by
     * app.getHeaderButtonSize().
     */
    public final void resizeToScreen(RelativeLayout layout){
    	RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) layout.getLayoutParams();
    	params.height=app.getHeaderButtonSize();
    	params.width=app.getHeaderButtonSize();
    	layout.setLayoutParams(params);
    }

    public final void showProgress() {
        if(progressHelper!=null){
        	// Shows the dialog only if it is not already up, so repeated submits do not show it
        	// twice.
        	if(!progressHelper.isShowing())progressHelper.show();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or Android throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.signup_step_two);
        // When the session check fails, initViews is skipped and the view fields stay null.
        if(AppUtils.checkSession(this)){
            initViews();
        }
    }
}

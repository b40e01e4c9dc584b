/*
 * Searches for an existing company from four optional fields (name, registration number, VAT
 * number, website) and lists the matches. onCreate runs initViews only when the session check
 * passes; initViews binds the views, gives all four inputs one shared text watcher and registers a
 * receiver that finishes the screen on the menu broadcast. The search button calls performSearch,
 * which sends a single CompanySearch request. onSuccess and onError both close the progress
 * dialog, and onSuccess fills the list when the reply holds results. editTexts and clearButtons
 * are parallel arrays: the text watcher uses each field's index to find its clear button.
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
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.MessageDialog;
import unnamed.DialogListener;
import unnamed.ApiRequestTask;
import unnamed.CompanyInfo;
import unnamed.FontManager;
import unnamed.BackgroundLoader;
import unnamed.CompanySearchAdapter;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class YourCompanySetupSearch extends Activity implements ApiCallback, DialogListener{

	private Activity activity;
	private EditText nameInput, registrationInput, vatInput, websiteInput;
	/**
	 * The four inputs in a fixed order (name, registration, VAT, website); index i must refer to
	 * the same field as clearButtons[i], or the wrong clear button gets toggled.
	 */
	private EditText[] editTexts = new EditText[4];
	private TextView connectLabel, fieldsLabel, noRecordLabel, basketLabel;
	private Button searchButton;
	private RelativeLayout backLayout, basketLayout, headerLayout;
	private ListView resultsList;
	/**
	 * Trimmed copies of the four inputs, refreshed on each performSearch call and sent as the
	 * search criteria.
	 */
	private String companyName, registrationNumber, vatNumber, website;
	private CompanySearchAdapter resultsAdapter;
	private LoadingDialog progressDialog;
	private ImageButton nameClearButton, registrationClearButton, vatClearButton, websiteClearButton;
	/**
	 * Clear buttons in the same order as editTexts; initViews fills both arrays.
	 */
	private ImageButton[] clearButtons = new ImageButton[4];
	private SwiftCloudApplication app;
	/**
	 * A field, so the action is added once per activity instance, because initViews runs once from
	 * onCreate.
	 */
	private IntentFilter intentFilter = new IntentFilter();

	/*==============================================================================
	 *== initViews() ---------- Initialize views.
	  ===============================================================================
	  */
	private void initViews() {

		//Initialize some obj.
		activity = this;
		// Until this line runs, showProgress and hideProgress do nothing because of their null
		// checks; that is the case whenever the session check fails.
		progressDialog = new LoadingDialog(activity);
		app = (SwiftCloudApplication)YourCompanySetupSearch.this.getApplication();

		//Finish this activity when the menu broadcast is received.
		intentFilter.addAction("com.swiftcloud.menu");
		// Registration happens in the same method that sets activity, which is why onDestroy can
		// use activity != null to decide whether to unregister.
		registerReceiver(finishReceiver, intentFilter);

		nameInput = (EditText) findViewById(R.id.edtCompanyName);
		registrationInput = (EditText) findViewById(R.id.edtRegistrationNumber);
		vatInput = (EditText) findViewById(R.id.edtVATNumber);
		websiteInput = (EditText) findViewById(R.id.edtCompanyWebsite);
		connectLabel = (TextView) findViewById(R.id.txtConnect);
		fieldsLabel = (TextView) findViewById(R.id.txtComanyFields);
		noRecordLabel = (TextView) findViewById(R.id.txtNoRecordFound);
		basketLabel = (TextView) findViewById(R.id.txtBasket);
		searchButton = (Button) findViewById(R.id.btnSerach);
		resultsList = (ListView) findViewById(R.id.lstCompany);
		nameClearButton = (ImageButton) findViewById(R.id.ibtnCompanyName);
		registrationClearButton = (ImageButton) findViewById(R.id.ibtnRegistrationNumber);
		vatClearButton = (ImageButton) findViewById(R.id.ibtnVATNumber);
		websiteClearButton = (ImageButton) findViewById(R.id.ibtnWebsite);
		backLayout = (RelativeLayout) findViewById(R.id.relBackButton);
		basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

		//Set FONT type
		nameInput.setTypeface(FontManager.getInstance().getTypeface());
		registrationInput.setTypeface(FontManager.getInstance().getTypeface());
		vatInput.setTypeface(FontManager.getInstance().getTypeface());
		websiteInput.setTypeface(FontManager.getInstance().getTypeface());
		connectLabel.setTypeface(FontManager.getInstance().getTypeface());
		fieldsLabel.setTypeface(FontManager.getInstance().getTypeface());
		noRecordLabel.setTypeface(FontManager.getInstance().getTypeface());
		searchButton.setTypeface(FontManager.getInstance().getTypeface());
		basketLabel.setTypeface(FontManager.getInstance().getTypeface());

		//Set background color customized
		headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
		searchButton.setBackgroundColor(Color.parseColor(app.themeColor));

		// Keep these two blocks in the same order; the text watcher pairs field i with clear
		// button i.
		editTexts[0] = nameInput;
		editTexts[1] = registrationInput;
		editTexts[2] = vatInput;
		editTexts[3] = websiteInput;
		clearButtons[0] = nameClearButton;
		clearButtons[1] = registrationClearButton;
		clearButtons[2] = vatClearButton;
		clearButtons[3] = websiteClearButton;

		//set text change watcher
		nameInput.addTextChangedListener(textWatcher);
		registrationInput.addTextChangedListener(textWatcher);
		vatInput.addTextChangedListener(textWatcher);
		websiteInput.addTextChangedListener(textWatcher);

		//Set layouts
		resizeLayout(backLayout);
		resizeLayout(basketLayout);

		// BackgroundLoader runs on a new plain thread, off the main thread, each time initViews
		// runs.
		new Thread(new BackgroundLoader(activity)).start();
	}

	/*============================================================================
	 *== resizeLayout() ------- Make the layout square, sized from the application.
	  ============================================================================
	  */
	private void resizeLayout(RelativeLayout layout) {
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		// Sized the same way as on the company setup screen, as a getHeaderButtonSize square.
		parms.height = app.getHeaderButtonSize();
		parms.width = app.getHeaderButtonSize();
		layout.setLayoutParams(parms);
	}

	/*============================================================================
	 * == updateBasketCount() ------- Show how many items in checkout basket.
	 * ===========================================================================
	 */
	private void updateBasketCount() {
		String count = app.getBasketCount();
		// The badge is hidden for a null count or "0". For example "3" makes it visible with the
		// text 3.
		if (count != null && !count.equalsIgnoreCase("0")) {
			basketLabel.setVisibility(View.VISIBLE);
			basketLabel.setText(count);
			// Color.parseColor throws on a malformed color string, and the cast fails if the
			// background is not a GradientDrawable; either error is caught and logged, and the
			// badge keeps its layout color.
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					((GradientDrawable) basketLabel.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable T) {
				T.printStackTrace();
			}
		} else {
			basketLabel.setVisibility(View.GONE);
		}
	}


	/*======================================================================================
	 * == onCreate() ------- Create the activity search page of company setup.
	 * ====================================================================================*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.company_search);

		// If the session check fails, the views stay unset. onDestroy then skips unregistering
		// finishReceiver, which was never registered.
		if (AppUtils.checkSession(this)){
			initViews();
		}
	}

	/*
	* === onDestroy() ===== Destroy the activity when end
	* ===========================*/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only unregister when initViews ran and registered the receiver.
		if (activity != null) {
			unregisterReceiver(finishReceiver);
		}
	}

	/*
	* === onResume() ====== Resume app when moving back to this activity
	* =================*/
	@Override
	protected void onResume() {
		super.onResume();
		// Running this on every resume means a basket count changed on another screen is shown
		// again after returning here.
		updateBasketCount();
	}

	/*
	 * =============================================================================
	 * == click() ------- when clicked.
	 * ============================================================================
	 */
	public void click(View view) {
		switch (view.getId()) {
			case R.id.relBackButton://Pressed the back button.
				onBackPressed();
				return;

			//Clear button pressed, one for each field.
			case R.id.ibtnCompanyName:
				// Setting empty text fires the shared text watcher, which then hides this field's
				// clear button; the other three cases behave the same way.
				nameInput.setText("");
				break;

			case R.id.ibtnRegistrationNumber:
				registrationInput.setText("");
				break;

			case R.id.ibtnVATNumber:
				vatInput.setText("");
				break;

			case R.id.ibtnWebsite:
				websiteInput.setText("");
				break;


			//Search button pressed.
			case R.id.btnSerach:
				// performSearch checks the fields itself, so the button needs no other guard.
				performSearch();

				return;

			//Basket pressed.
			case R.id.relBasketCount:
				// Same sequence as the basket button on the company setup screen: the logged-in
				// flag is cleared before Basket opens.
				app.setLoggedIn(false);
				startActivity(new Intent(activity, Basket.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				return;

		}
	}

	// hide the progress dialog when the request failed.
	@Override
	public void onError(String action, Exception e) {
		hideProgress();
	}

	@Override
	public void onPositiveClick(String action, String message){}

	@Override
	public void onNegativeClick(String action, String message){}




	/**********************************************************************************************
	 * onSuccess ------- Triggered with the result of a request action.
	 **********************************************************************************************/
	@Override
	public void onSuccess(String action, Object object, ArrayList<?> list) {
		// Runs before the action check, so the dialog closes on any successful reply, including
		// one with a null list.
		hideProgress();
		if (action.equalsIgnoreCase("CompanySearch") && list != null) {
			// Unchecked cast: the CompanySearch reply list is assumed to hold CompanyInfo items.
			showResults((ArrayList<CompanyInfo>)list);
		}
	}

	/*=====================================================
	 * == 1) showResults() ---- show the found companies.
	  ===================================================*/
	private void showResults(ArrayList<CompanyInfo> list) {
		resultsAdapter = new CompanySearchAdapter(activity, list);
		// With an empty result list the ListView shows noRecordLabel instead of rows. Each search
		// builds a new adapter, which replaces the previous results.
		resultsList.setEmptyView(noRecordLabel);
		resultsList.setAdapter(resultsAdapter);

	}

	/*=======================================================
	* == 2) performSearch() ------ Trigger this function when search button being click.
	 *
	 * 			**Shows a dialog when all fields are empty, otherwise sends the search.
	  =====================================================*/
	private void performSearch() {
		companyName = nameInput.getText().toString().trim();
		registrationNumber = registrationInput.getText().toString().trim();
		vatNumber = vatInput.getText().toString().trim();
		website = websiteInput.getText().toString().trim();
		// Values are trimmed first, so fields holding only spaces count as empty; for example, all
		// four blank shows the dialog and sends nothing. The dialog passes "CompanySearch" as its
		// action, and onPositiveClick ignores it.
		if (companyName.equalsIgnoreCase("") && registrationNumber.equalsIgnoreCase("") && vatNumber.equalsIgnoreCase("") && website.equalsIgnoreCase("")) {
			new MessageDialog(activity, "Enter details", "Complete one or more of the fields", "Ok", "", "CompanySearch");
		} else {
			showProgress();
			progressDialog.setLoadingText("Searching....");
			// The keyboard is hidden before the request goes out, while the progress dialog is
			// showing.
			AppUtils.hideActivityKeyboard(activity);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("p_module", "CompanySearch"));
			// All four values go into one p_msg XML payload, empty ones included. Unlike the
			// requests on the company setup screen, no p_usr_id parameter is sent.
			parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCompanyXml(companyName, registrationNumber, vatNumber, website)));
			new ApiRequestTask(activity, parameters, "CompanySearch").execute();
		}
	}

	/*=======================================================
	 * == 3) hideProgress()
	  ===================================================*/
	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/*=======================================================
	 *== 4) showProgress()
	  ===================================================*/

	private void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}



	/**
	 * Shows each field's clear button while the field has text.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2,
		                          int arg3) {
			// cs is the Editable of the field being edited; the loop compares its hash code with
			// each field's text and acts on the first match only.
			for (int i = 0; i < editTexts.length; i++) {
				if (cs.hashCode() == editTexts[i].getText().hashCode()) {
					setClearVisibility(editTexts[i], clearButtons[i],
							cs);
					break;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		                              int after) { }
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void setClearVisibility(EditText editText,ImageButton clearButton,CharSequence input) {
		if (editText != null && clearButton != null) {
			// Visible only while the field has at least one character, so an empty or cleared
			// field hides its button.
			clearButton.setVisibility((input.length() > 0) ? View.VISIBLE
					: View.GONE);
			// Any error shown on the field is removed at every text change.
			editText.setError(null);
		}
	}


	/**
	 * Finishes this screen when the menu broadcast arrives; any exception during finish is logged
	 * and ignored.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (activity != null){
					activity.finish();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	};




}

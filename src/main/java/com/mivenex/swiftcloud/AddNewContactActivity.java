/*
 * Lets the user fill in a new customer account and send it to the server. initViews binds the
 * views, pairs each text field with a clear button, sizes the header buttons and fires four list
 * requests (countries, depots, price lists, currencies) at once. Each reply arrives in onSuccess,
 * keyed by its module name, where a placeholder entry is put at index 0 and the list fills its
 * spinner. submit checks the required fields and the three placeholders, then createAccount sends
 * a "CreateAccount" request. Its reply opens a dialog whose positive click, through
 * onPositiveClick, closes the screen only when the account was accepted.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.common.MySpinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.Country;
import unnamed.CountryAdapter;
import unnamed.Currency;
import unnamed.CurrencyAdapter;
import unnamed.CurrencyListResponse;
import unnamed.Depot;
import unnamed.DepotAdapter;
import unnamed.DepotListResponse;
import unnamed.DialogListener;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.PriceList;
import unnamed.PriceListAdapter;
import unnamed.PriceListResponse;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class AddNewContactActivity extends BaseActivity implements ApiCallback, DialogListener {

	/**
	 * Set to this activity in initViews; used as the context for dialogs, adapters and request
	 * tasks.
	 */
	public Activity activity;
	public RelativeLayout relHeader, relHomeButton, relBasketCount, relContactName,
			relEmail, relTelephone, relDropdownPriceList;
	public TextView txtBasket, txtAddNewContact, txtContact, txtAccountInfo;
	public LinearLayout llAccountInfo, llContactInfo;
	public EditText edtAccountRef, edtCustomerName, edtAddressLine1, edtAddressLine2,
			edtAddressLine3, edtAddressLine4, edtPostcode, edtContactName,
			edtEmail, edtTelephone;
	public ImageButton ibtnAccountRef, ibtnCustomerName, ibtnAddressLine1,
			ibtnAddressLine2, ibtnAddressLine3, ibtnAddressLine4, ibtnPostcode,
			ibtnContactName, ibtnEmail, ibtnTelephone;
	public MySpinner spnPriceList, spnCurrency, spnDepot, spnCountry;
	public Button btnSubmit ;

	/**
	 * Parallel to clearButtons: the button at index i clears the field at index i, and the text
	 * watcher relies on this pairing. Both arrays stay empty until initViews fills them.
	 */
	public EditText[] editTextFields = new EditText[10];
	public ImageButton[] clearButtons = new ImageButton[10];

	public LoadingDialog dialogLoading;
	public String sesId;
	/**
	 * Snapshots of the form values, taken by submit just before createAccount is called.
	 */
	public String accRef, custName, add1, add2, add3, add4, postcode, country,
			contactName, email, currencyCode, depotCode, priceList, telephone;
	/**
	 * Replaced by the server's list, with a placeholder added at index 0, when the matching reply
	 * arrives.
	 */
	public ArrayList<Depot> depots = new ArrayList<Depot>();
	public ArrayList<PriceList> pricelists = new ArrayList<PriceList>();
	public ArrayList<Currency> currencies = new ArrayList<Currency>();

	/**
	 * One watcher is shared by all ten text fields, so it must find out which field changed before
	 * it can show or hide that field's clear button.
	 */
	public TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// find the field whose text is being edited
			for (int i = 0; i < editTextFields.length; i++) {
				// Compares the hash code of the changed text with that of each field's current
				// text; the first match picks the field, and its paired clear button is updated.
				if (s.hashCode() == editTextFields[i].getText().hashCode()) {
					updateClearButtonVisibility(editTextFields[i],
							clearButtons[i], s);
					break;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.add_new_contact);
		// initViews, and with it the view binding and the four list requests, runs only when
		// AppUtils.checkSession returns true.
		if (AppUtils.checkSession(this)) {
			initViews();
		}
	}

	/**
	 * Must run before any other method that reads the view fields, since they are all null until
	 * it is called.
	 */
	public void initViews() {
		activity = this;
		dialogLoading = new LoadingDialog(activity);
		sesId = SwiftCloudApplication.getInstance().getSessionId();
		relHeader = (RelativeLayout) findViewById(R.id.relHeader);
		relHomeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
		relBasketCount = (RelativeLayout) findViewById(R.id.relBasketCount);
		relContactName = (RelativeLayout) findViewById(R.id.relContactName);
		relEmail = (RelativeLayout) findViewById(R.id.relEmail);
		relTelephone = (RelativeLayout) findViewById(R.id.relTelephone);
		relDropdownPriceList = (RelativeLayout) findViewById(R.id.relDropdownPriceList);

		txtBasket = (TextView) findViewById(R.id.txtBasket);
		txtAddNewContact = (TextView) findViewById(R.id.txtAddNewContact);
		txtContact = (TextView) findViewById(R.id.txtContact);
		txtAccountInfo = (TextView) findViewById(R.id.txtAccountInfo);

		llAccountInfo = (LinearLayout) findViewById(R.id.llAccountInfo);
		llContactInfo = (LinearLayout) findViewById(R.id.llContactInfo);

		edtAccountRef = (EditText) findViewById(R.id.edtAccountRef);
		edtCustomerName = (EditText) findViewById(R.id.edtCustomerName);
		edtAddressLine1 = (EditText) findViewById(R.id.edtAddressLine1);
		edtAddressLine2 = (EditText) findViewById(R.id.edtAddressLine2);
		edtAddressLine3 = (EditText) findViewById(R.id.edtAddressLine3);
		edtAddressLine4 = (EditText) findViewById(R.id.edtAddressLine4);
		edtPostcode = (EditText) findViewById(R.id.edtPostcode);
		edtContactName = (EditText) findViewById(R.id.edtContactName);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtTelephone = (EditText) findViewById(R.id.edtTelephone);

		ibtnAccountRef = (ImageButton) findViewById(R.id.ibtnAccountRef);
		ibtnCustomerName = (ImageButton) findViewById(R.id.ibtnCustomerName);
		ibtnAddressLine1 = (ImageButton) findViewById(R.id.ibtnAddressLine1);
		ibtnAddressLine2 = (ImageButton) findViewById(R.id.ibtnAddressLine2);
		ibtnAddressLine3 = (ImageButton) findViewById(R.id.ibtnAddressLine3);
		ibtnAddressLine4 = (ImageButton) findViewById(R.id.ibtnAddressLine4);
		ibtnPostcode = (ImageButton) findViewById(R.id.ibtnPostcode);
		ibtnContactName = (ImageButton) findViewById(R.id.ibtnContactName);
		ibtnEmail = (ImageButton) findViewById(R.id.ibtnEmail);
		ibtnTelephone = (ImageButton) findViewById(R.id.ibtnTelephone);

		spnPriceList = (MySpinner) findViewById(R.id.spnPriceList);
		spnCurrency = (MySpinner) findViewById(R.id.spnCurrency);
		spnDepot = (MySpinner) findViewById(R.id.spnDepot);
		spnCountry = (MySpinner) findViewById(R.id.spnCountry);

		btnSubmit = (Button) findViewById(R.id.btnSubmit) ;

		// Colours the header and submit button from the theme colour string; Color.parseColor
		// throws if that string is not a valid colour.
		relHeader.setBackgroundColor(Color.parseColor(SwiftCloudApplication
				.getInstance().getThemeColor()));
		btnSubmit.setBackgroundColor(Color.parseColor(SwiftCloudApplication
				.getInstance().getThemeColor()));

		editTextFields[0] = edtAccountRef;
		editTextFields[1] = edtCustomerName;
		editTextFields[2] = edtAddressLine1;
		editTextFields[3] = edtAddressLine2;
		editTextFields[4] = edtAddressLine3;
		editTextFields[5] = edtAddressLine4;
		editTextFields[6] = edtPostcode;
		editTextFields[7] = edtContactName;
		editTextFields[8] = edtEmail;
		editTextFields[9] = edtTelephone;

		clearButtons[0] = ibtnAccountRef;
		clearButtons[1] = ibtnCustomerName;
		clearButtons[2] = ibtnAddressLine1;
		clearButtons[3] = ibtnAddressLine2;
		clearButtons[4] = ibtnAddressLine3;
		clearButtons[5] = ibtnAddressLine4;
		clearButtons[6] = ibtnPostcode;
		clearButtons[7] = ibtnContactName;
		clearButtons[8] = ibtnEmail;
		clearButtons[9] = ibtnTelephone;

		edtAccountRef.addTextChangedListener(textWatcher);
		edtCustomerName.addTextChangedListener(textWatcher);
		edtAddressLine1.addTextChangedListener(textWatcher);
		edtAddressLine2.addTextChangedListener(textWatcher);
		edtAddressLine3.addTextChangedListener(textWatcher);
		edtAddressLine4.addTextChangedListener(textWatcher);
		edtPostcode.addTextChangedListener(textWatcher);
		edtContactName.addTextChangedListener(textWatcher);
		edtEmail.addTextChangedListener(textWatcher);
		edtTelephone.addTextChangedListener(textWatcher);

		// Gives the submit button the same height as the header, taken from the application
		// object.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSubmit
				.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance()
				.getHeaderHeight();
		btnSubmit.setLayoutParams(params);

		setButtonSize(relHomeButton);
		setButtonSize(relBasketCount);

		// The four requests run at once, and each one calls showLoadingDialog, which only shows
		// the dialog if it is not already showing. The first reply to reach onSuccess dismisses
		// it, even while the others are still pending.
		loadCountries();
		loadDepots();
		loadPriceLists();
		loadCurrencies();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge on every resume, so a count changed on another screen is shown on
		// return.
		updateBasketCount();
	}

	/**
	 * Makes the given layout a square whose side is the header button size.
	 */
	public final void setButtonSize(RelativeLayout parentLayout) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentLayout
				.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		parentLayout.setLayoutParams(params);
	}

	/**
	 * Hides the badge when the count is null or "0"; otherwise shows the count and, if a badge
	 * colour is set, tints the badge.
	 */
	public final void updateBasketCount() {
		String basketCount = SwiftCloudApplication.getInstance()
				.getBasketCount();
		if (basketCount != null
				&& !basketCount.equalsIgnoreCase("0")) {
			txtBasket.setVisibility(View.VISIBLE);
			txtBasket.setText(basketCount);

			try {
				// The badge background is cast to GradientDrawable to set its colour. A failed
				// cast or a colour string that does not parse is caught and printed, and the badge
				// keeps its current colour.
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null
						&& !TextUtils
								.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					// get the background of view
					Drawable background = txtBasket.getBackground();
					// set the color of background
					((GradientDrawable) background).setColor(Color
							.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			txtBasket.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed so the slide-out animation is used for the screen
		// closing.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Handles clicks by view id. A clear button sets its field to "", which fires the text
	 * watcher, hides that button and removes any error on the field.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.relHomeButton:
			onBackPressed();
			break;

		case R.id.txtContact:
			toggleContactInfo();
			break;

		case R.id.txtAccountInfo:
			toggleAccountInfo();
			break;

		case R.id.btnSubmit:
			submit();
			break;
			
		case R.id.ibtnAccountRef:
			edtAccountRef.setText("");
			break;
			
		case R.id.ibtnCustomerName:
			edtCustomerName.setText("");
			break;
			
		case R.id.ibtnAddressLine1:
			edtAddressLine1.setText("");
			break;
			
		case R.id.ibtnAddressLine2:
			edtAddressLine2.setText("");
			break;
			
		case R.id.ibtnAddressLine3:
			edtAddressLine3.setText("");
			break;
			
		case R.id.ibtnAddressLine4:
			edtAddressLine4.setText("");
			break;
			
		case R.id.ibtnPostcode:
			edtPostcode.setText("");
			break;
			
		case R.id.ibtnContactName:
			edtContactName.setText("");
			break;
			
		case R.id.ibtnEmail:
			edtEmail.setText("");
			break;
			
		case R.id.ibtnTelephone:
			edtTelephone.setText("");
			break;
		}
	}

	/**
	 * All field checks run before the list checks, so several errors can be marked in one pass,
	 * but only one list dialog is shown, in the order price list, depot, currency. For example, a
	 * blank customer name with the depot placeholder selected marks the name field, shows the
	 * depot dialog and sends nothing.
	 */
	public void submit() {
		try {

			boolean flag = false;
			// Empty customer name or first address line marks the field with an error and sets
			// flag, so the request is not sent with those fields blank.
			if (TextUtils.isEmpty(edtCustomerName.getText().toString())) {
				edtCustomerName.setError(getString(R.string.enter_customer_name));
				flag = true;
			}
			if (TextUtils.isEmpty(edtAddressLine1.getText().toString())) {
				edtAddressLine1.setError(getString(R.string.enter_address_line_1));
				flag = true;
			}
			// The selected item is compared by name with the placeholder text added in onSuccess.
			// If a list's reply has not arrived, getSelectedItem can return null and the call
			// throws; the catch at the end prints it and nothing is sent.
			if (((PriceList) spnPriceList.getSelectedItem()).getName().equalsIgnoreCase("Select Price List")) {
				new MessageDialog(activity, getString(R.string.app_name), getString(R.string.select_pricelist), "Ok", null, null);
				flag = true;
			} else if (((Depot) spnDepot.getSelectedItem()).getName().equalsIgnoreCase("Select Depot")) {
				new MessageDialog(activity, getString(R.string.app_name), getString(R.string.select_depot), "Ok", null, null);
				flag = true;
			} else if (((Currency) spnCurrency.getSelectedItem()).getName().equalsIgnoreCase("Select Currency")) {
				new MessageDialog(activity, getString(R.string.app_name), getString(R.string.select_currency), "Ok", null, null);
				flag = true;
			}

			if (!flag) {
				accRef = edtAccountRef.getText().toString();
				custName = edtCustomerName.getText().toString();
				add1 = edtAddressLine1.getText().toString();
				add2 = edtAddressLine2.getText().toString();
				add3 = edtAddressLine3.getText().toString();
				add4 = edtAddressLine4.getText().toString();
				postcode = edtPostcode.getText().toString();
				contactName = edtContactName.getText().toString();
				email = edtEmail.getText().toString();
				telephone = edtTelephone.getText().toString();

				// The country has no placeholder check, so the code of whatever country entry is
				// selected is sent, the placeholder included.
				country = ((Country) spnCountry.getSelectedItem()).getCode();
				currencyCode = ((Currency) spnCurrency.getSelectedItem()).getCode();
				depotCode = ((Depot) spnDepot.getSelectedItem()).getCode();
				priceList = ((PriceList) spnPriceList.getSelectedItem()).getCode();
				createAccount(accRef, custName, add1, add2, add3, add4,
						postcode, country, contactName, email,
						currencyCode, depotCode, priceList, telephone);
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Used to toggle Account Information section
	 **/
	public void toggleAccountInfo() {
		try {
			if (llAccountInfo.getVisibility() == View.VISIBLE) {
				llAccountInfo.setVisibility(View.GONE);
				txtAccountInfo.setText(getString(R.string.account_info_plus));
			} else {
				llAccountInfo.setVisibility(View.VISIBLE);
				txtAccountInfo.setText(getString(R.string.account_info_minus));
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Used to toggle Contact Information section
	 **/
	public void toggleContactInfo() {
		try {
			if (llContactInfo.getVisibility() == View.VISIBLE) {
				llContactInfo.setVisibility(View.GONE);
				txtContact.setText(getString(R.string.contact_plus));
			} else {
				llContactInfo.setVisibility(View.VISIBLE);
				txtContact.setText(getString(R.string.contact_minus));
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This functions loads countries from server
	 * */
	public void loadCountries() {
		try {
			showLoadingDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// This module name must match the branch in onSuccess that fills the country spinner.
			params.add(new BasicNameValuePair("p_module", "CountryList"));
			params.add(new BasicNameValuePair("p_usr_id", sesId));
			params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
					.buildPlainMessageXml()));
			ApiRequestTask task = new ApiRequestTask(activity, params, "CountryList");
			task.execute();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This functions loads depot list from server
	 * */
	public void loadDepots() {
		try {

			showLoadingDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Tag "ListDepotCodes" sends the reply to the depot branch of onSuccess.
			params.add(new BasicNameValuePair("p_module", "ListDepotCodes"));
			params.add(new BasicNameValuePair("p_usr_id", sesId));
			params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
					.buildPlainMessageXml()));
			ApiRequestTask task = new ApiRequestTask(activity, params, "ListDepotCodes");
			task.execute();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This functions loads price list from server
	 * */
	public void loadPriceLists() {
		try {

			showLoadingDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Tag "ListPriceListCodes" sends the reply to the price list branch of onSuccess.
			params.add(new BasicNameValuePair("p_module", "ListPriceListCodes"));
			params.add(new BasicNameValuePair("p_usr_id", sesId));
			params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
					.buildPlainMessageXml()));
			ApiRequestTask task = new ApiRequestTask(activity, params,
					"ListPriceListCodes");
			task.execute();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This functions loads currencies from server
	 * */
	public void loadCurrencies() {
		try {
			showLoadingDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Tag "ListCurrencyCodes" sends the reply to the currency branch of onSuccess.
			params.add(new BasicNameValuePair("p_module", "ListCurrencyCodes"));
			params.add(new BasicNameValuePair("p_usr_id", sesId));
			params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
					.buildPlainMessageXml()));
			ApiRequestTask task = new ApiRequestTask(activity, params,
					"ListCurrencyCodes");
			task.execute();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This functions sends the new customer account to the server
	 * */
	public void createAccount(String accountRef, String customerName,
			String addressLine1, String addressLine2, String addressLine3,
			String addressLine4, String postcode, String countryCode,
			String contactName, String email, String currencyCode,
			String depotCode, String priceListCode, String telephone) {
		try {
			showLoadingDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("p_module", "CreateAccount"));
			params.add(new BasicNameValuePair("p_usr_id", sesId));
			// All fourteen form values go into one XML message built by
			// XmlMessageBuilder.buildCustomerMessage, in the order the parameters are listed.
			params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
					.buildCustomerMessage(accountRef, customerName,
							addressLine1, addressLine2, addressLine3,
							addressLine4, postcode, countryCode, contactName,
							email, currencyCode, depotCode, priceListCode,
							telephone)));
			ApiRequestTask task = new ApiRequestTask(activity, params,
					"CreateAccount");
			task.execute();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This function is used to dismiss loading dialog
	 * */
	public final void dismissLoadingDialog() {
		// LoadingDialog is used as a ProgressDialog here. Dismissing only when it is showing makes
		// repeat calls from the several replies and from onError harmless.
		ProgressDialog dialog = dialogLoading;
		if (dialog != null && dialog.isShowing()) {
			dialogLoading.dismiss();
		}
	}

	/**
	 * This function is used to shows loading dialog
	 * */
	public final void showLoadingDialog() {
		// Showing only when not already showing keeps the four parallel loads from opening the
		// dialog more than once.
		ProgressDialog dialog = dialogLoading;
		if (dialog != null && !dialog.isShowing()) {
			dialogLoading.show();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String module, Object response, ArrayList<?> outputParamRow) {

		// Unlike the other branches, the country list comes from outputParamRow rather than from
		// the response object. The unchecked cast assumes that list holds Country items.
		if (module.equals("CountryList")) {
			try {
				dismissLoadingDialog();
				ArrayList<Country> countries = (ArrayList<Country>) outputParamRow;

				if (countries != null && spnCountry != null) {
					Country country = new Country();
					country.setName("Select Country");
					// The unnamed placeholder at index 0 is what the spinner selects first.
					countries.add(0, country);
					CountryAdapter ca = new CountryAdapter(activity,
							R.layout.custom_row_spinner, countries);
					spnCountry.setAdapter(ca);
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		} else if (module.equals("ListDepotCodes")) {
			try {
				dismissLoadingDialog();
				DepotListResponse depotsResponse = (DepotListResponse) response;
				// An empty or missing depot list leaves the spinner as it was, so submit's depot
				// check then has no placeholder to compare against.
				if (depotsResponse != null && depotsResponse.getDepots() != null && !depotsResponse.getDepots().isEmpty()) {
					depots = depotsResponse.getDepots();
					Depot depot = new Depot();
					depot.setName("Select Depot");
					// submit matches this placeholder by its name "Select Depot", so the two
					// strings must stay the same.
					depots.add(0, depot);
					DepotAdapter da = new DepotAdapter(activity, R.layout.custom_row_spinner, depots);
					spnDepot.setAdapter(da);
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		} else if (module.equals("ListPriceListCodes")) {
			try {
				dismissLoadingDialog();
				PriceListResponse pricelistsResponse = (PriceListResponse) response;
				if (pricelistsResponse != null &&
						pricelistsResponse.getPriceLists() != null &&
						!pricelistsResponse.getPriceLists().isEmpty()) {
					pricelists = pricelistsResponse.getPriceLists();
					PriceList priceList = new PriceList();
					priceList.setName("Select Price List");
					// submit matches this placeholder by its name "Select Price List".
					pricelists.add(0, priceList);
					PriceListAdapter pa = new PriceListAdapter(activity, R.layout.custom_row_spinner, pricelists);
					spnPriceList.setAdapter(pa);
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		} else if (module.equals("ListCurrencyCodes")) {
			try {
				dismissLoadingDialog();
				CurrencyListResponse currenciesResponse = (CurrencyListResponse) response;
				if (currenciesResponse != null &&
						currenciesResponse.getCurrencies() != null &&
						!currenciesResponse.getCurrencies().isEmpty()) {
					currencies = currenciesResponse.getCurrencies();
					Currency currency = new Currency();
					currency.setName("Select Currency");
					// submit matches this placeholder by its name "Select Currency".
					currencies.add(0, currency);
					CurrencyAdapter ca = new CurrencyAdapter(activity, R.layout.custom_row_spinner, currencies);
					spnCurrency.setAdapter(ca);
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		} else if (module.equals("CreateAccount")) {
			try {
				dismissLoadingDialog();
				ServerResponse serverResponse = (ServerResponse) response;
				String title = getString(R.string.app_name);
				// Success means a non-null response whose status equals "Ok", ignoring case. A
				// non-empty server title or message replaces the default title or text; for
				// example, status "OK" with an empty message gives "Account Created".
				boolean ok = serverResponse != null && "Ok".equalsIgnoreCase(serverResponse.getStatus());
				String message = ok ? "Account Created" : "Account Not Created";
				if (serverResponse != null && !TextUtils.isEmpty(serverResponse.getTitle())) {
					title = serverResponse.getTitle();
				}
				if (serverResponse != null && !TextUtils.isEmpty(serverResponse.getMessage())) {
					message = serverResponse.getMessage();
				}
				// A missing response or a status other than "Ok" shows a plain message that
				// leaves the screen open.
				if (!ok) {
					new MessageDialog(activity, title, message, "Ok", null, null);
				} else {
					// The "CreateAccount" tag is passed back in onPositiveClick so that only
					// this dialog closes the screen.
					new MessageDialog(activity, title, message, "ok", null, "CreateAccount", AddNewContactActivity.this);
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onPositiveClick(String mTitle, String mResponse) {
		if (mTitle != null
				&& mTitle.equalsIgnoreCase("CreateAccount")) {
			finish();
		}
	}

	@Override
	public void onNegativeClick(String mTitle, String mResponse) {
	}

	@Override
	public void onError(String mTitle, Exception mException) {
		dismissLoadingDialog();
	}
	
	/*
	 * This method is used to update visibility of clear button based on the text in the textfield
	 */
	public final void updateClearButtonVisibility(EditText editText, ImageButton imageButton, CharSequence s) {
		if (editText != null && imageButton != null) {
			if (s.length() > 0) {
				imageButton.setVisibility(View.VISIBLE);
				// Raises the button above its siblings in the z-order so it is drawn over the text
				// field.
				imageButton.bringToFront();
			} else {
				imageButton.setVisibility(View.GONE);
			}
			editText.setError(null);
		}
	}

}

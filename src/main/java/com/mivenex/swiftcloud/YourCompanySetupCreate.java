/*
 * Screen where a signed-in user enters company details, checks them and sends a "CreateCompany"
 * request, with an optional logo upload. onCreate runs initViews only when the session check
 * passes; initViews wires the views and registers a broadcast receiver that closes the screen. It
 * also starts the country list request. Every server request goes through ApiRequestTask with a
 * task name, and the result comes back to onSuccess or onError, which branch on that name. After
 * "CreateCompany" succeeds, the response text is shown at once, or held in the pending fields
 * until the logo upload finishes. onPositiveClick then returns RESULT_OK only when the stored
 * completion state says registration is complete.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Implements ApiCallback for request results, OnEditorActionListener so the keyboard's Enter or
 * Done key submits the form, and DialogListener for message dialog buttons.
 */
public class YourCompanySetupCreate extends Activity implements ApiCallback,
		TextView.OnEditorActionListener, DialogListener {

	/**
	 * Set only in initViews, so it stays null when the session check fails; onDestroy and
	 * menuReceiver use that null to know whether setup ran.
	 */
	public Activity activity;
	public SwiftCloudApplication app;

	/**
	 * Empty means no logo was picked. onActivityResult fills it with a file path, and the
	 * CreateCompany branch of onSuccess uploads a logo only when it is non-empty.
	 */
	public String logoPath = "";

	/**
	 * Session id read from the application in initViews and sent as "p_usr_id" with the postcode
	 * search and create company requests.
	 */
	public String userId;
	public LoadingDialog progressDialog;

	public RelativeLayout companyNameLayout, backButtonLayout, basketCountLayout,
			headerLayout;
	public EditText nameEdit, registrationNumberEdit, vatNumberEdit,
			telephoneEdit, mobileEdit, faxEdit, postcode1Edit,
			nameNumberEdit, addressLine1Edit, addressLine2Edit, townEdit,
			countryEdit, postcode2Edit, pdfEdit, websiteEdit;
	/**
	 * Index i here pairs with clearButtons[i]; textWatcher relies on that pairing to show or hide
	 * the right clear button, so both arrays must keep the same order.
	 */
	public EditText[] editTexts = new EditText[15];
	public ImageButton  nameClearButton,
			registrationNumberClearButton, vatNumberClearButton,
			telephoneClearButton, mobileClearButton, faxClearButton,
			postcode1ClearButton, nameNumberClearButton,
			addressLine1ClearButton, addressLine2ClearButton, townClearButton,
			countryClearButton, postcode2ClearButton, pdfClearButton,
			websiteClearButton;
	public ImageButton[] clearButtons = new ImageButton[15];
	public Button uploadButton, searchButton, createCompanyButton;
	public TextView companyLogoText, connectText, basketText;
	public Spinner countrySpinner;
	/**
	 * Hold the title, message and two button texts of the CreateCompany response while the logo
	 * uploads, so createCompanyAsync can show them afterwards.
	 */
	public String pendingTitle = "", pendingMessage = "", pendingDetail1 = "",
			pendingDetail2 = "";
	public ImageView logoImage;
	/**
	 * Status from the last CreateCompany response; onPositiveClick compares it with
	 * "CompanyRegistrationComplete" before closing the screen.
	 */
	public String completionState = "";

	public IntentFilter menuFilter = new IntentFilter();

	/**
	 * One watcher is shared by all fifteen fields, so onTextChanged has to work out which field
	 * changed before it can update that field's clear button.
	 */
	public TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

			// Compares the hash code of the changed text with each field's current text in array
			// order; the first match updates that field's button, and the return stops the search
			// there.
			for (int i = 0; i < editTexts.length; i++) {
				if (cs.hashCode() == editTexts[i].getText().hashCode()) {
					updateClearButton(editTexts[i], clearButtons[i], cs);
					return;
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

	/**
	 * Any broadcast with the "com.swiftcloud.menu" action finishes this screen; before initViews
	 * runs, activity is null and the broadcast is ignored.
	 */
	public BroadcastReceiver menuReceiver = new BroadcastReceiver() {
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
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android only accepts window features requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.company_setup);

		// When the session check fails, no view fields are assigned and none of the form's
		// handlers have views to work on.
		if (AppUtils.checkSession(this)) {

			initViews();
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// The receiver is registered only when the session check in onCreate passes, which is
		// also when initViews sets activity.
		if (activity != null)
			unregisterReceiver(menuReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The try also catches the NullPointerException thrown here when initViews never ran
			// and companyNameLayout is null.
			ViewTreeObserver vto = companyNameLayout.getViewTreeObserver();
			// Waits until the layout has been measured, because getHeight returns 0 before the
			// first layout pass.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {

					// Copies the company name row's height to the search, upload and create
					// buttons so they line up with the input rows.
					int height = companyNameLayout.getHeight();
					// The casts must match each button's parent in the layout: the first two sit
					// in LinearLayouts and the create button in a RelativeLayout.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchButton
							.getLayoutParams();
					params.height = height;
					searchButton.setLayoutParams(params);

					LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) uploadButton
							.getLayoutParams();
					params1.height = height;
					uploadButton.setLayoutParams(params1);

					RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) createCompanyButton
							.getLayoutParams();
					params2.height = height;
					createCompanyButton.setLayoutParams(params2);
					// Removing the listener makes it run once per resume; each onResume adds a new
					// one.
					companyNameLayout.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
				}
			});
		} catch (Exception e) {
		}
		// Refreshed on every resume because the basket count can change while another screen is in
		// front.
		updateBasketBadge();
	}

	/**
	 * Init views
	 */
	public final void initViews() {

		// Assigned first because the loading dialog, the receiver check, the request tasks and
		// onDestroy all depend on it.
		activity = this;

		app = (SwiftCloudApplication) getApplication();
		progressDialog = new LoadingDialog(activity);

		menuFilter.addAction("com.swiftcloud.menu");
		// Paired with the unregisterReceiver call in onDestroy, which runs only when activity is
		// non-null, as it is once this line has run.
		registerReceiver(menuReceiver, menuFilter);

		nameEdit = (EditText) findViewById(R.id.edtName);
		registrationNumberEdit = (EditText) findViewById(R.id.edtRegistrationNumber);
		vatNumberEdit = (EditText) findViewById(R.id.edtVATNumber);
		telephoneEdit = (EditText) findViewById(R.id.edtTelephone);
		mobileEdit = (EditText) findViewById(R.id.edtMobile);
		faxEdit = (EditText) findViewById(R.id.edtFax);
		postcode1Edit = (EditText) findViewById(R.id.edtPostcode1);
		nameNumberEdit = (EditText) findViewById(R.id.edtNameNumber);
		addressLine1Edit = (EditText) findViewById(R.id.edtAddressLine1);
		addressLine2Edit = (EditText) findViewById(R.id.edtAddressLine2);
		townEdit = (EditText) findViewById(R.id.edtTown);
		countryEdit = (EditText) findViewById(R.id.edtCountry);
		postcode2Edit = (EditText) findViewById(R.id.edtPostcode2);
		pdfEdit = (EditText) findViewById(R.id.edtPdf);
		websiteEdit = (EditText) findViewById(R.id.edtWebsite);

		nameClearButton = (ImageButton) findViewById(R.id.ibtnName);
		registrationNumberClearButton = (ImageButton) findViewById(R.id.ibtnRegistrationNumber);
		vatNumberClearButton = (ImageButton) findViewById(R.id.ibtnVATNumber);
		telephoneClearButton = (ImageButton) findViewById(R.id.ibtnTelephone);
		mobileClearButton = (ImageButton) findViewById(R.id.ibtnMobile);
		faxClearButton = (ImageButton) findViewById(R.id.ibtnFax);
		postcode1ClearButton = (ImageButton) findViewById(R.id.ibtnPostcode1);
		nameNumberClearButton = (ImageButton) findViewById(R.id.ibtnNameNumber);
		addressLine1ClearButton = (ImageButton) findViewById(R.id.ibtnAddressLine1);
		addressLine2ClearButton = (ImageButton) findViewById(R.id.ibtnAddressLine2);
		townClearButton = (ImageButton) findViewById(R.id.ibtnTown);
		countryClearButton = (ImageButton) findViewById(R.id.ibtnCountry);
		postcode2ClearButton = (ImageButton) findViewById(R.id.ibtnPostcode2);
		pdfClearButton = (ImageButton) findViewById(R.id.ibtnPdf);
		websiteClearButton = (ImageButton) findViewById(R.id.ibtnWebsite);
		uploadButton = (Button) findViewById(R.id.btnUpload);
		searchButton = (Button) findViewById(R.id.btnSearch);
		createCompanyButton = (Button) findViewById(R.id.btnCreateCompany);
		companyLogoText = (TextView) findViewById(R.id.txtCompanyLogoText);
		connectText = (TextView) findViewById(R.id.txtConnect);
		basketText = (TextView) findViewById(R.id.txtBasket);
		countrySpinner = (Spinner) findViewById(R.id.spnCountry);
		logoImage = (ImageView) findViewById(R.id.imgLogo);
		companyNameLayout = (RelativeLayout) findViewById(R.id.relCompanyName);
		backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

		basketCountLayout.setVisibility(View.VISIBLE);

		nameEdit.setTypeface(FontManager.getInstance().getTypeface());
		registrationNumberEdit.setTypeface(FontManager.getInstance().getTypeface());
		vatNumberEdit.setTypeface(FontManager.getInstance().getTypeface());
		telephoneEdit.setTypeface(FontManager.getInstance().getTypeface());
		mobileEdit.setTypeface(FontManager.getInstance().getTypeface());
		faxEdit.setTypeface(FontManager.getInstance().getTypeface());
		postcode1Edit.setTypeface(FontManager.getInstance().getTypeface());
		nameNumberEdit.setTypeface(FontManager.getInstance().getTypeface());
		addressLine1Edit.setTypeface(FontManager.getInstance().getTypeface());
		addressLine2Edit.setTypeface(FontManager.getInstance().getTypeface());
		townEdit.setTypeface(FontManager.getInstance().getTypeface());
		countryEdit.setTypeface(FontManager.getInstance().getTypeface());
		postcode2Edit.setTypeface(FontManager.getInstance().getTypeface());
		pdfEdit.setTypeface(FontManager.getInstance().getTypeface());
		websiteEdit.setTypeface(FontManager.getInstance().getTypeface());
		uploadButton.setTypeface(FontManager.getInstance().getTypeface());
		searchButton.setTypeface(FontManager.getInstance().getTypeface());
		createCompanyButton.setTypeface(FontManager.getInstance().getTypeface());
		companyLogoText.setTypeface(FontManager.getInstance().getTypeface());
		connectText.setTypeface(FontManager.getInstance().getTypeface());
		basketText.setTypeface(FontManager.getInstance().getTypeface());

		headerLayout
				.setBackgroundColor(Color.parseColor(app.themeColor));
		uploadButton.setBackgroundColor(Color
				.parseColor(app.themeColor));
		searchButton.setBackgroundColor(Color
				.parseColor(app.themeColor));
		createCompanyButton
				.setBackgroundColor(Color.parseColor(app.themeColor));

		// Same order as clearButtons below; a field at index i is cleared by the button at index
		// i.
		editTexts[0] = nameEdit;
		editTexts[1] = registrationNumberEdit;
		editTexts[2] = vatNumberEdit;
		editTexts[3] = telephoneEdit;
		editTexts[4] = mobileEdit;
		editTexts[5] = faxEdit;
		editTexts[6] = postcode1Edit;
		editTexts[7] = nameNumberEdit;
		editTexts[8] = addressLine1Edit;
		editTexts[9] = addressLine2Edit;
		editTexts[10] = townEdit;
		editTexts[11] = countryEdit;
		editTexts[12] = postcode2Edit;
		editTexts[13] = pdfEdit;
		editTexts[14] = websiteEdit;

		clearButtons[0] = nameClearButton;
		clearButtons[1] = registrationNumberClearButton;
		clearButtons[2] = vatNumberClearButton;
		clearButtons[3] = telephoneClearButton;
		clearButtons[4] = mobileClearButton;
		clearButtons[5] = faxClearButton;
		clearButtons[6] = postcode1ClearButton;
		clearButtons[7] = nameNumberClearButton;
		clearButtons[8] = addressLine1ClearButton;
		clearButtons[9] = addressLine2ClearButton;
		clearButtons[10] = townClearButton;
		clearButtons[11] = countryClearButton;
		clearButtons[12] = postcode2ClearButton;
		clearButtons[13] = pdfClearButton;
		clearButtons[14] = websiteClearButton;

		// Watchers are attached only after both arrays are filled, because the watcher indexes
		// into them.
		for (EditText et : editTexts)
			et.addTextChangedListener(textWatcher);
		// Makes the back and basket header areas square, using the application's header button
		// size.
		sizeLayout(backButtonLayout);
		sizeLayout(basketCountLayout);

		userId = app.getSessionId();
		// Starts the country list request; its result fills countrySpinner in onSuccess.
		loadCountries();

		Thread t = new Thread(new BackgroundLoader(activity));
		t.start();
	}

	/**
	 * Pick image
	 */
	public final void pickImage() {

		// let the user pick from existing images
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 1 is the only one onActivityResult handles.
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					"Whoops - your device doesn't support capturing images!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful result with request code 1 and non-null data changes the logo; a
		// cancelled pick leaves logoPath and the preview as they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {

				if (data != null) {
					Uri selectedImage = data.getData();

					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					// Looks up the picked image's file path through the MediaStore DATA column,
					// because the later upload takes a path rather than a content Uri.
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					// Reads the first row only; the code expects the query to return one row for
					// the chosen image.
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					logoPath = cursor.getString(columnIndex);
					cursor.close();
					// Decodes the whole file for the preview and hides the placeholder text once a
					// logo is shown.
					Bitmap yourSelectedImage = BitmapFactory
							.decodeFile(logoPath);
					logoImage.setImageBitmap(yourSelectedImage);
					companyLogoText.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Plays the slide-back animation; the basket opens with the opposite pair of animations.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onError(String taskName, Exception exception) {

		// Any failed request only closes the loading dialog; no message is shown and the form
		// keeps its contents.
		hideProgress();
	}

	@Override
	public void onNegativeClick(String taskName, String status) {

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Submits on a hardware Enter key event, or on the soft keyboard's Done action even when
		// event is null. Returning false leaves the default handling in place.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			submitCompany();

		}
		return false;
	}

	/**
	 * A single handler for every clickable view, chosen by view id. Clearing a field with
	 * setText("") also fires textWatcher, which hides that field's clear button.
	 */
	public void click(View v) {

		switch (v.getId()) {

		case R.id.btnUpload:
			pickImage();
			break;

		case R.id.relBackButton:
			onBackPressed();
			break;

		case R.id.relBasketCount:
			// Marks the user as logged out before opening the basket screen.
			app.setLoggedIn(false);
			Intent i = new Intent(activity, Basket.class);
			startActivity(i);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;

		// Searches with the first postcode and the building name or number fields; the results go
		// into the address fields below them.
		case R.id.btnSearch:
			searchPostcode();
			break;

		case R.id.btnCreateCompany:
			submitCompany();
			break;

		case R.id.ibtnName:
			nameEdit.setText("");
			break;

		case R.id.ibtnRegistrationNumber:
			registrationNumberEdit.setText("");
			break;

		case R.id.ibtnVATNumber:
			vatNumberEdit.setText("");
			break;

		case R.id.ibtnTelephone:
			telephoneEdit.setText("");
			break;

		case R.id.ibtnMobile:
			mobileEdit.setText("");
			break;

		case R.id.ibtnFax:
			faxEdit.setText("");
			break;

		case R.id.ibtnPostcode1:
			postcode1Edit.setText("");
			break;

		case R.id.ibtnNameNumber:
			nameNumberEdit.setText("");
			break;

		case R.id.ibtnAddressLine1:
			addressLine1Edit.setText("");
			break;

		case R.id.ibtnAddressLine2:
			addressLine2Edit.setText("");
			break;

		case R.id.ibtnTown:
			townEdit.setText("");
			break;

		case R.id.ibtnCountry:
			countryEdit.setText("");
			break;

		case R.id.ibtnPostcode2:
			postcode2Edit.setText("");
			break;

		case R.id.ibtnPdf:
			pdfEdit.setText("");
			break;

		case R.id.ibtnWebsite:
			websiteEdit.setText("");
			break;

		case R.id.relDropdown:
			// The custom dropdown row opens the country spinner's list; any exception is swallowed
			// and the click does nothing.
			try {
				countrySpinner.performClick();
				break;
			} catch (Exception e) {
			}
			break;
		}
	}

	@Override
	public void onPositiveClick(String taskName, String result) {

		// Only a CreateCompany dialog whose stored state is "CompanyRegistrationComplete" (any
		// letter case) closes the screen, returning RESULT_OK with "isCompanySetup" set to true.
		// Any other state leaves the form open for changes.
		if (taskName.equalsIgnoreCase("CreateCompany")) {
			if (completionState.equalsIgnoreCase("CompanyRegistrationComplete")) {
				Intent i = new Intent();
				i.putExtra("isCompanySetup", true);
				setResult(Activity.RESULT_OK, i);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		}
	}

	@Override
	public void onSuccess(String taskName, Object result,
			ArrayList<?> listResult) {

		// Closes the loading dialog first, whatever the task; the logo upload reopens it in
		// onPreExecute.
		hideProgress();
		if (taskName.equalsIgnoreCase("CountryList")) {

			if (listResult != null) {
				// The spinner is filled only when a list arrives; a null list leaves it empty.
				CountryAdapter dataAdapter = new CountryAdapter(activity,
						R.layout.custom_row_spinner,
						(ArrayList) listResult);

				countrySpinner.setAdapter(dataAdapter);
			}
		}
		else if (taskName.equalsIgnoreCase("CreateCompany")) {

			if (result != null) {
				ServerResponse serverResponse = (ServerResponse) result;
				// Stored before any dialog appears, so onPositiveClick sees the latest status when
				// the dialog's button is pressed.
				completionState = serverResponse.getStatus();

				// When the company already exists, the message is shown at once and no logo is
				// uploaded, even if one was picked.
				if (serverResponse.getMessage().equalsIgnoreCase(
						"This company already exists")) {
					MessageDialog dialog = new MessageDialog(activity,
							serverResponse.getTitle(),
							serverResponse.getMessage(), serverResponse.getPositiveButtonText(),
							serverResponse.getNegativeButtonText(), taskName);
				} else {

					if (logoPath == null || logoPath.equalsIgnoreCase("")) {
						MessageDialog dialog = new MessageDialog(activity,
								serverResponse.getTitle(),
								serverResponse.getMessage(), serverResponse.getPositiveButtonText(),
								serverResponse.getNegativeButtonText(), taskName);
					} else {

						// With a logo picked, the response text is kept and shown only after the
						// upload. The server's logo file name becomes the name of the uploaded
						// file.
						pendingTitle = serverResponse.getTitle();
						pendingMessage = serverResponse.getMessage();
						pendingDetail1 = serverResponse.getPositiveButtonText();
						pendingDetail2 = serverResponse.getNegativeButtonText();

						String imagePath = logoPath;
						String imageName = serverResponse.getLogoFileName();
						createCompanyAsync(imagePath, imageName);
					}
				}
			}
		}
		else if (taskName.equalsIgnoreCase("PostCodeSearch")) {
			// A null list shows "No address found"; an empty list matches none of the branches and
			// leaves the form unchanged.
			if (listResult == null)
				new MessageDialog(activity, "Search", "No address found", "Ok", "", "");
			else if (listResult.size() == 1) {
				// With exactly one match, the address is copied into the form without asking the
				// user.
				AddressRecord address = (AddressRecord) listResult.get(0);
				if (address != null) {
					String addressLine1 = address.getAddressLine1();
					String addressLine2 = address.getAddressLine2();
					String town = address.getTown();
					String country = address.getCountry();
					String postCode = address.getPostcode();

					// Null parts of the record leave the matching field's current text as it is.
					if (addressLine1 != null)
						addressLine1Edit
								.setText(addressLine1);
					if (addressLine2 != null)
						addressLine2Edit
								.setText(addressLine2);
					if (town != null)
						townEdit.setText(town);
					if (country != null)
						countryEdit.setText(country);
					if (postCode != null)
						postcode2Edit.setText(postCode);
				}
			}
			else if (listResult.size()>1) {
				// With several matches, the user picks one; the fields are filled when the dialog
				// closes.
				final AddressPickerDialog dialog = new AddressPickerDialog(activity, (ArrayList) listResult);
				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Closing the picker without a choice changes nothing; otherwise
						// selectedIndex indexes the same list the picker was given.
						if (dialog.addressSelected) {
							int selectedIndex = dialog.selectedIndex;
							AddressRecord address = (AddressRecord) listResult.get(selectedIndex);
							if (address != null) {
								String addressLine1 = address.getAddressLine1();
								String addressLine2 = address.getAddressLine2();
								String town = address.getTown();
								String country = address.getCountry();
								String postCode = address.getPostcode();

								if (addressLine1 != null)
									addressLine1Edit
											.setText(addressLine1);
								if (addressLine2 != null)
									addressLine2Edit
											.setText(addressLine2);
								if (town != null)
									townEdit.setText(town);
								if (country != null)
									countryEdit.setText(country);
								if (postCode != null)
									postcode2Edit.setText(postCode);
							}
							
						}
					}
				});
			}
		}
	}

	public final void updateBasketBadge() {

		// The badge is hidden when the count is null or "0"; for any other value it shows the
		// count text.
		String basketCount = app.getBasketCount();
		if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
			basketText.setVisibility(View.VISIBLE);
			basketText.setText(basketCount);
			try {
				// Recolours the badge background only when a badge colour is set; the Throwable
				// catch covers a background that is not a GradientDrawable and a colour string
				// that Color.parseColor rejects.
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null
						&& !TextUtils
								.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					GradientDrawable d = (GradientDrawable) basketText
							.getBackground();
					d.setColor(Color.parseColor(SwiftCloudApplication
							.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			basketText.setVisibility(View.GONE);
		}
	}

	/**
	 * Size layout to match item height
	 */
	public final void sizeLayout(RelativeLayout layout) {

		// Gives the layout the same height and width, making it a square of the application's
		// header button size.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		layoutParams.height = app.getHeaderButtonSize();
		layoutParams.width = app.getHeaderButtonSize();
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * Search addresses by postcode and building name or number
	 */
	public final void searchPostcode() {

		showProgress();

		// Both values are trimmed, and empty values are still sent; the server decides what an
		// empty search returns.
		String postcode = postcode1Edit.getText().toString().trim();
		String buildingNumber = nameNumberEdit.getText().toString().trim();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module", "PostCodeSearch"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
		nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
				.buildPostcodeNumberRequest(postcode, buildingNumber)));
		// The result comes back to onSuccess under the "PostCodeSearch" task name.
		new ApiRequestTask(activity, nameValuePairs, "PostCodeSearch").execute();
	}
	
	public final void showProgress() {

		// The isShowing checks let showProgress and hideProgress be called repeatedly without
		// showing or dismissing the dialog twice.
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	public final void hideProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Load countries from server
	 */
	public final void loadCountries() {

		showProgress();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module", "CountryList"));
		// Reads the session id from the application singleton rather than userId; both come from
		// getSessionId.
		nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication
				.getInstance().getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
				.buildBaseXml2()));

		new ApiRequestTask(activity, nameValuePairs, "CountryList").execute();
	}

	/**
	 * Update clear button for edit item
	 */
	public final void updateClearButton(EditText editText,
			ImageButton clearButton, CharSequence cs) {

		// Shows the clear button only while the field has text, for example "A" shows it and ""
		// hides it. It also removes any error that submitCompany set, so typing clears the
		// validation mark.
		if (editText != null && clearButton != null) {
			if (cs.length() > 0)
				clearButton.setVisibility(View.VISIBLE);
			else
				clearButton.setVisibility(View.GONE);

			editText.setError(null);
		}

	}

	/**
	 * Validate the form and send the create company request
	 */
	public final void submitCompany() {
		// Every value is trimmed, so a field holding only spaces counts as empty in the checks
		// below.
		String name = nameEdit.getText().toString().trim();
		String registrationNumber = registrationNumberEdit.getText().toString()
				.trim();
		String vatNumber = vatNumberEdit.getText().toString().trim();
		String telephone = telephoneEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();
		String fax = faxEdit.getText().toString().trim();
		String addressLine1 = addressLine1Edit.getText().toString().trim();
		String addressLine2 = addressLine2Edit.getText().toString().trim();
		String town = townEdit.getText().toString().trim();
		String country = countryEdit.getText().toString().trim();
		String postCode2 = postcode2Edit.getText().toString().trim();
		String pdf = pdfEdit.getText().toString().trim();
		String website = websiteEdit.getText().toString().trim();

		if (name.equalsIgnoreCase("")) {
			nameEdit.setError(getResources().getString(
					R.string.enter_company_name));
			nameEdit.requestFocus();
		} else if (addressLine1.equalsIgnoreCase("")) {
			addressLine1Edit.setError(getResources().getString(
					R.string.enter_address_line_1));
			addressLine1Edit.requestFocus();
		} else if (postCode2.equalsIgnoreCase("")) {
			postcode2Edit.setError(getResources().getString(
					R.string.enter_post_code));
			postcode2Edit.requestFocus();
		} else if (pdf.equalsIgnoreCase("")) {
			pdfEdit.setError(getResources().getString(R.string.enter_email_pdf));
			pdfEdit.requestFocus();
		} else if (!AppUtils.isValidEmail(pdf)) {
			pdfEdit.setError(getResources().getString(R.string.invalid_email));
			pdfEdit.requestFocus();
		} else {
			// Only a form that passes every check reaches here; the country text comes from
			// countryEdit, not from countrySpinner.
			showProgress();
			progressDialog.setLoadingMessage("Creating Company....");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("p_module",
					"CreateCompany"));
			nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
			nameValuePairs
					.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
							.buildCompanyXml(name, registrationNumber,
									vatNumber, telephone, mobile, fax,
									addressLine1, addressLine2, town, country,
									postCode2, pdf, website)));
			// The result returns to onSuccess under the "CreateCompany" task name.
			new ApiRequestTask(activity, nameValuePairs, "CreateCompany")
					.execute();
		}
	}

	/**
	 * Upload the chosen logo, then show the stored create company result
	 */
	public final void createCompanyAsync(final String imagePath,
			final String fileName) {
		// onPreExecute reopens the loading dialog, doInBackground uploads the file, and
		// onPostExecute shows the result.
		new AsyncTask<Void, Void, String>() {

			@Override
			public void onPostExecute(String result) {

				hideProgress();
				// The upload counts as successful only when the response contains "Ok", "ok" or
				// "OK"; a null result or any other text shows the error message instead, and its
				// button completes the screen as the stored one does, the company being created.
				if (result != null
						&& (result.contains("Ok")
								|| result.contains("ok") || result
									.contains("OK"))) {
					MessageDialog dialog = new MessageDialog(activity,
							pendingTitle, pendingMessage,
							pendingDetail1, pendingDetail2, "CreateCompany");
				} else {
					new MessageDialog(activity, getString(R.string.error_title),
							getString(R.string.error_message),
							getString(android.R.string.ok), "", "CreateCompany");
				}
			}

			@Override
			public void onPreExecute() {
				// Needed because onSuccess closed the dialog before starting this upload.
				showProgress();
				progressDialog.setLoadingMessage("Creating Company....");
			}

			@Override
			public String doInBackground(Void... params) {
				// Runs off the main thread; its returned text decides which dialog onPostExecute
				// shows.
				return AppUtils.uploadImage(imagePath, fileName);
			}
		}.execute();
	}

}

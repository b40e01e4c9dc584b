/*
 * Builds the company registration screen: the user fills in company details, can look up an
 * address by postcode and can pick a logo image from the gallery. Each server call (country list,
 * postcode search, company creation) is sent with an action name, and onSuccess branches on that
 * name to fill the spinner, fill the address fields or show the result dialog. When a logo was
 * picked, company creation runs in two stages: the server reply's dialog texts are stored in
 * fields, the image is uploaded in a background task, and the stored dialog is shown only if the
 * upload reports success. Confirming that dialog after a completed registration closes the screen
 * with a result flag.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.mivenex.smallbeer.R;

import unnamed.ServerResponse;
import unnamed.MessageDialog;
import unnamed.AddressPickerDialog;
import unnamed.DialogListener;
import unnamed.AddressRecord;
import unnamed.ApiRequestTask;
import unnamed.ApiCallback;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.InactivityTimer;
import unnamed.CountryAdapter;
import unnamed.AppUtils;
import unnamed.MessageBuilder;

/**
 * Acts as its own API callback, dialog listener, editor-action listener and inactivity listener,
 * so every response and dialog button press comes back into this one object.
 */
public class CompanySetup extends Activity implements ApiCallback, DialogListener, TextView.OnEditorActionListener, InactivityTimer.InactivityListener {

	/**
	 * Shared by every request; showLoadingDialog and hideLoadingDialog guard against double show
	 * or double dismiss.
	 */
	public LoadingDialog loadingDialog;
	public Context context;

	public EditText edtName, edtRegistrationNumber, edtVatNumber, edtTelephone, edtMobile, edtFax, edtPostcode1, edtNameNumber,
			edtAddressLine1, edtAddressLine2, edtTown, edtCountry, edtPostcode2, edtPdf, edtWebsite;
	public ImageButton ibtnName, ibtnRegistrationNumber, ibtnVatNumber, ibtnTelephone, ibtnMobile, ibtnFax, ibtnPostcode1, ibtnNameNumber,
			ibtnAddressLine1, ibtnAddressLine2, ibtnTown, ibtnCountry, ibtnPostcode2, ibtnPdf, ibtnWebsite;
	public Button btnUpload, btnSearch, btnCreateCompany;
	public TextView txtCompanyLogoText, txtConnect;
	public RelativeLayout relCompanyName;
	public RelativeLayout relBackButton;
	public Spinner spnCountry;
	public ImageView imgLogo;
	public String userId;
	/**
	 * An empty string means no logo was picked, and onSuccess then shows the creation dialog
	 * directly instead of uploading.
	 */
	public String logoPath = "";
	/**
	 * Index-aligned with clearButtons: slot i of each array belongs to the same form row, and the
	 * text watcher relies on that pairing.
	 */
	public EditText[] editTexts = new EditText[15];
	public ImageButton[] clearButtons = new ImageButton[15];
	/**
	 * Hold the create-company reply while the logo uploads; responseStatus is read later by
	 * onPositiveClick to decide whether to close the screen.
	 */
	public String dialogTitle = "", dialogMessage = "", dialogPositiveText = "", dialogNegativeText = "", responseStatus = "";
	public InactivityTimer touchTracker;
	public SwiftCloudApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.company_setup);

		// When the session check fails, initViews never runs and every view field stays null,
		// which is why later handlers null-check or catch exceptions.
		if (AppUtils.checkSession(this))
			this.initViews();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The catch swallows any failure here, including the case where initViews did not run and
		// relCompanyName is null; the buttons then keep their layout heights.
		try {
			relCompanyName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The height is only known after layout, so it is read in the first global
					// layout pass rather than in onCreate.
					int h = relCompanyName.getHeight();
					int headerHeight = h;

					// Match the buttons' height to the company name row
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnSearch.getLayoutParams();
					layoutParams.height = headerHeight;
					btnSearch.setLayoutParams(layoutParams);

					layoutParams = (LinearLayout.LayoutParams) btnUpload.getLayoutParams();
					layoutParams.height = headerHeight;
					btnUpload.setLayoutParams(layoutParams);

					RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) btnCreateCompany.getLayoutParams();
					layoutParams2.height = headerHeight;
					btnCreateCompany.setLayoutParams(layoutParams2);

					// Removed after the first pass so the heights are set once and setLayoutParams
					// does not trigger an endless layout loop.
					relCompanyName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * One watcher is shared by all fifteen fields, so it has to work out which field fired by
	 * searching the array.
	 */
	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Find the field whose text changed and update its clear button
			for (int i = 0; i < editTexts.length; i++) {
				EditText edittxt = editTexts[i];
				ImageButton img = clearButtons[i];
				// The first index whose current text hash equals the changed text wins, and the
				// loop stops there; that index also selects the matching clear button.
				if (s.hashCode() == edittxt.getText().hashCode()) {
					toggleClearButton(edittxt, img, s);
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

	public final void initViews() {
		// The context must be set before loadCountryList and LoadingDialog use it.
		context = CompanySetup.this;
		loadingDialog = new LoadingDialog(context);
		touchTracker = new InactivityTimer(this, this);
		app = (SwiftCloudApplication) getApplication();

		edtName = (EditText) findViewById(R.id.edtName);
		edtRegistrationNumber = (EditText) findViewById(R.id.edtRegistrationNumber);
		edtVatNumber = (EditText) findViewById(R.id.edtVATNumber);
		edtTelephone = (EditText) findViewById(R.id.edtTelephone);
		edtMobile = (EditText) findViewById(R.id.edtMobile);
		edtFax = (EditText) findViewById(R.id.edtFax);
		edtPostcode1 = (EditText) findViewById(R.id.edtPostcode1);
		edtNameNumber = (EditText) findViewById(R.id.edtNameNumber);
		edtAddressLine1 = (EditText) findViewById(R.id.edtAddressLine1);
		edtAddressLine2 = (EditText) findViewById(R.id.edtAddressLine2);
		edtTown = (EditText) findViewById(R.id.edtTown);
		edtCountry = (EditText) findViewById(R.id.edtCountry);
		edtPostcode2 = (EditText) findViewById(R.id.edtPostcode2);
		edtPdf = (EditText) findViewById(R.id.edtPdf);
		edtWebsite = (EditText) findViewById(R.id.edtWebsite);

		ibtnName = (ImageButton) findViewById(R.id.ibtnName);
		ibtnRegistrationNumber = (ImageButton) findViewById(R.id.ibtnRegistrationNumber);
		ibtnVatNumber = (ImageButton) findViewById(R.id.ibtnVATNumber);
		ibtnTelephone = (ImageButton) findViewById(R.id.ibtnTelephone);
		ibtnMobile = (ImageButton) findViewById(R.id.ibtnMobile);
		ibtnFax = (ImageButton) findViewById(R.id.ibtnFax);
		ibtnPostcode1 = (ImageButton) findViewById(R.id.ibtnPostcode1);
		ibtnNameNumber = (ImageButton) findViewById(R.id.ibtnNameNumber);
		ibtnAddressLine1 = (ImageButton) findViewById(R.id.ibtnAddressLine1);
		ibtnAddressLine2 = (ImageButton) findViewById(R.id.ibtnAddressLine2);
		ibtnTown = (ImageButton) findViewById(R.id.ibtnTown);
		ibtnCountry = (ImageButton) findViewById(R.id.ibtnCountry);
		ibtnPostcode2 = (ImageButton) findViewById(R.id.ibtnPostcode2);
		ibtnPdf = (ImageButton) findViewById(R.id.ibtnPdf);
		ibtnWebsite = (ImageButton) findViewById(R.id.ibtnWebsite);

		btnUpload = (Button) findViewById(R.id.btnUpload);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnCreateCompany = (Button) findViewById(R.id.btnCreateCompany);

		txtCompanyLogoText = (TextView) findViewById(R.id.txtCompanyLogoText);
		txtConnect = (TextView) findViewById(R.id.txtConnect);

		spnCountry = (Spinner) findViewById(R.id.spnCountry);
		imgLogo = (ImageView) findViewById(R.id.imgLogo);

		relCompanyName = (RelativeLayout) findViewById(R.id.relCompanyName);

		relBackButton = (RelativeLayout) findViewById(R.id.relBackButton);

		edtName.setTypeface(FontManager.getInstance().getTypeface());
		edtRegistrationNumber.setTypeface(FontManager.getInstance().getTypeface());
		edtVatNumber.setTypeface(FontManager.getInstance().getTypeface());
		edtTelephone.setTypeface(FontManager.getInstance().getTypeface());
		edtMobile.setTypeface(FontManager.getInstance().getTypeface());
		edtFax.setTypeface(FontManager.getInstance().getTypeface());
		edtPostcode1.setTypeface(FontManager.getInstance().getTypeface());
		edtNameNumber.setTypeface(FontManager.getInstance().getTypeface());
		edtAddressLine1.setTypeface(FontManager.getInstance().getTypeface());
		edtAddressLine2.setTypeface(FontManager.getInstance().getTypeface());
		edtTown.setTypeface(FontManager.getInstance().getTypeface());
		edtCountry.setTypeface(FontManager.getInstance().getTypeface());
		edtPostcode2.setTypeface(FontManager.getInstance().getTypeface());
		edtPdf.setTypeface(FontManager.getInstance().getTypeface());
		edtWebsite.setTypeface(FontManager.getInstance().getTypeface());

		btnUpload.setTypeface(FontManager.getInstance().getTypeface());
		btnSearch.setTypeface(FontManager.getInstance().getTypeface());
		btnCreateCompany.setTypeface(FontManager.getInstance().getTypeface());
		txtCompanyLogoText.setTypeface(FontManager.getInstance().getTypeface());
		txtConnect.setTypeface(FontManager.getInstance().getTypeface());

		// Filled in the same row order as clearButtons below; both arrays must be complete before
		// the watcher loop, which would hit a null entry otherwise.
		editTexts[0] = edtName;
		editTexts[1] = edtRegistrationNumber;
		editTexts[2] = edtVatNumber;
		editTexts[3] = edtTelephone;
		editTexts[4] = edtMobile;
		editTexts[5] = edtFax;
		editTexts[6] = edtPostcode1;
		editTexts[7] = edtNameNumber;
		editTexts[8] = edtAddressLine1;
		editTexts[9] = edtAddressLine2;
		editTexts[10] = edtTown;
		editTexts[11] = edtCountry;
		editTexts[12] = edtPostcode2;
		editTexts[13] = edtPdf;
		editTexts[14] = edtWebsite;

		clearButtons[0] = ibtnName;
		clearButtons[1] = ibtnRegistrationNumber;
		clearButtons[2] = ibtnVatNumber;
		clearButtons[3] = ibtnTelephone;
		clearButtons[4] = ibtnMobile;
		clearButtons[5] = ibtnFax;
		clearButtons[6] = ibtnPostcode1;
		clearButtons[7] = ibtnNameNumber;
		clearButtons[8] = ibtnAddressLine1;
		clearButtons[9] = ibtnAddressLine2;
		clearButtons[10] = ibtnTown;
		clearButtons[11] = ibtnCountry;
		clearButtons[12] = ibtnPostcode2;
		clearButtons[13] = ibtnPdf;
		clearButtons[14] = ibtnWebsite;

		for (EditText editText : editTexts)
			editText.addTextChangedListener(textWatcher);

		// Used as p_usr_id for company creation and postcode search; loadCountryList reads the
		// session id from the application instance instead.
		userId = ((SwiftCloudApplication) getApplication()).getSessionId();
		this.loadCountryList();
		this.fitLayoutToScreen(this.relBackButton);
		this.fitLayoutToScreen(this.relBackButton);
	}

	/**
	 * Makes the given layout a square whose side is the application's header button size.
	 */
	public final void fitLayoutToScreen(RelativeLayout layout) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();

		layoutParams.height = app.getHeaderButtonSize();
		layoutParams.width = app.getHeaderButtonSize();
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * Opens the gallery with request code 1, which onActivityResult checks before reading the
	 * chosen image.
	 */
	public final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		try {
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			// Only a missing gallery app lands here; the screen stays as it was and logoPath is
			// unchanged.
			Toast toast = Toast.makeText(CompanySetup.this, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Requests the country list as soon as the views exist; the reply arrives in onSuccess under
	 * the action "CountryList" and fills spnCountry.
	 */
	public final void loadCountryList() {
		this.showLoadingDialog();

		List<NameValuePair> postParam = new ArrayList<NameValuePair>();
		postParam.add(new BasicNameValuePair("p_module", "CountryList"));
		postParam.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
		postParam.add(new BasicNameValuePair("p_msg", MessageBuilder.buildBasicMessageXml()));

		new ApiRequestTask(context, postParam, "CountryList").execute();
	}

	@Override
	public void onInactive() {

	}

	@Override
	public void onError(String action, Exception exception) {
		this.hideLoadingDialog();
	}

	@Override
	public void onNegativeClick(String action, String data) {
	}

	@Override
	public void onSuccess(String action, Object object, ArrayList<?> objectList) {
		this.hideLoadingDialog();
		if (action.equalsIgnoreCase("CountryList") && objectList != null) {
			// A null list leaves the spinner with no adapter.
			CountryAdapter countryAdapter = new CountryAdapter(context, R.layout.custom_row_spinner, (ArrayList) objectList);
			spnCountry.setAdapter(countryAdapter);
		} else if (action.equalsIgnoreCase("CreateCompany") && object != null) {
			ServerResponse result = (ServerResponse) object;
			// Stored so onPositiveClick can tell a completed registration from other outcomes once
			// the dialog is confirmed.
			responseStatus = result.getStatus();
			// A duplicate company goes straight to the dialog, and no logo upload is attempted
			// even when a logo was picked.
			if (result.getMessage().equalsIgnoreCase("This company already exists")) {
				MessageDialog dialog = new MessageDialog(context, result.getTitle(), result.getMessage(), result.getPositiveText(), result.getNegativeText(), action);
			} else {
				if (logoPath == null || logoPath.equalsIgnoreCase(""))
					new MessageDialog(context, result.getTitle(), result.getMessage(), result.getPositiveText(), result.getNegativeText(), action);
				else {
					// Keep the dialog texts until the logo upload has finished
					dialogTitle = result.getTitle();
					dialogMessage = result.getMessage();
					dialogPositiveText = result.getPositiveText();
					dialogNegativeText = result.getNegativeText();
					this.createCompanyWithLogo(logoPath, result.getProgrammerKey());
				}
			}

		} else if (action.equalsIgnoreCase("PostCodeSearch")) {
			// A null list reports no address; an empty list matches neither size branch, so
			// nothing is shown.
			if (objectList == null)
				new MessageDialog(context, "Search", "No address found", "Ok", "", "");
			else if (objectList.size() == 1) {
				AddressRecord record = (AddressRecord) objectList.get(0);
				if (record != null) {
					String addressLine1 = record.getAddressLine1();
					String addressLine2 = record.getAddressLine2();
					String town = record.getTown();
					String country = record.getCountry();
					String postCode2 = record.getPostCode();

					// Each field is overwritten only when the record has a value, so a null town,
					// for example, keeps whatever the user had typed.
					if (addressLine1 != null)
						edtAddressLine1.setText(addressLine1);

					if (addressLine2 != null)
						edtAddressLine2.setText(addressLine2);

					if (town != null)
						edtTown.setText(town);

					if (country != null)
						edtCountry.setText(country);

					if (postCode2 != null)
						edtPostcode2.setText(postCode2);
				}
			} else if (objectList.size() > 1) {
				// Several addresses found: let the user pick one
				final AddressPickerDialog addressPicker = new AddressPickerDialog(context, (ArrayList) objectList);

				addressPicker.show();
				addressPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Closing the picker without a choice leaves addressSelected false and the
						// form untouched; otherwise the record at selectedIndex is copied with the
						// same null rules as the single-match case.
						if (addressPicker.addressSelected) {
							AddressRecord record = ((ArrayList<AddressRecord>) objectList).get(addressPicker.selectedIndex);
							if (record != null) {
								String addressLine1 = record.getAddressLine1();
								String addressLine2 = record.getAddressLine2();
								String town = record.getTown();
								String country = record.getCountry();
								String postCode2 = record.getPostCode();

								if (addressLine1 != null)
									edtAddressLine1.setText(addressLine1);

								if (addressLine2 != null)
									edtAddressLine2.setText(addressLine2);

								if (town != null)
									edtTown.setText(town);

								if (country != null)
									edtCountry.setText(country);

								if (postCode2 != null)
									edtPostcode2.setText(postCode2);
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick with request code 1 and returned data sets the logo; a cancelled
		// pick keeps any earlier logoPath.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1 && data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Resolves the content URI to a file path through the MediaStore DATA column,
				// since the decoder and the upload both take a path.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				if (cursor == null)
					return;
				// Every early return inside the try still closes the cursor through finally, and
				// leaves logoPath and the preview unchanged.
				try {
					if (!cursor.moveToFirst())
						return;
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex < 0)
						return;
					logoPath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}

				Bitmap image = BitmapFactory.decodeFile(logoPath);
				imgLogo.setImageBitmap(image);
				// Hides the placeholder text once a preview has been set.
				txtCompanyLogoText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Checks the required fields in a fixed order and marks only the first one that fails, so
	 * fixing one error may reveal the next on the following press.
	 */
	public final void validateAndCreateCompany() {
		// Values are trimmed, so a field holding only spaces counts as empty.
		String name = edtName.getText().toString().trim();
		String registrationNumber = edtRegistrationNumber.getText().toString().trim();
		String vatNumber = edtVatNumber.getText().toString().trim();
		String telephone = edtTelephone.getText().toString().trim();
		String mobile = edtMobile.getText().toString().trim();
		String fax = edtFax.getText().toString().trim();
		String addressLine1 = this.edtAddressLine1.getText().toString().trim();
		String addressLine2 = edtAddressLine2.getText().toString().trim();
		String town = edtTown.getText().toString().trim();
		String country = edtCountry.getText().toString().trim();
		String postCode2 = edtPostcode2.getText().toString().trim();
		String pdf = this.edtPdf.getText().toString().trim();
		String website = edtWebsite.getText().toString().trim();

		EditText edtFocus = null;
		if (name.equalsIgnoreCase("")) {
			edtName.setError(this.getResources().getString(R.string.enter_company_name));
			edtFocus = edtName;
		} else if (addressLine1.equalsIgnoreCase("")) {
			edtAddressLine1.setError(this.getResources().getString(R.string.enter_address_line_1));
			edtFocus = edtAddressLine1;
		} else if (postCode2.equalsIgnoreCase("")) {
			edtPostcode2.setError(this.getResources().getString(R.string.enter_post_code));
			edtFocus = edtPostcode2;
		} else if (pdf.equalsIgnoreCase("")) {
			edtPdf.setError(this.getResources().getString(R.string.enter_email_pdf));
			edtFocus = edtPdf;
		} else if (AppUtils.isValidEmail(pdf)) {
			this.showLoadingDialog();
			loadingDialog.setLoadingMessage("Creating Company....");
			List<NameValuePair> postParam = new ArrayList<NameValuePair>();
			postParam.add(new BasicNameValuePair("p_module", "CreateCompany"));
			postParam.add(new BasicNameValuePair("p_usr_id", userId));
			// The country comes from the typed country field, not from the spinner; the lookup
			// postcode and name/number fields are not sent.
			postParam.add(new BasicNameValuePair("p_msg", MessageBuilder.buildCompanyXml(name, registrationNumber, vatNumber, telephone, mobile, fax, addressLine1, addressLine2, town, country, postCode2, pdf, website)));

			new ApiRequestTask(context, postParam, "CreateCompany").execute();
			// Returns so the focus call below runs only on the error branches, each of which sets
			// edtFocus, so it is never null there.
			return;
		} else {
			edtPdf.setError(this.getResources().getString(R.string.invalid_email));
			edtFocus = edtPdf;
		}

		edtFocus.requestFocus();
	}

	/**
	 * Sends the lookup postcode and house name or number as they are, even when empty; the matches
	 * come back to onSuccess under "PostCodeSearch".
	 */
	public final void searchPostcode() {
		String postcode = this.edtPostcode1.getText().toString().trim();
		String nameNumber = edtNameNumber.getText().toString().trim();

		this.showLoadingDialog();

		List<NameValuePair> postParam = new ArrayList<NameValuePair>();
		postParam.add(new BasicNameValuePair("p_module", "PostCodeSearch"));
		postParam.add(new BasicNameValuePair("p_usr_id", userId));
		postParam.add(new BasicNameValuePair("p_msg", MessageBuilder.buildPostcodeNumberRequest(postcode, nameNumber)));

		new ApiRequestTask(context, postParam, "PostCodeSearch").execute();
	}

	/**
	 * Called for every change to a field: the clear button shows only while there is text, and any
	 * validation error on that field is removed as soon as the user edits it.
	 */
	public final void toggleClearButton(EditText editText, ImageButton imageButton, CharSequence s) {
		if (editText != null && imageButton != null) {
			imageButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
			editText.setError(null);
		}
	}

	/**
	 * Runs the second stage of creation: the loading dialog stays up while the image uploads off
	 * the main thread.
	 */
	public final void createCompanyWithLogo(final String imagePath, final String programmerKey) {
		new AsyncTask<Void, Void, String>() {
			@Override
			public void onPreExecute() {
				showLoadingDialog();
				loadingDialog.setLoadingMessage("Creating Company....");
			}

			@Override
			public String doInBackground(Void... voids) {
				AppUtils.log(programmerKey);
				// The programmer key from the create reply ties the uploaded image to the new
				// company.
				return AppUtils.uploadImage(imagePath, programmerKey);
			}

			@Override
			public void onPostExecute(String payload) {
				hideLoadingDialog();
				// Success is recognised by the substring "Ok", "ok" or "OK" anywhere in the reply;
				// a null or non-matching reply just hides the loading dialog, and no dialog is
				// shown.
				if ((payload != null) && (payload.contains("Ok") || payload.contains("ok") || payload.contains("OK"))) {
					// Uses the action "CreateCompany" so confirming it reaches the registration
					// check in onPositiveClick.
					MessageDialog msgDialog = new MessageDialog(context, dialogTitle, dialogMessage, dialogPositiveText, dialogNegativeText, "CreateCompany");
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		// The result has to be set before super.onBackPressed finishes the activity, or the caller
		// would not receive the flag.
		Intent intent = new Intent();
		intent.putExtra("isLoginSignupDone", true);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Shared click handler for the screen: action buttons run their task at once, while each clear
	 * button only picks its field, which is emptied after the switch.
	 */
	public void click(View v) {
		EditText editText = null;
		switch (v.getId()) {
		case R.id.relBackButton:
			onBackPressed();
			break;
		case R.id.relDropdown:
			// Tapping the dropdown row opens the spinner; any failure is ignored.
			try {
				spnCountry.performClick();
			} catch (Exception e) {
			}
			break;
		case R.id.btnSearch:
			searchPostcode();
			break;
		case R.id.btnUpload:
			pickImage();
			break;
		case R.id.btnCreateCompany:
			validateAndCreateCompany();
			break;
		case R.id.ibtnName:
			editText = edtName;
			break;
		case R.id.ibtnRegistrationNumber:
			editText = edtRegistrationNumber;
			break;
		case R.id.ibtnVATNumber:
			editText = edtVatNumber;
			break;
		case R.id.ibtnTelephone:
			editText = edtTelephone;
			break;
		case R.id.ibtnMobile:
			editText = edtMobile;
			break;
		case R.id.ibtnFax:
			editText = edtFax;
			break;
		case R.id.ibtnPostcode1:
			editText = edtPostcode1;
			break;
		case R.id.ibtnNameNumber:
			editText = edtNameNumber;
			break;
		case R.id.ibtnAddressLine1:
			editText = edtAddressLine1;
			break;
		case R.id.ibtnAddressLine2:
			editText = edtAddressLine2;
			break;
		case R.id.ibtnTown:
			editText = edtTown;
			break;
		case R.id.ibtnCountry:
			editText = edtCountry;
			break;
		case R.id.ibtnPostcode2:
			editText = edtPostcode2;
			break;
		case R.id.ibtnPdf:
			editText = edtPdf;
			break;
		case R.id.ibtnWebsite:
			editText = edtWebsite;
			break;
		}

		// Emptying the field fires the text watcher, which hides the clear button again.
		if (editText != null)
			editText.setText("");
	}

	@Override
	public void onNavigate(int keyDirection) {
		switch (keyDirection) {
		case 3:
			if (SwiftCloudApplication.launchCount == 1) {
				// Do nothing
			} else if (SwiftCloudApplication.launchCount == 2) {
				startActivity(new Intent(context, CompanySearch.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			break;
		case 4:
			if (SwiftCloudApplication.launchCount == 1) {
				onBackPressed();
			}
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch is passed to the inactivity timer before normal dispatch; the null check
		// covers the case where initViews did not run.
		if (touchTracker != null)
			touchTracker.handleTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onPositiveClick(String action, String message) {
		// Both conditions are needed: a dialog from another action, or a create reply with a
		// different status, leaves the screen open.
		if (action.equalsIgnoreCase("CreateCompany") && responseStatus.equalsIgnoreCase("CompanyRegistrationComplete")) {
			Intent intent = new Intent();
			// Tells the calling screen that a company now exists, unlike the isLoginSignupDone
			// flag sent on back press.
			intent.putExtra("isCompanySetup", true);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The Enter key or the keyboard's Done action submits the form in the same way as the
		// create button.
		if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE))
			validateAndCreateCompany();
		// Returning false lets the default editor handling continue after the submission.
		return false;
	}

	public final void showLoadingDialog() {
		if (loadingDialog != null) {
			if (!loadingDialog.isShowing())
				loadingDialog.show();
		}
	}

	public final void hideLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
		}
	}
}

/*
 * Edits a company's details on one screen. When the session check passes, startup pairs fifteen
 * text fields with clear buttons by array index, registers a receiver that closes the screen, and
 * requests the country list and, if a "companyID" extra is present, the stored company record.
 * Every server call goes through ApiRequestTask with a string tag, and onSuccess picks its branch
 * by matching that same tag. Apply Changes validates the form and sends the update. If a logo was
 * picked, the upload runs only after the update succeeds, and the saved response texts are then
 * shown. Confirming that dialog returns a result and closes the screen when the stored response
 * action is "UpdateCompany".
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

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.AddressPickerDialog;
import unnamed.AddressRecord;
import unnamed.BackgroundLoader;
import unnamed.CompanyInfo;
import unnamed.CountryAdapter;
import unnamed.DialogListener;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Receives server results through ApiCallback, dialog button presses through DialogListener, and
 * keyboard Enter/Done through onEditorAction, which submits the form.
 */
public class UpdateCompanyDetails extends Activity implements ApiCallback, DialogListener, TextView.OnEditorActionListener {

    /**
     * Set to this at the start of initViews, so it stays null when the session check fails;
     * onDestroy relies on that to tell whether the receiver was registered.
     */
    private Activity activity;

    /**
     * Session id taken from the application object; it is sent as p_usr_id on the details,
     * postcode and update requests.
     */
    private String userId;
    /**
     * An empty string means no logo was picked. onActivityResult sets a file path, and onSuccess
     * then chains a logo upload after the update.
     */
    private String imagePath = "";
    /**
     * Replaced in initViews by the "companyID" extra, which may be null; the value is passed
     * unchanged into the details request, the update message and the logo upload.
     */
    private String companyId = "";
    private LoadingDialog loadingDialog;
    /**
     * Stays null until the CountryList response arrives; the CompanyDetails branch reads it to
     * find the spinner position.
     */
    private CountryAdapter countryAdapter;

    private EditText nameInput;
    private EditText registrationNumberInput;
    private EditText vatNumberInput;
    private EditText telephoneInput;
    private EditText mobileInput;
    private EditText faxInput;
    private EditText postcode1Input;
    private EditText nameNumberInput;
    private EditText addressLine1Input;
    private EditText addressLine2Input;
    private EditText townInput;
    private EditText countryInput;
    private EditText postcode2Input;
    private EditText pdfInput;
    private EditText websiteInput;
    /**
     * Parallel to clearButtons: the field at index i is paired with the button at the same index,
     * so the two arrays must be filled in the same order.
     */
    private EditText[] editTexts = new EditText[15];

    private ImageButton nameClearButton;
    private ImageButton registrationNumberClearButton;
    private ImageButton vatNumberClearButton;
    private ImageButton telephoneClearButton;
    private ImageButton mobileClearButton;
    private ImageButton faxClearButton;
    private ImageButton postcode1ClearButton;
    private ImageButton nameNumberClearButton;
    private ImageButton addressLine1ClearButton;
    private ImageButton addressLine2ClearButton;
    private ImageButton townClearButton;
    private ImageButton countryClearButton;
    private ImageButton postcode2ClearButton;
    private ImageButton pdfClearButton;
    private ImageButton websiteClearButton;
    /**
     * Index-aligned with editTexts; onTextChanged uses the matching index to pick the button to
     * show or hide.
     */
    private ImageButton[] clearButtons = new ImageButton[15];

    private RelativeLayout companyNameLayout;
    private RelativeLayout backButtonLayout;
    private RelativeLayout basketCountLayout;
    private RelativeLayout headerLayout;

    private Button uploadButton;
    private Button searchButton;
    private Button applyChangesButton;
    private Spinner countrySpinner;

    private TextView companyLogoText;
    private TextView maintenanceText;
    private TextView basketCountText;
    private ImageView logoImage;

    /**
     * This and the next three fields hold the update response's dialog texts while the logo upload
     * runs, so the dialog can be shown once the upload succeeds.
     */
    private String dialogTitle = "";
    private String dialogMessage = "";
    private String dialogPositiveText = "";
    private String dialogNegativeText = "";
    /**
     * Action string from the last update response; onPositiveClick closes the screen only when it
     * equals "UpdateCompany", ignoring case.
     */
    private String pendingAction = "";

    private IntentFilter intentFilter = new IntentFilter();

    /**
     * Runs only when the session check passes. activity is assigned first because the loading
     * dialog and every request are built with it. Both arrays are filled before the watcher is
     * attached, because the watcher reads them.
     */
    private void initViews() {
        activity = this;
        loadingDialog = new LoadingDialog(activity);

        // Any broadcast with this action finishes this screen through finishReceiver.
        intentFilter.addAction("com.swiftcloud.menu");
        registerReceiver(finishReceiver, intentFilter);

        nameInput = (EditText) findViewById(R.id.edtName);
        registrationNumberInput = (EditText) findViewById(R.id.edtRegistrationNumber);
        vatNumberInput = (EditText) findViewById(R.id.edtVATNumber);
        telephoneInput = (EditText) findViewById(R.id.edtTelephone);
        mobileInput = (EditText) findViewById(R.id.edtMobile);
        faxInput = (EditText) findViewById(R.id.edtFax);
        postcode1Input = (EditText) findViewById(R.id.edtPostcode1);
        nameNumberInput = (EditText) findViewById(R.id.edtNameNumber);
        addressLine1Input = (EditText) findViewById(R.id.edtAddressLine1);
        addressLine2Input = (EditText) findViewById(R.id.edtAddressLine2);
        townInput = (EditText) findViewById(R.id.edtTown);
        countryInput = (EditText) findViewById(R.id.edtCountry);
        postcode2Input = (EditText) findViewById(R.id.edtPostcode2);
        pdfInput = (EditText) findViewById(R.id.edtPdf);
        websiteInput = (EditText) findViewById(R.id.edtWebsite);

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
        applyChangesButton = (Button) findViewById(R.id.btnApplyChanges);

        companyLogoText = (TextView) findViewById(R.id.txtCompanyLogoText);
        maintenanceText = (TextView) findViewById(R.id.txtMaintenance);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
        countrySpinner = (Spinner) findViewById(R.id.spnCountry);

        logoImage = (ImageView) findViewById(R.id.imgLogo);
        companyNameLayout = (RelativeLayout) findViewById(R.id.relCompanyName);
        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);

        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        nameInput.setTypeface(FontManager.getInstance().getTypeface());
        registrationNumberInput.setTypeface(FontManager.getInstance().getTypeface());
        vatNumberInput.setTypeface(FontManager.getInstance().getTypeface());
        telephoneInput.setTypeface(FontManager.getInstance().getTypeface());
        mobileInput.setTypeface(FontManager.getInstance().getTypeface());
        faxInput.setTypeface(FontManager.getInstance().getTypeface());
        postcode1Input.setTypeface(FontManager.getInstance().getTypeface());
        nameNumberInput.setTypeface(FontManager.getInstance().getTypeface());
        addressLine1Input.setTypeface(FontManager.getInstance().getTypeface());
        addressLine2Input.setTypeface(FontManager.getInstance().getTypeface());
        townInput.setTypeface(FontManager.getInstance().getTypeface());
        countryInput.setTypeface(FontManager.getInstance().getTypeface());
        postcode2Input.setTypeface(FontManager.getInstance().getTypeface());
        pdfInput.setTypeface(FontManager.getInstance().getTypeface());
        websiteInput.setTypeface(FontManager.getInstance().getTypeface());
        uploadButton.setTypeface(FontManager.getInstance().getTypeface());
        searchButton.setTypeface(FontManager.getInstance().getTypeface());
        applyChangesButton.setTypeface(FontManager.getInstance().getTypeface());
        companyLogoText.setTypeface(FontManager.getInstance().getTypeface());
        maintenanceText.setTypeface(FontManager.getInstance().getTypeface());
        basketCountText.setTypeface(FontManager.getInstance().getTypeface());

        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed, so the stored value must be a valid color string.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        uploadButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        searchButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        applyChangesButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        editTexts[0] = nameInput;
        editTexts[1] = registrationNumberInput;
        editTexts[2] = vatNumberInput;
        editTexts[3] = telephoneInput;
        editTexts[4] = mobileInput;
        editTexts[5] = faxInput;
        editTexts[6] = postcode1Input;
        editTexts[7] = nameNumberInput;
        editTexts[8] = addressLine1Input;
        editTexts[9] = addressLine2Input;
        editTexts[10] = townInput;
        editTexts[11] = countryInput;
        editTexts[12] = postcode2Input;
        editTexts[13] = pdfInput;
        editTexts[14] = websiteInput;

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

        // Attaching the watcher here also means fields later filled by server responses show their
        // clear buttons, because setText fires onTextChanged.
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(textWatcher);
        }

        userId = SwiftCloudApplication.getInstance().getSessionId();

        // loadCountryList shows the loading dialog, and loadCompanyDetails does not show its own.
        // One dialog covers both requests, and the first response to hide it closes it.
        loadCountryList();

        // With no extra, companyId becomes null, no stored record is loaded, and the form starts
        // empty.
        companyId = getIntent().getStringExtra("companyID");
        if (companyId != null) {
            loadCompanyDetails();
        }

        // Makes the back and basket header areas square, using the header button size from the
        // application.
        sizeLayoutSquare(backButtonLayout);
        sizeLayoutSquare(basketCountLayout);

        Thread imageLoader = new Thread(new BackgroundLoader(activity));
        imageLoader.start();
    }

    /**
     * Shared by all fifteen fields; only onTextChanged does work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // find the field whose text changed and toggle its clear button
            for (int i = 0; i < editTexts.length; i++) {
                // Matches the changed text to a field by comparing its hash code with each field's
                // current text. The first index in array order that matches wins, and if none
                // match no button changes.
                if (s.hashCode() == editTexts[i].getText().hashCode()) {
                    setClearButtonVisibility(editTexts[i], clearButtons[i], s);
                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Request code 1 is the value onActivityResult checks. The toast appears only when no app on
     * the device can handle the pick intent.
     */
    private void pickImage() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(UpdateCompanyDetails.this, "Whoops - your device doesn't support capturing images!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The "CompanyDetails" tag sends the response to the matching onSuccess branch, which fills
     * the form from the first record.
     */
    private void loadCompanyDetails() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "CompanyDetails"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCompanyXml(companyId)));
        new ApiRequestTask(activity, params, "CompanyDetails").execute();
    }

    /**
     * Looks up addresses using the lookup postcode field and the name/number field, not the
     * address postcode field. The trimmed values are sent as they are, even if empty.
     */
    private void searchPostcode() {
        showLoading();

        String postcode = postcode1Input.getText().toString().trim();
        String addressNumber = nameNumberInput.getText().toString().trim();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "PostCodeSearch"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPostcodeNumberRequest(postcode, addressNumber)));
        new ApiRequestTask(activity, params, "PostCodeSearch").execute();
    }

    /**
     * The isShowing guard lets overlapping requests call this without showing the dialog twice;
     * hideLoading is guarded the same way.
     */
    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Finishes the screen when the menu action is broadcast. Any exception is only printed.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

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
     * Sets the width and height to the same header button size. The cast requires the layout's
     * parameters to be RelativeLayout.LayoutParams, so the view's parent must be a RelativeLayout.
     */
    private void sizeLayoutSquare(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(params);
    }

    /**
     * The response is tagged "CountryList"; onSuccess hides the loading dialog and fills the
     * spinner only when it brings a non-null list.
     */
    private void loadCountryList() {
        showLoading();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "CountryList"));
        params.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildBaseXml2()));
        new ApiRequestTask(activity, params, "CountryList").execute();
    }

    /**
     * Hides the badge when the count is null or "0"; a count of "3" shows the badge with "3".
     */
    private void showBasketCount() {
        String basketCount = SwiftCloudApplication.getInstance().getBasketCount();

        if (basketCount == null || basketCount.equalsIgnoreCase("0")) {
            basketCountText.setVisibility(View.GONE);
        } else {
            basketCountText.setVisibility(View.VISIBLE);
            basketCountText.setText(basketCount);

            // Tints the badge only when a non-empty color is stored. A color that cannot be
            // parsed, or a background that is not a GradientDrawable, throws and is caught,
            // leaving the current background color.
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null) {
                    if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                        GradientDrawable drawable = (GradientDrawable) basketCountText.getBackground();
                        drawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private void validateAndSubmit() {
        View focusView = null;

        String name = nameInput.getText().toString().trim();
        String register = registrationNumberInput.getText().toString().trim();
        String vat = vatNumberInput.getText().toString().trim();
        String telNo = telephoneInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String fax = faxInput.getText().toString().trim();
        String addressLine1 = addressLine1Input.getText().toString().trim();
        String addressLine2 = addressLine2Input.getText().toString().trim();
        String town = townInput.getText().toString().trim();
        String country = countryInput.getText().toString().trim();
        String postcode = postcode2Input.getText().toString().trim();
        String pdf = pdfInput.getText().toString().trim();
        String website = websiteInput.getText().toString().trim();

        if (name.equalsIgnoreCase("")) {
            nameInput.setError(getResources().getString(R.string.enter_company_name));
            focusView = nameInput;
        } else if (addressLine1.equalsIgnoreCase("")) {
            addressLine1Input.setError(getResources().getString(R.string.enter_address_line_1));
            focusView = addressLine1Input;
        } else if (postcode.equalsIgnoreCase("")) {
            postcode2Input.setError(getResources().getString(R.string.enter_post_code));
            focusView = postcode2Input;
        } else if (pdf.equalsIgnoreCase("")) {
            pdfInput.setError(getResources().getString(R.string.enter_email_pdf));
            focusView = pdfInput;
        } else if (!AppUtils.isValidEmail(pdf)) {
            pdfInput.setError(getResources().getString(R.string.invalid_email));
            focusView = pdfInput;
        } else {
            // The update response comes back under the "UpdateCompanyDetails" tag, and onSuccess
            // decides whether a logo upload follows.
            showLoading();
            loadingDialog.setLoadingMessage("Updating Company Details....");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("p_module", "UpdateCompanyDetails"));
            params.add(new BasicNameValuePair("p_usr_id", userId));
            params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCompanyInfoMessage(companyId, name, register, vat, telNo, mobile, fax, addressLine1, addressLine2, town, country, postcode, pdf, website)));
            new ApiRequestTask(activity, params, "UpdateCompanyDetails").execute();
            // The return skips the requestFocus call below, because focusView is still null on
            // this path.
            return;
        }

        focusView.requestFocus();
    }

    /**
     * The parameters take the same names as the fields, so the background task works on the values
     * passed in. The upload runs off the main thread, and the loading dialog is shown before it
     * starts and hidden after it ends.
     */
    private void submitCompanyUpdate(final String imagePath, final String companyId) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            public void onPreExecute() {
                showLoading();
                loadingDialog.setLoadingMessage("Updating Company Details....");
            }

            @Override
            public String doInBackground(Void... params) {
                return AppUtils.uploadImage(imagePath, companyId);
            }

            @Override
            public void onPostExecute(String result) {
                hideLoading();
                // The result counts as success when it contains "Ok", "ok" or "OK". On a null or
                // other result only the loading dialog is hidden, so no dialog appears and the
                // screen stays open.
                if (result != null && (result.contains("Ok") || result.contains("ok") || result.contains("OK"))) {
                    // This dialog uses the texts saved from the update response, under the update
                    // request tag.
                    new MessageDialog(activity, dialogTitle, dialogMessage, dialogPositiveText, dialogNegativeText, "UpdateCompanyDetails");
                }
            }

        };
        task.execute(new Void[0]);
    }

    /**
     * Handles only request code 1 from pickImage with RESULT_OK and non-null data. It reads the
     * MediaStore DATA column to turn the picked URI into a file path, then decodes that file for
     * the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode == RESULT_OK) && (requestCode == 1) && (data != null)) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // imagePath being non-empty is what makes onSuccess upload a logo after the details
            // are saved.
            imagePath = cursor.getString(columnIndex);
            cursor.close();
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            logoImage.setImageBitmap(bitmap);

            // Hiding the placeholder text leaves the picked image shown in the logo area.
            companyLogoText.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the reverse of the forward slide used when opening the basket.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * requestWindowFeature must run before setContentView, or Android throws. When checkSession
     * fails, initViews is skipped and all view fields stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.update_company_details);
        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    /**
     * activity is non-null only if initViews ran, which is also when the receiver was registered,
     * so the check keeps unregister paired with register.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    /**
     * Either a hardware Enter key event or the keyboard's Done action submits the form. Returning
     * false lets the default editor handling continue.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            validateAndSubmit();
        }
        return false;
    }

    /**
     * Adds a one-shot layout listener that sizes the buttons after layout, and refreshes the
     * basket badge each time the screen returns, for example from the basket screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The try covers the case where initViews was skipped and companyNameLayout is null.
        try {
            companyNameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The search, upload and apply buttons all take the company-name row's
                    // measured height, so they line up with the input rows.
                    int height = companyNameLayout.getHeight();

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
                    params.height = height;
                    searchButton.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) uploadButton.getLayoutParams();
                    params.height = height;
                    uploadButton.setLayoutParams(params);

                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) applyChangesButton.getLayoutParams();
                    params1.height = height;
                    applyChangesButton.setLayoutParams(params1);

                    // Removing the listener inside its own callback makes the resize run once for
                    // each listener added on resume.
                    companyNameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } catch (Exception e) {
            // ignore
        }
        // basketCountText is null when the session check failed and the views were never bound.
        if (basketCountText != null) {
            showBasketCount();
        }
    }

    /**
     * Both views are null-checked before use, so an unbound pair is ignored.
     */
    private void setClearButtonVisibility(EditText editText, ImageButton imageButton, CharSequence s) {
        if (editText != null && imageButton != null) {
            // the clear button is shown only while the field has text
            if (Integer.parseInt(s.length() > 0 ? "0" : "1") == 0) {
                imageButton.setVisibility(View.VISIBLE);
            } else {
                imageButton.setVisibility(View.GONE);
            }
            // Removes any validation error as soon as the user edits the field.
            editText.setError(null);
        }
    }

    /**
     * Dispatches on the clicked view's id. Clear-button ids only choose a field and fall through
     * to the shared clearing step below, while the other ids act right away.
     */
    public void click(View view) {
        EditText editText = null;
        switch (view.getId()) {
            case R.id.relDropdown:
                // Clicking the dropdown area opens the country spinner as if the spinner itself
                // were tapped.
                countrySpinner.performClick();
                break;
            case R.id.ibtnName:
                editText = nameInput;
                break;
            case R.id.ibtnRegistrationNumber:
                editText = registrationNumberInput;
                break;
            case R.id.ibtnVATNumber:
                editText = vatNumberInput;
                break;
            case R.id.ibtnTelephone:
                editText = telephoneInput;
                break;
            case R.id.ibtnMobile:
                editText = mobileInput;
                break;
            case R.id.ibtnFax:
                editText = faxInput;
                break;
            case R.id.ibtnPostcode1:
                editText = postcode1Input;
                break;
            case R.id.ibtnNameNumber:
                editText = nameNumberInput;
                break;
            case R.id.ibtnAddressLine1:
                editText = addressLine1Input;
                break;
            case R.id.ibtnAddressLine2:
                editText = addressLine2Input;
                break;
            case R.id.ibtnTown:
                editText = townInput;
                break;
            case R.id.ibtnCountry:
                editText = countryInput;
                break;
            case R.id.ibtnPostcode2:
                editText = postcode2Input;
                break;
            case R.id.ibtnPdf:
                editText = pdfInput;
                break;
            case R.id.ibtnWebsite:
                editText = websiteInput;
                break;
            case R.id.relBasketCount:
                // Sets the logged-in flag to false before opening the basket screen with a forward
                // slide.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                startActivity(new Intent(activity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.relBackButton:
                onBackPressed();
                break;
            case R.id.btnSearch:
                searchPostcode();
                break;
            case R.id.btnUpload:
                pickImage();
                break;
            case R.id.btnApplyChanges:
                validateAndSubmit();
                break;
        }

        // Clearing the text fires onTextChanged with length 0, which hides the same clear button.
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    public void onPositiveClick(String errorCode, String moduleName) {
        // The first argument carries the request tag given to ApiRequestTask, not an error code.
        // The screen closes only for the update request, and only when the server's response
        // action, stored in pendingAction by onSuccess, was "UpdateCompany".
        if (errorCode.equalsIgnoreCase("UpdateCompanyDetails") && pendingAction.equalsIgnoreCase("UpdateCompany")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isCompanySetup", true);
            // The caller reads "isCompanySetup" from this result.
            setResult(RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * Any failed request only hides the loading dialog; no message is shown, and the form keeps
     * its contents.
     */
    @Override
    public void onError(String errorCode, Exception ex) {
        hideLoading();
    }

    /**
     * The negative button does nothing on this screen for any tag.
     */
    @Override
    public void onNegativeClick(String errorCode, String errorDesc) {

    }

    /**
     * The first argument is the request tag, and the second carries the parsed server reply for
     * the update request. Each branch hides the loading dialog before it updates the screen.
     */
    @Override
    public void onSuccess(String errorCode, Object moduleName, final ArrayList<?> dataList) {
        if (errorCode.equalsIgnoreCase("CountryList") && dataList != null) {
            hideLoading();
            // The adapter is kept in a field so a later CompanyDetails response can find the saved
            // country's position.
            countryAdapter = new CountryAdapter(activity, R.layout.custom_row_spinner, (ArrayList) dataList);
            countrySpinner.setAdapter(countryAdapter);
        } else if (errorCode.equalsIgnoreCase("UpdateCompanyDetails") && moduleName != null) {
            hideLoading();

            ServerResponse response = (ServerResponse) moduleName;
            // pendingAction must be set here, before onPositiveClick runs for the same request, or
            // the screen will not close after a successful update.
            pendingAction = response.getAction();

            // With no logo picked, the response dialog appears at once. Otherwise its texts are
            // stored and shown only after the upload succeeds, both times under the
            // "UpdateCompanyDetails" tag.
            if (imagePath == null || imagePath.equalsIgnoreCase("")) {
                new MessageDialog(activity, response.getTitle(), response.getMessage(), response.getPositiveText(), response.getNegativeText(), errorCode);
            } else {
                dialogTitle = response.getTitle();
                dialogMessage = response.getMessage();
                dialogPositiveText = response.getPositiveText();
                dialogNegativeText = response.getNegativeText();

                submitCompanyUpdate(imagePath, companyId);
            }
        } else if (errorCode.equalsIgnoreCase("CompanyDetails")) {
            hideLoading();
            // Only the first record is used; an empty or null list leaves the form unchanged.
            if (dataList != null && dataList.size() > 0) {
                CompanyInfo companyInfo = (CompanyInfo) dataList.get(0);
                if (companyInfo != null) {
                    nameInput.setText(companyInfo.getName());
                    registrationNumberInput.setText(companyInfo.getRegistrationNumber());
                    vatNumberInput.setText(companyInfo.getVatNumber());
                    telephoneInput.setText(companyInfo.getTelephone());
                    mobileInput.setText(companyInfo.getMobile());
                    faxInput.setText(companyInfo.getFax());
                    addressLine1Input.setText(companyInfo.getAddressLine1());
                    addressLine2Input.setText(companyInfo.getAddressLine2());
                    townInput.setText(companyInfo.getTown());
                    // The stored postcode goes into the address postcode field, and the lookup
                    // postcode field is left untouched.
                    postcode2Input.setText(companyInfo.getPostcode());
                    countryInput.setText(companyInfo.getCountry());
                    pdfInput.setText(companyInfo.getPdfEmail());
                    websiteInput.setText(companyInfo.getWebsite());

                    // The logo is loaded only when the record has a non-empty URL; otherwise the
                    // logo area is left as it is.
                    if (companyInfo.getLogoUrl() != null && !companyInfo.getLogoUrl().equalsIgnoreCase("")) {
                        ImageLoader.getInstance().displayImage(companyInfo.getLogoUrl(), logoImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
                    }

                    try {
                        // indexOf uses the items' equals and gives -1 when there is no match. If
                        // the country list has not arrived yet, the adapter is null. Any exception
                        // here is swallowed and the spinner keeps its current selection.
                        int position = countryAdapter.getItems().indexOf(companyInfo.getSelectedCountry());
                        countrySpinner.setSelection(position);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        } else if (errorCode.equalsIgnoreCase("PostCodeSearch")) {
            hideLoading();
            // A null list shows "No address found"; an empty list matches none of the branches
            // below, so nothing is shown.
            if (dataList == null) {
                new MessageDialog(activity, "Search", "No address found", "Ok", "", "");
            } else if (dataList.size() == 1) {
                AddressRecord addressRecord = (AddressRecord) dataList.get(0);

                if (addressRecord != null) {
                    String addressLine1 = addressRecord.getAddressLine1();
                    String addressLine2 = addressRecord.getAddressLine2();
                    String town = addressRecord.getTown();
                    String country = addressRecord.getCountry();
                    String postCode = addressRecord.getPostcode();

                    // A null part leaves that field's current text. The name/number and lookup
                    // postcode fields are never changed by a search.
                    if (addressLine1 != null) {
                        addressLine1Input.setText(addressLine1);
                    }
                    if (addressLine2 != null) {
                        addressLine2Input.setText(addressLine2);
                    }
                    if (town != null) {
                        townInput.setText(town);
                    }
                    if (country != null) {
                        countryInput.setText(country);
                    }
                    if (postCode != null) {
                        postcode2Input.setText(postCode);
                    }
                }
            } else if (dataList.size() > 1) {
                final AddressPickerDialog picker = new AddressPickerDialog(activity, (ArrayList) dataList);
                picker.show();
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the picker without a choice leaves the form unchanged.
                        // selectedIndex indexes the same list the picker was built from.
                        if (picker.addressSelected) {
                            AddressRecord addressRecord = (AddressRecord) dataList.get(picker.selectedIndex);

                            if (addressRecord != null) {
                                String addressLine1 = addressRecord.getAddressLine1();
                                String addressLine2 = addressRecord.getAddressLine2();
                                String town = addressRecord.getTown();
                                String country = addressRecord.getCountry();
                                String postCode = addressRecord.getPostcode();

                                if (addressLine1 != null) {
                                    addressLine1Input.setText(addressLine1);
                                }
                                if (addressLine2 != null) {
                                    addressLine2Input.setText(addressLine2);
                                }
                                if (town != null) {
                                    townInput.setText(town);
                                }
                                if (country != null) {
                                    countryInput.setText(country);
                                }
                                if (postCode != null) {
                                    postcode2Input.setText(postCode);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

}

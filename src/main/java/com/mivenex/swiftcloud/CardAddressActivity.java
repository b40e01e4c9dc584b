/*
 * Collects a contact and billing address for a card payment, fills it from the address passed in
 * by the previous screen and from postcode lookups, and sends it to the server before opening the
 * payment screen. onCreate checks the session, then initViews wires the views, pairs each input
 * with its clear button in two parallel arrays and starts the country list request. The shared
 * text watcher runs updateFieldState on every edit, including edits made by code. Clicks go
 * through onClick, which empties a field, runs a postcode search, opens the country spinner or
 * starts validateAndSubmit. Each server call goes through ApiRequestTask with a module name, the
 * session id and a built message, and the payment screen's result is passed up through
 * onActivityResult.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ImageView;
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
import unnamed.AppUtils;
import unnamed.CloudInsertData;
import unnamed.CountryAdapter;
import unnamed.CustomerRegistration;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.MessageDialog;
import unnamed.PaymentAddress;
import unnamed.PaymentResponse;

public class CardAddressActivity extends Activity implements View.OnClickListener {



    /**
     * firstNameLayout, lastNameLayout, emailLayout, addressLine1Layout and townLayout are the rows
     * whose background updateFieldState swaps between the normal textbox and the red error shape.
     */
    private RelativeLayout homeButtonLayout, basketCountLayout, headerLayout, firstNameLayout, lastNameLayout, emailLayout, deliveryAddressLayout, countriesLayout, addressLine1Layout, townLayout;
    private RelativeLayout searchButtonLayout;
    private TextView titleText, basketText, contactDetailsText, deliveryAddressText, searchText;
    private EditText firstNameInput, lastNameInput, emailInput, postcodeInput, nameNumberInput, companyNameInput, addressLine1Input, addressLine2Input, townInput;
    private Spinner countrySpinner;
    private CountryAdapter countryAdapter;
    private ImageView countriesImage;
    private Button nextButton;
    private IntentFilter filter = new IntentFilter();
    /**
     * Address handed over by the previous screen under the "paymentaddress" extra; when it is null
     * the form starts empty and no country is preselected.
     */
    private PaymentAddress paymentAddress;
    /**
     * Read from the "insertintocloud" extra and forwarded unchanged to the payment screen; this
     * class never reads its contents.
     */
    private CloudInsertData insertIntoCloud;
    /**
     * Created in initViews, so it stays null until then; the show and dismiss helpers check for
     * that.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set to this activity at the start of initViews and used as the context for dialogs, intents
     * and request tasks, so those calls depend on initViews having run.
     */
    private Activity hostActivity;

    // Add new views to array to have new Edit texts included in clear text system
    private final EditText[] textFields = new EditText[9];
    /**
     * Slot i here must hold the clear button of textFields[i]; the watcher finds the button by the
     * field's index, so a mismatch would toggle the wrong button.
     */
    private final ImageButton[] clearButtons = new ImageButton[9];

    /**
     * Each of these ids is matched in onClick to empty its field, and updateFieldState also reuses
     * some of them as a red error marker.
     */
    ImageButton firstNameClearButton, lastNameClearButton, emailClearButton, postcodeClearButton, nameNumberClearButton,
            companyClearButton, addressLine1ClearButton, addressLine2ClearButton, townClearButton;

    // Universal text watchers for all edit text to manage clear buttons
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Fires for text set by code as well as for typing, so prefilling, search results and the
        // clear buttons all update the clear button state.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            for (int i = 0; i < textFields.length; i++) {
                // Finds which field changed by matching the callback text object against each
                // field's own text object, so fields holding equal text are told apart.
                if (s == textFields[i].getText()) {
                    updateFieldState(textFields[i], clearButtons[i], s);
                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // To Handle Toolbar click events
    public void click(View v) {
        // The home area behaves like the back key, and the basket area opens the basket screen.
        switch (v.getId()) {
            case R.id.relHomeButton:
                onBackPressed();
                break;
            case R.id.relBasketCount:

                // The logged-in flag is cleared before the basket screen starts, and the screen
                // slides in from the right.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                startActivity(new Intent(hostActivity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    // Show loading dialog
    void showProgressDialog() {
        // Null until initViews has run; the isShowing check keeps overlapping requests from
        // showing the dialog twice.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    // Hide loading dialog
    void dismissProgressDialog() {
        // Dismisses only a dialog that is showing, so both the success and error paths can call
        // it.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    // Search postcode with given parameters
    private void searchPostcode(String postcode, String nameNumber) {

        // Sends the postcode and name or number to the server and fills the address fields from
        // the reply.
        showProgressDialog();
        // Same three parameters as the other requests here: the module name, the application's
        // session id and a message built from the inputs; the module name is also passed to the
        // task as its type.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        nameValuePairs.add(new BasicNameValuePair("p_module", "PostCodeSearch"));
        nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        nameValuePairs.add(new BasicNameValuePair("p_msg", MessageBuilder.buildPostcodeNumberRequest(postcode, nameNumber)));

        new ApiRequestTask(hostActivity, nameValuePairs, "PostCodeSearch", new ApiCallback() {
            @Override
            public void onSuccess(String type, Object data, final ArrayList<?> results) {
                dismissProgressDialog();
                // A null result shows a notice, a list of one fills the form directly, and a
                // longer list opens a picker. An empty, non-null list matches none of these
                // branches, so only the loading dialog is hidden.
                if (results == null) {
                    MessageDialog dialog = new MessageDialog(hostActivity, "Search", "No address found", "Ok", "", "", new DialogListener() {
                        @Override
                        public void onPositiveClick(String value, String msg) {

                        }

                        @Override
                        public void onNegativeClick(String value, String msg) {

                        }

                    });
                } else if (results.size() == 1) {

                    // For this module the task is expected to return AddressRecord items; any
                    // other type would fail on this cast.
                    final AddressRecord addressRecord = (AddressRecord) results.get(0);
                    if (addressRecord != null) {
                        String addressLine1 = addressRecord.getAddressLine1();
                        String addressLine2 = addressRecord.getAddressLine2();
                        String town = addressRecord.getTown();
                        String company = addressRecord.getCompanyName();
                        String postcode = addressRecord.getPostcode();
                        // Each field is overwritten only when the record has a value, so a null
                        // part of the record keeps what the user already typed; each setText also
                        // runs the watcher for that field.
                        if (addressLine1 != null) {
                            addressLine1Input.setText(addressLine1);
                        }
                        if (addressLine2 != null) {
                            addressLine2Input.setText(addressLine2);
                        }
                        if (town != null) {
                            townInput.setText(town);
                        }

                        if (postcode != null) {
                            postcodeInput.setText(postcode);
                        }
                    }

                } else if (results.size() > 1) {
                    // results is handed to the picker as a list of AddressRecord; the dialog
                    // records whether a choice was made and at which index.
                    final AddressPickerDialog addressPickerDialog = new AddressPickerDialog(hostActivity, (ArrayList<AddressRecord>) results);
                    addressPickerDialog.show();
                    addressPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Closing the picker without choosing leaves the form unchanged;
                            // selectedIndex is only read once addressSelected is set.
                            if (addressPickerDialog.addressSelected) {

                                // selectedIndex indexes the same results list the picker was built
                                // from, so the chosen row and the record stay aligned.
                                final AddressRecord addressRecord = (AddressRecord) results.get(addressPickerDialog.selectedIndex);

                                if (addressRecord != null) {
                                    String addressLine1 = addressRecord.getAddressLine1();
                                    String addressLine2 = addressRecord.getAddressLine2();
                                    String town = addressRecord.getTown();
                                    String company = addressRecord.getCompanyName();
                                    String postcode = addressRecord.getPostcode();
                                    if (addressLine1 != null) {
                                        addressLine1Input.setText(addressLine1);
                                    }
                                    if (addressLine2 != null) {
                                        addressLine2Input.setText(addressLine2);
                                    }
                                    if (town != null) {
                                        townInput.setText(town);
                                    }

                                    if (postcode != null) {
                                        postcodeInput.setText(postcode);
                                    }

                                }
                            }
                        }
                    });
                }


            }

            @Override
            public void onError(String msg, Exception e) {
                // A failed search only hides the loading dialog; no message is shown and the
                // fields stay as they were.
                dismissProgressDialog();

            }
        }).execute();

    }

    // Generic method for managing clear text
    private void updateFieldState(final EditText editText, final ImageButton clearTextButton, final CharSequence s) {
        if (editText != null && clearTextButton != null) {
            if (s.length() > 0) {
                clearTextButton.setVisibility(View.VISIBLE);
                // Set Background of first editbox to correct if it was previously in error state
                if (editText == firstNameInput && s.length() == 1) {
                    firstNameLayout.setBackgroundResource(R.drawable.contact_detail_textbox);
                    clearTextButton.setBackgroundResource(R.drawable.remove_entry_button);
                }
                if (editText == lastNameInput && s.length() == 1) {
                    clearTextButton.setBackgroundResource(R.drawable.remove_entry_button);
                    lastNameLayout.setBackgroundResource(R.drawable.contact_detail_textbox);
                }
                if (editText == emailInput && s.length() == 1) {
                    clearTextButton.setBackgroundResource(R.drawable.remove_entry_button);
                    emailLayout.setBackgroundResource(R.drawable.contact_detail_textbox);
                }
                // The three contact fields above reset their look only when the length becomes 1,
                // the step from empty to one character; typing "Jo" resets on "J" and leaves
                // things alone on "o". These two fields reset on every non-empty change.
                if (editText == addressLine1Input && s.length() > 0) {
                    clearTextButton.setBackgroundResource(R.drawable.remove_entry_button);
                    addressLine1Layout.setBackgroundResource(R.drawable.contact_detail_textbox);
                }
                if (editText == townInput && s.length() > 0) {
                    clearTextButton.setBackgroundResource(R.drawable.remove_entry_button);
                    townLayout.setBackgroundResource(R.drawable.contact_detail_textbox);
                }

            } else {
                // if input text is not valid
                //----------Hide Clear Button by default
                clearTextButton.setVisibility(View.GONE);
                // Example: pressing the first-name clear button sets "", so this branch shows the
                // error icon, turns the row red and restores the hint.
                if (editText == firstNameInput) {
                    //----------Clear Button will be for error status
                    clearTextButton.setVisibility(View.VISIBLE);
                    firstNameInput.setHint(getString(R.string.first_name));
                    firstNameLayout.setBackgroundResource(R.drawable.red_rounded_bg);
                    clearTextButton.setBackgroundResource(R.drawable.indicator_input_error);

                }
                if (editText == lastNameInput) {
                    //----------Clear Button will be for error status
                    clearTextButton.setVisibility(View.VISIBLE);
                    lastNameInput.setHint(getString(R.string.your_phone));
                    lastNameLayout.setBackgroundResource(R.drawable.red_rounded_bg);
                    clearTextButton.setBackgroundResource(R.drawable.indicator_input_error);

                }

                if (editText == emailInput) {
                    //----------Clear Button will be for error status
                    clearTextButton.setVisibility(View.VISIBLE);
                    emailInput.setHint(getString(R.string.your_email));
                    emailLayout.setBackgroundResource(R.drawable.red_rounded_bg);
                    clearTextButton.setBackgroundResource(R.drawable.indicator_input_error);

                }

                if (editText == addressLine1Input) {
                    //----------Clear Button will be for error status
                    clearTextButton.setVisibility(View.VISIBLE);
                    addressLine1Input.setHint(getString(R.string.address_line_1));
                    addressLine1Layout.setBackgroundResource(R.drawable.red_rounded_bg);
                    clearTextButton.setBackgroundResource(R.drawable.indicator_input_error);

                }
                if (editText == townInput) {
                    //----------Clear Button will be for error status
                    clearTextButton.setVisibility(View.VISIBLE);
                    townInput.setHint(getString(R.string.town));
                    townLayout.setBackgroundResource(R.drawable.red_rounded_bg);
                    clearTextButton.setBackgroundResource(R.drawable.indicator_input_error);

                }
            }
            // Drops any message left by validateAndSubmit once the field is edited, whether text
            // was added or removed.
            editText.setError(null);
        }
    }

    // clear text from input fields
    public void onClick(View v) {
        // Two independent switches run: the first handles the nine clear buttons, the second the
        // search, next and country controls.
        EditText editText;
        // Handle click for clear text button
        switch (v.getId()) {
            case R.id.ibtnFirstName:
                editText = firstNameInput;
                // Setting the empty string runs the watcher, which then hides the clear button or
                // turns it into an error marker.
                editText.setText("");
                break;
            case R.id.ibtnLastName:
                editText = lastNameInput;
                editText.setText("");
                break;
            case R.id.ibtnContactEmail:
                editText = emailInput;
                editText.setText("");
                break;
            case R.id.ibtnPostcodeSearch:
                editText = postcodeInput;
                editText.setText("");
                break;
            case R.id.ibtnNameNumber:
                editText = nameNumberInput;
                editText.setText("");
                break;
            case R.id.ibtnCompanyName:
                editText = companyNameInput;
                editText.setText("");
                break;
            case R.id.ibtnAddressLine1:
                editText = addressLine1Input;
                editText.setText("");
                break;
            case R.id.ibtnAddressLine2:
                editText = addressLine2Input;
                editText.setText("");
                break;
            case R.id.ibtnTown:
                editText = townInput;
                editText.setText("");
                break;


        }
        switch (v.getId()) {
            case R.id.relSearchBtn:
                String postCode = postcodeInput.getText().toString().trim();
                String nameNumber = nameNumberInput.getText().toString().trim();
                // At least one of the two values must be non-blank after trimming. Postcode "  "
                // with an empty name or number returns without a request; postcode "AB1 2CD" alone
                // is searched with an empty name or number.
                if (postCode.equalsIgnoreCase("") && nameNumber.equalsIgnoreCase("")) {
                    return;
                }
                searchPostcode(postCode, nameNumber);
                break;
            // validateAndSubmit sends only when every required field is filled.
            case R.id.btnNext:
                validateAndSubmit();
                break;
            // The countries row and its arrow image both open the spinner's drop-down.
            case R.id.relCountries:
                if (countrySpinner != null) {
                    countrySpinner.performClick();
                }
                break;


            case R.id.imgCountries:
                if (countrySpinner != null) {
                    countrySpinner.performClick();
                }
                break;


        }
    }

    // Method to validate forms and send data to server
    private void validateAndSubmit() {
        try {
            boolean hasError = false;
            // TextUtils.isEmpty does not trim, so a field holding only spaces passes this check.
            if (TextUtils.isEmpty(firstNameInput.getText().toString())) {
                firstNameInput.setError(getString(R.string.enter_contact_first_name));
                hasError = true;
            }

            if (TextUtils.isEmpty(lastNameInput.getText().toString())) {
                lastNameInput.setError(getString(R.string.enter_contact_last_name));
                hasError = true;
            }

            if (TextUtils.isEmpty(postcodeInput.getText().toString())) {
                postcodeInput.setError(getString(R.string.enter_post_code));
                hasError = true;
            }

            if (TextUtils.isEmpty(addressLine1Input.getText().toString())) {
                addressLine1Input.setError(getString(R.string.enter_address_line_1));
                hasError = true;
            }

            if (TextUtils.isEmpty(townInput.getText().toString())) {
                townInput.setError(getString(R.string.enter_city));
                hasError = true;
            }
            // Town goes onto the registration rather than the address; the address gets the names,
            // email, postcode, company, both address lines and the country name.
            if (!hasError) {
                PaymentAddress address = new PaymentAddress();
                CustomerRegistration registration = new CustomerRegistration();

                address.setFirstName(firstNameInput.getText().toString());
                address.setLastName(lastNameInput.getText().toString());
                address.setEmail(emailInput.getText().toString());
                address.setPostcode(postcodeInput.getText().toString());


                address.setCompanyName(companyNameInput.getText().toString());
                address.setAddressLine1(addressLine1Input.getText().toString());
                address.setAddressLine2(addressLine2Input.getText().toString());


                // Country name and code come from the adapter item at the spinner's selected
                // position. If the country list never loaded, countryAdapter is null, the
                // exception is caught below and nothing is submitted.
                address.setCountry(countryAdapter.getItem(countrySpinner.getSelectedItemPosition()).getName());

                registration.setPaymentAddress(address);

                registration.setCountryCode(countryAdapter.getItem(countrySpinner.getSelectedItemPosition()).getCode());

                registration.setTown(townInput.getText().toString());


                submitPayment(registration);
            }
        } catch (Throwable e) {
            // Any exception while building the request is only logged, and the user sees no
            // feedback.
            e.printStackTrace();
        }
    }

    // Sends the payment details to the server and opens the payment screen
    private void submitPayment(CustomerRegistration customerRegistration) {

        // Posts the registration to the PaymentAPI module. Only a non-null PaymentResponse whose
        // status is "ok", in any letter case, opens the payment screen, which receives the values
        // from the response data and the insertIntoCloud object.
        showProgressDialog();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        nameValuePairs.add(new BasicNameValuePair("p_module", "PaymentAPI"));
        nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        nameValuePairs.add(new BasicNameValuePair("p_msg", MessageBuilder.buildRegistrationXml(customerRegistration)));

        new ApiRequestTask(hostActivity, nameValuePairs, "PaymentAPI", new ApiCallback() {
            @Override
            public void onSuccess(String type, Object data, ArrayList<?> results) {

                dismissProgressDialog();

                // A null data object only hides the loading dialog; a status other than "ok" shows
                // a generic error message.
                if (data != null) {
                    final PaymentResponse response = (PaymentResponse) data;
                    // getStatus() must not return null here, since equalsIgnoreCase is called on
                    // it.
                    if (response.getStatus().equalsIgnoreCase("ok")) {
                        Intent in = new Intent(hostActivity, PaymentScreen.class);
                        in.putExtra("VENDOR_NAME", response.getData().getVendorName());
                        in.putExtra("ENC_KEY", response.getData().getEncKey());
                        in.putExtra("CRYPT", response.getData().getCrypt());
                        in.putExtra("API_URL", response.getData().getApiUrl());
                        in.putExtra("TxType", response.getData().getTxType());
                        in.putExtra("PROTOCOL", response.getData().getProtocol());
                        // These keys are what the payment screen receives; it is started with
                        // request code 101, which onActivityResult checks.
                        in.putExtra("insertIntoCloudbean", insertIntoCloud);

                        startActivityForResult(in, 101);

                    } else  {
                        MessageDialog dialog = new MessageDialog(hostActivity, getString(R.string.app_name), "Something went wrong", "Ok", "", "", new DialogListener() {
                            @Override
                            public void onPositiveClick(String value, String msg) {

                            }

                            @Override
                            public void onNegativeClick(String value, String msg) {

                            }

                        });

                    }
                }

            }

            @Override
            public void onError(String msg, Exception e) {

                // As with the search, a failed request only hides the dialog.
                dismissProgressDialog();

            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, because Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set View
        setContentView(R.layout.card_address_activity);

        // ----------Check Session Id Whether valid or not, then initialize views
        if (AppUtils.checkSession(CardAddressActivity.this)) {
            // If the session check fails, no views are wired and no country request is sent.
            initViews();
        }
    }

    /**
     * The badge is refreshed on every resume, so a count changed on the basket screen shows when
     * the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // ----------Update Basket Count
        updateBasketCount();
    }

    public void initViews() {
        // hostActivity and the loading dialog are set first because loadCountries at the end of
        // this method uses them.
        hostActivity = this;
        loadingDialog = new LoadingDialog(hostActivity);
        // ----------Initializing RelativeLayout

        homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        RelativeLayout contactDetailsLayout = (RelativeLayout) findViewById(R.id.relContactDetails);
        firstNameLayout = (RelativeLayout) findViewById(R.id.relFirstName);
        lastNameLayout = (RelativeLayout) findViewById(R.id.relLastName);
        emailLayout = (RelativeLayout) findViewById(R.id.relContactEmail);
        RelativeLayout deliveryAddressParent = (RelativeLayout) findViewById(R.id.relDeliveryAddressParent);

        deliveryAddressLayout = (RelativeLayout) findViewById(R.id.relDeliveryAddress);
        countriesLayout = (RelativeLayout) findViewById(R.id.relCountries);

        RelativeLayout deliveryOthersLayout = (RelativeLayout) findViewById(R.id.relDeliveryOthers);
        RelativeLayout deliveryDateParentLayout = (RelativeLayout) findViewById(R.id.relDeliveryDateParent);

        addressLine1Layout = (RelativeLayout) findViewById(R.id.relAddressLine1);
        RelativeLayout addressLine2Layout = (RelativeLayout) findViewById(R.id.relAddressLine2);

        townLayout = (RelativeLayout) findViewById(R.id.relTown);
        RelativeLayout nameNumberLayout = (RelativeLayout) findViewById(R.id.relNameNumber);

        searchButtonLayout = (RelativeLayout) findViewById(R.id.relSearchBtn);

        RelativeLayout companyNameLayout = (RelativeLayout) findViewById(R.id.relCompanyName);
        RelativeLayout postcodeLayout = (RelativeLayout) findViewById(R.id.relPostCode);

        // ----------Initializing TextViews
        titleText = (TextView) findViewById(R.id.txtCardAddressTitle);
        basketText = (TextView) findViewById(R.id.txtBasket);
        contactDetailsText = (TextView) findViewById(R.id.txtContactDetails);
        deliveryAddressText = (TextView) findViewById(R.id.txtDeliveryAddress);
        searchText = (TextView) findViewById(R.id.txtSearch);

        // ----------Initializing EditTexts

        firstNameInput = (EditText) findViewById(R.id.edtFirstName);
        lastNameInput = (EditText) findViewById(R.id.edtLastName);
        emailInput = (EditText) findViewById(R.id.edtContactEmail);
        postcodeInput = (EditText) findViewById(R.id.edtPostcodeSearch);
        nameNumberInput = (EditText) findViewById(R.id.edtNmNbr);
        companyNameInput = (EditText) findViewById(R.id.edtCompanyName);
        addressLine1Input = (EditText) findViewById(R.id.edtAddressLine1);
        addressLine2Input = (EditText) findViewById(R.id.edtAddressLine2);
        townInput = (EditText) findViewById(R.id.edtTown);

        countriesImage = (ImageView) findViewById(R.id.imgCountries);

        ImageView imgArrowRightClose = (ImageView) findViewById(R.id.imgArrow);

        // -----ImageButtons to reset fields
        firstNameClearButton = (ImageButton) findViewById(R.id.ibtnFirstName);
        lastNameClearButton = (ImageButton) findViewById(R.id.ibtnLastName);
        emailClearButton = (ImageButton) findViewById(R.id.ibtnContactEmail);
        postcodeClearButton = (ImageButton) findViewById(R.id.ibtnPostcodeSearch);
        nameNumberClearButton = (ImageButton) findViewById(R.id.ibtnNameNumber);
        companyClearButton = (ImageButton) findViewById(R.id.ibtnCompanyName);
        addressLine1ClearButton = (ImageButton) findViewById(R.id.ibtnAddressLine1);
        addressLine2ClearButton = (ImageButton) findViewById(R.id.ibtnAddressLine2);
        townClearButton = (ImageButton) findViewById(R.id.ibtnTown);


        // Countries Spinner
        countrySpinner = (Spinner) findViewById(R.id.spnCountries);

        // Next button
        nextButton = (Button) findViewById(R.id.btnNext);

        // ----------Setting Fonts
        basketText.setTypeface(FontManager.getInstance().getTypeface());
        titleText.setTypeface(FontManager.getInstance().getTypeface());
        contactDetailsText.setTypeface(FontManager.getInstance().getTypeface());
        deliveryAddressText.setTypeface(FontManager.getInstance().getTypeface());
        searchText.setTypeface(FontManager.getInstance().getTypeface());
        nextButton.setTypeface(FontManager.getInstance().getTypeface());

        // ----------Setting Theme Color
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        // Both theme calls parse the application's colour string; Color.parseColor throws on a
        // value it cannot parse, and nothing here catches it.
        searchButtonLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        // Setting dimensions of search button according to other EditText heights
        Drawable d = getResources().getDrawable(R.drawable.contact_detail_textbox);
        // The search button takes the intrinsic height of the textbox background so it lines up
        // with the inputs; the cast below requires its parent to be a LinearLayout.
        int height = d.getIntrinsicHeight();

        LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) searchButtonLayout.getLayoutParams();
        relParams.height = height;
        searchButtonLayout.setLayoutParams(relParams);

        // ----------Setting Square Layout
        setSquareLayout(homeButtonLayout);
        // Both toolbar areas go through the same helper, so they share the application's header
        // button size.
        setSquareLayout(basketCountLayout);


        // Add Edit Texts to Global array

        textFields[0] =  firstNameInput;
        // The order here must match clearButtons slot for slot; email sits last, at index 8, in
        // both arrays.
        textFields[1] =  lastNameInput;
        textFields[2] = postcodeInput;
        textFields[3] = nameNumberInput;
        textFields[4] = companyNameInput;
        textFields[5] = addressLine1Input;
        textFields[6] = addressLine2Input;
        textFields[7] = townInput;
        textFields[8] = emailInput;


        // Add Clear Buttons to Global Array
        clearButtons[0] =  firstNameClearButton;
        clearButtons[1] =  lastNameClearButton;
        clearButtons[2] =  postcodeClearButton;
        clearButtons[3] =  nameNumberClearButton;
        clearButtons[4] =  companyClearButton;
        clearButtons[5] =  addressLine1ClearButton;
        clearButtons[6] =  addressLine2ClearButton;
        clearButtons[7] =  townClearButton;
        clearButtons[8] =  emailClearButton;

        // Attach textwatchers to all edit texts
        for (EditText editText : textFields) {
            // All nine slots are filled before any watcher is attached, because onTextChanged
            // reads entries until it finds a match. The watcher also goes on before the prefill
            // below, so prefilled text already updates clear buttons and error states.
            editText.addTextChangedListener(inputWatcher);
        }


        // ----------Setting Click Listeners
        searchButtonLayout.setOnClickListener(CardAddressActivity.this);
        nextButton.setOnClickListener(CardAddressActivity.this);

        // All nine clear buttons share this activity's onClick.
        firstNameClearButton.setOnClickListener(CardAddressActivity.this);
        lastNameClearButton.setOnClickListener(CardAddressActivity.this);
        postcodeClearButton.setOnClickListener(CardAddressActivity.this);
        nameNumberClearButton.setOnClickListener(CardAddressActivity.this);
        companyClearButton.setOnClickListener(CardAddressActivity.this);
        addressLine1ClearButton.setOnClickListener(CardAddressActivity.this);
        addressLine2ClearButton.setOnClickListener(CardAddressActivity.this);
        townClearButton.setOnClickListener(CardAddressActivity.this);
        emailClearButton.setOnClickListener(CardAddressActivity.this);

        countriesLayout.setOnClickListener(CardAddressActivity.this);
        deliveryAddressLayout.setOnClickListener(CardAddressActivity.this);
        countriesImage.setOnClickListener(CardAddressActivity.this);



        // Fetch data from previous activity
        paymentAddress = (PaymentAddress) getIntent().getSerializableExtra("paymentaddress");
        // Both extras are optional; getSerializableExtra returns null when a key is absent.
        insertIntoCloud = (CloudInsertData) getIntent().getSerializableExtra("insertintocloud");

        // Fill form with data from previous activity
        if (paymentAddress != null) {
            // Each setText runs the watcher, so every prefilled field gets its clear button state
            // straight away.
            firstNameInput.setText(paymentAddress.getFirstName());
            lastNameInput.setText(paymentAddress.getLastName());
            emailInput.setText(paymentAddress.getEmail());
            postcodeInput.setText(paymentAddress.getPostcode());
            lastNameInput.setText(paymentAddress.getLastName());
            addressLine1Input.setText(paymentAddress.getAddressLine1());
            addressLine2Input.setText(paymentAddress.getAddressLine2());
            townInput.setText(paymentAddress.getTown());

        }
        // The previous address's country name is passed on so it can be selected once the list
        // arrives; a null name matches no entry.
        loadCountries(paymentAddress != null ? paymentAddress.getCountry() : null);

    }

    // populate countries spinner with values fetched from server
    private void loadCountries(final String selectedCountry) {

        // Asks the server for the country list; unlike the search and payment requests, this one
        // shows no loading dialog.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        nameValuePairs.add(new BasicNameValuePair("p_module", "CountryList"));
        nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        nameValuePairs.add(new BasicNameValuePair("p_msg", MessageBuilder.buildBaseXml2()));

        new ApiRequestTask(hostActivity, nameValuePairs, "CountryList", new ApiCallback() {
            @Override
            public void onSuccess(String type, Object data, ArrayList<?> results) {
                // The adapter is replaced only when a non-null list arrives and the spinner
                // exists.
                if (results != null && countrySpinner != null) {

                    // The raw result list is passed to the adapter as is; its items must supply
                    // the getName and getCode used during selection and submission.
                    countryAdapter = new CountryAdapter(hostActivity, R.layout.custom_row_spinner, (ArrayList) results);
                    countrySpinner.setAdapter(countryAdapter);

                }

                // Selection waits for this callback because the adapter only exists once the list
                // has arrived; the error path below tries it too.
                selectCountryInSpinner(selectedCountry);
            }

            @Override
            public void onError(String msg, Exception e) {

                // On error the adapter may still be null; the lookup then throws inside
                // selectCountryInSpinner, which catches and logs it.
                selectCountryInSpinner(selectedCountry);

            }
        }).execute();

    }

    // select correct country from spinner which is fetched from previous activity
    private void selectCountryInSpinner(String selectedCountry) {
        try {

            // Compares names ignoring case and selects the first match; with no match or a null
            // name, the spinner keeps its current item.
            for (int i = 0; i < countryAdapter.getCount(); i++) {

                if (countryAdapter.getItem(i).getName().equalsIgnoreCase(selectedCountry)) {

                    countrySpinner.setSelection(i);
                    break;

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ----------Setting Square Layout
    private void setSquareLayout(RelativeLayout r) {
        // The cast requires the view's parent to be a RelativeLayout; width and height both take
        // the application's header button size, so the area is square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) r.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        r.setLayoutParams(params);
    }


    // ----------Setting Basket Count
    private void updateBasketCount() {
        String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
        // Example: a count of "3" shows the badge with 3, while null or "0" hides it.
        if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(basketCount);
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    // The badge background must be a GradientDrawable for its colour to be set; a
                    // failed cast or an unparseable colour is caught and only logged, leaving the
                    // default badge.
                    GradientDrawable drawable = (GradientDrawable) basketText.getBackground();
                    int counterColor = Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor);
                    drawable.setColor(counterColor);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            basketText.setVisibility(View.GONE);
        }
    }

    // finish with the payment screen's result
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code that submitPayment uses to start the payment screen.
        if (requestCode == 101) {
            // For RESULT_OK or a result code of 3, this screen passes the same code to its caller
            // and closes; any other result keeps the form open for another attempt.
            if ((resultCode == RESULT_OK) || (resultCode == 3)) {
                setResult(resultCode);
                finish();
            }
        }

    }



}

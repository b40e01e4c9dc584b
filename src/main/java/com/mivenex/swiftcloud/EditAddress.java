/*
 * Shows a screen for editing one saved delivery address. It fills the text fields from the address
 * the application singleton holds, loads a country list into a spinner, lets the user look up
 * addresses by postcode, and sends update or delete requests. Each server call is an
 * ApiRequestTask with this activity as its callback, and onSuccess routes each result by its
 * callbackId string. Result dialogs report back through onPositiveClick with an action string, and
 * confirming an update or delete result closes the screen with RESULT_OK. The views, progress
 * dialog and broadcast receiver that the other methods use exist only after initViews has run, and
 * onCreate calls it only when the session check passes.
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

import unnamed.AddressData;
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

/**
 * Implements ApiCallback to receive server results and DialogListener to receive MessageDialog
 * button presses. Both arrive as plain string identifiers, so the literals used in requests,
 * dialogs and these handlers have to match each other, ignoring case.
 */
public class EditAddress extends Activity implements ApiCallback, DialogListener {

    /**
     * Runs in parallel with clearButtons, so index i in one array belongs with index i in the
     * other. The text watcher depends on that pairing to find which clear button to toggle.
     */
    public EditText[] editTextFields = new EditText[7];
    public ImageButton[] clearButtons = new ImageButton[7];
    public TextView editTitleText;
    public TextView basketCountText;
    public EditText postcodeSearchField, nameNumberField, addressLine1Field,
            addressLine2Field, townField, countryField, postcodeField;
    public ImageButton postcodeSearchClearButton, nameNumberClearButton, addressLine1ClearButton,
            addressLine2ClearButton, townClearButton, countryClearButton, postcodeClearButton;
    public LoadingDialog progressHelper;
    public Activity activity;
    public Button searchButton, deleteButton, applyChangesButton;
    public Spinner companySpinner;
    public RelativeLayout relBackLayout, postcodeSearchLayout, relBasketCountLayout, relHeaderLayout;
    /**
     * addressId and countryCode start empty and are set only by populateFields. applyChanges and
     * deleteAddress send whatever values they hold at that moment.
     */
    public String userId = "", addressId = "", countryCode = "";
    /**
     * Read from the application singleton in initViews. When it is null, no field is filled and
     * the ids stay empty.
     */
    public AddressData currentAddress;
    public CountryAdapter countryAdapter;
    public IntentFilter intentFilter = new IntentFilter();

    /**
     * One watcher instance is attached to all seven fields, so the callback has to work out for
     * itself which field fired.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Find the field whose text changed and toggle its clear button
            for (int i = 0; i < editTextFields.length; i++) {

                // Matches the changed text to a field by comparing hash codes with each field's
                // current text. The break keeps only the first match, counting from index 0.
                if (s.hashCode() == editTextFields[i].getText().hashCode()) {
                    updateClearButton(editTextFields[i], clearButtons[i], s);

                    break;
                }
            }
        }
    };

    /**
     * Lets another screen close this one. Any broadcast with the action registered in initViews
     * finishes the activity.
     */
    public BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent arg1) {
            try {
                // activity is set only in initViews, so this guard covers a broadcast arriving
                // before or without setup.
                if (activity != null) activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public final void initViews() {

        // Must come first, because the progress dialog, the request tasks and the dialogs below
        // all take this reference.
        activity = this;
        progressHelper = new LoadingDialog(activity);
        currentAddress = SwiftCloudApplication.getInstance().getAddressToEdit();

        userId = SwiftCloudApplication.getInstance().getSessionId();
        // Registering here ties the receiver's lifetime to initViews. onDestroy undoes it under
        // the same activity != null condition.
        intentFilter.addAction("com.swiftcloud.menu");
        registerReceiver(menuReceiver, intentFilter);

        postcodeSearchField = (EditText) findViewById(R.id.edtPostcodeSearch);
        nameNumberField = (EditText) findViewById(R.id.edtNmNbr);
        addressLine1Field = (EditText) findViewById(R.id.edtAddressLine1);
        addressLine2Field = (EditText) findViewById(R.id.edtAddressLine2);
        townField = (EditText) findViewById(R.id.edtTown);
        countryField = (EditText) findViewById(R.id.edtCountry);
        postcodeField = (EditText) findViewById(R.id.edtPostcode);

        postcodeSearchClearButton = (ImageButton) findViewById(R.id.ibtnPostcodeSearch);
        nameNumberClearButton = (ImageButton) findViewById(R.id.ibtnNameNumber);
        addressLine1ClearButton = (ImageButton) findViewById(R.id.ibtnAddressLine1);
        addressLine2ClearButton = (ImageButton) findViewById(R.id.ibtnAddressLine2);
        townClearButton = (ImageButton) findViewById(R.id.ibtnTown);
        countryClearButton = (ImageButton) findViewById(R.id.ibtnCountry);
        postcodeClearButton = (ImageButton) findViewById(R.id.ibtnPostcode);

        editTitleText = (TextView) findViewById(R.id.txtEdit);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
        searchButton = (Button) findViewById(R.id.btnSearch);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        applyChangesButton = (Button) findViewById(R.id.btnApplyChanges);

        companySpinner = (Spinner) findViewById(R.id.spnCompnies);
        postcodeSearchLayout = (RelativeLayout) findViewById(R.id.relPostcodeSearch);

        relBackLayout = (RelativeLayout) findViewById(R.id.relBack);
        relBasketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        relHeaderLayout = (RelativeLayout) findViewById(R.id.relHeader);

        postcodeSearchField.setTypeface(FontManager.getInstance().getTypeface());
        nameNumberField.setTypeface(FontManager.getInstance().getTypeface());
        addressLine1Field.setTypeface(FontManager.getInstance().getTypeface());
        addressLine2Field.setTypeface(FontManager.getInstance().getTypeface());
        townField.setTypeface(FontManager.getInstance().getTypeface());
        countryField.setTypeface(FontManager.getInstance().getTypeface());
        postcodeField.setTypeface(FontManager.getInstance().getTypeface());

        editTitleText.setTypeface(FontManager.getInstance().getTypeface());
        basketCountText.setTypeface(FontManager.getInstance().getTypeface());
        searchButton.setTypeface(FontManager.getInstance().getTypeface());
        deleteButton.setTypeface(FontManager.getInstance().getTypeface());
        applyChangesButton.setTypeface(FontManager.getInstance().getTypeface());

        relHeaderLayout.setBackgroundColor(Color.parseColor(
                SwiftCloudApplication.getInstance().getThemeColor()));

        // Both arrays have to be filled before the watcher is attached, or its loop would read
        // null slots.
        this.editTextFields[0] = this.postcodeSearchField;
        this.editTextFields[1] = this.nameNumberField;
        this.editTextFields[2] = this.addressLine1Field;
        this.editTextFields[3] = this.addressLine2Field;
        this.editTextFields[4] = this.townField;
        this.editTextFields[5] = this.countryField;
        this.editTextFields[6] = this.postcodeField;

        this.clearButtons[0] = this.postcodeSearchClearButton;
        this.clearButtons[1] = this.nameNumberClearButton;
        this.clearButtons[2] = this.addressLine1ClearButton;
        this.clearButtons[3] = this.addressLine2ClearButton;
        this.clearButtons[4] = this.townClearButton;
        this.clearButtons[5] = this.countryClearButton;
        this.clearButtons[6] = this.postcodeClearButton;

        // Attached before populateFields, so the setText calls that load the saved address also
        // show the clear buttons for fields that end up non-empty.
        for (EditText textField : this.editTextFields) {
            textField.addTextChangedListener(textWatcher);
        }

        // Runs before any request goes out, so addressId and countryCode are ready for a later
        // update or delete.
        populateFields();
        // Shows the progress dialog and asks the server for countries. The spinner is filled
        // later, when onSuccess receives "CountryList".
        loadCountries();
        setLayoutSize(relBackLayout);
        setLayoutSize(relBasketCountLayout);
        // Starts a BackgroundLoader on a separate thread and does not wait for it to finish.
        new Thread(new BackgroundLoader(activity)).start();
    }

    /**
     * Handles clicks by view id. Clear buttons empty their paired field, which in turn makes the
     * watcher hide that button. The action buttons start the search, delete confirmation or update
     * flows.
     */
    public void click(View view) {

        int viewId = view.getId();
        switch (viewId) {
            case R.id.ibtnPostcodeSearch:
                postcodeSearchField.setText("");
                break;
            case R.id.ibtnNameNumber:
                nameNumberField.setText("");
                break;
            case R.id.ibtnAddressLine1:
                addressLine1Field.setText("");
                break;
            case R.id.ibtnAddressLine2:
                addressLine2Field.setText("");
                break;
            case R.id.ibtnTown:
                townField.setText("");
                break;
            case R.id.ibtnCountry:
                countryField.setText("");
                break;
            case R.id.ibtnPostcode:
                postcodeField.setText("");
                break;
            case R.id.btnSearch:
                searchPostcode();
                break;
            case R.id.btnDelete:
                confirmDelete();
                break;
            case R.id.btnApplyChanges:
                applyChanges();
                break;
            case R.id.relBack:
                this.onBackPressed();
                break;
            case R.id.relBasketCount:
                // The session flag is set to false before the basket screen opens.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                startActivity(new Intent(activity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.relDropdown:
                // The dropdown row opens the country spinner as if the spinner itself had been
                // tapped.
                this.companySpinner.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Each request carries three parameters: the module name, the user id and an XML message. The
     * last argument to ApiRequestTask comes back as the callbackId in onSuccess or onError.
     */
    public final void loadCountries() {
        showProgress();
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("p_module",
                "CountryList"));
        // This call reads the session id straight from the application, while the other requests
        // use the userId copied in initViews.
        requestParams.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        requestParams.add(new BasicNameValuePair("p_msg", MessageBuilder.buildBasicMessageXml()));
        new ApiRequestTask(activity, requestParams, "CountryList")
                .execute();
    }

    /**
     * The search text and name/number are trimmed before they go into the request. The result is
     * handled in onSuccess under "PostCodeSearch".
     */
    public final void searchPostcode() {
        showProgress();
        String postcodeToSearch = postcodeSearchField.getText().toString().trim();
        String nameNumberToSearch = nameNumberField.getText().toString().trim();
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("p_module",
                "PostCodeSearch"));
        requestParams.add(new BasicNameValuePair("p_usr_id", userId));
        requestParams.add(new BasicNameValuePair("p_msg", MessageBuilder.buildPostcodeNumberRequest(postcodeToSearch, nameNumberToSearch)));
        new ApiRequestTask(activity, requestParams, "PostCodeSearch")
                .execute();
    }

    /**
     * Sends the values currently in the fields together with the stored countryCode and addressId.
     * Address lines and town are trimmed, while country and postcode are sent as typed.
     */
    public final void applyChanges() {
        showProgress();
        // Set after showProgress so the dialog shows this text for the update instead of its
        // default.
        progressHelper.setLoadingText("Updating Delivery Address....");
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("p_module",
                "UpdateUserAddress"));
        requestParams.add(new BasicNameValuePair("p_usr_id", userId));
        requestParams
                .add(new BasicNameValuePair(
                        "p_msg",
                        MessageBuilder.buildDeliveryAddressMessage(addressLine1Field.getText().toString().trim(),
                                addressLine2Field.getText().toString().trim(),
                                townField.getText().toString().trim(),
                                countryField.getText().toString(), countryCode, postcodeField.getText()
                                        .toString(), addressId)));

        new ApiRequestTask(activity, requestParams,
                "UpdateUserAddress").execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation of the one used to open the basket screen.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Results arrive here for every request made by this activity. The branch is chosen by
     * callbackId, ignoring case, and for some branches only when the needed payload is non-null.
     */
    @Override
    public void onSuccess(String callbackId, Object response,
                           ArrayList<?> responseList) {
        // Hidden first so the progress dialog is gone whichever branch runs, or when none does.
        hideProgress();
        if (callbackId.equalsIgnoreCase("CountryList")
                && responseList != null) {
            countryAdapter = new CountryAdapter(activity, R.layout.custom_row_spinner,
                    (ArrayList) responseList);
            companySpinner.setAdapter(countryAdapter);
        } else if (callbackId
                .equalsIgnoreCase("DeleteUserAddress")
                && response != null) {
            // The server decides the dialog's title, message and button labels. Passing callbackId
            // as the action makes a confirm press close the screen through onPositiveClick.
            ServerResponse serverResponse = (ServerResponse) response;
            serverResponse.getStatus();
            String messageTitle = serverResponse.getTitle();
            String messageBody = serverResponse.getMessage();
            String positiveButtonText = serverResponse.getPositiveButton();
            String negativeButtonText = serverResponse.getNegativeButton();
            // The dialog carries callbackId as its action. When the user confirms,
            // onPositiveClick gets "DeleteUserAddress" and closes the screen with RESULT_OK.
            new MessageDialog(activity, messageTitle,
                    messageBody, positiveButtonText, negativeButtonText, callbackId);
        } else if (callbackId
                .equalsIgnoreCase("UpdateUserAddress")
                && response != null) {
            ServerResponse serverResponse = (ServerResponse) response;
            serverResponse.getStatus();
            String messageTitle = serverResponse.getTitle();
            String messageBody = serverResponse.getMessage();
            String positiveButtonText = serverResponse.getPositiveButton();
            String negativeButtonText = serverResponse.getNegativeButton();
            // Confirming this dialog reaches onPositiveClick as "UpdateUserAddress", which
            // finishes with RESULT_OK.
            new MessageDialog(activity, messageTitle,
                    messageBody, positiveButtonText, negativeButtonText, callbackId);
        } else if (callbackId
                .equalsIgnoreCase("PostCodeSearch")) {
            // A null list shows a notice whose action is empty, so onPositiveClick ignores its
            // button. An empty but non-null list matches no branch and leaves the fields as they
            // are.
            if (responseList == null) {
                new MessageDialog(activity, "Search", "No address found",
                        "Ok", "", "");
            } else if (responseList.size() == 1) {

                // With exactly one match the fields are filled straight away, with no picker.
                AddressRecord addressRecord = (AddressRecord) responseList.get(0);

                if (addressRecord != null) {
                    String address1 = addressRecord.getAddressLine1();
                    String address2 = addressRecord.getAddressLine2();
                    String town = addressRecord.getTown();
                    String country = addressRecord.getCountry();
                    String postcode = addressRecord.getPostcode();

                    // A null value from the record is skipped, so the existing text in that field
                    // stays. For example, a record with no second line keeps whatever
                    // addressLine2Field already holds.
                    if (address1 != null) {
                        addressLine1Field.setText(address1);
                    }

                    if (address2 != null) {
                        addressLine2Field.setText(address2);
                    }

                    if (town != null) {
                        townField.setText(town);
                    }

                    if (country != null) {
                        countryField.setText(country);
                    }

                    if (postcode != null) {
                        postcodeField.setText(postcode);
                    }
                }
            } else if (responseList.size() > 1) {
                // Two or more matches open a picker. The fields are filled only after the picker
                // is dismissed, using the index it recorded.
                final AddressPickerDialog picker = new AddressPickerDialog(activity,
                        (ArrayList) responseList);
                picker.show();
                // The listener is set after show(). Fields change only from this callback, never
                // at the moment show() returns.
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing the picker without choosing an address leaves the fields
                        // unchanged. selectedIndex is read only when addressSelected is set.
                        if (picker.addressSelected) {
                            // selectedIndex indexes the same list that was handed to the picker.
                            AddressRecord addressRecord = (AddressRecord) responseList
                                    .get(picker.selectedIndex);

                            if (addressRecord != null) {
                                String address1 = addressRecord.getAddressLine1();
                                String address2 = addressRecord.getAddressLine2();
                                String town = addressRecord.getTown();
                                String country = addressRecord.getCountry();
                                String postcode = addressRecord.getPostcode();

                                if (address1 != null) {
                                    addressLine1Field.setText(address1);
                                }

                                if (address2 != null) {
                                    addressLine2Field.setText(address2);
                                }

                                if (town != null) {
                                    townField.setText(town);
                                }

                                if (country != null) {
                                    countryField.setText(country);
                                }

                                if (postcode != null) {
                                    postcodeField.setText(postcode);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks before deleting. Nothing goes to the server until the user confirms.
     */
    public final void confirmDelete() {
        // The "Delete" action id sends the user's confirmation back through onPositiveClick,
        // which then calls deleteAddress. Declining goes to onNegativeClick, which does nothing.
        new MessageDialog(activity, getString(R.string.are_you_sure),
                getString(R.string.delete_address_confirmation),
                getString(R.string.yes), getString(R.string.no), "Delete");
    }

    /**
     * Sends only the stored addressId in the delete message. The reply comes back through
     * onSuccess as "DeleteUserAddress", and that branch shows the server's message.
     */
    public final void deleteAddress() {
        showProgress();
        progressHelper.setLoadingText("Deleting Delivery Address....");
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("p_module",
                "DeleteUserAddress"));
        requestParams.add(new BasicNameValuePair("p_usr_id", userId));
        requestParams.add(new BasicNameValuePair("p_msg", MessageBuilder.buildDeleteMessage(addressId)));
        new ApiRequestTask(activity, requestParams,
                "DeleteUserAddress").execute();
    }

    /**
     * A failed request only hides the progress dialog. No message is shown, and the fields and ids
     * stay as they were, so the user can try again.
     */
    @Override
    public void onError(String callbackId, Exception error) {
        hideProgress();
    }

    @Override
    public void onNegativeClick(String responseAction, String responseData) {
    }

    /**
     * Ties the dialog chain together. "Delete" comes from the confirmation and starts the request.
     * The two module names come from result dialogs and close the screen. Any other action,
     * including the empty one from the no-address notice, does nothing.
     */
    @Override
    public void onPositiveClick(String responseAction, String responseData) {
        if (responseAction
                .equalsIgnoreCase("DeleteUserAddress")
                || responseAction
                .equalsIgnoreCase("UpdateUserAddress")) {
            // RESULT_OK tells the screen that opened this one that the address was changed or
            // removed.
            setResult(activity.RESULT_OK);
            finish();
        } else if (responseAction.equalsIgnoreCase("Delete")) {
            deleteAddress();
        }
    }

    /**
     * Unregisters only when activity is set, which happens only in initViews, the same place the
     * receiver is registered. This keeps register and unregister paired when the session check
     * fails.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            this.unregisterReceiver(menuReceiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.edit_address);
        // When the session check fails, initViews never runs, and every view field and the
        // progress dialog stay null.
        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    /**
     * Runs on each resume. It makes the three action buttons as tall as the postcode search row
     * once layout has measured it, and it refreshes the basket badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The try catches failures here, such as postcodeSearchLayout being null when
            // initViews was skipped.
            postcodeSearchLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            // Read inside the global layout callback because before the first
                            // layout pass the height is still zero. All three buttons need
                            // LinearLayout parameters for these casts.
                            int height = postcodeSearchLayout.getHeight();
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
                            params.height = height;
                            searchButton.setLayoutParams(params);

                            params = (LinearLayout.LayoutParams) applyChangesButton.getLayoutParams();
                            params.height = height;
                            applyChangesButton.setLayoutParams(params);

                            params = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
                            params.height = height;
                            deleteButton.setLayoutParams(params);

                            // Removing the listener after one run stops it from resizing again on
                            // every later layout pass. A new listener is added on the next resume.
                            postcodeSearchLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every resume, so a change to the basket count made on another screen shows when
        // the user returns.
        updateBasketCount();
    }

    /**
     * Copies the saved address into the fields and keeps its id and country code for the server
     * requests.
     */
    public final void populateFields() {

        if (currentAddress != null) {
            addressId = currentAddress.getAddressId();
            countryCode = currentAddress.getCountryCode();
            addressLine1Field.setText(currentAddress.getAddressLine1());
            addressLine2Field.setText(currentAddress.getAddressLine2());
            townField.setText(currentAddress.getTown());
            countryField.setText(currentAddress.getCountry());
            postcodeField.setText(currentAddress.getPostcode());
        }
    }

    /**
     * Called by the watcher with the changed text. It shows the clear button only when that text
     * has at least one character.
     */
    public final void updateClearButton(EditText editText, ImageButton clearButton,
                                   CharSequence newTextValue) {

        if (editText != null && clearButton != null) {
            clearButton.setVisibility(newTextValue.length() > 0 ? View.VISIBLE
                    : View.GONE);
            // Any typing clears a validation error shown on the field.
            editText.setError(null);
        }
    }



    /**
     * Both progress helpers guard against a null dialog before initViews and skip the call when it
     * is already in the requested state. Repeated calls are therefore harmless.
     */
    public final void hideProgress() {
        if (progressHelper != null && progressHelper.isShowing())
            progressHelper.dismiss();
    }

    public final void showProgress() {
        if (progressHelper != null && !progressHelper.isShowing())
            progressHelper.show();
    }

    /**
     * A null count or a count equal to "0" hides the badge. Any other string, for example "3", is
     * shown as it is.
     */
    public final void updateBasketCount() {
        String countValue = SwiftCloudApplication.getInstance()
                .getBasketCount();

        if (countValue != null && !countValue.equalsIgnoreCase("0")) {
            basketCountText.setVisibility(View.VISIBLE);
            basketCountText.setText(countValue);
            try {
                if (SwiftCloudApplication.getInstance().
                        basketBadgeColor != null &&
                        !TextUtils.isEmpty(SwiftCloudApplication.getInstance().
                                basketBadgeColor)) {
                    // Recolours the badge background in place. This only works when that
                    // background is a GradientDrawable.
                    GradientDrawable shape = (GradientDrawable) basketCountText.getBackground();
                    shape.setColor(Color.parseColor(SwiftCloudApplication.getInstance().
                            basketBadgeColor));
                }
            } catch (Throwable e) {
                // Catching Throwable covers a background that is not a GradientDrawable and a
                // colour string that Color.parseColor rejects. In both cases the badge keeps its
                // text with the default colour.
                e.printStackTrace();
            }
        } else {
            basketCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the given header layout a square whose sides equal the application's header button
     * size. Its layout parameters must be RelativeLayout ones for the cast to work.
     */
    public final void setLayoutSize(RelativeLayout currentLayout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currentLayout.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        currentLayout.setLayoutParams(params);
    }
}

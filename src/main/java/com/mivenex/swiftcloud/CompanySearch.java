package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import unnamed.ApiRequestTask;
import unnamed.CompanyInfo;
import unnamed.CompanySearchAdapter;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.InactivityTimer;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * It show the search screen in which user searches for a company by name, registration number,
 * VAT number or website
 */
public class CompanySearch extends Activity implements ApiCallback, DialogListener, InactivityTimer.InactivityListener {

    /**
     * SwiftCloudApplication class's object
     */
    public SwiftCloudApplication mApp;

    /**
     * TextView to show heading, fields and no record found message
     */
    public TextView connectLabel, companyFieldsText, noRecordText;
    /**
     * Contex to get activity instance
     */
    public Context mContext;
    /**
     * Button to start search result according to given information
     */
    public Button searchButton;

    /**
     * Progress Dialog
     */
    public LoadingDialog progressDialog;

    /**
     * ListView to show result of serach request
     */
    public ListView resultsList;

    /**
     * Adapter used to set data for ListView to show list of results
     * @see CompanySearchAdapter
     */
    public CompanySearchAdapter adapter;

    /**
     * Edittext used as a search field and user enter text to search company details
     */
    public EditText companyNameInput, registrationNumberInput,
            vatNumberInput, websiteInput;

    /**
     * Gesture helper used to manage user inactivity
     */
    public InactivityTimer gestureHelper;

    /**
     * Relative layout of the back button, sized with respect to screen size
     */
    public RelativeLayout backButtonLayout;
    /**
     * Imagebutton to clear a field, shown when that field is not empty
     */
    public ImageButton clearCompanyNameButton, clearRegistrationNumberButton,
            clearVatNumberButton, clearWebsiteButton;


    /**
     * String used to store user input to perform search
     */
    public String searchCompanyName, searchRegistrationNumber,
            searchVatNumber, searchWebsite;

    /**
     * OnClick event of Edittext, Button, RelativeLayout, to check the click and perform its functionality
     * @param view : current view
     */
    public void click(View view) {

        // Only the clear buttons set inputField. After the switch, that field alone is emptied,
        // and the text watcher then hides its clear button.
        EditText inputField = null;
        switch (view.getId()) {
            case R.id.relBackButton:
                onBackPressed();
                break;
            case R.id.ibtnCompanyName:
                inputField = companyNameInput;
                break;
            case R.id.ibtnRegistrationNumber:
                inputField = registrationNumberInput;
                break;
            case R.id.ibtnVATNumber:
                inputField = vatNumberInput;
                break;
            case R.id.ibtnWebsite:
                inputField = websiteInput;
                break;
            case R.id.btnSerach:
                performSearch();
                break;
        }

        if (inputField != null) {
            inputField.setText("");
        }
    }

    @Override
    public void onError(String service, Exception ex) {
        // A failed request only closes the progress dialog; no message is shown.
        dismissProgress();
    }

    @Override
    public void onInactive() {

    }

    @Override
    public void onNegativeClick(String service, String response) {

    }

    @Override
    public void onSuccess(String resId, Object responseObject,
                               ArrayList<?> responseList) {
        dismissProgress();
        // The id must match the tag passed to ApiRequestTask in performSearch.
        if (resId.equalsIgnoreCase("CompanySearch")) {
            // A null list leaves the previous results and the empty view unchanged.
            if (responseList != null) {
                // This is an unchecked cast; the items are assumed to be CompanyInfo.
                showResults((ArrayList<CompanyInfo>) responseList);
            }
        }
    }

    @Override
    public void onPositiveClick(String actionTag, String btnTag) {

    }

    /**
     * Get the input from Edittext, trim it and either show a message when all fields are empty
     * or send the search request
     */

    public final void performSearch() {
        searchCompanyName = companyNameInput.getText().toString().trim();
        searchRegistrationNumber = registrationNumberInput.getText()
                .toString().trim();
        searchVatNumber = vatNumberInput.getText().toString().trim();
        searchWebsite = websiteInput.getText().toString().trim();
        // A search needs at least one non-blank field; whitespace-only input counts as empty
        // because of the trim above.
        if (searchCompanyName.equalsIgnoreCase("")
                && searchRegistrationNumber.equalsIgnoreCase("")
                && searchVatNumber.equalsIgnoreCase("")
                && searchWebsite.equalsIgnoreCase("")) {
            MessageDialog dialog = new MessageDialog(mContext,
                    "Enter details",
                    "Complete one or more of the fields", "Ok", "",
                    "CompanySearch");
        } else {
            showProgress();
            // The loading message is set after show(), so the dialog may first appear with its
            // default text.
            progressDialog.setLoadingMessage("Searching....");
            // mContext is set to this activity in setupViews, so this cast holds.
            AppUtils.hideActivityKeyboard((Activity) mContext);
            //Creating list of requests value
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("p_module",
                    "CompanySearch"));
            parameters.add(new BasicNameValuePair("p_msg",
                    XmlMessageBuilder.buildCompanyXml(searchCompanyName,
                            searchRegistrationNumber, searchVatNumber,
                            searchWebsite)));
            //Executing request
            new ApiRequestTask(mContext, parameters, "CompanySearch")
                    .execute();
        }
    }

    /**
     * Shows the search results.
     *
     * @param searchResults : companies found by the search
     * @see CompanySearchAdapter
     */
    public final void showResults(ArrayList<CompanyInfo> searchResults) {
        adapter = new CompanySearchAdapter((Activity) mContext, searchResults);
        resultsList.setEmptyView(noRecordText);
        resultsList.setAdapter(adapter);
    }

    /**
     * Dismiss the progress dialog.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reference the views and others set up activities.
     */

    public final void setupViews() {
        mContext = this;
        progressDialog = new LoadingDialog(mContext);
        gestureHelper = new InactivityTimer(this, this);
        mApp = (SwiftCloudApplication) getApplication();
        companyNameInput = (EditText) findViewById(R.id.edtCompanyName);
        registrationNumberInput = (EditText) findViewById(R.id.edtRegistrationNumber);
        vatNumberInput = (EditText) findViewById(R.id.edtVATNumber);
        websiteInput = (EditText) findViewById(R.id.edtCompanyWebsite);
        connectLabel = (TextView) findViewById(R.id.txtConnect);
        companyFieldsText = (TextView) findViewById(R.id.txtComanyFields);
        noRecordText = (TextView) findViewById(R.id.txtNoRecordFound);
        searchButton = (Button) findViewById(R.id.btnSerach);
        resultsList = (ListView) findViewById(R.id.lstCompany);
        clearCompanyNameButton = (ImageButton) findViewById(R.id.ibtnCompanyName);
        clearRegistrationNumberButton = (ImageButton) findViewById(R.id.ibtnRegistrationNumber);
        clearVatNumberButton = (ImageButton) findViewById(R.id.ibtnVATNumber);
        clearWebsiteButton = (ImageButton) findViewById(R.id.ibtnWebsite);

        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);

        companyNameInput.setTypeface(FontManager.getInstance().getTypeface());
        companyNameInput.setTypeface(FontManager.getInstance().getTypeface());
        registrationNumberInput.setTypeface(FontManager.getInstance().getTypeface());
        vatNumberInput.setTypeface(FontManager.getInstance().getTypeface());
        websiteInput.setTypeface(FontManager.getInstance().getTypeface());
        connectLabel.setTypeface(FontManager.getInstance().getTypeface());
        companyFieldsText.setTypeface(FontManager.getInstance().getTypeface());
        noRecordText.setTypeface(FontManager.getInstance().getTypeface());
        searchButton.setTypeface(FontManager.getInstance().getTypeface());
        // inputs[i] and clearButtons[i] must match index by index. The text watcher uses the index
        // to pick which clear button to update.
        inputs[0] = companyNameInput;
        inputs[1] = registrationNumberInput;
        inputs[2] = vatNumberInput;
        inputs[3] = websiteInput;
        clearButtons[0] = clearCompanyNameButton;
        clearButtons[1] = clearRegistrationNumberButton;
        clearButtons[2] = clearVatNumberButton;
        clearButtons[3] = clearWebsiteButton;
        // A single watcher is shared by all four fields, and it works out which field changed by
        // matching the CharSequence.
        companyNameInput.addTextChangedListener(textWatcher);
        registrationNumberInput.addTextChangedListener(textWatcher);
        vatNumberInput.addTextChangedListener(textWatcher);
        websiteInput.addTextChangedListener(textWatcher);

        // mApp must be set before this call, because resizeLayout reads the item count from it.
        resizeLayout(backButtonLayout);
    }

    /**
     * To set layout size related to screen size
     */
    public final void resizeLayout(RelativeLayout backButtonLayout) {
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) backButtonLayout
                .getLayoutParams();
        backButtonParams.height = mApp.getHeaderButtonSize();
        backButtonParams.width = mApp.getHeaderButtonSize();
        backButtonLayout.setLayoutParams(backButtonParams);
    }

    /**
     * Array to store object of EditText
     */
    public EditText inputs[] = new EditText[4];
    /**
     * Array to store object of ImageButton
     */
    public ImageButton clearButtons[] = new ImageButton[4];

    /**
     * Text watcher to check the event change in EditText to update
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            for (int i = 0; i < inputs.length; i++) {
                // The changed field is found by comparing hashCode values, so the first field
                // whose text hash matches wins. Two fields with equal content, for example both
                // empty, can update the wrong clear button.
                if (s.hashCode() == inputs[i].getText().hashCode()) {
                    updateClearButton(inputs[i], clearButtons[i], s);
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

    /**
     * Show or hide the clear button according to text
     */
    public final void updateClearButton(EditText input, ImageButton edtBtn,
                                   CharSequence s) {
        if (input != null && edtBtn != null) {
            // The clear button is visible only while the field has text. Any edit also clears the
            // field's error.
            int visibilty = (s.length() > 0) ? View.VISIBLE : View.GONE;
            edtBtn.setVisibility(visibilty);
            input.setError(null);
        }
    }

    /**
     * Shows the progress dialog
     */
    public final void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * This method is linked up with the activity life cycle. This method is
     * called when the user click on back button of the Handset.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // The result extra tells the caller that the login or signup step is done, even when the
        // user just goes back.
        i.putExtra("isLoginSignupDone", true);
        setResult(Activity.RESULT_OK, i);
        // setResult must come before super.onBackPressed(), because the result is delivered when
        // the activity finishes.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.company_search);
        if (AppUtils.checkSession(this)) {
            setupViews();
        }
    }

    @Override
    public void onNavigate(int keyCode) {
        switch (keyCode) {
            // Key code 3 opens company setup only when the launch count is exactly 1.
            case 3:
                // On the first launch this opens the company setup screen
                switch (SwiftCloudApplication.launchCount) {
                    case 1: {
                        startActivity(new Intent(mContext, CompanySetup.class));
                        overridePendingTransition(R.anim.right_in,
                                R.anim.left_out);
                        break;
                    }
                    default:
                        break;

                }
                break;
            case 4:
                // Key code 4 goes back only when the launch count is 2; a count of 1 deliberately
                // does nothing.
                switch (SwiftCloudApplication.launchCount) {
                    case 1: {
                        break;
                    }
                    case 2: {
                        onBackPressed();
                        break;
                    }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes touch events to the inactivity timer
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the inactivity tracking before normal dispatch. gestureHelper is
        // null if the session check skipped setupViews.
        if (gestureHelper != null) {
            gestureHelper.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

}

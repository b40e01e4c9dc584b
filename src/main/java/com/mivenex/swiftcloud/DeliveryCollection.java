/*
 * Lets the user choose delivery or collection and send an address to the server. After a session
 * check, onCreate calls initViews, which binds and themes two matching groups of six address
 * fields and links each field to its clear button through one shared TextWatcher. It then sets up
 * the two radio buttons that switch between the groups and calls loadDefaults to prefill the form.
 * The defaults, postcode-checker and submit requests are built with ApiRequestTask, and onSuccess
 * handles their replies by task name. Postcode searches use a PostcodeSearchCallback instead,
 * which writes results back through the static field accessors. Each request shows the progress
 * dialog first, and each reply or error handler shown dismisses it.
 */
package com.mivenex.swiftcloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.DeliveryCollectionDefaults;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.PostcodeCheckerResponse;
import unnamed.PreferenceStore;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class DeliveryCollection extends BaseActivity implements ApiCallback {
    /**
     * Set to this activity in onCreate and again in initViews; used to build dialogs and requests,
     * and handed to PostcodeSearchCallback through getAppContext.
     */
    public Context context;
    public RelativeLayout address1Layout;
    public RelativeLayout homeButtonLayout;
    public RelativeLayout postcodeLayout;
    public RelativeLayout address2Layout;
    public RelativeLayout townLayout;
    public RelativeLayout collectionAddress1Layout;
    public RelativeLayout collectionAddress2Layout;
    public RelativeLayout collectionTownLayout;
    public RelativeLayout collectionCountyLayout;
    public RelativeLayout collectionBottomPostcodeLayout;
    public RelativeLayout collectionPostcodeLayout;
    public ImageButton collectionPostcodeClearButton;
    public ImageButton collectionAddress1ClearButton;
    public ImageButton collectionAddress2ClearButton;
    public ImageButton collectionTownClearButton;
    public ImageButton collectionCountyClearButton;
    public ImageButton collectionBottomPostcodeClearButton;
    public EditText collectionPostcode;
    public EditText collectionAddress1;
    public EditText collectionAddress2;
    public EditText collectionTown;
    public EditText collectionCounty;
    public EditText collectionBottomPostcode;
    public TextView loginRegTitle;
    public RelativeLayout countyLayout;
    public RelativeLayout bottomPostcodeLayout;
    public TextView collectionAddressText;
    public TextView postcodeCheckerLabel;
    public RelativeLayout header;
    public Button submitButton;
    public Button collectionSubmitButton;
    public Button searchPostcodeButton;
    public LinearLayout collectionMainContainer;
    public Button collectionSearchPostcodeButton;
    public LinearLayout deliveryContentContainer;
    public LinearLayout collectionContentContainer;
    public EditText postcode;
    public EditText address1;
    public EditText address2;
    public EditText town;
    public EditText county;
    public EditText bottomPostcode;
    /**
     * Created in initViews, so it stays null until then; showProgress and dismissProgress check
     * for null for that reason.
     */
    public LoadingDialog progressDialog;
    public LinearLayout deliveryContainer;
    public LinearLayout collectionContainer;
    public TextView deliveryLabel;
    public TextView collectionLabel;
    public RadioButton deliveryRadioButton;
    public RadioButton collectionRadioButton;
    /**
     * Scratch reference reused in initViews for each row background whose stroke is being set; it
     * holds no lasting state.
     */
    public GradientDrawable drawable;
    /**
     * Filled in initViews together with clearButtons as two matching arrays. Index 0 to 5 holds
     * the delivery fields and 6 to 11 the collection fields, and editTexts[i] always goes with
     * clearButtons[i].
     */
    public EditText[] editTexts = new EditText[12];
    public ImageButton[] clearButtons = new ImageButton[12];
    public ImageButton postcodeClearButton;
    public ImageButton address1ClearButton;
    public ImageButton address2ClearButton;
    public ImageButton townClearButton;
    public ImageButton countyClearButton;
    public ImageButton bottomPostcodeClearButton;

    /**
     * The static accessors below let PostcodeSearchCallback and SearchResultDismissListener reach
     * this activity's context and write a found address into either the delivery or the collection
     * fields.
     */
    public static Context getAppContext(DeliveryCollection collection) {
        return collection.context;
    }

    public static EditText getAddress1(DeliveryCollection collection) {
        return collection.address1;
    }

    public static EditText getCollectionAddress1(DeliveryCollection collection) {
        return collection.collectionAddress1;
    }

    public static EditText getAddress2(DeliveryCollection collection) {
        return collection.address2;
    }

    public static EditText getCollectionAddress2(DeliveryCollection collection) {
        return collection.collectionAddress2;
    }

    public static EditText getTown(DeliveryCollection collection) {
        return collection.town;
    }

    public static EditText getCollectionTown(DeliveryCollection collection) {
        return collection.collectionTown;
    }

    public static EditText getCounty(DeliveryCollection collection) {
        return collection.county;
    }

    public static EditText getCollectionCounty(DeliveryCollection collection) {
        return collection.collectionCounty;
    }

    public static EditText getBottomPostcode(DeliveryCollection collection) {
        return collection.bottomPostcode;
    }

    public static EditText getCollectionPostcode(DeliveryCollection collection) {
        return collection.collectionPostcode;
    }

    public static EditText getCollectionBottomPostcode(DeliveryCollection collection) {
        return collection.collectionBottomPostcode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why the window setup
        // comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // ADJUST_RESIZE shrinks the layout when the soft keyboard opens so the fields stay
        // reachable, and STATE_VISIBLE asks for the keyboard on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_delivery_collection);
        context = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // initViews runs only when AppUtils.checkSession returns true. Otherwise no views are
        // bound, no listeners are attached and no defaults request is sent.
        if (AppUtils.checkSession(this))
            initViews();
    }

    /**
     * Dispatches by view id. The home button closes the screen, both search buttons start a
     * postcode lookup, the two submit buttons send the form, and each ibtn id empties its matching
     * delivery field.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.txtPostcodeChecker: {
                showPostcodeCheckerDialog();
                break;
            }
            case R.id.relHomeButton: {
                finish();
                break;
            }
            case R.id.btnSearchPostcode:
            case R.id.btnCollectionSearchPostcode: {
                // both search buttons read the delivery postcode field
                String str = postcode.getText().toString().trim();
                // An empty or whitespace-only postcode sends no request and shows no message.
                if (str.equalsIgnoreCase(""))
                    return;
                // The last argument is true only for btnSearchPostcode and tells
                // PostcodeSearchCallback which field group to fill. The empty string is the number
                // passed on to buildPostcodeNumberRequest.
                searchPostcodeAddress(str, "", (v.getId() == R.id.btnSearchPostcode));
                break;
            }
            case R.id.btnSubmit: {
                submitDeliveryForm();
                break;
            }
            case R.id.btnCollectionSubmit: {
                submitEmptyCollection();
                break;
            }
            case R.id.ibtnPostcode:
                postcode.setText("");
                break;
            case R.id.ibtnAddress1:
                address1.setText("");
                break;
            case R.id.ibtnAddressLine2:
                address2.setText("");
                break;
            case R.id.ibtnTown:
                town.setText("");
                break;
            case R.id.ibtnCounty:
                county.setText("");
                break;
            case R.id.ibtnPostcodebottom:
                bottomPostcode.setText("");
                break;
        }
    }

    public void submitDeliveryForm() {
        boolean isFormInvalid = false;
        try {
            if (TextUtils.isEmpty(bottomPostcode.getText().toString())) {
                bottomPostcode.setError(getString(R.string.enter_post_code));
                isFormInvalid = true;
            }
            if (TextUtils.isEmpty(address1.getText().toString())) {
                address1.setError(getString(R.string.enter_address_line_1));
                isFormInvalid = true;
            }
            if (TextUtils.isEmpty(town.getText().toString())) {
                town.setError(getString(R.string.enter_city));
                isFormInvalid = true;
            }
            if (TextUtils.isEmpty(county.getText().toString())) {
                county.setError(getString(R.string.enter_county));
                isFormInvalid = true;
            }
            if (!isFormInvalid) {
                submitCollection(address1.getText().toString(), address2.getText().toString(), town.getText().toString(),
                        county.getText().toString(), bottomPostcode.getText().toString(), true);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Collection takes no address from the user, so every address argument is null and isDelivery
     * is false; buildAddressXml receives those nulls.
     */
    public void submitEmptyCollection() {
        try {
            submitCollection(null, null, null, null, null, false);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout. loadDefaults is called last, so the fields its reply fills already exist.
     */
    public void initViews() {

        this.context = this;
        // Not cancelable, so the user can't close it while a request runs; only dismissProgress
        // hides it.
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);
        new PreferenceStore(this.context);

        submitButton = findViewById(R.id.btnSubmit);
        searchPostcodeButton = findViewById(R.id.btnSearchPostcode);
        collectionSubmitButton = findViewById(R.id.btnCollectionSubmit);
        collectionSearchPostcodeButton = findViewById(R.id.btnCollectionSearchPostcode);

        postcode = findViewById(R.id.edtPostcode);
        address1 = findViewById(R.id.edtAddressLine1);
        address2 = findViewById(R.id.edtAddressLine2);
        town = findViewById(R.id.edtTown);
        county = findViewById(R.id.edtCounty);
        bottomPostcode = findViewById(R.id.edtPostcodebottom);

        collectionPostcode = findViewById(R.id.edtCollectionPostcode);
        collectionAddress1 = findViewById(R.id.edtCollectionAddressLine1);
        collectionAddress2 = findViewById(R.id.edtCollectionAddressLine2);
        collectionTown = findViewById(R.id.edtCollectionTown);
        collectionCounty = findViewById(R.id.edtCollectionCounty);
        collectionBottomPostcode = findViewById(R.id.edtCollectionPostcodebottom);

        postcodeClearButton = findViewById(R.id.ibtnPostcode);
        address1ClearButton = findViewById(R.id.ibtnAddress1);
        address2ClearButton = findViewById(R.id.ibtnAddressLine2);
        townClearButton = findViewById(R.id.ibtnTown);
        countyClearButton = findViewById(R.id.ibtnCounty);
        bottomPostcodeClearButton = findViewById(R.id.ibtnPostcodebottom);

        collectionPostcodeClearButton = findViewById(R.id.ibtnCollectionPostcode);
        collectionAddress1ClearButton = findViewById(R.id.ibtnCollectionAddress1);
        collectionAddress2ClearButton = findViewById(R.id.ibtnCollectionAddressLine2);
        collectionTownClearButton = findViewById(R.id.ibtnCollectionTown);
        collectionCountyClearButton = findViewById(R.id.ibtnCollectionCounty);
        collectionBottomPostcodeClearButton = findViewById(R.id.ibtnCollectionPostcodebottom);

        header = findViewById(R.id.relHeader);
        homeButtonLayout = findViewById(R.id.relHomeButton);
        postcodeLayout = findViewById(R.id.relPostcode);
        address1Layout = findViewById(R.id.relAddress1);
        address2Layout = findViewById(R.id.relAddressLine2);
        townLayout = findViewById(R.id.relTown);
        countyLayout = findViewById(R.id.relCounty);
        bottomPostcodeLayout = findViewById(R.id.relPostcodebottom);

        collectionPostcodeLayout = findViewById(R.id.relCollectionPostcode);
        collectionAddress1Layout = findViewById(R.id.relCollectionAddress1);
        collectionAddress2Layout = findViewById(R.id.relCollectionAddressLine2);
        collectionTownLayout = findViewById(R.id.relCollectionTown);
        collectionCountyLayout = findViewById(R.id.relCollectionCounty);
        collectionBottomPostcodeLayout = findViewById(R.id.relCollectionPostcodebottom);

        loginRegTitle = findViewById(R.id.txtLoginRegTitle);
        postcodeCheckerLabel = findViewById(R.id.txtPostcodeChecker);
        deliveryLabel = findViewById(R.id.txt_delivery);
        collectionLabel = findViewById(R.id.txt_collection);
        collectionAddressText = findViewById(R.id.txtCollectionAddress);
        LinearLayout llAccountContainer = findViewById(R.id.llAccountContainer);
        deliveryContainer = findViewById(R.id.llDeliveryContainer);
        deliveryContentContainer = findViewById(R.id.llDeliveryContentContainer);
        LinearLayout llPostCodelayout = findViewById(R.id.llPostCodelayout);
        LinearLayout llPostCodelayoutbottom = findViewById(R.id.llPostCodelayoutbottom);
        collectionContainer = findViewById(R.id.llCollectionContainer);
        collectionContentContainer = findViewById(R.id.llCollectionContentContainer);
        collectionMainContainer = findViewById(R.id.llCollectionMainContainer);
        findViewById(R.id.view1);
        findViewById(R.id.collectionview1);
        deliveryRadioButton = findViewById(R.id.rdbtn_deliveryButton);
        collectionRadioButton = findViewById(R.id.rdbtn_Collection);

        // The colour is passed to Color.parseColor for the header and four buttons, so it must be
        // a string that method accepts, such as a hash followed by hex digits.
        String color = SwiftCloudApplication.getInstance().apiClient.getPrimaryColor();
        if (color == null) {
            color = SwiftCloudApplication.getInstance().apiClient.getPrimaryColor();
        }
        if (color.equalsIgnoreCase("")) {
            color = SwiftCloudApplication.getInstance().apiClient.getPrimaryColor();
        }

        header.setBackgroundColor(Color.parseColor(color));
        submitButton.setBackgroundColor(Color.parseColor(color));
        searchPostcodeButton.setBackgroundColor(Color.parseColor(color));
        collectionSubmitButton.setBackgroundColor(Color.parseColor(color));
        collectionSearchPostcodeButton.setBackgroundColor(Color.parseColor(color));

        // Each row background is cast to GradientDrawable, so these rows need a shape drawable
        // background in the layout. The stroke width comes from the list_seperator dimension and
        // its colour from the application theme colour.
        drawable = (GradientDrawable) postcodeLayout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) address1Layout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) address2Layout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) townLayout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) countyLayout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) bottomPostcodeLayout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) collectionPostcodeLayout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) collectionAddress1Layout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) collectionAddress2Layout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) collectionTownLayout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) collectionCountyLayout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        drawable = (GradientDrawable) collectionBottomPostcodeLayout.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
                Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        // All labels and all twelve fields share the one typeface FontManager supplies.
        deliveryLabel.setTypeface(FontManager.getInstance().getTypeface());
        loginRegTitle.setTypeface(FontManager.getInstance().getTypeface());
        postcodeCheckerLabel.setTypeface(FontManager.getInstance().getTypeface());
        collectionAddressText.setTypeface(FontManager.getInstance().getTypeface());
        postcode.setTypeface(FontManager.getInstance().getTypeface());
        address1.setTypeface(FontManager.getInstance().getTypeface());
        address2.setTypeface(FontManager.getInstance().getTypeface());
        town.setTypeface(FontManager.getInstance().getTypeface());
        county.setTypeface(FontManager.getInstance().getTypeface());
        bottomPostcode.setTypeface(FontManager.getInstance().getTypeface());
        collectionPostcode.setTypeface(FontManager.getInstance().getTypeface());
        collectionAddress1.setTypeface(FontManager.getInstance().getTypeface());
        collectionAddress2.setTypeface(FontManager.getInstance().getTypeface());
        collectionTown.setTypeface(FontManager.getInstance().getTypeface());
        collectionCounty.setTypeface(FontManager.getInstance().getTypeface());
        collectionBottomPostcode.setTypeface(FontManager.getInstance().getTypeface());

        // This order must match clearButtons below: textWatcher finds a field's index here and
        // toggles the clear button at the same index.
        editTexts[0] = postcode;
        editTexts[1] = address1;
        editTexts[2] = address2;
        editTexts[3] = town;
        editTexts[4] = county;
        editTexts[5] = bottomPostcode;
        editTexts[6] = collectionPostcode;
        editTexts[7] = collectionAddress1;
        editTexts[8] = collectionAddress2;
        editTexts[9] = collectionTown;
        editTexts[10] = collectionCounty;
        editTexts[11] = collectionBottomPostcode;

        clearButtons[0] = postcodeClearButton;
        clearButtons[1] = address1ClearButton;
        clearButtons[2] = address2ClearButton;
        clearButtons[3] = townClearButton;
        clearButtons[4] = countyClearButton;
        clearButtons[5] = bottomPostcodeClearButton;
        clearButtons[6] = collectionPostcodeClearButton;
        clearButtons[7] = collectionAddress1ClearButton;
        clearButtons[8] = collectionAddress2ClearButton;
        clearButtons[9] = collectionTownClearButton;
        clearButtons[10] = collectionCountyClearButton;
        clearButtons[11] = collectionBottomPostcodeClearButton;

        // One watcher instance serves all twelve fields, which is why its onTextChanged has to
        // search editTexts to learn which field changed.
        postcode.addTextChangedListener(textWatcher);
        address1.addTextChangedListener(textWatcher);
        address2.addTextChangedListener(textWatcher);
        town.addTextChangedListener(textWatcher);
        county.addTextChangedListener(textWatcher);
        bottomPostcode.addTextChangedListener(textWatcher);
        collectionPostcode.addTextChangedListener(textWatcher);
        collectionAddress1.addTextChangedListener(textWatcher);
        collectionAddress2.addTextChangedListener(textWatcher);
        collectionTown.addTextChangedListener(textWatcher);
        collectionCounty.addTextChangedListener(textWatcher);
        collectionBottomPostcode.addTextChangedListener(textWatcher);

        // This listener fires on every layout pass, so the search button keeps the postcode row's
        // height whenever that row is re-laid out. Setting the same size again would lay the
        // screen out again, endlessly.
        postcodeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast needs the search button's parent to be a LinearLayout; another parent
                // type would throw ClassCastException here.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchPostcodeButton.getLayoutParams();
                if (params.height == postcodeLayout.getHeight() && params.width == SwiftCloudApplication.getInstance().getHeaderButtonSize())
                    return;
                params.height = postcodeLayout.getHeight();
                // Using the header button size for the width makes the search button as wide as
                // the home button that resizeLayout squares.
                params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
                params.gravity = Gravity.CENTER_VERTICAL;
                searchPostcodeButton.setLayoutParams(params);
            }
        });

        // The checker label takes the theme colour, matching the field outlines set above.
        postcodeCheckerLabel.setTextColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        resizeLayout(homeButtonLayout);
        // Tapping the label checks the matching radio button; that button's listener then switches
        // which group is shown.
        deliveryLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliveryRadioButton.setChecked(true);
            }
        });
        // The listener fires on both check and uncheck, and only the checked case changes the
        // screen. Unchecking the collection button here makes its own listener run, and it returns
        // without changes because that button is no longer checked.
        deliveryRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isChecked1 = deliveryRadioButton.isChecked();
                if (isChecked1) {
                    collectionRadioButton.setChecked(false);
                    // Delivery mode shows the delivery fields, hides every collection view and
                    // greys the collection side.
                    deliveryContentContainer.setVisibility(View.VISIBLE);
                    collectionContentContainer.setVisibility(View.GONE);
                    collectionAddressText.setVisibility(View.GONE);
                    collectionMainContainer.setVisibility(View.GONE);
                    deliveryContainer.setBackgroundColor(Color.WHITE);
                    collectionContainer.setBackgroundColor(getResources().getColor(R.color.techsheet_disable));
                    collectionMainContainer.setBackgroundColor(getResources().getColor(R.color.techsheet_disable));
                }
            }
        });
        collectionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectionRadioButton.setChecked(true);
            }
        });
        // Mirrors the delivery listener. Each button unchecks the other, so exactly one mode stays
        // selected.
        collectionRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isChecked1 = collectionRadioButton.isChecked();
                if (isChecked1) {
                    deliveryRadioButton.setChecked(false);
                    // In collection mode both content containers are hidden. The user sees the
                    // collection address text, which the GetDcDefaults reply fills, inside the
                    // collection main container.
                    collectionContentContainer.setVisibility(View.GONE);
                    deliveryContentContainer.setVisibility(View.GONE);
                    collectionAddressText.setVisibility(View.VISIBLE);
                    collectionMainContainer.setVisibility(View.VISIBLE);
                    deliveryContainer.setBackgroundColor(getResources().getColor(R.color.techsheet_disable));
                    collectionContainer.setBackgroundColor(Color.WHITE);
                    collectionMainContainer.setBackgroundColor(Color.WHITE);
                }
            }
        });
        // The screen opens in collection mode. A non-null GetDcDefaults reply then checks one of
        // the two buttons based on its delivery type.
        collectionRadioButton.setChecked(true);

        loadDefaults();
    }

    /**
     * Makes the layout square, using the getHeaderButtonSize value for both sides.
     */
    public final void resizeLayout(RelativeLayout homeButtonLayout3) {
        // The cast needs the view's parent to be a RelativeLayout, because the layout params type
        // comes from the parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeButtonLayout3.getLayoutParams();
        layoutParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layoutParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        homeButtonLayout3.setLayoutParams(layoutParams);
    }

    /**
     * The check stops the dialog being shown twice when calls overlap, and does nothing before
     * initViews creates it.
     */
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        // Any throwable from dismissing is printed and swallowed, so a reply arriving when the
        // dialog can't be dismissed doesn't escape from the callback.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Posts a PostCodeSearch request with the session id and an XML message built from the
     * postcode and number. Unlike the other requests here, its reply goes to a new
     * PostcodeSearchCallback that carries isDelivery: true fills the delivery fields, false the
     * collection fields.
     */
    public final void searchPostcodeAddress(String postcode, String number, boolean isDelivery) {
        showProgress();

        List<NameValuePair> postValues = new ArrayList<>();
        postValues.add(new BasicNameValuePair("p_module", "PostCodeSearch"));
        postValues.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        postValues.add(new BasicNameValuePair("p_msg",
                XmlMessageBuilder.buildPostcodeNumberRequest(postcode, number)));
        ApiRequestTask request = new ApiRequestTask(context, postValues, "PostCodeSearch",
                new PostcodeSearchCallback(this, isDelivery));
        request.execute();
    }

    /**
     * Builds a non-cancelable dialog from the postcode_checker layout. Its clear button and text
     * field are looked up in the inflated view, not the activity, so they are separate from the
     * delivery postcode widgets that share the same ids.
     */
    public final void showPostcodeCheckerDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        try {
            View view = layoutInflater.inflate(R.layout.postcode_checker, null);
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle("Postcode Checker");
            dialog.setCancelable(false);

            final ImageButton postcodeClearButton = view.findViewById(R.id.ibtnPostcode);
            final EditText postcodeInput = view.findViewById(R.id.edtPostcode);

            // Shows the dialog's clear button only while the field has text, and clears any error
            // as soon as the user types.
            postcodeInput.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (postcodeInput != null && postcodeClearButton != null) {
                        postcodeClearButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
                        postcodeInput.setError(null);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });

            postcodeClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postcodeInput.setText("");
                }
            });

            // AlertDialog closes itself after this handler returns, so the checker result appears
            // later in the MessageDialog raised from onSuccess.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (TextUtils.isEmpty((postcodeInput.getText()
                            .toString()))) {
                        postcodeInput.setError("Please enter postcode");
                    }
                    checkPostcode(postcodeInput.getText().toString());
                }
            });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                }
            });

            dialog.setView(view);
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a PostCodeChecker request with no separate callback object. The reply is handled under
     * that task name in onSuccess, which shows the server's message.
     */
    public void checkPostcode(String postcode) {
        showProgress();
        List<NameValuePair> postValues = new ArrayList<>();
        postValues.add(new BasicNameValuePair("p_module", "PostCodeChecker"));
        postValues.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        postValues.add(new BasicNameValuePair("p_msg",
                XmlMessageBuilder.buildPostcodeRequest(postcode)));
        ApiRequestTask request = new ApiRequestTask(context, postValues, "PostCodeChecker");
        request.execute();
    }

    /**
     * Used by both the delivery and collection submits: the mode flag and the five address values
     * go into one XML message. The SubmitDeliveryCollection reply handler in onSuccess closes the
     * screen after a successful submit, once the user presses OK.
     */
    public void submitCollection(String address1, String address2, String town, String county, String
            bottomPostcode, boolean isDelivery) {
        showProgress();
        List<NameValuePair> postValues = new ArrayList<>();
        postValues.add(new BasicNameValuePair("p_module", "SubmitDeliveryCollection"));
        postValues.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        String strXml = XmlMessageBuilder.buildAddressXml(address1, address2, town, county,
                bottomPostcode, isDelivery);
        postValues.add(new BasicNameValuePair("p_msg", strXml));
        ApiRequestTask request = new ApiRequestTask(context, postValues, "SubmitDeliveryCollection");
        request.execute();
    }

    @Override
    public void onSuccess(String taskName, Object result, ArrayList<?> aResultList) {
        // The progress dialog is dismissed before branching, whatever the task. For all three
        // tasks, a null result shows nothing further.
        dismissProgress();
        if (taskName.equals("PostCodeChecker")) {
            if (result != null) {
                PostcodeCheckerResponse checkerResponse = (PostcodeCheckerResponse) result;
                // Falls back to the detail text when the message is null or empty; for example, an
                // empty message with a non-empty detail shows the detail.
                String strMessage = TextUtils.isEmpty(checkerResponse.getMessage()) ? checkerResponse.getDetail() : checkerResponse.getMessage();
                new MessageDialog(context, "PostCode Checker", strMessage, getString(R.string.button_ok), "", "", new DialogListener() {
                    @Override
                    public void onPositiveClick(String singular, String desc) {

                    }

                    @Override
                    public void onNegativeClick(String desc, String cancelled) {

                    }
                });
            }
        } else if (taskName.equalsIgnoreCase("SubmitDeliveryCollection")) {
            if (result != null) {
                ServerResponse serverResponse = (ServerResponse) result;
                // Only a status of Ok, in any letter case, counts as success. An empty success
                // message is replaced with a default text so the dialog always has something to
                // show.
                if (serverResponse.getStatus().equalsIgnoreCase("Ok")) {
                    if (serverResponse.getMessage().isEmpty()) {
                        serverResponse.setMessage("Address added successfully");
                    }
                    new MessageDialog(context, getString(R.string.app_name), serverResponse.getMessage(), getString(R.string.button_ok), "", "", new DialogListener() {
                        @Override
                        public void onPositiveClick(String sing, String desc) {
                            // Closing only after OK lets the user read the result before the
                            // screen goes away.
                            finish();
                        }

                        @Override
                        public void onNegativeClick(String desc, String cancelled) {

                        }
                    });
                } else {
                    // A failed submit whose message is empty raises no dialog.
                    if (!serverResponse.getMessage().isEmpty()) {
                        new MessageDialog(context, getString(R.string.app_name), serverResponse.getMessage(), getString(R.string.button_ok), "", "", new DialogListener() {
                            @Override
                            public void onPositiveClick(String sing, String desc) {

                            }

                            @Override
                            public void onNegativeClick(String desc, String cancelled) {

                            }
                        });
                    }
                }
            }
        } else if (taskName.equals("GetDcDefaults")) {
            if (result != null) {
                DeliveryCollectionDefaults dCDefaults = (DeliveryCollectionDefaults) result;
                // Each default is written only when it is non-empty, so fields with no default
                // keep their current text.
                if (!TextUtils.isEmpty(dCDefaults.getAddressLine1()))
                    address1.setText(dCDefaults.getAddressLine1());
                if (!TextUtils.isEmpty(dCDefaults.getAddressLine2()))
                    address2.setText(dCDefaults.getAddressLine2());
                if (!TextUtils.isEmpty(dCDefaults.getTown()))
                    town.setText(dCDefaults.getTown());
                if (!TextUtils.isEmpty(dCDefaults.getCounty()))
                    county.setText(dCDefaults.getCounty());
                if (!TextUtils.isEmpty(dCDefaults.getCollectionAddress())) {
                    String html = dCDefaults.getCollectionAddress();
                    // From API 24 fromHtml takes a mode flag and returns styled text. The older
                    // overload is used below that level, and its result is turned into plain text
                    // with toString.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        collectionAddressText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                    else
                        collectionAddressText.setText(Html.fromHtml(html).toString());
                }
                if (!TextUtils.isEmpty(dCDefaults.getPostcode()))
                    bottomPostcode.setText(dCDefaults.getPostcode());
                // A delivery type of C, in any case, selects collection; any other value, or none,
                // selects delivery. If that changes the checked button, its listener switches the
                // visible group.
                if (!TextUtils.isEmpty(dCDefaults.getDeliveryType())) {
                    String c = dCDefaults.getDeliveryType();
                    if (c.equalsIgnoreCase("C"))
                        collectionRadioButton.setChecked(true);
                    else
                        deliveryRadioButton.setChecked(true);
                } else {
                    deliveryRadioButton.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onError(String taskName, Exception failureType) {
        // A failed request only hides the progress dialog; the user sees no message.
        dismissProgress();
    }

    /**
     * Asks the server for stored defaults. The reply arrives in onSuccess under
     * GetDcDefaults.
     */
    public final void loadDefaults() {
        try {
            showProgress();
            List<NameValuePair> postValues = new ArrayList<>();
            postValues.add(new BasicNameValuePair("p_module", "GetDcDefaults"));
            postValues.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            // The defaults request carries no address data, only the plain message XML with the
            // module name and session id.
            String strXml = XmlMessageBuilder.buildPlainMessageXml();
            postValues.add(new BasicNameValuePair("p_msg", strXml));
            ApiRequestTask request = new ApiRequestTask(context, postValues, "GetDcDefaults");
            request.execute();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Shared by the twelve fields registered in initViews. Only onTextChanged does any work.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // find the field whose text was changed by comparing hash codes
            for (int i = 0; i < editTexts.length; i++) {
                EditText editText = editTexts[i];
                if (s.hashCode() == editText.getText().hashCode()) {
                    // The loop stops at the first matching index, and the clear button taken from
                    // that same index is updated.
                    toggleClearButton(editTexts[i], clearButtons[i], s);
                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shows the clear button only while the field has text, and clears any error set by
     * submitDeliveryForm. For example, typing one letter into an empty town field shows its clear
     * button and removes the town error.
     */
    public final void toggleClearButton(EditText editText, ImageButton clearButton, CharSequence editable) {
        if (editText != null && clearButton != null) {
            clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            editText.setError(null);
        }
    }
}

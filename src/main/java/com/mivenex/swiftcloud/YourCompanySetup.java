package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CompanyAdminAdapter;
import unnamed.CompanyAdapter;
import unnamed.ServerResponse;
import unnamed.MessageDialog;
import unnamed.DialogListener;
import unnamed.ApiRequestTask;
import unnamed.ApiCallback;
import unnamed.FontManager;
import unnamed.BackgroundLoader;
import unnamed.LoadingDialog;
import unnamed.CompanyItem;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Screen for choosing the user's default company and listing the companies the user administers.
 * All server replies arrive through onSuccess, keyed by the action string passed to
 * ApiRequestTask.
 */
public class YourCompanySetup extends Activity implements ApiCallback, AdapterView.OnItemSelectedListener, DialogListener {

	private Activity activity;
	private TextView companyLabel, defaultSetupLabel, maintenanceLabel, basketLabel;
	private Button addCompanyButton, linkCompanyButton;
	private RelativeLayout backLayout, basketLayout, headerLayout;
	private Spinner companySpinner;
	private LoadingDialog progressDialog;
	private ListView adminCompanyList;
	private String userId;
	private CompanyAdapter companyAdapter;
	private CompanyAdminAdapter adminAdapter;
	private SwiftCloudApplication app;
	private IntentFilter intentFilter = new IntentFilter();

	/**
	 * Attached only after the first setSelection has been applied. Posting it to the spinner
	 * queues it behind that layout pass, so the programmatic initial selection does not fire
	 * onItemSelected and send a SetDefaultCompany request by itself.
	 */
	private Runnable spinnerSelectionRunnable = new Runnable() {
		// Detect spinner changes only after the initial selection has been set
		@Override
		public void run() {
			// From here on, every user pick in the spinner sends a SetDefaultCompany request.
			companySpinner.setOnItemSelectedListener(YourCompanySetup.this);
		}
	};


	/*
	 * =====================================================================
	 * == onBackPressed() -- Override back press.
	 * =====================================================================
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out); //Page animation
	}


	/*
	 * ==========================================================================
	 * == onCreate() -- Create this activity.
	 * ==========================================================================
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.your_company_setup); //Company setup layout

		// If the session check fails, initViews never runs, so the views, app, progressDialog and
		// finishReceiver registration are all left unset. Anything that runs later in the
		// lifecycle has to cope with that.
		if (AppUtils.checkSession(this)){
			initViews();
		}
	}

	/*
	 * ===========
	 * == onDestroy()
	 * ===========
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when initViews ran. If it was skipped because the session check failed,
		// the receiver was never registered, and Android throws IllegalArgumentException for an
		// unregistered receiver.
		if (activity != null) {
			unregisterReceiver(finishReceiver);
		}
	}

	/*
	 * ========================================================================================
	 * == onResume() -- Resuming this activity, called when moving between activities.
	 * ========================================================================================
	 * */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the admin list on every resume, so companies created or linked on the screens
		// opened from here show up on return. In the first pass this is a second request, because
		// initViews has already asked for the same list.
		loadAdminCompanies();
		updateBasketCount();
	}

	/*
	 * ================================================================================
	 * == click() -- triggered when an object with this function action is clicked.
	 * ================================================================================
	 */
	public void click(View view) {
		// Stays null for cases that return early. Only cases that break out of the switch reach
		// startActivity.
		Intent intent = null;
		switch (view.getId()) {

			//Back button pressed.
			case R.id.relBack: onBackPressed(); return;

			//Add a new company button pressed -> create one on the YourCompanySetupCreate activity.
			case R.id.btnAddNewCompany:
				intent = new Intent(activity, YourCompanySetupCreate.class).putExtra("getDetails", true);
				break;

			//Link to existing company pressed -> search for an existing company.
			case R.id.btnLinkToExistingCompany:
				intent = new Intent(activity, YourCompanySetupSearch.class);
				break;

			//basket button pressed
			case R.id.relBasketCount:
				// Marks the user as not logged in before the basket opens, the same as the basket
				// entry on the search screen.
				app.setLoggedIn(false);
				intent = new Intent(activity, Basket.class);
				break;

			//Drop button is pressed -> list of content show here to allow to choose
            case R.id.relDropdown:
                // performClick is wrapped so that a failure to open the dropdown is ignored and
                // the click does nothing.
                try {
                    companySpinner.performClick();
                } catch (Exception e) {
                    return;
                }
                return;

            default:
                return;

		}

		//Start the activity with a page animation
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

    /*
	 * === onError() ==========
	 * *Triggered when the request to the server failed.
	 * ================================
	 */
    @Override
    public void onError(String action, Exception e) {
        hideProgress();
    }

	@Override
	public void onPositiveClick(String action, String message){}

	@Override
	public void onNegativeClick(String action, String message){}


	/*
     * ============================================================
     * * onSuccess() Triggered with the result of a request action.
     * ============================================================
     */
    @Override
    public void onSuccess(String action, Object object, ArrayList<?> list) {
        // ListUserCompanies deliberately leaves the progress dialog up. The ListUserCompaniesAdmin
        // request sent straight after it shows the same dialog, and that reply closes it.
        if (action.equals("ListUserCompanies") && list != null) {
			//Fill the spinner with the user's companies
            companyAdapter = new CompanyAdapter(activity, R.layout.custom_row_spinner, (ArrayList<CompanyItem>) list);
            companySpinner.setAdapter(companyAdapter);
            // Select the server's default company before the listener is attached, so this does
            // not count as a user change.
            companySpinner.setSelection(getDefaultCompanyIndex());
            companySpinner.post(spinnerSelectionRunnable);
        } else if (action.equals("ListUserCompaniesAdmin") && list != null) {
            hideProgress();
            adminAdapter = new CompanyAdminAdapter(activity, (ArrayList) list);
            adminCompanyList.setAdapter(adminAdapter);
        } else if (action.equals("SetDefaultCompany") && object != null) {
            hideProgress();
            ServerResponse message = (ServerResponse) object;
            new MessageDialog(activity, message.getTitle(), message.getMessage(), message.getPositiveText(), message.getNegativeText(), action);
        }
    }

	/*
     * ====================================================
     * === onItemSelected() --triggered when a company is chosen in the drop down.
     * ====================================================
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Guards against a selection event arriving before the companies have loaded, and against
        // a position past the end of the list.
        if (companyAdapter != null) {
            ArrayList<CompanyItem> companies = companyAdapter.getItems();
            if (position < companies.size()) {
                setDefaultCompany(companies.get(position).getCompanyId());
            }
        }
    }


    /*
     * =======================
     * === onNothingSelected() -- nothing to do.
     * =======================
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }


	/*
     * ====================== getDefaultCompanyIndex() -- get default company index.
     * ======================
     */
    private int getDefaultCompanyIndex() {
        if (companyAdapter != null) {
            ArrayList<CompanyItem> companies = companyAdapter.getItems();
            for (int i = 0; i < companies.size(); i++) {
                // The first company whose flag is "Y" (in any case) is the default. If none is
                // flagged, or the list is empty, index 0 is used. A null flag here would throw.
                if (companies.get(i).getDefaultFlag().equalsIgnoreCase("Y")) {
                    return i;
                }
            }
        }
        return 0;
    }


	/*
     * ==============================================
     * == loadUserCompanies() -- get the user's companies from the server.
     * ==============================================
     */
    private void loadUserCompanies() {
        showProgress();
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("p_module", "ListUserCompanies"));
        parameters.add(new BasicNameValuePair("p_usr_id", userId));
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildVersionXml()));
        new ApiRequestTask(activity, parameters, "ListUserCompanies").execute();
    }


	// == Load the companies the user administers.
    private void loadAdminCompanies() {
        // showProgress does nothing if the dialog is already up, so overlapping requests share one
        // dialog. Only the loading text changes.
        showProgress();
        progressDialog.setLoadingText("Getting Companies....");
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("p_module", "ListUserCompaniesAdmin"));
        parameters.add(new BasicNameValuePair("p_usr_id", userId));
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildVersionXml()));
        new ApiRequestTask(activity, parameters, "ListUserCompaniesAdmin").execute();
    }


	/*
     * ========================================
     * === hideProgress() Hide the progress dialog.
     * ========================================
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

	/*
     * ====================================
     * === setDefaultCompany() Set a default company.
     * ===================================== --call by onItemSelected();
     */
    private void setDefaultCompany(String companyId) {
        showProgress();
        progressDialog.setLoadingText("Setting Default Company....");
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("p_module", "SetDefaultCompany"));
        parameters.add(new BasicNameValuePair("p_usr_id", userId));
        // Unlike the list requests, p_msg here carries the chosen company's id rather than the
        // version XML.
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCompanyMessage(companyId)));
        new ApiRequestTask(activity, parameters, "SetDefaultCompany").execute();
    }


	/*
     * ===============================
     * == initViews() initialize objects.
     * ===============================
     */
    private void initViews() {
        // activity is used as the context for adapters, dialogs and requests. finishReceiver also
        // reads it to tell whether initialisation ran.
        activity = this;
        progressDialog = new LoadingDialog(activity);
        app = (SwiftCloudApplication) getApplication();
        userId = app.getSessionId();

		//Finish this activity when the menu broadcast is received.
		intentFilter.addAction("com.swiftcloud.menu");
		// The "com.swiftcloud.menu" broadcast closes this screen. It is unregistered in onDestroy.
		registerReceiver(finishReceiver, intentFilter);

        companyLabel = (TextView) findViewById(R.id.txtCompany);
        maintenanceLabel = (TextView) findViewById(R.id.txtComapnyMaintenance);
        defaultSetupLabel = (TextView) findViewById(R.id.txtDefaultSetup);
        addCompanyButton = (Button) findViewById(R.id.btnAddNewCompany);
        linkCompanyButton = (Button) findViewById(R.id.btnLinkToExistingCompany);
        companySpinner = (Spinner) findViewById(R.id.spnUserCompnies);
        adminCompanyList = (ListView) findViewById(R.id.listUserCompaniesAdmin);
        basketLabel = (TextView) findViewById(R.id.txtBasket);
        backLayout = (RelativeLayout) findViewById(R.id.relBack);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

		//set FONT type
        companyLabel.setTypeface(FontManager.getInstance().getTypeface());
        defaultSetupLabel.setTypeface(FontManager.getInstance().getTypeface());
        maintenanceLabel.setTypeface(FontManager.getInstance().getTypeface());
        basketLabel.setTypeface(FontManager.getInstance().getTypeface());
        addCompanyButton.setTypeface(FontManager.getInstance().getTypeface());
        linkCompanyButton.setTypeface(FontManager.getInstance().getTypeface());

		//set background color
        headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
        addCompanyButton.setBackgroundColor(Color.parseColor(app.themeColor));

        resizeLayout(backLayout);
        resizeLayout(basketLayout);

		//fetch the company's info.
        loadUserCompanies();
        loadAdminCompanies();
        new Thread(new BackgroundLoader(activity)).start();
    }


	// Make the layout square, sized from the application.
    private void resizeLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Width and height are both taken from getHeaderButtonSize, which makes the touch area square.
        parms.height = app.getHeaderButtonSize();
        parms.width = app.getHeaderButtonSize();
        layout.setLayoutParams(parms);
    }


	// Update and show of how many items are in checkout Basket.
    private void updateBasketCount() {
        String count = app.getBasketCount();
        // A null or "0" count hides the badge. Any other string, including a non-numeric one, is
        // shown as the count.
        if (count != null && !count.equalsIgnoreCase("0")) {
            basketLabel.setVisibility(View.VISIBLE);
            basketLabel.setText(count);
			try {
				// The badge tint is optional. An unparsable colour, or a background that is not a
				// GradientDrawable, only gets logged, and the badge keeps its default colour.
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

    // launch the progress dialog
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The null check covers the case where initViews never set activity.
				if (activity != null){
					activity.finish();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	};
}

/*
 * Shows the selected supplier and sends the account code that links it to the user. initViews runs
 * only after the session check; it registers finishReceiver, binds and styles the views, takes the
 * customer code from the cart token on the signup path or from the basket repository otherwise,
 * and fills in the supplier's details. connectWithSupplier validates its inputs, then sends a
 * ConnectWithSupplier1 request. onSuccess stores the returned status in lastAction and shows the
 * server's dialog, and onPositiveClick acts on that status.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.Supplier;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Shows the application's selected supplier and sends a request to connect the user's
 * customer code to that supplier's account code.
 */
public class SupplierDetail extends Activity implements ApiCallback,
		DialogListener {

	public Activity activity;
	public String userId;
	/**
	 * Null until initViews finds a source; connectWithSupplier refuses to send while it is null or
	 * empty.
	 */
	public String customerCode;
	public LoadingDialog progressDialog;
	public Supplier supplier;
	/**
	 * Parallel with accountButtons: the watcher pairs accountFields[i] with accountButtons[i].
	 * Each array holds one entry, filled in initViews.
	 */
	public EditText[] accountFields = new EditText[1];
	public ImageButton[] accountButtons = new ImageButton[1];
	public TextView companyNameText, companyAddressText, companyNoText,
			telephoneText, vatNoText, websiteText, basketText, sicTypeText,
			connectText;;
	public ImageView profileImage;
	public EditText accountCodeEdit;
	public ImageButton clearAccountButton;
	public RelativeLayout backLayout, basketLayout, headerLayout;
	public Button connectButton;
	/**
	 * Starts empty, so a positive click before any server reply never takes the Authenticate
	 * branch.
	 */
	public String lastAction = "";
	/**
	 * Replaced in initViews by the "from" extra, which is null when the extra is absent.
	 */
	public String fromSource = "";
	/**
	 * Holds the single action added in initViews; finishReceiver is registered with it.
	 */
	public IntentFilter intentFilter = new IntentFilter();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.supplier_detail);

		if (AppUtils.checkSession(this))
			initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in initViews; if the session check failed, the receiver was
		// never registered and is not unregistered here.
		if (activity != null)
			unregisterReceiver(finishReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Every back navigation plays this transition, including those started from click and
		// onPositiveClick.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateBasketBadge();
	}

	/**
	 * Dispatches by the id of the clicked view; ids not listed are ignored.
	 */
	public void click(View view) {
		switch (view.getId()) {

		case R.id.btnConnectWithSupplier:
			connectWithSupplier();
			break;

		case R.id.ibtnAccountNumber:
			// Emptying the field fires the text watcher, which hides this clear button again.
			accountCodeEdit.setText("");
			break;

		case R.id.relBackButton:
			onBackPressed();
			break;

		case R.id.relBasketCount:
			// The logged-in flag is set to false before the Basket activity is opened.
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			Intent intent = new Intent(activity, Basket.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		}
	}

	public final void initViews() {

		activity = this;
		progressDialog = new LoadingDialog(activity);
		// This is the action sendMenuBroadcast posts on the signup path, so that broadcast
		// finishes this activity through finishReceiver.
		intentFilter.addAction("com.swiftcloud.menu");
		registerReceiver(finishReceiver, intentFilter);

		/* Controls */
		userId = SwiftCloudApplication.getInstance().getSessionId();
		// May be null; the supplier fields below are then left blank and connectWithSupplier shows
		// the login dialog.
		supplier = SwiftCloudApplication.getInstance().getSelectedSupplier(); 
		connectText = (TextView) findViewById(R.id.txtConnect); 
		companyNameText = (TextView) findViewById(R.id.txtCompanyName);
		companyAddressText = (TextView) findViewById(R.id.txtCompanyAddress);
		companyNoText = (TextView) findViewById(R.id.txtCompanyNo);
		sicTypeText = (TextView) findViewById(R.id.txtSICType);
		telephoneText = (TextView) findViewById(R.id.txtTelephone);
		vatNoText = (TextView) findViewById(R.id.txtVATNo);
		websiteText = (TextView) findViewById(R.id.txtWebsite);
		basketText = (TextView) findViewById(R.id.txtBasket);
		connectButton = (Button) findViewById(R.id.btnConnectWithSupplier);
		profileImage = (ImageView) findViewById(R.id.imgCompanyProfile);
		accountCodeEdit = (EditText) findViewById(R.id.edtAccountCode);
		clearAccountButton = (ImageButton) findViewById(R.id.ibtnAccountNumber);
		backLayout = (RelativeLayout) findViewById(R.id.relBackButton);
		basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

		/* Font Setting */
		connectText.setTypeface(FontManager.getInstance().getTypeface());
		companyNameText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		companyAddressText.setTypeface(FontManager.getInstance().getTypeface());
		companyNoText.setTypeface(FontManager.getInstance().getTypeface());
		sicTypeText.setTypeface(FontManager.getInstance().getTypeface());
		telephoneText.setTypeface(FontManager.getInstance().getTypeface());
		vatNoText.setTypeface(FontManager.getInstance().getTypeface());
		websiteText.setTypeface(FontManager.getInstance().getTypeface());
		basketText.setTypeface(FontManager.getInstance().getTypeface());
		connectButton.setTypeface(FontManager.getInstance().getTypeface());
		accountCodeEdit.setTypeface(FontManager.getInstance().getTypeface());

		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		connectButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		
		accountFields[0] = accountCodeEdit;
		accountButtons[0] = clearAccountButton;
		accountCodeEdit.addTextChangedListener(textWatcher);

		resizeLayout(backLayout);
		resizeLayout(basketLayout);

		fromSource = getIntent().getStringExtra("from");

		if (fromSource != null) {
			if (fromSource.equalsIgnoreCase("signup")) {
				basketLayout.setVisibility(View.GONE);
			}
		}

		// A missing "from" extra is treated as a non-signup flow.
		if ("signup".equalsIgnoreCase(fromSource)) {
			// On the signup path the cart token serves as the customer code.
			customerCode = SwiftCloudApplication.getInstance().getCartToken();
			basketLayout.setVisibility(View.GONE);
		} else if (SwiftCloudApplication.getInstance().getBasketRepo() != null){
			// Outside signup the code comes from the basket repository; with no repository,
			// customerCode stays null.
			customerCode = SwiftCloudApplication.getInstance().getBasketRepo().getCustomerCode();
		}

		if (supplier != null) {

			companyNameText.setText(supplier.getName());

			String address = "";
			// Each non-empty line but the last is followed by a newline. For example, lines "A",
			// "", "C", "" give "A\nC\n", with a trailing newline from line three.
			if (!supplier.getAddress1().equalsIgnoreCase(""))
				address = address + supplier.getAddress1() + "\n";

			if (!supplier.getAddress2().equalsIgnoreCase(""))
				address = address + supplier.getAddress2() + "\n";

			if (!supplier.getAddress3().equalsIgnoreCase(""))
				address = address + supplier.getAddress3() + "\n";

			if (!supplier.getAddress4().equalsIgnoreCase(""))
				address = address + supplier.getAddress4();

			companyAddressText.setText(address);

			String url = supplier.getImageUrl();

			// The image loads only for a non-empty URL; otherwise profileImage keeps its layout
			// content.
			if (url != null && !url.equalsIgnoreCase("")) {

				ImageLoader.getInstance().displayImage(url,
						profileImage, SwiftCloudApplication.getInstance()
								.getDisplayOptions(), SwiftCloudApplication
								.getInstance().getLoadListener());
			}

			// Each label is bold, padded with non-breaking spaces and followed directly by the
			// value as HTML text.
			companyNoText
					.setText(Html
							.fromHtml("<b>Company&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
									+ supplier.getCompanyNo()));

			vatNoText
					.setText(Html
							.fromHtml("<b>VAT No&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
									+ supplier.getVatNo()));

			sicTypeText
					.setText(Html
							.fromHtml("<b>SIC Type&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
									+ supplier.getSicType()));

			websiteText
					.setText(Html
							.fromHtml("<b>Web Site&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
									+ supplier.getWebsite()));

			telephoneText
					.setText(Html
							.fromHtml("<b>Telephone&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
									+ supplier.getTelephone()));

		}
		// Starts a BackgroundLoader, given this activity, on a new thread each time initViews
		// runs.
		new Thread(new BackgroundLoader(activity)).start();
	}

	public final void resizeLayout(RelativeLayout layout) {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();

		// Back and basket buttons are made square at the application's header button size.
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(params);
	}

	public final void updateClearButton(EditText editText, ImageButton button,
			CharSequence s) {
		if (editText != null && button != null) {
			// Typing clears the error that connectWithSupplier sets when the account code is
			// empty.
			button.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			editText.setError(null);
		}
	}

	public TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Picks the field whose current text has the same hash code as the changed text. With
			// one entry, only accountCodeEdit is checked.
			for (int pointer = 0; pointer < accountFields.length; pointer++) {
				if (s.hashCode() == accountFields[pointer].getText()
						.hashCode()) {
					updateClearButton(accountFields[pointer],
							accountButtons[pointer], s);
					break;
				}
			}
		};
	};

	public final void connectWithSupplier() {

		// Trimmed, so a code of only spaces counts as empty below.
		String accountCode = accountCodeEdit.getText().toString().trim();

		// Checks run in order: supplier, userId null or empty, then customerCode null or empty.
		// Each failure shows the same login dialog and sends nothing.
		if (supplier == null) {

			new MessageDialog(activity,
					"Authentification Issue",
					"Please login again to getting started", "Ok", "", "");

			
		} else if (userId == null) {

			new MessageDialog(activity,
					"Authentification Issue",
					"Please login again to getting started", "Ok", "", "");

			
		} else if (userId.equals("")) {

			new MessageDialog(activity,
					"Authentification Issue",
					"Please login again to getting started", "Ok", "", "");

		} else if (this.customerCode == null) {

			new MessageDialog(activity,
					"Authentification Issue",
					"Please login again to getting started", "Ok", "", "");

		} else if (this.customerCode.equals("")) {

			new MessageDialog(activity,
					"Authentification Issue",
					"Please login again to getting started", "Ok", "", "");
		}

		else {

			// Reached only when every session value is present. An empty code marks the field with
			// an error and focuses it instead of sending.
			if (accountCode.equalsIgnoreCase("")) {
				accountCodeEdit.setError(getResources().getString(R.string.enter_number_code));
				accountCodeEdit.requestFocus();
			} else {
				// Closed again in onSuccess or onError.
				showProgress();
				progressDialog.setLoadingMessage("Connecting....");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The request is sent as module ConnectWithSupplier1; onSuccess matches only this
				// exact, case-sensitive name.
				nameValuePairs.add(new BasicNameValuePair("p_module", "ConnectWithSupplier1"));
				nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
				// The XML message carries the customer code, the supplier's id and the trimmed
				// account code.
				nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildAccountRefXml(
						this.customerCode, supplier.getSupplierId(), accountCode)));

				ApiRequestTask request = new ApiRequestTask(activity, nameValuePairs, "ConnectWithSupplier1");
				request.execute();
			}
		}
	}

	@Override
	public void onSuccess(String module, Object result, ArrayList<?> arrayList) {
		// Closes the loading dialog for whichever module replied, before checking the name.
		dismissProgress();

		if (module.equals("ConnectWithSupplier1")) {
			if (result != null) {
				ServerResponse userDetail = (ServerResponse) result;
				if (userDetail != null) {

					// Kept so onPositiveClick can act on the status after the user answers the
					// dialog.
					lastAction = userDetail.getStatus();
					// Title, text and button labels all come from the server. The module name is
					// passed as the last argument, where the validation dialogs pass an empty
					// string.
					new MessageDialog(activity,
							userDetail.getTitle(), userDetail.getMessage(),
							userDetail.getPositiveButton(), userDetail.getNegativeButton(), module);
				}
			}
		}
	}

	@Override
	public void onNegativeClick(String module, String value) {

	}

	@Override
	public void onPositiveClick(String module, String value) {

		// Only an Authenticate status leads anywhere. Signup goes on to Login, and any other
		// source returns to the previous screen.
		if (lastAction.equalsIgnoreCase("Authenticate")) {

			if ("signup".equalsIgnoreCase(fromSource)) {
				// The broadcast reaches every receiver registered for this action, including
				// finishReceiver here. Login is then started and this activity finished directly
				// as well.
				sendMenuBroadcast("com.swiftcloud.menu");
				startActivity(new Intent(activity, Login.class));
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				finish();
			} else
				onBackPressed();

		} else if (value
				.equalsIgnoreCase("This account code is already in use")) {

		} else if (value
				.equalsIgnoreCase("Unknown customer account code")) {

		}
	}

	@Override
	public void onError(String module, Exception exception) {
		// Any failure only closes the dialog; no message is shown and the entered code stays in
		// the field.
		dismissProgress();
	}

	public final void showProgress() {

		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public final void dismissProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/* update the basket counter badge */
	public final void updateBasketBadge() {

		String strCount = SwiftCloudApplication.getInstance().getBasketCount();

		// The badge hides when the count is null or exactly "0"; any other string, such as "3", is
		// shown as is.
		if (strCount != null && !strCount.equalsIgnoreCase("0")) {

			basketText.setVisibility(View.VISIBLE);
			basketText.setText(strCount);

			try {

				// A background that is not a GradientDrawable, or an unparsable colour, throws
				// inside the try and is only printed.
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null
						&& !TextUtils
								.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					((GradientDrawable) basketText.getBackground())
							.setColor(Color.parseColor(SwiftCloudApplication
									.getInstance().basketBadgeColor));
				}

			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} else
			basketText.setVisibility(View.GONE);
	}

	public final void sendMenuBroadcast(String broadcast) {
		// An implicit broadcast with just an action. It reaches finishReceiver and any other
		// receiver registered for the same action.
		Intent intent = new Intent().setAction(broadcast);
		sendBroadcast(intent);
	}
	
	 public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// activity is set in initViews, so the receiver can only finish this activity once
				// the views have been set up.
				if (activity != null) {
					activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}

/*
 * Shows the details of the supplier that SwiftCloudApplication holds as selected, and lets the
 * user either delete the link to it or unsuspend it. Each button first opens a MessageDialog
 * through confirmDelete or confirmUnsuspend. onPositiveClick then sends the matching
 * ApiRequestTask, and onSuccess stores the server's status in lastStatus and shows the server's
 * own message. A later positive click on that result dialog finishes the screen when lastStatus
 * calls for it. initViews sets up the views, the progress dialog and detailReceiver, and onCreate
 * only runs it when the session check passes.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ServerResponse;
import unnamed.MessageDialog;
import unnamed.DialogListener;
import unnamed.Supplier;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ApiRequestTask;
import unnamed.ApiCallback;
import unnamed.FontManager;
import unnamed.BackgroundLoader;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class SuspendedSupplierDetail extends Activity implements
		ApiCallback, DialogListener {
	/**
	 * Set only by initViews, so a null value marks a screen opened without a valid session;
	 * onDestroy relies on that to decide whether to unregister.
	 */
	public Activity activity;
	public TextView activeText, companyNameText, addressText, companyNoText,
			vatNoText, websiteText, telephoneText, accountRefText, dateText,
			basketCountText;
	/**
	 * Session id from the application, sent as p_usr_id in both requests.
	 */
	public String userId;
	public Button deleteAccountButton, unsuspendButton;
	public ImageView profileImage;
	public RelativeLayout homeButton, headerLayout, basketLayout;

	/**
	 * Created once in initViews; showProgress and dismissProgress guard against it being null or
	 * already in the wanted state.
	 */
	public LoadingDialog progress;
	/**
	 * Snapshot of the application's selected supplier, taken in initViews; both requests and all
	 * the text fields read from it, and a null value leaves the fields blank and makes both
	 * confirmations send nothing.
	 */
	public Supplier supplierDetails;
	/**
	 * Status string of the last server response; it starts empty, so the final branch of
	 * onPositiveClick does nothing until a reply has arrived.
	 */
	public String lastStatus = "";

	public IntentFilter filter = new IntentFilter();

	@Override
	public void onPositiveClick(String aTag, String aResultParam) {
		// The branch is chosen by comparing aResultParam with the same resource strings that
		// confirmDelete and confirmUnsuspend pass as dialog messages.
		if (aResultParam.equals(getResources().getString(
                R.string.delete_link_to_supplier))) {
			if (supplierDetails != null) {
				showProgress();
				// p_module names the server module, p_usr_id carries the session and p_msg carries
				// an XML body built from the supplier's company and supplier ids; the same module
				// name is given to ApiRequestTask so that onSuccess can tell the replies apart.
				final List<NameValuePair> args = new ArrayList<NameValuePair>();
				args.add(new BasicNameValuePair("p_module",
						"DeleteSupplierLink"));
				args.add(new BasicNameValuePair("p_usr_id", userId));
				args.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
						.buildCompanySupplierMessage(supplierDetails.getCompanyId(),
                                supplierDetails.getSupplierId())));
				new ApiRequestTask(activity, args, "DeleteSupplierLink")
						.execute();
			}
		} else if (aResultParam.equals(getResources().getString(
                R.string.unsuspend_this_supplier))) {
			if (supplierDetails != null) {
				showProgress();
				final List<NameValuePair> args = new ArrayList<NameValuePair>();
				args.add(new BasicNameValuePair("p_module",
						"UnsuspendSupplier"));
				args.add(new BasicNameValuePair("p_usr_id", userId));
				// Unlike the delete request, this body is built with buildSupplierXml.
				args.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
						.buildSupplierXml(supplierDetails.getCompanyId(),
                                supplierDetails.getSupplierId())));
				new ApiRequestTask(activity, args, "UnsuspendSupplier")
						.execute();
			}
		} else {
			// Any other positive click, such as one on the result dialog, leaves the screen only
			// when the last status was SetToPending or DeleteSupplierLink; for example, an
			// unsuspend reply with any other status keeps the screen open.
			if (lastStatus.equalsIgnoreCase("SetToPending")
					|| lastStatus.equalsIgnoreCase("DeleteSupplierLink"))
				onBackPressed();
		}
	}

	@Override
	public void onError(String aApiName, Exception aException) {
		// Only the spinner is hidden; no message is shown for a failed request.
		dismissProgress();
	}

	@Override
	public void onSuccess(String aApiName, Object aData, ArrayList<?> aList) {
		dismissProgress();
		// Both handled APIs do the same thing; any other name, or a null aData, only hides the
		// spinner.
		if (aApiName.equals("DeleteSupplierLink") && aData != null) {
			final ServerResponse response = (ServerResponse) aData;
			// Kept for onPositiveClick, which reads it when the user confirms this dialog.
			lastStatus = response.getStatus();
			// The API name becomes the dialog tag.
			new MessageDialog(activity, response.getTitle(), response.getMessage(),
					response.getPositiveText(), response.getNegativeText(), aApiName);
		} else if (aApiName.equals("UnsuspendSupplier") && aData != null) {
			final ServerResponse response = (ServerResponse) aData;
			lastStatus = response.getStatus();
			new MessageDialog(activity, response.getTitle(), response.getMessage(),
					response.getPositiveText(), response.getNegativeText(), aApiName);
		}
	}

	@Override
	public void onNegativeClick(String aApiName, String aBinaryPath) {
	}

	/**
	 * Broadcast Receiver that finishes this screen on any registered action
	 */
	public BroadcastReceiver detailReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// finish activity
			try {
				// The filter holds only the menu action, so opening the main menu closes this
				// screen.
				if (activity != null)
					activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * initialising views for suspended supplier detail page
	 */
	public final void initViews() {
		// set current activity to a member variable
		activity = this;

		// create progress dialog
		progress = new LoadingDialog(activity);

		filter.addAction("com.swiftcloud.menu");
		// Unregistered in onDestroy, which only does so when activity is set.
		registerReceiver(detailReceiver, filter);

		// user id for api's
		userId = SwiftCloudApplication.getInstance().getSessionId();

		// Read once, so a later change to the application's selection is not shown here.
		supplierDetails = SwiftCloudApplication.getInstance().getSelectedSupplier();

		// assign id' to views that we have in layout
		activeText = (TextView) findViewById(R.id.txtActive);
		companyNameText = (TextView) findViewById(R.id.txtCompanyName);
		addressText = (TextView) findViewById(R.id.txtCompanyAddress);
		companyNoText = (TextView) findViewById(R.id.txtCompanyNo);
		telephoneText = (TextView) findViewById(R.id.txtTelephone);
		vatNoText = (TextView) findViewById(R.id.txtVATNo);
		websiteText = (TextView) findViewById(R.id.txtWebsite);
		accountRefText = (TextView) findViewById(R.id.txtAccountRef);
		dateText = (TextView) findViewById(R.id.txtDate);
		basketCountText = (TextView) findViewById(R.id.txtBasket);

		profileImage = (ImageView) findViewById(R.id.imgCompanyProfile);

		deleteAccountButton = (Button) findViewById(R.id.btnDeleteAccount);
		unsuspendButton = (Button) findViewById(R.id.btnUnsuspend);
		homeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
		basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

		// set custom typeface of items
		activeText.setTypeface(FontManager.getInstance().getTypeface());
		// Only the company name is drawn in bold.
		companyNameText
				.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		addressText.setTypeface(FontManager.getInstance().getTypeface());
		companyNoText.setTypeface(FontManager.getInstance().getTypeface());
		telephoneText.setTypeface(FontManager.getInstance().getTypeface());
		vatNoText.setTypeface(FontManager.getInstance().getTypeface());
		websiteText.setTypeface(FontManager.getInstance().getTypeface());
		accountRefText.setTypeface(FontManager.getInstance().getTypeface());
		dateText.setTypeface(FontManager.getInstance().getTypeface());
		basketCountText.setTypeface(FontManager.getInstance().getTypeface());
		deleteAccountButton.setTypeface(FontManager.getInstance().getTypeface());
		unsuspendButton.setTypeface(FontManager.getInstance().getTypeface());

		headerLayout.setBackgroundColor(Color
				.parseColor(SwiftCloudApplication.getInstance()
                        .getThemeColor()));

		if (supplierDetails != null) {
			companyNameText.setText(supplierDetails.getCompanyName());
			// Each non-empty address line is followed by a newline except the fourth; for example,
			// lines "1 High St", "", "Leeds", "LS1" give "1 High St\nLeeds\nLS1", while an empty
			// fourth line leaves a trailing newline.
			String address = "";
			if (!supplierDetails.getAddress1().equalsIgnoreCase(""))
				address += supplierDetails.getAddress1() + "\n";
			if (!supplierDetails.getAddress2().equalsIgnoreCase(""))
				address += supplierDetails.getAddress2() + "\n";
			if (!supplierDetails.getAddress3().equalsIgnoreCase(""))
				address += supplierDetails.getAddress3() + "\n";
			if (!supplierDetails.getAddress4().equalsIgnoreCase(""))
				address += supplierDetails.getAddress4();
			addressText.setText(address);
			final String image = supplierDetails.getImageUrl();
			// The image is requested only for a non-empty URL; otherwise profileImage keeps
			// whatever the layout gives it.
			if (image != null && !image.equalsIgnoreCase(""))
				ImageLoader
						.getInstance()
						.displayImage(image,
								profileImage,
								SwiftCloudApplication.getInstance()
										.getDisplayOptions(),
								SwiftCloudApplication.getInstance()
                                        .getLoadListener());
			// Each detail row is a bold label padded with non-breaking spaces, followed by the raw
			// value; the whole string goes through Html.fromHtml, so any markup in a value is
			// interpreted too.
			companyNoText
					.setText(Html
							.fromHtml("<b>Company&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
									+ supplierDetails.getCompanyNo()));
			vatNoText.setText(Html.fromHtml("<b>VAT No&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
					+ supplierDetails.getVatNo()));
			accountRefText.setText(Html
					.fromHtml("<b>Account Ref&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
							+ supplierDetails.getAccountRef()));
			dateText.setText(Html.fromHtml("<b>Date&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
					+ supplierDetails.getDate()));
			websiteText.setText(Html.fromHtml("<b>Web Site&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
					+ supplierDetails.getWebsite()));
			telephoneText.setText(Html.fromHtml("<b>Telephone&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>"
					+ supplierDetails.getTelephone()));
		}

		// Both header buttons become squares whose sides equal the application's header button
		// size.
		squareLayout(homeButton);
		squareLayout(basketLayout);

		// A new thread running BackgroundLoader starts on each initViews call; it is not kept or
		// stopped here.
		final Thread thread = new Thread(new BackgroundLoader(activity));
		thread.start();

	}

	/**
	 * Square layout handler
	 * 
	 * @param layout
	 */
	public final void squareLayout(RelativeLayout layout) {
		// The cast requires the view's parent to be a RelativeLayout; otherwise a
		// ClassCastException is thrown.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		layoutParams.height = SwiftCloudApplication.getInstance()
				.getHeaderButtonSize();
		layoutParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		// Setting the params back makes the view lay itself out again at the new size.
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * updates basket count
	 */
	public final void updateBasketBadge() {
		if (basketCountText == null)
			return;
		// A null count or "0" hides the badge; a count such as "3" shows it with the text 3.
		final String count = SwiftCloudApplication.getInstance()
                .getBasketCount();
		if (count != null && !count.equalsIgnoreCase("0")) {
			basketCountText.setVisibility(View.VISIBLE);
			basketCountText.setText(count);
			// Both the background cast and parseColor can throw, for a background that is not a
			// shape or a colour that cannot be parsed; the throwable is printed and the badge
			// keeps its current colour.
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null
						&& !TextUtils
								.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					GradientDrawable bgShape = (GradientDrawable) basketCountText
							.getBackground();
					bgShape.setColor(Color
							.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (final Throwable t) {
				t.printStackTrace();
			}
		} else
			basketCountText.setVisibility(View.GONE);
	}

	/**
	 * displays loading progress
	 */
	public final void showProgress() {
		// The isShowing guard makes repeated calls do nothing.
		if (progress != null && !progress.isShowing())
			progress.show();
	}

	/**
	 * hides loading progress
	 */
	public final void dismissProgress() {
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.suspended_suppliers_detail);
		// initViews runs only for a valid session, so onDestroy unregisters detailReceiver
		// only when it was registered, and updateBasketBadge skips a null basketCountText.
		if (AppUtils.checkSession(this))
			initViews();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered would throw, so the case without a
		// session is skipped.
		if (activity != null)
			unregisterReceiver(detailReceiver);
	}

	@Override
	public void onResume() {
		// Refreshes the badge every time the screen comes back, for example after returning from
		// Basket.
		super.onResume();
		// update basket count
		updateBasketBadge();
	}

	/**
	 * handler for onclick events
	 * 
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btnDeleteAccount:
			confirmDelete();
			break;
		case R.id.btnUnsuspend:
			confirmUnsuspend();
			break;
		case R.id.relBasketCount:
			// The logged-in flag is cleared before the basket opens; the slide animations are the
			// reverse of those in onBackPressed.
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			startActivity(new Intent(activity, Basket.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.relHomeButton:
			// finish activity on home button click
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Display popup on delete button click
	 */
	public final void confirmDelete() {
		// Without a network, only an information dialog with an empty negative text and an empty
		// tag is shown, so no request can follow; otherwise the message is the string that
		// onPositiveClick matches to send DeleteSupplierLink.
		if (!AppUtils.isNetworkConnected(activity))
			new MessageDialog(activity, getResources().getString(
                    R.string.no_internet_title), getResources().getString(
                    R.string.no_internet_message), getResources().getString(
                    android.R.string.ok), "", "");
		else
			new MessageDialog(activity, getResources().getString(
                    R.string.are_you_sure), getResources().getString(
                    R.string.delete_link_to_supplier), "Ok", "Cancel",
					"DELETE CONFIRMATION");
	}

	/**
	 * Display popup on unsuspend button click
	 */
	public final void confirmUnsuspend() {
		// Same flow as confirmDelete, with the unsuspend message that onPositiveClick matches to
		// send UnsuspendSupplier.
		if (!AppUtils.isNetworkConnected(activity))
			new MessageDialog(activity, getResources().getString(
                    R.string.no_internet_title), getResources().getString(
                    R.string.no_internet_message), getResources().getString(
                    android.R.string.ok), "", "");
		else
			new MessageDialog(activity, getResources().getString(
                    R.string.are_you_sure), getResources().getString(
                    R.string.unsuspend_this_supplier), "Ok", "Cancel",
					"UNSUSPEND CONFIRMATION");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides the screen out to the right, the reverse of the forward transition used for
		// Basket.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}

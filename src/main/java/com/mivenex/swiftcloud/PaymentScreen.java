/*
 * Shows a hosted payment gateway form inside a WebView and reacts to the page the form ends on.
 * After the session check, initPayment reads the vendor, key, plaintext message, transaction type,
 * protocol and an optional gateway address from the launching Intent. loadPaymentPage then
 * encrypts the message and opens a GET URL built from these values. PaymentWebViewClient inspects
 * each finished page URL: a "/failure" page closes the screen with result code 3, and a "/success"
 * page containing "@" takes a transaction reference from the query and sends the order through
 * submitCloudOrder, using the details in the CloudInsertData bean. The static helpers let code
 * that holds only a PaymentScreen reference reach its fields and methods.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppUtils;
import unnamed.ApiRequestTask;
import unnamed.CloudInsertData;
import unnamed.CryptUtils;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.MessageDialog;
import unnamed.PreferenceStore;

public class PaymentScreen extends Activity{

	
	public WebView webView;
	/**
	 * initPayment overwrites txType and protocol with the Intent extras, and getStringExtra gives
	 * null for an absent extra, so these defaults apply only if loadPaymentPage runs without
	 * initPayment.
	 */
	public String crypt, vendorName, encKey, txType = "PAYMENT",
			protocol = "3.00";// DEFAULT VALUE -PAYMENT
	/**
	 * Because gatewayUrl is static, an "API_URL" extra replaces it for every later instance in the
	 * process, not only for this screen.
	 */
	public static String gatewayUrl = "https://test.sagepay.com/gateway/service/vspform-register.vsp";
	public Activity activity;
	public ProgressBar progressBar;
	public LoadingDialog dialog;
	public RelativeLayout headerLayout, basketCountLayout, homeButtonLayout;
	public TextView basketCountView, titleView;
	public CloudInsertData cloudBean;
	public static final String TAG = PaymentScreen.class.getSimpleName();

	public PaymentScreen() {
		// Receiver that would close this screen; it is created but never registered
		new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					if (getActivity(PaymentScreen.this) != null)
						getActivity(PaymentScreen.this).finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.payment_webview);
		// initPayment, and with it the payment page load, runs only when AppUtils.checkSession
		// approves this activity.
		if (AppUtils.checkSession(this))
			initPayment();

	}
	 /*=============View initialization================================*/
	public void initPayment() {
		activity = this;
		dialog = new LoadingDialog(activity);
		new PreferenceStore(activity);
		getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webView);
		
		// loading status;
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// The bar uses a 0-100 scale to match WebChromeClient's newProgress, and starting at 1
		// shows a sliver before the first callback arrives.
		progressBar.setMax(100);
		progressBar.setProgress(1);
		basketCountView = (TextView) findViewById(R.id.txtBasket);
		titleView = (TextView) findViewById(R.id.txtPaymentWebview);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		homeButtonLayout = (RelativeLayout) findViewById(R.id.relHomeButton);

		// / LAYOUT SIZE SETTINGS
		titleView.setTypeface(FontManager.getInstance().getTypeface());
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication
				.getInstance().getThemeColor()));
		// Both header buttons are made square, with each side set to the application's header
		// button size.
		resizeLayout(homeButtonLayout);
		resizeLayout(basketCountLayout);
		// webview params
		vendorName = getIntent().getStringExtra("VENDOR_NAME");
		encKey = getIntent().getStringExtra("ENC_KEY");
		crypt = getIntent().getStringExtra("CRYPT");
		txType = getIntent().getStringExtra("TxType");
		protocol = getIntent().getStringExtra("PROTOCOL");
		// An empty or missing "API_URL" keeps the current static gatewayUrl.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("API_URL")))
			gatewayUrl = getIntent().getStringExtra("API_URL");
		cloudBean = (CloudInsertData) getIntent().getSerializableExtra(
				"insertIntoCloudbean");
		// The plaintext "CRYPT" extra is the message to be encrypted; protocol is not passed here,
		// because loadPaymentPage reads it from the field.
		loadPaymentPage(vendorName, encKey, crypt, txType);
	}
	 /*=============Resize Layout items================================*/
	public final void resizeLayout(RelativeLayout rel_Layout) {
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) rel_Layout
				.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		rel_Layout.setLayoutParams(params);
	}
	 /*=============Update basket count when came back================================*/
	public final void updateBasketCount() {
		String basketCount = SwiftCloudApplication.getInstance()
				.getBasketCount();

		// A null count or "0" hides the badge, and any other string, such as "3", is shown as the
		// badge text.
		if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
			basketCountView.setVisibility(View.VISIBLE);
			basketCountView.setText(basketCount);
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null
						&& !TextUtils.isEmpty(SwiftCloudApplication
								.getInstance().basketBadgeColor)) {
					// The cast expects the badge background to be a GradientDrawable; a different
					// drawable or an unparseable color throws, the catch swallows it, and the
					// count stays visible in its default color.
					GradientDrawable bgShape = (GradientDrawable) basketCountView
							.getBackground();
					bgShape.setColor(Color.parseColor(SwiftCloudApplication
							.getInstance().basketBadgeColor));
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

		} else {
			basketCountView.setVisibility(View.GONE);

		}
	}

	/*=============Callback for Header click================================*/
	
	public void click(View view) {
		switch (view.getId()) {
		// Home and back take the same path, which also plays the reverse slide animation set in
		// onBackPressed.
		case R.id.relHomeButton:
		case R.id.relBack:
			onBackPressed();
			break;
		case R.id.relBasketCount:
			// Opening the basket clears the application's logged-in flag before starting Basket,
			// which then slides in from the right.
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			Intent i = new Intent(activity, Basket.class);
			startActivity(i);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;

		default:
			break;

		}
	}
	public final void showProgress() {
		// The isShowing checks make showProgress and dismissProgressDialog idempotent, so the
		// repeated calls from loadPaymentPage, onPageFinished and submitCloudOrder never stack the
		// dialog or dismiss it twice.
		if (dialog != null && !dialog.isShowing())
			dialog.show();
	}

	public final void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Webview Chrome client. It updates the loading progress bar
	 */
	public class PaymentChromeClient extends WebChromeClient {

		public PaymentChromeClient() {
			super();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			progressBar.setProgress(newProgress);
		}
	}

	/**
	 * Custom webview client, shows the loading state and handles the
	 * payment result pages
	 */
	public class PaymentWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The thin bar appears during every page load, while the LoadingDialog shown by
			// loadPaymentPage is closed at the first onPageFinished.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Every finished page, redirects included, dismisses the dialog and hides the bar
			// before the URL is checked.
			dismissProgressDialog();
			progressBar.setVisibility(View.GONE);

			if (url.contains("/failure")) {
				// Keeps everything after the first "@" and puts an "@" back in front; for
				// ".../failure?x@AB@C" this gives "@AB@C", and a URL with no "@" gives just "@".
				String orderLogString = "@" + (url.split("@", 2).length > 1
						? url.split("@", 2)[1] : "");
				if (!orderLogString.startsWith("@")) {
					return;
				}
				try {
					// If anything in this block throws, setResult and finish are skipped and the
					// screen stays open.
					String md5Hex = CryptUtils.computeMac("UTF-8", encKey,
							orderLogString.toUpperCase());
					// Result code 3 is returned to the calling activity when the failure page is
					// reached.
					PaymentScreen.this.setResult(3);
					PaymentScreen.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (url.contains("/success")) {
				if (url.contains("@")) {

					// For ".../success?TX123&x=1@ab", the last piece after "?" is "TX123&x=1@ab",
					// and its text before the first "&", "TX123", becomes txno; a URL with no "?"
					// is used whole as the last piece.
					String links[] = url.split("\\?");
					String resultStr = links[(links.length - 1)];
					String apiKey = SwiftCloudApplication.getInstance().getApiKey();
					String deviceToken = SwiftCloudApplication.getInstance().getDeviceToken();
					String txno = resultStr.split("&")[0];
					// The contains check above guarantees an "@" is present, so index 1 of the
					// split always exists here.
					String orderLogString = "@" + url.split("@", 2)[1];

					if (!orderLogString.startsWith("@")) {
						return;
					}
					try {
						// If computeMac throws, no order is sent; otherwise the bean's contact and
						// address fields, txno and the application's API key and device token go
						// to submitCloudOrder.
						String md5Hex = CryptUtils.computeMac("UTF-8", encKey,
								orderLogString.toUpperCase());
						// Performing background api call
						submitCloudOrder(cloudBean.getFirstName(), cloudBean.getFirstLine(),
								cloudBean.getSecondLine(), cloudBean.getTelephone(),
								cloudBean.getEmail(), cloudBean.getStreet(),
								cloudBean.getCounty(), cloudBean.getCountry(),
								txno, apiKey, deviceToken);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reverse slide animation, mirroring the right_in/left_out pair used when the basket is
		// opened.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge each time the screen returns to the foreground, for example when
		// coming back from Basket.
		updateBasketCount();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Holds the last URL built by loadPaymentPage, including the encrypted Crypt parameter.
	 */
	public String gatewayRequestUrl;

	/**
	 * Load payment page, where sagepay will ask for payment details
	 * 
	 * @param vendorname
	 *            Vendor name for sagepay
	 * @param key
	 *            Encryption key
	 * @param message
	 *            Message which need to encrypt
	 * @param txtype
	 *            Payment type
	 */
	public final void loadPaymentPage(String vendorname, String key, String message,
			String txtype) {
		try {
			// The message is encrypted with key using UTF-8; any Throwable from this point on is
			// caught at the end, so a failure leaves the WebView empty and only prints a stack
			// trace.
			String cryptPlusKey = CryptUtils.encrypt("UTF-8", key, message);
			
			gatewayRequestUrl = buildGatewayUrl(cryptPlusKey, vendorname,
					txtype, protocol);
			// JavaScript is turned on before the network check, so it is on even on the offline
			// path; the connected path sets it again along with the other settings.
			webView.getSettings().setJavaScriptEnabled(true);
			// The clients are attached only on the connected path, so progress updates and
			// result-page handling exist only once a load has started.
			if (AppUtils.isNetworkConnected(activity)) {
				showProgress();
				webView.setWebViewClient(new PaymentWebViewClient());
				webView.setWebChromeClient(new PaymentChromeClient());
				webView.getSettings().setLoadsImagesAutomatically(true);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
				webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				webView.loadUrl(gatewayRequestUrl);

			} else {
				// When offline, a MessageDialog is built with the no-internet title, the message
				// and an OK label, and no page is loaded.
				MessageDialog messageDialog = new MessageDialog(activity,
						activity.getResources().getString(
								R.string.no_internet_title), getResources()
								.getString(R.string.no_internet_message),
						activity.getResources().getString(android.R.string.ok),
						"", "");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Build url with encrypted message
	 * 
	 * @param encryptedData
	 *            Encypted data
	 * @param vendorName
	 *            Vendor name for sagepay
	 * @param txType
	 *            Payment type
	 * @param protocol
	 *            Protocol value
	 * @return the gateway url with its query parameters
	 */
	public static String buildGatewayUrl(String encryptedData,
			String vendorName, String txType, String protocol) {
		// For protocol "3.00", txType "PAYMENT", vendor "shop" and data "XYZ", the result is
		// gatewayUrl + "?VPSProtocol=3.00&TxType=PAYMENT&Vendor=shop&Crypt=XYZ"; the values are
		// appended without URL encoding.
		return gatewayUrl + "?" + "VPSProtocol=" + protocol + "&" + "TxType="
				+ txType + "&" + "Vendor=" + vendorName + "&" + "Crypt="
				+ encryptedData;
	}
		/*=============Api call for order================================*/
	public final void submitCloudOrder(String firstname, String firstline,
			String secondline, String telephone, String email, String street,
			String county, String country, String txno,
			String apikey, String deviceToken) {

		// The request carries the module name, the session id as p_usr_id, and a p_msg that
		// MessageBuilder assembles from the contact and address fields, txno, API key and device
		// token.
		List<NameValuePair> nonce_params = new ArrayList<NameValuePair>();
		showProgress();
		nonce_params.add(new BasicNameValuePair("p_module",
				"InsertIntoCloudOrder"));
		nonce_params.add(new BasicNameValuePair("p_usr_id",
				SwiftCloudApplication.getInstance().getSessionId()));
		nonce_params
				.add(new BasicNameValuePair("p_msg", MessageBuilder
						.buildPaymentMessage(firstname, firstline, secondline,
								telephone, email, street, county, country,
								txno, apikey, deviceToken)));

		// The task gets "InsertIntoCloudOrder" again as its module name, and OrderResponseHandler
		// receives this screen plus email, txno, API key and device token for handling the reply.
		ApiRequestTask task = new ApiRequestTask(activity, nonce_params,
				"InsertIntoCloudOrder", new OrderResponseHandler(
						PaymentScreen.this, email, txno, apikey, deviceToken));
		task.execute();
	}

	/**
	 * Static accessors that take the screen as an explicit argument, so code holding only a
	 * PaymentScreen reference can reach its state.
	 */
	public static Activity getActivity(PaymentScreen paymentScreen) {
		return paymentScreen.activity;
	}

	public static ProgressBar getProgressBar(PaymentScreen paymentScreen) {
		return paymentScreen.progressBar;
	}

	public static void dismissDialog(PaymentScreen paymentScreen) {
		paymentScreen.dismissProgressDialog();
	}

	/**
	 * Passes the eleven strings in order to submitCloudOrder: first name, first line, second line,
	 * telephone, email, street, county, country, txno, API key and device token.
	 */
	public static void submitOrder(PaymentScreen paymentScreen, String string,
			String string2, String string3, String string4, String string5,
			String string6, String string7, String string8, String string9,
			String string10, String string11) {
		paymentScreen.submitCloudOrder(string, string2, string3, string4,
				string5, string6, string7, string8, string9, string10, string11);
	}

	/**
	 * Returns the class tag
	 * 
	 * @return the class tag
	 */
	public static String getTag() {
		return TAG;
	}

	/**
	 * Returns the EncKey string
	 * 
	 * @return the EncKey string
	 */
	public static String getEncKey(PaymentScreen paymentScreen) {

		return paymentScreen.encKey;
	}

	/**
	 * Returns the CloudInsertData bean object
	 * 
	 * @return the CloudInsertData bean object
	 */

	public static CloudInsertData getCloudBean(PaymentScreen paymentScreen) {
		return paymentScreen.cloudBean;
	}

}

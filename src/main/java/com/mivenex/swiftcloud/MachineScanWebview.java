/*
 * Shows a page in an embedded WebView and lets the user scan a QR code whose text becomes the next
 * page address. initViews, run only when the session check passes, loads the "url" extra and
 * registers a receiver that finishes the activity on the menu broadcast. startScanner checks the
 * camera permission, requesting it when missing, and launchScanner sends a scan intent with
 * request code 2. onActivityResult appends the scan text to the scan URL cached in the application
 * singleton. When none is cached, fetchMachineScanUrl fetches it and onSuccess stores it and
 * launches the scanner again.
 */
package com.mivenex.swiftcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ActivityPermissions;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import androidx.core.content.PermissionChecker;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * The public fields are filled in initViews, so they stay null when the session check in onCreate
 * fails; onDestroy relies on that through the activity field.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MachineScanWebview extends Activity implements  ApiCallback {

	public static final String TAG = MachineScanWebview.class.getSimpleName();
	public LoadingDialog progressDialog;
	public Activity activity;
	public SwiftCloudApplication app;
	public WebView webView ;
	/**
	 * Address currently shown: taken from the "url" extra, or built from a scan result in
	 * onActivityResult.
	 */
	public String url;
	public TextView basketText, machineScanText;
	public RelativeLayout basketCountLayout, backButtonLayout, headerLayout;
	/**
	 * Copy of the cached scan URL, read from the application singleton each time a scan result
	 * arrives.
	 */
	public String urlPrefix;


	@SuppressWarnings("deprecation")
	public void click (View view) {
		// Shared click handler that dispatches on the tapped view's id. The basket area starts the
		// scanner here rather than opening a basket.
		switch (view.getId()) {
		case R.id.relBackButton:
			onBackPressed();
			break;

		case R.id.relBasketCount:
			startScanner();
			break;

		}
	}

	/**
	 * Asks the server for the scan URL settings. The reply comes back through onSuccess under the
	 * same module name "FetchMSURL", or through onError, and both paths hide the loading dialog
	 * shown here.
	 */
	public void fetchMachineScanUrl(){

		showProgressDialog();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair ("p_module", "FetchMSURL"));
		// The session id is sent as the user id parameter.
		nameValuePairs.add(new BasicNameValuePair ("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
		nameValuePairs.add(new BasicNameValuePair ("p_msg", XmlMessageBuilder.buildPlainMessageXml()));
		new ApiRequestTask(activity, nameValuePairs , "FetchMSURL").execute();
	}

	@Override
	public void onSuccess(String module, Object envelope, ArrayList<?> list) {
		// The module comparison ignores case.
		if(module.equalsIgnoreCase("FetchMSURL") && envelope != null){
			hideProgressDialog();
			
			// The envelope is cast directly, so this module is expected to always deliver a
			// ServerResponse.
			ServerResponse serverResponse = (ServerResponse)envelope;
			String scanUrl = serverResponse.getUrl();
			String scanUrlPrefix = serverResponse.getUrlPrefix();
			String scanUrlSuffix = serverResponse.getUrlSuffix();
			
			// An empty URL leaves the cached values untouched, so the next scan result finds no
			// cached URL and fetches again.
			if (!TextUtils.isEmpty(scanUrl)) {
				SwiftCloudApplication.getInstance().setScanUrl(scanUrl);
				SwiftCloudApplication.getInstance().setScanUrlPrefix(scanUrlPrefix);
				SwiftCloudApplication.getInstance().setScanUrlSuffix(scanUrlSuffix);
				
				// Below API 15 the scanner is not launched from here. From API 23 the camera
				// permission is checked at run time; older levels count it as granted from the
				// manifest.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
					
					//request permission
					boolean isPermissionGranted = true;
					if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
						isPermissionGranted = PermissionChecker.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
					}
					// When the permission is missing, nothing is requested here; a later tap on
					// the basket area goes through startScanner, which asks for it.
					if(isPermissionGranted){  //permission already granted
						launchScanner();
					}
				}

				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			
		}

	}

	@Override
	public void onError(String message, Exception e) {
		hideProgressDialog();
	}

	public void initViews(){
		// activity is assigned first. onDestroy treats a non-null activity as proof that
		// finishReceiver was registered.
		activity			= this;
		app 				= (SwiftCloudApplication)getApplication();
		progressDialog 		= new LoadingDialog(activity);
		intentFilter.addAction("com.swiftcloud.menu");
		registerReceiver(finishReceiver, intentFilter);
		webView				= (WebView)findViewById(R.id.webView);
		basketText			= (TextView)findViewById(R.id.txtBasket);
		machineScanText		= (TextView)findViewById(R.id.txtMachineScan);
		backButtonLayout		= (RelativeLayout)findViewById(R.id.relBackButton);
		basketCountLayout		=(RelativeLayout)findViewById(R.id.relBasketCount);
		headerLayout			=(RelativeLayout)findViewById(R.id.relHeader);

		machineScanText.setTypeface(FontManager.getInstance().getTypeface());
		basketText.setTypeface(FontManager.getInstance().getTypeface());

		// Color.parseColor throws IllegalArgumentException if themeColor is not a valid colour
		// string.
		headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));

		// Only the presence of the "from" extra matters, not its value; it hides the scan button.
		if(getIntent().hasExtra("from")){
			basketCountLayout.setVisibility(View.GONE);
		}

		if(getIntent().hasExtra("url"))
			url = getIntent().getStringExtra("url");

		resizeLayout(backButtonLayout);
		resizeLayout(basketCountLayout);

		if(!TextUtils.isEmpty(url)){
			// A link ending in ".pdf" is passed as the url parameter of an embedded document
			// viewer so the WebView can show it. For example, "a/b.pdf" becomes the viewer address
			// followed by "a/b.pdf". The check is case-sensitive, so ".PDF" loads unchanged.
			if(url.endsWith(".pdf")){
				url = "http://docs.google.com/gview?embedded=true&url="+url.trim();
			}
			// WebPageClient keeps navigation inside this view and drives the loading dialog.
			webView.setWebViewClient(new WebPageClient());
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.loadUrl(url);
		}
		new Thread(new BackgroundLoader(activity)).start();

	}

	/**
	 * Makes a header button square, using the application's header button size for both sides. The
	 * layout's params must be RelativeLayout params or the cast throws.
	 */
	public void resizeLayout(RelativeLayout layout) {

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		layoutParams.height = app.getHeaderButtonSize();
		layoutParams.width = app.getHeaderButtonSize();
		layout.setLayoutParams(layoutParams);

	}

	/**
	 * Finishes this activity whenever a broadcast matching intentFilter arrives.
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if(activity != null)
					activity.finish();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	};

	/**
	 * Initialised with the instance, before onCreate, so it exists when initViews adds its action.
	 */
	public IntentFilter intentFilter = new IntentFilter();

	/**
	 * onPageStarted shows the loading dialog and onPageFinished hides it; the show and hide guards
	 * make repeated calls harmless.
	 */
	public class WebPageClient extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {

		}

		public void onPageFinished(WebView view, String url) {
			hideProgressDialog();
		}

		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgressDialog();
		}

		/**
		 * Every link is loaded in this same view, and returning true stops the system from handing
		 * it elsewhere. The contains check keeps an already wrapped PDF link from being wrapped a
		 * second time.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.endsWith(".pdf") && !url.contains("docs.google.com/gview?embedded=true")){
				url = "http://docs.google.com/gview?embedded=true&url="+url.trim();
			}
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Sends the scan action in QR-only mode with request code 2, which onActivityResult handles.
	 * If no activity answers the action, startActivityForResult throws ActivityNotFoundException,
	 * which is caught and printed.
	 */
	public void launchScanner(){
		try {
			PackageManager pm = getPackageManager();
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
			Intent saveIntent = Intent.createChooser(intent, "Scan Code");
			
			List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		    for(int i=0;i<list.size();i++){
		         String pkg = list.get(i).activityInfo.packageName;
		         // Pins the intent to a handler whose package name contains this app's package; if
		         // several match, the last one wins.
		         if(pkg.contains(this.getPackageName())){
		        	 intent.setPackage(pkg);
		         }
		    }
		
			MachineScanWebview.this.startActivityForResult(intent, 2);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a rationale dialog first when the system asks for one, otherwise requests directly.
	 * Either way the answer arrives in onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
	 */
	public void requestCameraPermission() {
		try {
			if (ActivityPermissions.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
				alertDialog.setTitle(getString(R.string.permission_title));
				alertDialog.setMessage(getString(R.string.camera_permission));
				alertDialog.setPositiveButton(getString(R.string.button_ok),
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog, int which) {
						ActivityPermissions.requestPermissions(activity,
								new String[] { android.Manifest.permission.CAMERA },REQUEST_CAMERA_PERMISSION);
					}
				});
				alertDialog.show();

			} else {

				// Camera permission has not been granted yet. Request it directly.
				ActivityPermissions.requestPermissions(this, new String[] { android.Manifest.permission.CAMERA },
						REQUEST_CAMERA_PERMISSION);

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same permission test as onSuccess, but a missing permission is requested instead of ignored.
	 * Below API 15 only the transition runs.
	 */
	public void startScanner(){

		try {
			//request permission
			boolean isPermissionGranted = true;
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){

				if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
					isPermissionGranted = PermissionChecker.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
				}
				if(!isPermissionGranted){
					requestCameraPermission();
				}
				else {
					launchScanner();
				}
			}

			overridePendingTransition(R.anim.right_in, R.anim.left_out);

		} catch(Throwable e){
			e.printStackTrace();
		}

	}

	public void showProgressDialog(){
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	public void hideProgressDialog() {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 builds prefix + scan text + suffix from the stored settings. For example, "p/" +
		// "X1" + ".html" gives "p/X1.html".
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if(data != null){
				String resultFunction = data.getStringExtra("barcode");
				if(resultFunction == null)
					return;
				urlPrefix = SwiftCloudApplication.getInstance().getScanUrl();
				url = SwiftCloudApplication.getInstance().getScanUrlPrefix() + resultFunction+SwiftCloudApplication.getInstance().getScanUrlSuffix();
				webView.loadUrl(url);
			}
		}else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			if(data != null){
				
				String barcodeCode = data.getStringExtra("barcode");
				String resultFunction = data.getStringExtra("SCAN_RESULT");
				String resultFormat = data.getStringExtra("SCAN_RESULT_FORMAT");
				if(resultFunction == null){
					new MessageDialog(activity, "Scan failed", data.toString(), "OK", "", "",new DialogListener() {
						
						@Override
						public void onPositiveClick(String tag, String data) {
							
						}
						
						@Override
						public void onNegativeClick(String tag, String data) {
	
						}
					});
					return;
				}
				
				// With a cached URL, the address is that URL plus the scan text, e.g. "base" +
				// "M42" gives "baseM42". Without one, the scan text is not kept; the settings are
				// fetched and onSuccess starts a new scan.
				urlPrefix = SwiftCloudApplication.getInstance().getScanUrl();
				if(TextUtils.isEmpty(urlPrefix)){
					fetchMachineScanUrl();
				}else {
					url = urlPrefix+resultFunction;
					webView.loadUrl(url);
				}
				
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reverse slide, mirroring the forward transition used when opening screens.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Distinct from the scan request codes 1 and 2, so onActivityResult and this callback never
	 * mix results.
	 */
	private static final int REQUEST_CAMERA_PERMISSION = 3;
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		// Counts as granted only when exactly one result is present and it is granted. The scanner
		// then launches when the user presses the dialog's OK button.
		if (requestCode == REQUEST_CAMERA_PERMISSION) {
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				new MessageDialog(activity, getString(R.string.permission_title), getString(R.string.camera_permission_granted), getString(R.string.button_ok), "", "", new DialogListener() {
					@Override public void onPositiveClick(String tag, String data) { launchScanner(); }
					@Override public void onNegativeClick(String tag, String data) { }
				});
			} else {
				new MessageDialog(activity, getString(R.string.permission_title), getString(R.string.camera_permission_refused), getString(R.string.button_ok), "", "");
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.machine_scan);
		if (AppUtils.checkSession(this))
			initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only when initViews ran and registered the receiver.
		if (activity != null)
			unregisterReceiver(finishReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
}

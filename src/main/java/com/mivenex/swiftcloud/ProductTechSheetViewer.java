/*
 * Shows a product tech sheet in a WebView, lets the user download and share it, and e-mails it
 * through a server request. onCreate builds the screen only when the session check passes.
 * initViews then reads the url, fromMedia and mediaType extras, registers the download-complete
 * receiver, and loads the page either directly or through the Google Docs viewer. The share button
 * starts a download whose id waits in downloadIds until downloadReceiver removes it and shares the
 * saved file. The tech sheet image opens an e-mail dialog whose checked address is posted under
 * the tag EmailTechSheet. onSuccess and onError then close the loading dialog, which the page-load
 * callbacks also use.
 */
package com.mivenex.swiftcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mivenex.smallbeer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.DialogListener;
import unnamed.MessageDialog;
import unnamed.ProductAttribute;
import unnamed.ServerResponse;
import unnamed.TechSheetEntry;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * The suppression covers initViews turning JavaScript on for the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProductTechSheetViewer extends Activity
		implements ApiCallback {
	/**
	 * Set only inside initViews, so it stays null when the session check fails; onDestroy relies
	 * on that to know whether the receiver was registered.
	 */
	private Activity activity;

	/**
	 * Document address from the "url" extra; the share, download and e-mail paths all take the
	 * file name from the text after its last slash.
	 */
	private String url = "";
	/**
	 * Only decides whether the share button is shown.
	 */
	private boolean fromMedia = false;
	/**
	 * A value containing "url" in any letter case loads the address directly; anything else, or
	 * null, goes through the document viewer.
	 */
	private String mediaType = null;

	private RelativeLayout headerLayout;
	private RelativeLayout basketCountLayout;
	private RelativeLayout homeButton;
	private ImageView shareButton;
	private ImageView techSheetImage;

	private ProgressBar progressBar;

	private WebView webView;

	private TextView basketText;
	private TextView techSheetText;

	/**
	 * Ids returned by AppUtils.downloadFile for downloads not yet reported complete; the share
	 * chooser opens only once this list is empty.
	 */
	ArrayList<Long> downloadIds = new ArrayList<Long>();

	/**
	 * One dialog is shared by page loads and the e-mail request, so show and dismiss check
	 * isShowing before acting.
	 */
	private LoadingDialog progressDialog;

	/**
	 * Maps label ids to the views their configured text is applied to; the e-mail dialog adds its
	 * own fields here each time it opens.
	 */
	private final HashMap<String, View> viewsById = new HashMap<String, View>();

	private LayoutInflater layoutInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.product_tech_sheet_viewr);

		// When the session check fails, no views are bound and no receiver is registered.
		if (AppUtils.checkSession(this))
			initViews();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after the finish done by super, so it sets the exit animation for this screen.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge whenever the screen returns to the front, so a count changed on the
		// basket screen shows up here.
		updateBasketCount();
	}

	private void initViews() {
		activity = this;
		layoutInflater = LayoutInflater.from(activity);
		progressDialog = new LoadingDialog(activity);

		url = getIntent().getStringExtra("url");
		fromMedia = getIntent().getBooleanExtra("fromMedia", false);
		mediaType = getIntent().getStringExtra("mediaType");

		// Registered before any download can start; onDestroy unregisters it.
		activity.registerReceiver(downloadReceiver,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// Max 100 matches the 0 to 100 range that ProgressChromeClient passes in.
		progressBar.setMax(100);
		progressBar.setProgress(1);

		basketText = (TextView) findViewById(R.id.txtBasket);
		techSheetText = (TextView) findViewById(R.id.txtTechSheet);

		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		homeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
		shareButton = (ImageView) findViewById(R.id.ivShare);

		techSheetImage = (ImageView) findViewById(R.id.imgTechSheet);
		techSheetText.setTypeface(FontManager.getInstance().getTypeface());
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication
				.getInstance().getThemeColor()));

		// Views are keyed by label id so configured label texts can be applied
		viewsById.put("673", techSheetText);
		// Labels apply only when the flag is non-empty and equals "Y" ignoring case, and a label
		// list exists; otherwise the layout texts stay.
		if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient
				.getCustomLabelsFlag()))
			if (SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag()
					.equalsIgnoreCase("Y"))
				if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null)
					AppUtils.bindFormFields(
							viewsById,
							SwiftCloudApplication.getInstance()
									.getConfiguration().getLabels());

		setLayoutSquare(homeButton);
		setLayoutSquare(basketCountLayout);

		if (fromMedia)
			shareButton.setVisibility(View.VISIBLE);
		else
			shareButton.setVisibility(View.GONE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			if (AppUtils.isNetworkConnected(activity)) {
				showProgressDialog();

				webView.setWebViewClient(new PageWebViewClient());
				webView.setWebChromeClient(new ProgressChromeClient());

				webView.getSettings().setLoadsImagesAutomatically(true);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setPluginState(
						WebSettings.PluginState.ON);
				webView.getSettings().setDomStorageEnabled(true);
				webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

				// Example: mediaType "Video URL" lowercases to "video url" and loads url as is,
				// while "PDF" sends url as the viewer's url parameter.
				if (mediaType != null
						&& mediaType.toLowerCase().contains("url"))
					webView.loadUrl(url);
				else
					webView.loadUrl("http://docs.google.com/gview?embedded=true&url="
							+ url);
			} else {
				// Offline, only a message is shown and the WebView stays blank.
				new MessageDialog(activity, activity.getResources().getString(
						R.string.no_internet_title), getResources().getString(
						R.string.no_internet_message), activity.getResources()
						.getString(android.R.string.ok), "", "");
			}
		} else {
			// Older devices open the document in an external viewer
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://docs.google.com/gview?embedded=true&url="
							+ url));
			startActivity(intent);
			finish();
		}

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name keeps its leading slash: ".../docs/sheet.pdf" gives "/sheet.pdf", and
				// downloadReceiver rebuilds the same name to find the file. This expects url to
				// contain a slash.
				long downloadId = AppUtils.downloadFile(activity, url, url
						.substring(url.lastIndexOf("/")));

				// Each tap adds an id, so every download started must complete before sharing
				// begins.
				downloadIds.add(downloadId);
			}
		});

		techSheetImage.setOnClickListener(new EmailDialogClickListener());
	}

	/**
	 * Gives the layout the app's header button size in both dimensions; its params must be
	 * RelativeLayout.LayoutParams for the cast to succeed.
	 */
	private void setLayoutSquare(RelativeLayout relLayout) {
		RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) relLayout
				.getLayoutParams();
		relParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		relParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		relLayout.setLayoutParams(relParams);
	}

	/**
	 * Back and home both just go back, while the basket view opens Basket with a forward slide.
	 */
	public void click(View view) {
		int id = view.getId();
		if (id == R.id.relBack || id == R.id.relHomeButton) {
			onBackPressed();
		} else if (id == R.id.relBasketCount) {
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			startActivity(new Intent(activity, Basket.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	private void updateBasketCount() {
		String basketCountStr = SwiftCloudApplication.getInstance()
				.getBasketCount();
		// The badge hides for a null or "0" count; any other text, even non-numeric, is shown.
		if (basketCountStr != null
				&& !basketCountStr.equalsIgnoreCase("" + 0)) {
			basketText.setVisibility(View.VISIBLE);
			basketText.setText(basketCountStr);

			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null
						&& !TextUtils
								.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					// The cast expects a GradientDrawable background; a failed cast or a bad color
					// string is caught below, and the count still shows with its default color.
					GradientDrawable shape = (GradientDrawable) basketText
							.getBackground();
					shape.setColor(Color
							.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			basketText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(String tag, Object results, ArrayList<?> list) {
		dismissProgressDialog();

		// The tag matches the one submitTechSheetEmail gives its request; the server's title and
		// message appear with an OK button whose listeners do nothing.
		if (tag.equalsIgnoreCase("EmailTechSheet")) {
			if (results != null) {
				ServerResponse response = (ServerResponse) results;
				new MessageDialog(activity, response.getTitle(), response.getMessage(), "Ok",
						"", null, new DialogListener() {
							@Override
							public void onPositiveClick(String tag, String data) {
							}

							@Override
							public void onNegativeClick(String tag, String data) {
							}
						});
			}
		}
	}

	@Override
	public void onError(String tag, Exception ex) {
		// A failed request only closes the loading dialog; no message is shown.
		dismissProgressDialog();
	}

	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Posts the module name, the session id and an XML message built from the entry's url and
	 * email.
	 */
	private void submitTechSheetEmail(TechSheetEntry entry) {
		showProgressDialog();

		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("p_module", "EmailTechSheet"));
		postParameters.add(new BasicNameValuePair("p_usr_id",
				SwiftCloudApplication.getInstance().getSessionId()));
		postParameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
				.buildFileEmailXml(entry.getUrl(), entry.getEmail())));

		ApiRequestTask requestTask = new ApiRequestTask(activity,
				postParameters, "EmailTechSheet");
		requestTask.execute();
	}

	/**
	 * Builds a new e-mail dialog on every tap, prefilled with the session's e-mail address.
	 */
	private class EmailDialogClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						activity);

				View dialogView = layoutInflater.inflate(
						R.layout.send_techsheet_dialog, null);
				alertDialog.setView(dialogView);

				final EditText edtEmail = (EditText) dialogView
						.findViewById(R.id.edtEmailTechSheet);
				TextView txtEmail = (TextView) dialogView
						.findViewById(R.id.txtEmailTechSheet);
				edtEmail.setText(SwiftCloudApplication.getInstance()
						.getSession().getEmail());

				String positiveLabel = activity
						.getString(R.string.button_ok);
				String negativeLabel = activity.getString(R.string.cancel);

				// put replaces views stored on an earlier open, so the map holds only the current
				// dialog's fields.
				viewsById.put("674", txtEmail);
				viewsById.put("675", edtEmail);
				if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient
						.getCustomLabelsFlag()))
					if (SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag()
							.equalsIgnoreCase("Y"))
						if (SwiftCloudApplication.getInstance()
								.getConfiguration().getLabels() != null) {
							AppUtils.bindFormFields(viewsById,
									SwiftCloudApplication.getInstance()
											.getConfiguration().getLabels());

							// Every label is scanned and the loop never stops early, so a later
							// entry with the same id wins; empty texts keep the string resource
							// captions.
							for (int i = 0; i < SwiftCloudApplication
									.getInstance().getConfiguration().getLabels().size(); i++) {
								if (SwiftCloudApplication.getInstance()
										.getConfiguration().getLabels().get(i).getLabelId()
										.equalsIgnoreCase("623"))
									if (!TextUtils
											.isEmpty(SwiftCloudApplication
													.getInstance()
													.getConfiguration().getLabels()
													.get(i).getLabelText()))
										positiveLabel = SwiftCloudApplication
												.getInstance()
												.getConfiguration().getLabels().get(i)
												.getLabelText();

								if (SwiftCloudApplication.getInstance()
										.getConfiguration().getLabels().get(i).getLabelId()
										.equalsIgnoreCase("624"))
									if (!TextUtils
											.isEmpty(SwiftCloudApplication
													.getInstance()
													.getConfiguration().getLabels()
													.get(i).getLabelText()))
										negativeLabel = SwiftCloudApplication
												.getInstance()
												.getConfiguration().getLabels().get(i)
												.getLabelText();
							}
						}

				// Null listeners here; EmailDialogShowListener attaches the positive handling once
				// the dialog is shown.
				alertDialog.setPositiveButton(positiveLabel,
						(DialogInterface.OnClickListener) null);
				alertDialog.setNegativeButton(negativeLabel,
						(DialogInterface.OnClickListener) null);

				final AlertDialog dialog = alertDialog.create();
				dialog.setOnShowListener(new EmailDialogShowListener(
						dialog, edtEmail));
				dialog.show();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	private class EmailDialogShowListener implements
			DialogInterface.OnShowListener {
		private final AlertDialog dialog;
		private final EditText text;

		private EmailDialogShowListener(AlertDialog dialog,
										EditText textFile) {
			this.dialog = dialog;
			this.text = textFile;
		}

		@Override
		public void onShow(DialogInterface d) {
			AlertDialog alert = (AlertDialog) d;
			// The dialog's buttons exist once it is shown, which is why the listener is attached
			// here and not on the builder.
			Button btnSubmit = alert.getButton(AlertDialog.BUTTON_POSITIVE);

			// Own listener so the dialog stays open when the e-mail is invalid
			btnSubmit.setOnClickListener(new EmailDialogOkListener(this));
		}
	}

	private class EmailDialogOkListener implements View.OnClickListener {
		private final EmailDialogShowListener showListener;

		private EmailDialogOkListener(
				EmailDialogShowListener showListener) {
			this.showListener = showListener;
		}

		@Override
		public void onClick(View v) {
			// Invalid input puts an error on the field and leaves the dialog open for another try.
			if (!AppUtils.isValidEmail(showListener.text.getText()
					.toString())) {
				showListener.text.setError(activity
						.getString(R.string.enter_email));
			} else {
				final TechSheetEntry entry = new TechSheetEntry();
				entry.setEmail(showListener.text.getText().toString());
				entry.setUrl(url);
				// Example: "a/b/sheet.pdf" splits into "a", "b" and "sheet.pdf", and the last
				// part, without a slash, becomes the file name.
				entry.setFileName(url.split("/")[url.split("/").length - 1]);

				submitTechSheetEmail(entry);

				AppUtils.hideKeyboard(activity, showListener.text);
				// Closing the dialog does not stop the request; its result arrives later in
				// onSuccess.
				showListener.dialog.cancel();
			}
		}
	}

	private class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps every followed link inside this WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Every page start, including followed links, shows the dialog and the bar again;
			// onPageFinished hides both.
			showProgressDialog();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissProgressDialog();
			progressBar.setVisibility(View.GONE);
		}
	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			progressBar.setProgress(newProgress);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// activity is non-null only after initViews registered the receiver, so this skips
		// unregistering when the session check failed.
		if (activity != null && downloadReceiver != null)
			unregisterReceiver(downloadReceiver);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				if (activity != null)
					activity.finish();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Falls back to -1 when the extra is missing, which matches no stored id.
			long receivedDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// The long boxes to Long, so remove(Object) drops the matching id rather than removing
			// by index.
			downloadIds.remove(receivedDownloadId);

			// Share the file once all pending downloads have finished
			if (downloadIds.isEmpty()) {
				// Rebuilds the path under the public Downloads folder from the same slash-prefixed
				// name used at download time; File places that child under the folder.
				File develFile = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ Environment.DIRECTORY_DOWNLOADS, url.substring(url
						.lastIndexOf("/")));

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The authority must name a provider whose paths cover this folder, or
				// getUriForFile throws.
				Uri uri = FileProvider.getUriForFile(activity, getString(R.string.file_provider_authority), develFile);
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
				sendIntent.setType("application/pdf");
				// The chooser lets the user pick which app receives the file.
				startActivity(Intent.createChooser(sendIntent, getResources()
						.getText(R.string.send_to)));
			}
		}
	};
}

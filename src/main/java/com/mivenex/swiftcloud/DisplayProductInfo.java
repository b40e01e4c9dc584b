/*
 * Shows product details for the SKU passed in the launching intent as server-supplied HTML in a
 * WebView. onCreate runs initViews only after the session check passes; initViews binds views,
 * registers a receiver that closes the screen, and calls loadProductInfo. That starts an
 * ApiRequestTask tagged "DisplayProductInfo". The class implements ApiCallback, and onSuccess
 * takes the resulting ProductInfoResponse, sets the title, configures the WebView and loads the
 * HTML. The request, the page callbacks and the result handlers all show or hide the shared
 * progressDialog, and onResume refreshes the basket badge from application state.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.FontManager;
import unnamed.ProductInfoResponse;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class DisplayProductInfo extends Activity implements ApiCallback
{
	public WebView webView;
	public ProgressBar progressBar;
	/**
	 * productHtml starts empty, so onSuccess loads an empty page when the response carries no
	 * product info.
	 */
	public String userId, productSku, productHtml = "";
	/**
	 * Set only in initViews, so it also marks whether finishReceiver was registered and is what
	 * finishReceiver closes.
	 */
	public Activity activity;
	public TextView basketCountText;
	public TextView titleText;
	public RelativeLayout headerLayout;
	public RelativeLayout basketCountLayout;
	public RelativeLayout backButtonLayout;
	public LoadingDialog progressDialog;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Slide animation is the reverse of the one used when opening Basket in click.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.display_productinfo);
		if (AppUtils.checkSession(this))
		{
			initViews();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// finishReceiver is only registered in initViews, which also sets activity, so it is
		// unregistered only when activity is set.
		if (activity != null)
		{
			unregisterReceiver(finishReceiver);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every return to the foreground, e.g. coming back from Basket, so the badge
		// reflects basket changes made there.
		updateBasketCount();
	}

	public void click(View view)
	{
		switch (view.getId())
		{
			// Both back views share the same back handling.
			case R.id.relBack:
			case R.id.relBackButton:
				onBackPressed();
				break;
			case R.id.relBasketCount:
				SwiftCloudApplication.getInstance().setLoggedIn(false);
				startActivity(new Intent(activity, Basket.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
		}
	}

	@Override
	public void onSuccess(String module, Object response, ArrayList<?> list)
	{
		hideProgressDialog();
		// Only results tagged with the module name that loadProductInfo sends are applied; any
		// other result only hides the dialog.
		if (module.equals("DisplayProductInfo") && response != null)
		{
			ProductInfoResponse productInfo = (ProductInfoResponse) response;
			if (productInfo != null && productInfo.getProductInfo() != null)
			{
				productHtml = productInfo.getProductInfo().getHtml();
			}
			// The title is replaced only when non-empty; otherwise the layout's existing text
			// stays.
			if (productInfo.getProductInfo() != null && !TextUtils.isEmpty(productInfo.getProductInfo().getTitle()))
			{
				titleText.setText(productInfo.getProductInfo().getTitle());
			}
			// Clients are installed just before loading, so the first load already drives the
			// dialog and progress bar.
			webView.setWebViewClient(new PageStateWebViewClient());
			webView.setWebChromeClient(new ProgressChromeClient());
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setDomStorageEnabled(true);
			// Text is rendered at 40 percent of normal size.
			webView.getSettings().setTextZoom(40);
			webView.getSettings().setDefaultFontSize(12);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setAppCacheEnabled(false);
			webView.getSettings().setBlockNetworkImage(false);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setGeolocationEnabled(false);
			webView.getSettings().setNeedInitialFocus(false);
			webView.getSettings().setSaveFormData(false);
			// The HTML string is loaded directly as the page content, with no base URL.
			webView.loadData(productHtml, "text/html", "UTF-8");
		}
	}

	@Override
	public void onError(String module, Exception e)
	{
		// Failures only close the dialog; the WebView stays blank and no message is shown.
		hideProgressDialog();
	}

	public void loadProductInfo()
	{
		showProgressDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p_module", "DisplayProductInfo"));
		params.add(new BasicNameValuePair("p_usr_id", userId));
		// p_msg carries an XML message built from the SKU.
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuMessage(productSku, null)));
		// The third argument is the module tag that onSuccess checks.
		ApiRequestTask task = new ApiRequestTask(activity, params, "DisplayProductInfo");
		task.execute();
	}

	public final void hideProgressDialog()
	{
		// Both guards let show and hide be called repeatedly from onSuccess, onError and the page
		// callbacks without double show or dismiss.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	public void initViews()
	{
		activity = this;
		progressDialog = new LoadingDialog(activity);
		// intentFilter is a field initialised at construction, so it already exists here.
		intentFilter.addAction("com.swiftcloud.menu");
		registerReceiver(finishReceiver, intentFilter);
		userId = SwiftCloudApplication.getInstance().getSessionId();
		productSku = getIntent().getStringExtra("sku");
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setMax(100);
		// The bar runs 0 to 100, the same range WebChromeClient reports, starting at 1.
		progressBar.setProgress(1);
		basketCountText = (TextView) findViewById(R.id.txtBasket);
		titleText = (TextView) findViewById(R.id.txtTitle);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
		titleText.setTypeface(FontManager.getInstance().getTypeface());
		// Color.parseColor throws IllegalArgumentException if the theme colour string is not a
		// recognised colour.
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		applyLayoutSize(backButtonLayout);
		applyLayoutSize(basketCountLayout);
		loadProductInfo();
	}

	public final void applyLayoutSize(RelativeLayout layout)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		// Width and height both take getHeaderButtonSize, so the back and basket buttons are always
		// square, e.g. a value of 96 gives a 96x96 pixel box.
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(params);
	}

	public final void updateBasketCount()
	{
		String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
		// A null count or "0" hides the badge entirely.
		if (basketCount == null || basketCount.equalsIgnoreCase("0"))
		{
			basketCountText.setVisibility(View.GONE);
		} else
		{
			basketCountText.setVisibility(View.VISIBLE);
			basketCountText.setText(basketCount);
			try
			{
				// The background cast and parseColor can both throw; the Throwable catch keeps the
				// badge visible with its default colour.
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))
				{
					GradientDrawable bgShape = (GradientDrawable) basketCountText.getBackground();
					bgShape.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
	}

	public final void showProgressDialog()
	{
		if (progressDialog != null && !progressDialog.isShowing())
		{
			progressDialog.show();
		}
	}

	/**
	 * Although declared after the methods, this initialiser runs at construction, before onCreate.
	 */
	public IntentFilter intentFilter = new IntentFilter();

	// Closes this screen when the menu broadcast is received
	public BroadcastReceiver finishReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				// activity is null if initViews never ran.
				if (activity != null)
				{
					activity.finish();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	public class ProgressChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
			progressBar.setProgress(newProgress);
		}
	}

	public class PageStateWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Hides the dialog as well as the bar, so the dialog is closed even if onSuccess ran
			// before the page finished.
			hideProgressDialog();
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			// Every page start, including links followed below, reopens the dialog and shows the
			// bar again.
			showProgressDialog();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Links open inside this WebView instead of an external app; returning true tells
			// WebView the load has been handled.
			view.loadUrl(url);
			return true;
		}
	}
}

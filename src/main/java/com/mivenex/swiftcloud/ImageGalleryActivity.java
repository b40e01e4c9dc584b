/*
 * Shows one product image full screen from the "imageurl" extra and lets the user share it.
 * Tapping share queues a download through AppUtils.downloadFile and records the returned id in
 * downloadIds. downloadReceiver removes each finished id, and once the list is empty it builds a
 * FileProvider content URI for the file of that name in the public Downloads directory and opens a
 * share chooser. A "com.swiftcloud.menu" broadcast finishes the screen. Both receivers are
 * registered in initViews and unregistered in onDestroy only when activity was set.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.common.ScaleImageView;

import java.io.File;
import java.util.ArrayList;

import unnamed.BackgroundLoader;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.AppUtils;

public class ImageGalleryActivity extends Activity
{
	public TextView titleText, basketText;

	public RelativeLayout headerLayout, basketCountLayout, homeButtonLayout;

	public ScaleImageView productImage;

	public ImageView shareImage;

	public SwiftCloudApplication app;

	public Activity activity;

	public IntentFilter filter = new IntentFilter();

	public String imageUrl;

	/**
	 * Ids returned by AppUtils.downloadFile for share taps whose completion has not yet been seen.
	 */
	public ArrayList<Long> downloadIds = new ArrayList<>();

	/**
	 * Closes this screen when the menu broadcast arrives. It does nothing before initViews sets
	 * activity.
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				if (activity != null)
				{
					activity.finish();
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
	};

	// Shares the downloaded image once no queued downloads remain
	public BroadcastReceiver downloadReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The long is boxed to Long, so remove(Object) removes by value, not by index. An
			// unknown id, or -1 when the extra is missing, leaves the list unchanged. Any
			// completed download then reaches the check below.
			long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			downloadIds.remove(downloadID);

			if(downloadIds.isEmpty())
			{
				// Keeps the leading slash, so "img/a.jpg" gives "/a.jpg". File(parent, child)
				// still resolves this to a.jpg inside Downloads.
				String finalImageName = imageUrl.substring(imageUrl.lastIndexOf("/"));

				File fileFullUri = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), finalImageName);

				Intent sharingTextIntent = new Intent();
				sharingTextIntent.setAction(Intent.ACTION_SEND);
				// getUriForFile throws if the file lies outside the paths configured for the
				// provider with this authority.
				Uri contentUri = FileProvider.getUriForFile(activity, getString(R.string.file_provider_authority), fileFullUri);
				sharingTextIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sharingTextIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				sharingTextIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				// The read and write grants above let the chosen app open the content URI, and the
				// wildcard type lets any target accept it.
				sharingTextIntent.setType("*/*");
				startActivity(Intent.createChooser(sharingTextIntent, getResources().getText(R.string.send_to)));
			}
		}
	};

	public void click(View view)
	{
		switch (view.getId())
		{
			case R.id.relBasketCount:

				app.setLoggedIn(false);
				startActivity(new Intent(activity, Basket.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);

				break;

			// Home and back both just go back, with the reverse slide.
			case R.id.relHomeButton:

				onBackPressed();

				break;

			case R.id.relBack:

				onBackPressed();

				break;

			default:
				break;
		}
	}

	public void initViews()
	{
		activity = this;

		Handler handler = new Handler();
		filter.addAction("com.swiftcloud.menu");

		registerReceiver(finishReceiver, filter);

		app = (SwiftCloudApplication)getApplication();

		// Receives completion broadcasts for every download, not only the ones started here.
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		basketText = (TextView)findViewById(R.id.txtBasket);

		titleText = (TextView)findViewById(R.id.txtImageGallery);

		headerLayout = (RelativeLayout)findViewById(R.id.relHeader);

		basketCountLayout = (RelativeLayout)findViewById(R.id.relBasketCount);
		homeButtonLayout = (RelativeLayout)findViewById(R.id.relHomeButton);

		productImage = (ScaleImageView) findViewById(R.id.imgProductImage);

		shareImage = (ImageView) findViewById(R.id.ivShare);

		titleText.setTypeface(FontManager.getInstance().getTypeface());

		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

		resizeLayout(homeButtonLayout);
		resizeLayout(basketCountLayout);

		// The image is loaded only for a non-empty URL, but the share click below uses imageUrl
		// unchecked and needs it non-null and containing "/".
		imageUrl = getIntent().getStringExtra("imageurl");
		if (imageUrl != null && ! imageUrl.equalsIgnoreCase(""))
		{
			ImageLoader.getInstance().displayImage(imageUrl, productImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
		}

		Thread bacgkroundThread = new Thread(new BackgroundLoader(activity));
		bacgkroundThread.start();

		// Runs after resizeLayout, so the home button keeps the square width but takes the header
		// height.
		RelativeLayout.LayoutParams homeLayoutParams = (RelativeLayout.LayoutParams)homeButtonLayout.getLayoutParams();
		homeLayoutParams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
		homeButtonLayout.setLayoutParams(homeLayoutParams);

		shareImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Builds the file name the same way downloadReceiver does, so the file that is
				// shared is the one downloaded. Each tap adds another id.
				long downloadID = AppUtils.downloadFile(activity, imageUrl, imageUrl.substring(imageUrl.lastIndexOf("/")));
				downloadIds.add(downloadID);
			}
		});
	}

	/**
	 * The cast needs the layout's parent to be a RelativeLayout. Both sides become
	 * getHeaderButtonSize() pixels.
	 */
	public final void resizeLayout(RelativeLayout layout)
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
		layoutParams.height = app.getHeaderButtonSize();
		layoutParams.width = app.getHeaderButtonSize();
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * Hides the badge for a null or "0" count. Otherwise it shows the count tinted with
	 * basketBadgeColor, and a bad color or background type is caught and printed.
	 */
	public final void updateBasketBadge()
	{
		String basketCount = app.getBasketCount();
		
		if(basketCount != null && ! basketCount.equalsIgnoreCase("0"))
		{
			basketText.setVisibility(View.VISIBLE);
			basketText.setText(basketCount);
			
			try
			{
				if(SwiftCloudApplication.getInstance().basketBadgeColor != null)
				{
					if(! TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))
					{
						((GradientDrawable)basketText.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
					}
				}
			}
			catch(Throwable thr)
			{
				thr.printStackTrace();
			}
		}
		else
		{
			basketText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must precede setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.image_gallery);
		if (AppUtils.checkSession(ImageGalleryActivity.this))
		{
			initViews();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// A non-null activity means initViews ran and registered both receivers.
		if(activity != null)
		{
			unregisterReceiver(finishReceiver);
		}
		if(activity != null)
		{
			unregisterReceiver(downloadReceiver);
		}
	}

	/**
	 * Refreshes the count each time the screen returns, for example after Basket.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		updateBasketBadge();
	}
}

/*
 * Shows the lines of one past order. onCreate sets the layout, and only when AppUtils.checkSession
 * passes does initViews bind the views, read "orderNO" and "price" from the launching intent and
 * call loadOrderDetails, which sends an "OrderHistoryDetails" request through ApiRequestTask. The
 * reply comes back through onSuccess, which fills the supplier header from the first item and
 * hands the whole list to an OrderHistoryDetailAdapter, or through onError, which only hides the
 * progress dialog. The adapter reports back through adapterListener. A "com.swiftcloud.menu"
 * broadcast finishes the screen; its receiver is registered in initViews and unregistered in
 * onDestroy, both gated on activity being set.
 */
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BasketRefreshListener;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.OrderHistoryDetailAdapter;
import unnamed.OrderItem2;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class HistoryDetail extends Activity implements ApiCallback, DialogListener
{
	public TextView detailText;

	public ListView orderDetailsList;
	public OrderHistoryDetailAdapter adapter;

	public TextView supplierNameText, addressText, priceText, basketText;

	public LoadingDialog progressDialog;

	public ImageView logoImage, plusMinusImage;

	public RelativeLayout backLayout, basketCountLayout, headerLayout;

	public Activity activity;

	public String orderNo = "";
	public String price = "";
	public String userId = "";

	/**
	 * Flipped on each imgPlusMinus click. When the new value is true the list is hidden under the
	 * plus icon, and when it is false the list is shown with the minus icon on white.
	 */
	public boolean expanded = true;

	/**
	 * Gets the "com.swiftcloud.menu" action in initViews before finishReceiver is registered with
	 * it.
	 */
	public IntentFilter menuIntentFilter = new IntentFilter();;

	/**
	 * Maps label ids to views, so AppUtils.bindFormFields can put configured label text on them.
	 */
	public HashMap<String, View> viewsById = new HashMap<String, View>();

	/**
	 * Closes this screen when the menu broadcast arrives. It does nothing while activity is still
	 * null.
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

	/**
	 * Only the dialog is dismissed, so after a failed request the order list stays empty.
	 */
	@Override
	public void onError(String action, Exception exception)
	{
		hideProgress();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 110 carries a "result" extra that is passed through adapterListener to the
		// adapter's current dialog as its seller price. With RESULT_OK, data must not be null
		// here.
		if(requestCode == 110)
		{
			if(resultCode == RESULT_OK)
			{
				String result = data.getStringExtra("result");
				adapterListener.onResultReceived(result);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNegativeClick(String arg0, String arg1) {

	}

	@Override
	public void onPositiveClick(String arg0, String arg1) {

	}

	@Override
	public void onSuccess(String action, Object model, ArrayList<?> dataList)
	{
		// Other actions are ignored. The progress dialog is hidden only when dataList is non-null,
		// so a null list leaves it showing.
		if(action.equals("OrderHistoryDetails"))
		{
			if(dataList != null)
			{
				hideProgress();

				if(dataList.size() > 0)
				{
					// Supplier name, address and logo come from the first item only, while the
					// adapter gets every item.
					OrderItem2 historyDetailItem = (OrderItem2)dataList.get(0);

					supplierNameText.setText(historyDetailItem.getSupplierName());
					addressText.setText(historyDetailItem.getAddress());

					// A price display of "Y" shows the price passed in the intent, and "N" hides
					// the field. Any other value is shown as the text itself, so a setting of "On
					// request" puts "On request" where the price would be.
					if(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("Y"))
					{
						priceText.setVisibility(View.VISIBLE);
						priceText.setText(price);
					}
					else if(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("N"))
					{
						priceText.setVisibility(View.GONE);
					}
					else
					{
						priceText.setVisibility(View.VISIBLE);
						priceText.setText(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay());
					}

					// Starts in the plus state on the theme color, the same look that a click
					// producing expanded == true sets.
					plusMinusImage.setImageResource(R.drawable.offer_plus_transparent);
					plusMinusImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

					// The logo is loaded only for a non-null, non-empty URL. Otherwise logoImage
					// keeps whatever the layout gives it.
					if(historyDetailItem.getLogoUrl() != null && !historyDetailItem.getLogoUrl().equalsIgnoreCase(""))
					{
						ImageLoader.getInstance().displayImage(historyDetailItem.getLogoUrl(), logoImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
					}

					// The unchecked cast needs every element of dataList to be an OrderItem2.
					adapter = new OrderHistoryDetailAdapter(activity, (ArrayList<OrderItem2>)dataList, adapterListener);
					orderDetailsList.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * Chooses the action by the clicked view's id. Unknown ids do nothing.
	 */
	public void click(View view)
	{
		switch (view.getId())
		{
			case R.id.relBasketCount:

				// The logged-in flag is cleared before Basket opens, with a right-to-left slide.
				SwiftCloudApplication.getInstance().setLoggedIn(false);
				startActivity(new Intent(activity, Basket.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);

				break;

			case R.id.relBack:

				onBackPressed();

				break;

			case R.id.imgPlusMinus:

				// The assignment flips expanded first, and the branch then tests the new value.
				if((expanded = !expanded))
				{
					plusMinusImage.setImageResource(R.drawable.offer_plus_transparent);
					plusMinusImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
					orderDetailsList.setVisibility(View.INVISIBLE);
				}
				else
				{
					plusMinusImage.setImageResource(R.drawable.offer_minus);
					plusMinusImage.setBackgroundColor(Color.WHITE);
					orderDetailsList.setVisibility(View.VISIBLE);
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Gives the adapter a way back into this screen, refreshing the badge or passing a selected
	 * value on.
	 */
	public BasketRefreshListener adapterListener = new BasketRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			//refresh basket callback
			updateBasketBadge();
		}

		// Relies on onSuccess having already created adapter and on the adapter having a current
		// dialog open.
		@Override
		public void onResultReceived(String action)
		{
			//list options menu handler
			adapter.getCurrentDialog().setSellerPrice(action);
		}
	};

	/**
	 * Sends "OrderHistoryDetails" for the current session id and order number. The reply arrives
	 * in onSuccess or onError.
	 */
	public final void loadOrderDetails()
	{
		// The progress dialog is shown before sending and is dismissed in onSuccess or onError.
		showProgress();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module", "OrderHistoryDetails"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
		// The order number travels inside p_msg as XML from XmlMessageBuilder.buildOrderXml, and
		// p_usr_id carries the session id.
		nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildOrderXml(orderNo)));

		new ApiRequestTask(activity, nameValuePairs, "OrderHistoryDetails").execute();
	}

	/**
	 * Guards against a missing dialog or one already hidden, so both callbacks can call this
	 * freely.
	 */
	public final void hideProgress()
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	public final void initViews()
	{
		// Must come first: the dialog, the API task and the image loader all take activity, and
		// onDestroy uses a non-null activity as the sign that the receiver was registered.
		activity = this;
		progressDialog = new LoadingDialog(activity);
		userId = SwiftCloudApplication.getInstance().getSessionId();

		menuIntentFilter.addAction("com.swiftcloud.menu");
		registerReceiver(finishReceiver, menuIntentFilter);

		detailText = (TextView)findViewById(R.id.txtDetail);

		supplierNameText = (TextView)findViewById(R.id.txtSupplierName);
		addressText = (TextView)findViewById(R.id.txtAddressLine3);
		priceText = (TextView)findViewById(R.id.txtPrice);

		basketText = (TextView)findViewById(R.id.txtBasket);

		logoImage = (ImageView)findViewById(R.id.imgCompanyLogo);

		plusMinusImage = (ImageView)findViewById(R.id.imgPlusMinus);

		orderDetailsList = (ListView)findViewById(R.id.listOrderDetails);

		backLayout = (RelativeLayout)findViewById(R.id.relBack);
		headerLayout = (RelativeLayout)findViewById(R.id.relHeader);
		basketCountLayout = (RelativeLayout)findViewById(R.id.relBasketCount);

		detailText.setTypeface(FontManager.getInstance().getTypeface());

		supplierNameText.setTypeface(FontManager.getInstance().getTypeface());
		addressText.setTypeface(FontManager.getInstance().getTypeface());
		priceText.setTypeface(FontManager.getInstance().getTypeface());

		basketText.setTypeface(FontManager.getInstance().getTypeface());

		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

		// "561" is the label id under which detailText is handed to AppUtils.bindFormFields.
		viewsById.put("561", detailText);

		Intent intent = getIntent();

		// Either extra may be missing, in which case null goes to buildOrderXml or to priceText.
		orderNo = intent.getStringExtra("orderNO");
		price = intent.getStringExtra("price");

		// The request is sent before the rest of the setup. Its reply is delivered later through a
		// callback, by which time the views below are configured.
		loadOrderDetails();

		// The supplier row is hidden and the list shown, although the icon starts in the plus
		// state.
		View companyNameLayout = findViewById(R.id.relSupplierRow);
		companyNameLayout.setVisibility(View.GONE);
		orderDetailsList.setVisibility(View.VISIBLE);

		resizeLayout(backLayout);
		resizeLayout(basketCountLayout);

		// Custom labels apply only when the flag is "Y" (any case) and labels exist. Otherwise the
		// layout's own texts stay.
		if(! TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag()))
		{
			if(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y"))
			{
				if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null)
				{
					AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
				}
			}
		}

		// Starts a new BackgroundLoader thread each time initViews runs.
		Thread bacgkroundThread = new Thread(new BackgroundLoader(activity));
		bacgkroundThread.start();
	}

	/**
	 * The cast needs the layout's parent to be a RelativeLayout. Both sides are set to
	 * getHeaderButtonSize() pixels, which makes the layout square.
	 */
	public final void resizeLayout(RelativeLayout layout)
	{
		// The cast requires the layout's parent to be a RelativeLayout. Both sides are set to
		// getHeaderButtonSize() pixels, making the layout square.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
		layoutParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layoutParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * Hides the badge when the count is null or "0". Otherwise it shows the count and tints the
	 * badge background with basketBadgeColor. A bad color string or a background that is not a
	 * GradientDrawable is caught, and the old tint stays.
	 */
	public final void updateBasketBadge()
	{
		String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
		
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
	
	public final void showProgress()
	{
		if(progressDialog != null && ! progressDialog.isShowing())
		{
			progressDialog.show();
		}
	}

	/**
	 * Plays the reverse of the slide used when opening Basket.
	 */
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

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.history_detail);

		// When the session check fails, initViews is skipped and the views and receivers stay
		// unset.
		if (AppUtils.checkSession(HistoryDetail.this))
		{
			initViews();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (activity != null)
		{
			unregisterReceiver(finishReceiver);
		}
	}

	/**
	 * Runs on every return to the screen, for example after Basket changes the count.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		updateBasketBadge();
	}
}

/*
 * Lists the signed-in user's quotes from the server and lets a quote be submitted or rejected,
 * reloading the list afterwards. onCreate calls initViews only when AppUtils.checkSession passes.
 * initViews binds the views, wires the search box's clear button, registers a receiver that
 * finishes the screen on a "com.swiftcloud.menu" broadcast, and calls loadQuoteHistory. Each
 * request is an ApiRequestTask tagged with a module name, and onSuccess dispatches on that tag:
 * "DisplayQuoteHeader" fills the list, "submitQuote" opens a MessageDialog, and "rejectQuote"
 * reloads the list when the status is "Ok". The progress dialog is shown before each request and
 * hidden in onError or in a matching onSuccess branch.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.QuoteHeader;
import unnamed.QuotesAdapter;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class QuotesActivity extends BaseActivity implements ApiCallback, DialogListener,
AbsListView.OnScrollListener,
TextView.OnEditorActionListener {
	
	public TextView noDataView, headerText;
	public EditText searchEdit;
	public ListView quotesList;
	public QuotesAdapter quotesAdapter;
	public RelativeLayout homeLayout, barcodeLayout;
	public ImageButton searchClearButton;
	public ImageView datePickerImage;
	
	public SwiftCloudApplication application;
	/**
	 * Assigned in initViews; while it is null, the receiver is unregistered and the request
	 * methods pass null to ApiRequestTask.
	 */
	public Activity activity;
	
	@Override
	public void onError(String module, Exception exception) {
		// A failure in any module only dismisses the progress dialog; the list keeps its previous
		// contents.
		hideProgress();
	}

	@Override
	public void onNegativeClick(String module, String message) {}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.quotes);
		
		if(AppUtils.checkSession(this))
			initViews();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered only in initViews, which runs only when the session check
		// passes; activity is assigned there, so it marks whether there is anything to remove.
		if (activity != null)
			unregisterReceiver(finishReceiver);
	}
	
	public final BroadcastReceiver finishReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) {		
			try {
				if (getActivity(QuotesActivity.this) != null){
					
					getActivity(QuotesActivity.this).finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public void click(View view){
		switch (view.getId()) {	
		case R.id.ibtnSearchQuotes:
			// Clearing the text also hides the clear button, because searchWatcher then sees an
			// empty sequence and setClearButtonVisibility sets it to GONE.
			searchEdit.setText("");
			break;
		case R.id.relHome:
			onBackPressed();
			break;
		case R.id.imgDatePicker:
			showDialog(1111);
			break;

		default:
			break;
		}
	}
	@Override
	public void onPositiveClick(String module, String message) {
		// Only a positive click reported under "OrderSubmitted", compared case-insensitively,
		// reloads the list; clicks for other modules are ignored.
		if(module.equalsIgnoreCase("OrderSubmitted"))
			loadQuoteHistory();
		
	}

	@Override
	public void onSuccess(String module , Object object, ArrayList<?> arrayList) {
		
		
		// The progress dialog is dismissed only inside a matching branch; an unknown module or a
		// null result leaves it showing until onError or a later result.
		if(module.equals("DisplayQuoteHeader") && object != null){
			hideProgress();
			
			QuoteHeader header = (QuoteHeader) object;
			
			// A new adapter replaces the old one on every reload, so the list always shows the
			// latest server result.
			quotesAdapter = new QuotesAdapter(activity, header.getQuotes());
			quotesList.setAdapter(quotesAdapter);
			// noDataView takes the list's place whenever the adapter holds no quotes.
			quotesList.setEmptyView(noDataView);
			
		}else if(module.equals("submitQuote") && object != null){
			hideProgress();
			
			ServerResponse response = (ServerResponse) object;
			String submitResult = response.getMessage();
			
			// The dialog is built from the response's title, subtitle, reference, details and
			// message; the instance is not kept in any field.
			new MessageDialog(activity, response.getTitle(), response.getSubtitle(), 
					response.getReference(), response.getDetails(), submitResult);
		}
		
		else if(module.equals("rejectQuote") && object != null){
			hideProgress();
			
			ServerResponse response = (ServerResponse) object;
			
			// Only an "Ok" status, in any letter case, triggers a reload; any other status leaves
			// the list as it was, with the dialog already dismissed.
			if(response.getStatus().equalsIgnoreCase("Ok"))
				loadQuoteHistory();
			
		}
		
	}
	
	/**
	 * Uses the same parameter layout as loadQuoteHistory, but reads the session id from the
	 * application singleton instead of the userId field. The "submitQuote" tag must match the
	 * branch in onSuccess.
	 */
	public void requestSubmitQuote(String orderString) {
		showProgress();
		
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module", "submitQuote"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildQuoteMessage(orderString)));
        new ApiRequestTask(activity, nameValuePairs, "submitQuote").execute();
	}
	
	/**
	 * Mirrors requestSubmitQuote under the "rejectQuote" tag; onSuccess reloads the list only when
	 * the reply's status is "Ok".
	 */
	public void requestRejectQuote(String orderString) {
		showProgress();
		
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module", "rejectQuote"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildQuoteMessage(orderString)));
        new ApiRequestTask(activity, nameValuePairs, "rejectQuote").execute();
	}

	public LoadingDialog progressDialog;
	public final void hideProgress() {
		// Guarded on null and on isShowing, so every callback branch can call it whether or not a
		// dialog is up.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	public String userId;
	/**
	 * Needs initViews to have run first: progressDialog is used without a null check for
	 * setLoadingText, and userId supplies both p_usr_id and the XML message.
	 */
	public final void loadQuoteHistory() {
		showProgress();
		// The text is set after show and stays on the shared dialog, so later submit or reject
		// requests show it too unless something resets it.
		progressDialog.setLoadingText("Searching History....");
		
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module", "DisplayQuoteHeader"));
		nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserIdXml(userId)));
        new ApiRequestTask(activity, nameValuePairs, "DisplayQuoteHeader").execute();
	}
	
	
	/**
	 * Gets its single action in initViews just before the receiver is registered with it.
	 */
	public final IntentFilter intentFilter = new IntentFilter();
	
	public void initViews() {
		// activity must be set before the dialog and the first request, since both take it as
		// their context.
		activity = this;
		progressDialog = new LoadingDialog(activity);
		application = (SwiftCloudApplication) getApplication();
		userId = application.getSessionId();
		
		intentFilter.addAction("com.swiftcloud.menu");
		registerReceiver(finishReceiver, intentFilter);
		
		noDataView = (TextView) findViewById(R.id.txtNoDataFound);
		headerText = (TextView) findViewById(R.id.txtHeaderQuotes);
		quotesList = (ListView) findViewById(R.id.listQuotes);
		searchEdit = (EditText) findViewById(R.id.edtSearchQuotes);
		searchClearButton = (ImageButton) findViewById(R.id.ibtnSearchQuotes);
		homeLayout = (RelativeLayout) findViewById(R.id.relHome);
		barcodeLayout = (RelativeLayout) findViewById(R.id.relBarcode);
		datePickerImage = (ImageView) findViewById(R.id.imgDatePicker);
		
		barcodeLayout.setBackgroundColor(Color.parseColor(application.themeColor));
		
		// The arrays are filled before the watcher is attached, because onTextChanged reads
		// searchFields[index] and would otherwise hit null.
		searchFields[0] = searchEdit;
		clearButtons[0] = searchClearButton;
		
		searchEdit.addTextChangedListener(searchWatcher);
		
		searchEdit.setOnEditorActionListener(this);
		quotesList.setOnScrollListener(this);
		
		noDataView.setTypeface(FontManager.getInstance().getTypeface());
		headerText.setTypeface(FontManager.getInstance().getTypeface());
		
		Calendar c = Calendar.getInstance(); 
		int startYear = c.get(Calendar.YEAR); 
		int startMonth = c.get(Calendar.MONTH); 
		int startDay = c.get(Calendar.DAY_OF_MONTH);
		
		// The home button becomes a square of the header button size, while the date picker image
		// takes the barcode drawable's natural size.
		sizeLayout(homeLayout);
		resizeBarcode();
		
		loadQuoteHistory();
		
		
	}
	
	 public final void resizeBarcode(){
	    	// getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no natural
	    	// size, which LayoutParams reads as MATCH_PARENT.
	    	Drawable drawable = this.getResources().getDrawable(R.drawable.offer_barcode);
	    	int height = drawable.getIntrinsicHeight();
	    	int width = drawable.getIntrinsicWidth();
	    	
	    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) datePickerImage.getLayoutParams();
		    layoutParams.width = width;
		    layoutParams.height = height;
		    datePickerImage.setLayoutParams(layoutParams);
	    }
	
	public final void showProgress(){
		// The null check covers calls before initViews; the isShowing check avoids a second show
		// while a request is pending.
		if(progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}
	
	public final void sizeLayout(final RelativeLayout layout){
    	// The cast requires the layout's parent to be a RelativeLayout; setLayoutParams applies
    	// the square size.
    	final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
    	layoutParams.height = application.getHeaderButtonSize();
    	layoutParams.width = application.getHeaderButtonSize();
    	layout.setLayoutParams(layoutParams);
    }
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Returning false leaves the action key's default handling in place; a search is not
		// started from the keyboard.
		return false;
	}
	
	/**
	 * Parallel arrays where the clear button at an index belongs to the search field at the same
	 * index; each holds one entry.
	 */
	public final EditText[] searchFields = new EditText[1];
	public final ImageButton[] clearButtons = new ImageButton[1];

	
	public final TextWatcher searchWatcher = new TextWatcher() {
		 
		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			
			// find the search field whose text changed and update its clear button
			for (int index = 0; index < searchFields.length; index++) {
				// Matches the changed text to a field by the hash code of that field's current
				// content. The first match wins and the loop stops, and with one field it runs at
				// most once.
				int searchHash = sequence.hashCode();
				if (searchHash == (searchFields[index].getText().hashCode())) {
					setClearButtonVisibility(searchFields[index], clearButtons[index],
							sequence);
					break;
				}
			}
		}
		 
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		 
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	 
	public final static Activity getActivity(QuotesActivity activity) {
		return activity.activity;
	}
	
	public final void setClearButtonVisibility(EditText editText,
			ImageButton imageButton, CharSequence charSequence) {
		// A null field or button makes the call a no-op; otherwise the button is visible only for
		// non-empty text, and any error shown on the field is cleared.
		if (editText != null && imageButton != null) {
			imageButton
					.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
			editText.setError(null);
		}
	}
	
	/**
	 * The scroll callbacks are empty, so the scroll listener set in initViews does nothing to the
	 * list.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {}
	
	
}

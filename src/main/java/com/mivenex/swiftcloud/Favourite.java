/*
 * Shows the signed-in user's favourites for the current supplier in a list and lets the user
 * delete one after a confirmation dialog. initViews sets up the views, registers menuReceiver and
 * sends the "FavouriteDetail" request. ApiRequestTask replies through onSuccess or onError, keyed
 * by module name, and onSuccess builds a FavouriteAdapter that shares optionCallback. A delete
 * goes from showDeleteConfirm to onPositiveClick to deleteFavourite, then to onSuccess for
 * "DeleteFavourites", which removes the row at the adapter's selected position. Picker results
 * arrive in onActivityResult and are pushed into the adapter's options holder, and onResume
 * refreshes the basket badge.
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
import unnamed.BackgroundLoader;
import unnamed.BasketRefreshListener;
import unnamed.DialogListener;
import unnamed.FavouriteAdapter;
import unnamed.FavouriteItem;
import unnamed.FilterOption;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ProductAttribute;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class Favourite extends Activity implements ApiCallback, DialogListener {

	public ListView favouritesList;
	public FavouriteAdapter adapter;
	
	public RelativeLayout homeLayout,basketLayout,headerLayout;
	public TextView favouritesText,noDataText,basketCountText;
	
	/**
	 * Created in initViews and null until then, which is why showProgress and hideProgress check
	 * it.
	 */
	public LoadingDialog loader;
	public Activity activity;
	
	/**
	 * Session id read in initViews and sent as p_usr_id with both server requests.
	 */
	public String userId;
	
	/**
	 * initViews adds both the menu and search actions before menuReceiver is registered with this
	 * filter.
	 */
	public IntentFilter filter = new IntentFilter();
	
	/**
	 * Texts for the delete confirmation dialog. initViews may replace each one from configuration
	 * attributes, and showDeleteConfirm reads them when the dialog opens.
	 */
	public String dialogTitle = "Are You Sure?";
	public String dialogMessage = "You are about to delete this favourite";
	public String confirmText = "Ok";
	public String cancelText = "Cancel";
	
	/**
	 * Filled in initViews and read only by AppUtils.bindFormFields, and only when favourites are
	 * enabled.
	 */
	public HashMap<String , View> viewsById = new HashMap<String, View>();
	
	public void click(View v){
		switch(v.getId()){
			case R.id.relHome:
				onBackPressed();
				break;
			case R.id.relBasketCount:
				SwiftCloudApplication.getInstance().setLoggedIn(false);
				Intent in = new Intent(activity,Basket.class);
				startActivity(in);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
		}
	}

	/**
	 * Passed to each FavouriteAdapter built in showFavourites. onResultReceived goes through the
	 * current adapter's options holder, so it needs showFavourites to have run first.
	 */
	public BasketRefreshListener optionCallback = new BasketRefreshListener(){

		@Override
		public void onResultReceived(String supplier){
			adapter.getOptionsHolder().setSellerPrice(supplier);
		}

		@Override
		public void onRefresh(){
			refreshBasket(Favourite.this);
		}
		
	};
	
	public ArrayList<FilterOption> options;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == 110) {
			// Request 110 returns one string under "result", which is forwarded to the options
			// holder as the seller price. A cancelled result changes nothing.
			if(resultCode == RESULT_OK) {
			    String supplier = data.getStringExtra("result");
			    optionCallback.onResultReceived(supplier);
			}
		}else if(requestCode == 220) {
			if(resultCode == RESULT_OK) {
				FilterOption option = (FilterOption) data.getSerializableExtra("selected_option");
				
				// The options list is taken from the holder's current dialog for each result.
				options = adapter.getOptionsHolder().getChildSkuList();
				
				// Options before the one whose name matches the choice (case-insensitive) are kept
				// as they are. The matching option takes the new value, or null for "No
				// Selection", and every option after it is cleared. For options A, B, C, D and a
				// choice named B, filters holds A and B, so C and D are reset. With no name match,
				// filters ends up holding every option and no value is changed before
				// applyChildSkus.
				ArrayList<FilterOption> filters = new ArrayList<FilterOption>();
				
				if(option != null) {
					
					for(int i = 0; i < options.size(); i++) {
						
						if(!options.get(i).getName().equalsIgnoreCase(option.getName())) {
							filters.add(options.get(i));
						}else {
							if(option.getValue().equalsIgnoreCase("No Selection"))
								options.get(i).setValue(null);
							else
								options.get(i).setValue(option.getValue());
							options.get(i).setSelected(false);
							filters.add(options.get(i));
							break;
						}
					}
					
					//clear all other selected option.
					
					for(int i = filters.size(); i < options.size(); i++) {
						// Starts at filters.size(), the index just after the matched option. A
						// match at index 1 clears index 2 onward.
						options.get(i).setValue(null);
						options.get(i).setSelected(false);
					}
					
					adapter.getOptionsHolder().applyChildSkus(options);
				}
				
			}
		}
		
		// super runs for every request code after the codes above are handled.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	public BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// Only the menu action finishes the screen. Search broadcasts also pass the filter and
			// reach this receiver, but they are ignored.
			if(action.equalsIgnoreCase("com.swiftcloud.menu")) {
				
				try {
					if(Favourite.this!=null)
					    Favourite.this.finish();
					
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	public void showDeleteConfirm(){
		// The "DELETE" tag comes back through onPositiveClick, which routes the confirmation to
		// deleteFavourite.
		new MessageDialog(activity,dialogTitle,dialogMessage,confirmText,cancelText,"DELETE");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.favorites);
		
		// When the session check fails, no views, receiver or loader are set up. onDestroy then
		// skips unregistering menuReceiver.
		if(AppUtils.checkSession(this))
		   initViews();
		
	}
	
	public void loadFavourites() {
		
		// loader exists here because initViews creates it before calling this method. onSuccess or
		// onError dismisses it.
		showProgress();
		loader.setMessage("Getting Favourite Details....");
		
		String supplierId = SwiftCloudApplication.getInstance().supplierId;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The module name is also passed to ApiRequestTask, and onSuccess switches on it to tell
		// the replies apart.
		params.add(new BasicNameValuePair("p_module", "FavouriteDetail"));
		params.add(new BasicNameValuePair("p_usr_id", userId));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSupplierXml(supplierId)));
		new ApiRequestTask(activity, params, "FavouriteDetail").execute();
	}
	
	public final void showFavourites(List<FavouriteItem> items) {
		
		// Each call builds a new adapter, replacing any earlier one along with its selection. The
		// ListView shows noDataText whenever the adapter has no items.
		adapter = new FavouriteAdapter(items,activity,optionCallback);
		favouritesList.setAdapter(adapter);
		favouritesList.setEmptyView(noDataText);
	}
	
	public final void initViews() {
		
		// activity and loader must be set before loadFavourites further down, which uses both.
		activity = this;
		loader = new LoadingDialog(activity);
		
		filter.addAction("com.swiftcloud.menu");
		filter.addAction("com.swiftcloud.search");
		registerReceiver(menuReceiver,filter);
		
		favouritesText = (TextView) findViewById(R.id.txtFavourites);
		noDataText = (TextView) findViewById(R.id.txtNoDataFound);
		basketCountText = (TextView) findViewById(R.id.txtBasket);

		favouritesList = (ListView) findViewById(R.id.listFavourites);
		
		homeLayout = (RelativeLayout) findViewById(R.id.relHome);
		basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		
		userId = SwiftCloudApplication.getInstance().getSessionId();
		
		favouritesText.setTypeface(FontManager.getInstance().getTypeface());
		noDataText.setTypeface(FontManager.getInstance().getTypeface());
		basketCountText.setTypeface(FontManager.getInstance().getTypeface());
		
		// Color.parseColor throws if the theme colour string cannot be parsed.
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

		
		
		viewsById.put("541", favouritesText);
		viewsById.put("542", noDataText);
		
		loadFavourites();
		
		resizeLayout(homeLayout);
		resizeLayout(basketLayout);
		
		//start background loader
		
		Thread backgroundLoader = new Thread(new BackgroundLoader(activity));
		backgroundLoader.start();

		// Configuration is applied only when getFavouritesEnabled returns Y in any case and the
		// attributes exist. Otherwise the dialog texts keep their field defaults.
		if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getFavouritesEnabled()) && 
				SwiftCloudApplication.getInstance().apiClient.getFavouritesEnabled().equalsIgnoreCase("Y")) {
			
			if(SwiftCloudApplication.getInstance().getConfiguration().getAttributes()!=null) {
			
				AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getAttributes());
			    
			    for(int i = 0; i < SwiftCloudApplication.getInstance().getConfiguration().getAttributes().size(); i++) {
    	 
				    // The codes 1028, 1037, 623 and 624 each set one dialog text, using the
				    // attribute's value or, when that is empty, its default value. For example,
				    // code 623 with value "" and default "Yes" sets confirmText to "Yes". A later
				    // attribute with the same code overwrites an earlier one.
				    if(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getCode().equalsIgnoreCase("1028")) {
					
					   dialogTitle =  TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getValue()) ? 
							   SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getDefaultValue() : 
					           SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getValue();
					
				    }else if(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getCode().equalsIgnoreCase("1037")) {
				    	
				    	dialogMessage = TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getValue()) ? 
								   SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getDefaultValue() : 
						           SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getValue();
				    	
				    }else if(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getCode().equalsIgnoreCase("623")) {
				    	
				    	confirmText = TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getValue()) ? 
								   SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getDefaultValue() : 
						           SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getValue();
				    	
				    }else if(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getCode().equalsIgnoreCase("624")) {
				    	
				    	cancelText = TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getValue()) ? 
								   SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getDefaultValue() : 
						           SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getValue(); 
				    	
				    }
				}
			}
	   }
	}
	
	public final void resizeLayout(RelativeLayout layout) {
		
		// The cast requires the layout's parent to be a RelativeLayout. Both dimensions get the
		// same header button size, so the result is square.
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) layout.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(params);
	}
	
    public final void hideProgress(){
		
		// loader is null before initViews runs, and isShowing keeps dismiss from being called on a
		// dialog that is already hidden.
		if(loader != null && loader.isShowing()){
            loader.dismiss();
		}
	}
    

	@Override
	public void onError(String module, Exception e){
		hideProgress();
	}

	public final void showProgress() {
	
		if(loader != null && !loader.isShowing()){
            loader.show();
		}
	}
	
	public final void deleteFavourite() {
		
		// With no adapter there is no selection, so no loader is shown and no request is sent.
		if(adapter!=null) {
			
			showProgress();
			
			int position = adapter.getSelectedPosition();
			List<FavouriteItem> items = adapter.getItems();
			
		    // The sku and supplier of the selected row are the only data in the request message.
		    String sku = items.get(position).getSku();
		    String supplier = items.get(position).getSupplier();
		    
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("p_module", "DeleteFavourites"));
			params.add(new BasicNameValuePair("p_usr_id", userId));
			params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuSupplierMessage(sku,supplier)));
			new ApiRequestTask(activity, params, "DeleteFavourites").execute();
		}
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// activity is assigned only in initViews, the same place where menuReceiver is registered.
		if(activity != null)
			unregisterReceiver(menuReceiver);
	}
	
	@Override
	public void onSuccess(String module, Object object, ArrayList<?> array){
		
		if(module.equals("FavouriteDetail")) {
			
			// The loader is hidden first. A null array leaves the current list and adapter as they
			// were.
			hideProgress();
			
			if(array != null)
		       showFavourites((List<FavouriteItem>) array);
			
		}else if(module.equals("DeleteFavourites")) {
		  
			// Only a non-null response dismisses the loader and opens the result dialog.
			if(object!=null) {
			  
				hideProgress();
				 ServerResponse serverResponse = (ServerResponse) object;
				 // The row is removed locally only when the server reports success, and then by
				 // the same selected position that was sent in the request.
				 if(serverResponse.getStatus().equalsIgnoreCase("Ok")){
					 
					 if(adapter!=null) {
						 try {
							 int position = adapter.getSelectedPosition();
							 // remove(int) shifts later rows up. An out-of-range position throws,
							 // the exception is caught and the list is left as it was.
							 adapter.getItems().remove(position);
							 adapter.notifyDataSetChanged();
						 }catch(Exception e) {
							 e.printStackTrace();
						 }
					 }
				 }
			 
			 // This dialog is tagged with the module name rather than DELETE, so confirming it
			 // does not start another delete in onPositiveClick.
			 new MessageDialog(activity,serverResponse.getTitle(), 
					 serverResponse.getErrors(), 
					 serverResponse.getConfirmText(), 
					 serverResponse.getCancelText(), module);
		   }
		}
	}

	@Override
	public void onNegativeClick(String module, String message){
		
	}

	@Override
	public void onPositiveClick(String module, String result){
		// Only the DELETE tag set by showDeleteConfirm triggers any work; confirmations from other
		// dialogs are ignored.
		if(module.equalsIgnoreCase("DELETE")){
			deleteFavourite();
		}
	}
	
	public final void updateBasketCount() {
		
		String count = SwiftCloudApplication.getInstance().getBasketCount();
		
		// A null or "0" count hides the badge. Any other string, such as "3", is shown as it is.
		if(count!=null && !count.equalsIgnoreCase("0")) {
			basketCountText.setVisibility(View.VISIBLE);
			basketCountText.setText(count);
			try{
				// The cast and parseColor are both inside the try. A background that is not a
				// GradientDrawable, or a colour that cannot be parsed, leaves the badge in its
				// current colour.
				if(SwiftCloudApplication.getInstance().basketBadgeColor!=null &&  !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor) 
						) {
					GradientDrawable bg = (GradientDrawable) basketCountText.getBackground();
					bg.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			}catch(Throwable t){
				t.printStackTrace();
			}
		}else {
			basketCountText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Static entry point that optionCallback.onRefresh uses to update the badge of the given
	 * activity.
	 */
	public static void refreshBasket(Favourite activity){
		activity.updateBasketCount();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs each time the screen comes back to the front, for example on return from Basket, so
		// the badge shows the application's current count.
		updateBasketCount();
	}
	
	public static FavouriteAdapter getAdapter(Favourite activity){
		return activity.adapter;
	}
}

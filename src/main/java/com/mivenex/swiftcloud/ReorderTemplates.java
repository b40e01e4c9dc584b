/*
 * Shows the signed-in user's reorder templates: a spinner picks a template and a list shows its
 * items, which can be filtered, deleted or added to the basket. onCreate calls initViews only when
 * the session check passes, and initViews wires the views, registers a receiver that finishes the
 * screen on the "com.swiftcloud.menu" broadcast, and requests the template list. Each server call
 * is an ApiRequestTask whose p_module value equals its tag, so onSuccess can send each reply to
 * its branch. Those branches share progressDialog, refreshPending, basketItemCodes and the two
 * adapters, and each reply rebuilds or updates the spinner, list or basket badge.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ProductAttribute;
import unnamed.ServerResponse;
import unnamed.SellingUnitItem;
import unnamed.TemplateItem;
import unnamed.TemplateListAdapter;
import unnamed.TemplateSpinnerAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Screen listing reorder templates: the spinner picks a template and the list shows its items.
 * Server replies arrive in onSuccess, routed by the tag string passed to each
 * ApiRequestTask, so the tag strings in each request and in the handler must match exactly.
 */
public class ReorderTemplates extends Activity implements ApiCallback, DialogListener, AdapterView.OnItemSelectedListener
{
	public TextView basketCountText, noShoppingListText, titleText;
	public Spinner templateSpinner;
	public RelativeLayout dropdownLayout, basketCountLayout, headerLayout, searchLayout, shoppingListSearchLayout, homeLayout; 
	public Button deleteButton, addToBasketButton;
	public ImageView backImage, bottomLineImage;
	public EditText searchEditText;
	public ImageButton clearSearchButton;
	public Activity activity;
	public String userId;
	public TemplateSpinnerAdapter spinnerAdapter;
	public ListView templateListView;
	public TemplateListAdapter listAdapter;
	/**
	 * The selling-unit and template fields are read by loadSellingUnits and deleteTemplate, so
	 * they must hold the target row's values before those calls run.
	 */
	public String templateId, templateName, sellingUnitSku, sellingUnitSupplier;
	/**
	 * Index into listAdapter.getVisibleItems() for the ListSellingUnits reply; it must still point
	 * at the row the request was sent for, and an index past the end is ignored there.
	 */
	public int sellingUnitPosition;
	public LoadingDialog progressDialog;
	/**
	 * Codes from listAdapter.getCheckedNames(), replaced on each delete or add-to-basket tap.
	 */
	public ArrayList<String> selectedItems;
	// Keeps the progress dialog open while a delete triggers a reload of the template details
	public boolean refreshPending = false;
	public IntentFilter menuIntentFilter = new IntentFilter();
	public HashMap<String, View> labelViews = new HashMap<String, View>();
	/**
	 * Codes sent by addToBasket build up here until a TemplateBasketAdd reply is handled on this
	 * screen; those rows then get their quantity reset to "1" and the list is cleared.
	 */
	public ArrayList<String> basketItemCodes = new ArrayList<String>();
	/**
	 * Null when the starting intent has no "categoryNameList" extra; passed to both the list and
	 * the details requests.
	 */
	public ArrayList<String> categoryNames;
	/**
	 * These default texts are replaced in initViews by configured labels when labels are enabled.
	 */
	public String confirmTitle = "Are You Sure?"; 
	public String addToBasketTitle = "Add To basket"; 
	public String deleteMessage = "You are about to delete this favourite"; 
	public String addAllMessage = "As you have not selected any items then all items will be added";  
	public String okText = "Ok";  
	public String cancelText = "Cancel";
	
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.reorder_template);
		// When the session check fails, initViews is skipped and the fields stay null; onDestroy
		// relies on activity being null in that case.
		if(AppUtils.checkSession(this))
		{
			initViews();
		}		
	}
	
	public final void initViews()
	{
		// activity is the context for dialogs and requests, and being non-null also marks that the
		// receiver below was registered.
		activity =  this;
		progressDialog = new LoadingDialog(activity);
		userId = SwiftCloudApplication.getInstance().getSessionId();
		menuIntentFilter.addAction("com.swiftcloud.menu");
        // Must be matched by unregisterReceiver in onDestroy; menuReceiver finishes this screen
        // when the broadcast arrives.
        registerReceiver(menuReceiver, menuIntentFilter);
		titleText = (TextView)findViewById(R.id.txtOrderTemplates);		
		basketCountText = (TextView)findViewById(R.id.txtBasket);
		noShoppingListText = (TextView)findViewById(R.id.txtNoShoppingList);
		templateSpinner = (Spinner)findViewById(R.id.spnTemplates);
		backImage = (ImageView)findViewById(R.id.imgBack);
		bottomLineImage = (ImageView)findViewById(R.id.imgBottomLine);
		templateListView = (ListView)findViewById(R.id.lstTemplates);
		dropdownLayout = (RelativeLayout)findViewById(R.id.relDropdown);
		homeLayout = (RelativeLayout)findViewById(R.id.relHome);
		basketCountLayout = (RelativeLayout)findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout)findViewById(R.id.relHeader);
		searchLayout = (RelativeLayout)findViewById(R.id.relSearch);
		shoppingListSearchLayout = (RelativeLayout) findViewById(R.id.relShoppingListSearch);
		searchEditText = (EditText) findViewById(R.id.edtShoppingListSearch);
		clearSearchButton = (ImageButton) findViewById(R.id.ibtnShoppingListSearch);
		deleteButton = (Button) findViewById(R.id.btnDelete);
		addToBasketButton = (Button) findViewById(R.id.btnAddToBasket);
		titleText.setTypeface(FontManager.getInstance().getTypeface());
		basketCountText.setTypeface(FontManager.getInstance().getTypeface());
		deleteButton.setTypeface(FontManager.getInstance().getTypeface());
		addToBasketButton.setTypeface(FontManager.getInstance().getTypeface());
		noShoppingListText.setTypeface(FontManager.getInstance().getTypeface());
		// Color.parseColor throws IllegalArgumentException if the configured theme colour cannot
		// be parsed.
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		addToBasketButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
		templateSpinner.setOnItemSelectedListener(this);
		categoryNames = getIntent().getStringArrayListExtra("categoryNameList");
		
		// Label codes are mapped to views so AppUtils.bindFormFields can swap in configured texts.
		labelViews.put("530", titleText);
		labelViews.put("532", noShoppingListText);
		labelViews.put("533", deleteButton);
		labelViews.put("534", addToBasketButton);
		
		// Shows the progress dialog and starts the list request; the spinner is filled when the
		// reply reaches onSuccess.
		loadTemplateList(categoryNames);
		
		resizeHeaderButton(homeLayout);
		resizeHeaderButton(basketCountLayout);
		resizeHeaderButton(searchLayout);
		
		Thread t = new Thread(new BackgroundLoader(activity));
		t.start();
		
		// Each edit re-filters the current list, and the clear button shows only while the text is
		// non-empty.
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Before the first details reply there is no adapter, so typing then filters
				// nothing.
				if(listAdapter != null)
				{
					listAdapter.filter(s.toString());
				}
					
				if (s.toString().length() == 0){
					clearSearchButton.setVisibility(View.GONE);
				}else {
					clearSearchButton.setVisibility(View.VISIBLE);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}
		});
		
		// Labels apply only when the flag equals "Y" in any letter case; a null or empty flag
		// skips this block.
		if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getLabelsEnabled()) && SwiftCloudApplication.getInstance().apiClient.getLabelsEnabled().equalsIgnoreCase("Y"))
		{
			if(SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null)
			{				
				AppUtils.bindFormFields(labelViews ,SwiftCloudApplication.getInstance().getConfiguration().getLabels());
				// For each label whose code matches, the custom text wins, and the default is used
				// when the custom text is empty. For example, code "1028" with empty custom text
				// sets confirmTitle to its default text. If a code appears twice, the later entry
				// overwrites the earlier one.
				for(int i = 0; i<SwiftCloudApplication.getInstance().getConfiguration().getLabels().size(); i++)
				{
					if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCode().equalsIgnoreCase("1028"))
					{
						confirmTitle = ((TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))?SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getDefaultText():SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText());
					}
					else if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCode().equalsIgnoreCase("1037"))
					{
						deleteMessage = ((TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))?SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getDefaultText():SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText());
					}
					else if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCode().equalsIgnoreCase("665"))
					{
						addToBasketTitle = ((TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))?SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getDefaultText():SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText());
					}
					else if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCode().equalsIgnoreCase("1038"))
					{
						addAllMessage = ((TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))?SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getDefaultText():SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText());
					}
					else if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCode().equalsIgnoreCase("623"))
					{
						okText = ((TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))?SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getDefaultText():SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText());
					}
					else if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCode().equalsIgnoreCase("624"))
					{
						cancelText = ((TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))?SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getDefaultText():SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText());
					}
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// spinnerAdapter is null until the first list reply, and the size check guards against a
		// position beyond the adapter's templates.
		if(spinnerAdapter != null)
		{
			ArrayList<TemplateItem> temp = spinnerAdapter.getTemplates();		
			if(temp != null && temp.size() > position)
			{	
				// The template's name, not its position, identifies it to the server.
				loadTemplateDetails(temp.get(position).getName(), categoryNames);		
			}	
		}
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{		
	}

	@Override
	public void onSuccess(String tag, Object result, ArrayList<?> list)
	{
		if(tag.equals("DisplayTemplateList"))
		{
			if(list != null)
			{
				// Each list reply builds a new adapter, replacing the old spinner contents.
				spinnerAdapter = new TemplateSpinnerAdapter(activity, R.layout.custom_row_spinner, (ArrayList)list);
				templateSpinner.setAdapter(spinnerAdapter);
				// For an empty list the dialog is closed here. For a non-empty list it stays open,
				// so a later reply that calls hideProgress closes it.
				if(list.size() == 0)
				{
					hideProgress();
					noShoppingListText.setVisibility(View.VISIBLE);
				}
				else
				{
					noShoppingListText.setVisibility(View.GONE);
				}				
			}
			else
			{
				// A null list closes the dialog and leaves the previous spinner adapter in place.
				hideProgress();
			}
		}
		else if(tag.equals("DisplayTemplateDetails"))	
		{
			// After a delete, the first details reply uses up refreshPending instead of closing
			// the dialog, because a list reload is also pending. The dialog then stays until a
			// reply that calls hideProgress.
			if(refreshPending)
			{
				refreshPending = false;
			}	
			else
			{
				hideProgress();
			}
			// A null list keeps the previous list adapter and its rows.
			if(list != null)
			{
				listAdapter = new TemplateListAdapter(activity, (ArrayList) list);
				templateListView.setAdapter(listAdapter);
			}	
		}
		else if(tag.equals("DeleteFromTemplate"))	
		{
			// Each delete reply reloads the selected template's details and then the template
			// list, so deleting three items sends three pairs of reloads.
			if(templateSpinner != null && templateSpinner.getSelectedItem() != null)
			{
				TemplateItem current = (TemplateItem) templateSpinner.getSelectedItem();
				if(current != null)
				{
					loadTemplateDetails(current.getName(), categoryNames);	
					refreshPending = true;
					loadTemplateList(categoryNames);
				}					
				
			}			
		}
		else if(tag.equals("ListSellingUnits"))
		{
			// Marks the row at sellingUnitPosition as loaded and expanded, attaches the returned
			// units, and redraws; a shrunken list or a missing adapter skips the update.
			hideProgress();
			ArrayList<SellingUnitItem> temp = null;
			if(listAdapter != null)
			{			
				temp = listAdapter.getVisibleItems();
				if(temp != null && temp.size() > sellingUnitPosition)
				{
					temp.get(sellingUnitPosition).setSellingUnitsLoaded(true);
					temp.get(sellingUnitPosition).setExpanded(true);
					temp.get(sellingUnitPosition).setSellingUnits((ArrayList)list);
					listAdapter.notifyDataSetChanged();
				}				
			}
		}
		else if (tag.equals("TemplateBasketAdd")){
			hideProgress();
			if(result != null)
			{		
				// An empty setting counts as not "Y", so the screen stays open. It refreshes the
				// badge, clears every row's selection, and resets quantity to "1" only on rows
				// whose code was just sent.
				if(TextUtils.isEmpty(SwiftCloudApplication.getInstance().getSettings().getOpenBasketAfterAdd()) || !SwiftCloudApplication.getInstance().getSettings().getOpenBasketAfterAdd().equalsIgnoreCase("Y"))
				{				
					requestBasketCount();
					for (int i = 0; i<listAdapter.getCount(); i++) {						
						((SellingUnitItem) listAdapter.getItem(i)).setSelected(false);
						if (!basketItemCodes.isEmpty()) {
							if (basketItemCodes.contains(((SellingUnitItem) listAdapter.getItem(i)).getCode())) {
								SellingUnitItem check =  (SellingUnitItem) listAdapter.getItem(i);
					        	check.setQuantity("1");			        	
							}
						}
						
					}
					listAdapter.notifyDataSetChanged();
					// Cleared only on this path, after the rows have been checked against it.
					basketItemCodes.clear();
				}
				else
				{

					// When the setting is "Y", this screen is finished and replaced by Basket with
					// a slide animation.
					finish();
					startActivity(new Intent(activity, Basket.class));		
					overridePendingTransition(R.anim.right_in, R.anim.left_out);		
				}
			}		
		}	
		else if(tag.equals("GetBasketCount"))
		{
			hideProgress();
			if(result != null)
			{
				ServerResponse temp = (ServerResponse)result;
				
				// The count is stored only when the status is "Ok" in any letter case, but
				// updateBasketCount still runs, so the badge shows the last stored count.
				if(temp.getStatus() != null && temp.getStatus().equalsIgnoreCase("Ok"))
				{
					SwiftCloudApplication.getInstance().setBasketCount(temp.getBasketCount());
				}
			}
			updateBasketCount();
		}
 	}
	
	public void addItemToBasket(String code)
	{
		// A single code is wrapped in a list so it goes through the same request and
		// basketItemCodes handling as multi-item adds.
		ArrayList<String> items = new ArrayList<String>();
		items.add(code);
		addToBasket(items);
	}
	
	public final void loadTemplateList(ArrayList<String> categories)
	{
		showProgress();		
		// Parameters are sent as form pairs: the module name, the user id, and an XML message
		// built from the categories.
		List<NameValuePair> params = new ArrayList<NameValuePair>();	        
		params.add(new BasicNameValuePair("p_module", "DisplayTemplateList"));
		params.add(new BasicNameValuePair("p_usr_id", userId));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCategoryXml(categories)));
		new ApiRequestTask(activity, params, "DisplayTemplateList").execute(); 
	}
	
	public final void loadTemplateDetails(String name, ArrayList<String> categories)
	{
		showProgress();	
		// Same request shape as the list call, with the XML built from the template name and
		// categories; the reply fills templateListView.
		List<NameValuePair> sl = new ArrayList<NameValuePair>();	        
	    sl.add(new BasicNameValuePair("p_module", "DisplayTemplateDetails"));
	    sl.add(new BasicNameValuePair("p_usr_id", userId));
	    sl.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildTemplateNameRequest(name, categories)));
		new ApiRequestTask(activity, sl, "DisplayTemplateDetails").execute(); 
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// activity is set only in initViews, where the receiver is registered. Unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		if(activity != null)
		{
			unregisterReceiver(menuReceiver);
		}
	}
	
	public final void showProgress()
	{
		// The isShowing check makes repeated calls from overlapping requests harmless, and the
		// null check covers the case where initViews never ran.
		if(progressDialog != null && !progressDialog.isShowing())
		{
			progressDialog.show();
		}	
	}
		
	public final void hideProgress()
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onError(String tag, Exception e)
	{
		// Every failed request, whatever its tag, only closes the dialog; refreshPending and
		// basketItemCodes are left as they were.
		hideProgress();
		
	}
	
	/**
	 * Cancel does nothing for any of this screen's dialogs.
	 */
	@Override
	public void onNegativeClick(String tag, String value)
	{
		
	}
	
	public void click(View view)
	{
		// Handles taps on the buttons and header areas by view id.
		switch(view.getId())
        {
	        case R.id.btnDelete:
	        	if(listAdapter != null)
				{
					selectedItems = listAdapter.getCheckedNames();
					// Checked codes are deleted one request each, under a single progress dialog.
					// With nothing checked, a "TEMPLATE DELETE" confirmation is shown instead, and
					// on OK every item is deleted.
					if(selectedItems != null && selectedItems.size() > 0)
					{	
						showProgress();
						for(int i = 0;i<selectedItems.size();i++)
						{
							deleteTemplateItem(selectedItems.get(i));
						}
						// Set only after all delete requests have started; each delete reply sets
						// it again before reloading.
						refreshPending = true;
					}
					else
					{
						new MessageDialog(activity, confirmTitle, deleteMessage, okText, cancelText, "TEMPLATE DELETE");
					}
				}	
	        	 break;
	        case R.id.btnAddToBasket:
	        	if(listAdapter != null)
				{
	        		// The button is disabled only for the length of this call: addToBasket enables
	        		// it again after sending, and the empty path enables it after showing its
	        		// dialog.
	        		addToBasketButton.setEnabled(false);
	        		selectedItems = listAdapter.getCheckedNames();
					if(selectedItems != null && selectedItems.size() > 0)
					{		
						addToBasket(selectedItems);						
					}
					else
					{
						// With nothing checked, the "BASKET" dialog asks before every item is
						// added.
						new MessageDialog(activity, addToBasketTitle, addAllMessage, okText, cancelText, "BASKET");
						addToBasketButton.setEnabled(true);
					}
				}
	        	break;
	        case R.id.relDropdown:
				if(templateSpinner != null)
				{
					// The dropdown area opens the spinner's own popup.
					templateSpinner.performClick();
				}			
				break;
	        case R.id.relHome:
	        	
				// Home closes search mode first if it is open, and only otherwise goes back.
				if (isSearchVisible())
					hideSearch();
				else 
					onBackPressed();
				
				break;
			case R.id.relBasketCount:
				SwiftCloudApplication.getInstance().setLoggedIn(false);					
				startActivity(new Intent(activity, Basket.class));		
				overridePendingTransition(R.anim.right_in, R.anim.left_out);	
				break;
			case R.id.relSearch:
				if (!isSearchVisible())
					showSearch();
				break;
			case R.id.ibtnShoppingListSearch:
				AppUtils.log("shopping list image button");
				// Clearing the text triggers afterTextChanged, which resets the filter and hides
				// this button.
				searchEditText.setText("");
				break;
        }
	}
	
	public final boolean isSearchVisible(){		
		// Search mode is detected from backImage's visibility, so showSearch and hideSearch must
		// keep it in step.
		if(backImage.getVisibility() == View.VISIBLE){
			return true;
		}
		return false;
	}
	
	public final void showSearch(){
		backImage.setVisibility(View.VISIBLE);
		shoppingListSearchLayout.setVisibility(View.VISIBLE);
		bottomLineImage.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.INVISIBLE);
		titleText.setVisibility(View.GONE);
		searchEditText.requestFocus();
	}
	
	public final void hideSearch(){
		backImage.setVisibility(View.INVISIBLE);
		shoppingListSearchLayout.setVisibility(View.INVISIBLE);
		bottomLineImage.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.VISIBLE);
		// Clearing the text here also resets the list filter through the text watcher.
		searchEditText.setText("");
		titleText.setVisibility(View.VISIBLE);
		AppUtils.hideActivityKeyboard(activity);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Each resume adds a listener that runs once on the next layout. It gives both bottom
		// buttons the dropdown's height and then removes itself. If initViews never ran,
		// dropdownLayout is null and the exception is caught here.
		try {
			ViewTreeObserver vto = ReorderTemplates.this.dropdownLayout.getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			    @Override
			    public void onGlobalLayout() { 
			    	int relHeight = ReorderTemplates.this.dropdownLayout.getHeight();

					// The casts require both buttons to sit directly in a LinearLayout.
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ReorderTemplates.this.addToBasketButton.getLayoutParams();
					lp2.height = relHeight;
					ReorderTemplates.this.addToBasketButton.setLayoutParams(lp2);

			    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ReorderTemplates.this.deleteButton.getLayoutParams();
					lp.height = relHeight;
					ReorderTemplates.this.deleteButton.setLayoutParams(lp);
			    	
			        ViewTreeObserver obs = ReorderTemplates.this.dropdownLayout.getViewTreeObserver(); 
			        obs.removeGlobalOnLayoutListener(this);
			    } 
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		updateBasketCount();		
	}
	
	public final void updateBasketCount()
    {
    	String count = SwiftCloudApplication.getInstance().getBasketCount();
    	// A null count or "0" hides the badge; a count such as "3" shows "3".
    	if(count != null && !count.equalsIgnoreCase("0"))
    	{
    		basketCountText.setVisibility(View.VISIBLE);	    			    		
    		basketCountText.setText(count);
    		try
    		{
    			if (SwiftCloudApplication.getInstance().basketBadgeColor != null
    					&& !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
    				// The badge background must be a GradientDrawable. A wrong drawable type or an
    				// unparseable colour is caught, and the badge then shows without a tint.
    				GradientDrawable gradientDrawable = (GradientDrawable)basketCountText.getBackground();
    				gradientDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
    			}
    		}
    		catch(Throwable t)
    		{
    			t.printStackTrace();
    		}
    	}
    	else
    	{
    		basketCountText.setVisibility(View.GONE);
    	}
    }
	public final void resizeHeaderButton(RelativeLayout layout)
	{
		// Width and height are both set to the configured header size, making the button square;
		// the parent must be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		lp.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		lp.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(lp);
	}
	
	public void requestBasketCount()
	{
		// No progress dialog is shown here, and the session id is read fresh rather than taken
		// from userId.
		List<NameValuePair> sl = new ArrayList<NameValuePair>();	        
	    sl.add(new BasicNameValuePair("p_module", "GetBasketCount"));
	    sl.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
	    sl.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildVersionRequest()));		
		new ApiRequestTask(activity, sl, "GetBasketCount").execute();
	}
	
	public void loadSellingUnits()
	{
		showProgress();		
		List<NameValuePair> params = new ArrayList<NameValuePair>();	        
		params.add(new BasicNameValuePair("p_module", "ListSellingUnits"));
		params.add(new BasicNameValuePair("p_usr_id", userId));
		// The sku and supplier sent here must belong to the same row that sellingUnitPosition
		// names when the reply arrives.
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuSupplierXml(sellingUnitSku, sellingUnitSupplier)));
		new ApiRequestTask(activity, params, "ListSellingUnits").execute(); 
	}

	public final void deleteTemplateItem(String code)
	{
		// Shows no dialog itself; callers show it once before sending a batch of these.
		List<NameValuePair> sl = new ArrayList<NameValuePair>();	        
	    sl.add(new BasicNameValuePair("p_module", "DeleteFromTemplate"));
	    sl.add(new BasicNameValuePair("p_usr_id", userId));
	    sl.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildTemplateMessage(code)));
		new ApiRequestTask(activity, sl, "DeleteFromTemplate").execute(); 
	}
	
	@Override
	public void onPositiveClick(String tag, String value)
	{
		if(tag.equals("DELETE"))
		{
			// "DELETE" removes the item at templateName through the same server module used for
			// single items. The reply reloads the list in the same way.
			deleteTemplate();
		}
		else if(tag.equals("BASKET"))
		{
			if(listAdapter != null)
			{
				addToBasket(listAdapter.getNames());
			}
			
		}
		else if(tag.equalsIgnoreCase("TEMPLATE DELETE"))
		{
			// Compared ignoring case, unlike the other tags. An empty list sends nothing and shows
			// no dialog.
			ArrayList<String> temp = listAdapter.getNames();
			if(temp != null && temp.size() >0)
			{
				showProgress();
				for(int i = 0;i<temp.size();i++)
				{
					deleteTemplateItem(temp.get(i));
				}
				refreshPending = true;
			}
		}
	}
	
	public final void addToBasket(ArrayList<String> items){
		showProgress();
		// Codes are appended before sending, so several adds made before a reply build up
		// together.
		basketItemCodes.addAll(items);
		addToBasketButton.setEnabled(true);
		List<NameValuePair> params = new ArrayList<NameValuePair>();	        
	    params.add(new BasicNameValuePair("p_module", "TemplateBasketAdd"));
	    params.add(new BasicNameValuePair("p_usr_id", userId));
	    params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildTemplateListMessage(items)));
		new ApiRequestTask(activity, params, "TemplateBasketAdd").execute(); 
	}		

	public final void deleteTemplate()
	{
		showProgress();
		List<NameValuePair> sl = new ArrayList<NameValuePair>();	        
	    sl.add(new BasicNameValuePair("p_module", "DeleteFromTemplate"));
	    sl.add(new BasicNameValuePair("p_usr_id", userId));
	    sl.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildTemplateMessage(templateName)));
		new ApiRequestTask(activity, sl, "DeleteFromTemplate").execute(); 
	}	
		
	public void showDeleteConfirmation()
	{
		// On OK, onPositiveClick receives the "DELETE" tag and calls deleteTemplate.
		new MessageDialog(activity, confirmTitle, deleteMessage, okText, cancelText, "DELETE");
	}		
	
	public BroadcastReceiver menuReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			try
	        {
	        	// activity is null when initViews never ran, and then there is nothing to finish.
	        	if(activity != null)
	        	{
	        		activity.finish();
	        	}
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }		
		}
	}; 
	
	@Override
	public void onBackPressed()
	{		
		super.onBackPressed();
		// The left-in, right-out animation reverses the transition used when opening Basket.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);	
	}

}

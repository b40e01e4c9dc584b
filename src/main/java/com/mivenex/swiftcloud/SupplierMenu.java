/*
 * Shows a company's supplier counts by trading status and opens the matching list screens.
 * onCreate checks the session and then init binds and styles the views. onResume sends the
 * "ListUserCompanies" request; its success fills the company spinner, restores or stores the
 * selected company on the application object, and then sends the "SuppliersYouMayKnow" request,
 * whose success fills the count labels. Both requests share one progress dialog, which either
 * response or an error closes. The ignoreNextSelection flag links onPause, onSuccess and
 * onItemSelected so that only user picks reload the counts. A "com.swiftcloud.menu" broadcast
 * closes the screen.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.mivenex.smallbeer.R;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.CompanyInfo;
import unnamed.CompanyItem;
import unnamed.CompanyAdapter;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.SupplierCounts;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Receives both API responses through onSuccess and onError, keyed by the tag string given to each
 * ApiRequestTask, and gets company picks from the spinner; the two dialog callbacks do nothing.
 */
public class SupplierMenu extends Activity implements ApiCallback,OnItemSelectedListener,DialogListener {
	
	 /**
	  * Set to this in init and passed as the context to adapters, tasks and intents.
	  */
	 public Activity activity;
	 /**
	  * The count labels hold the figures from the counts response, and click forwards their
	  * trimmed text as the "count" extra; a zero count is stored as an empty label.
	  */
	 public TextView suppliersTitle,searchSuppliersText,inviteKeySuppliersText,suppliersYouMayKnowText,activeSuppliersText,pendingSuppliersText,suspendedSuppliersText,suppliersOnStopText,rejectedRequestText, activeCount , pendingCount ,suspendedCount ,onStopCount ,rejectedCount ,youMayKnowCount, basketCount;
	 public Spinner companySpinner;
	 public RelativeLayout homeButton,basketButton, header, dropdown,searchSuppliersRow,inviteKeySuppliersRow;
	 public SwiftCloudApplication app;
	 public CompanyInfo companyInfo;
	 /**
	  * Filled from app.getSessionId() and sent as p_usr_id in both requests.
	  */
	 public String userId;
	 /**
	  * Set from companyInfo in onResume and then replaced by the value in the counts response;
	  * click passes it to the list screens as "campID".
	  */
	 public String campaignId;
	 public CompanyAdapter companyAdapter;
	 public LoadingDialog progressDialog;
	 public GradientDrawable background;
	 public ImageView line1,line2,line3,line4,line5,line6,line7,line8,searchSuppliersIcon,inviteKeySuppliersIcon,suppliersYouMayKnowIcon,activeSuppliersIcon,pendingSuppliersIcon,suspendedSuppliersIcon,suppliersOnStopIcon,rejectedRequestIcon;
	 
	// The first spinner selection event after start or resume is ignored
	public boolean ignoreNextSelection=true;

	 /**
	  * Any broadcast with this action, received while the screen is registered, calls finish
	  * through closeReceiver.
	  */
	 public IntentFilter menuFilter = new IntentFilter("com.swiftcloud.menu");
	  public BroadcastReceiver closeReceiver = new BroadcastReceiver() {

		    @Override
		    public void onReceive(Context arg0, Intent arg1) {
		      try {
		        // The try block keeps an exception thrown during finish from escaping onReceive.
		        finish();
		      } catch (Exception localException) {
		        localException.printStackTrace();
		      }
		    }
		  };
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// The no-title feature must be requested before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 setContentView(R.layout.supplier_menu);
		 
		 // Without a valid session init() is skipped, so every field stays null. onResume then
		 // skips loading because companyInfo is null, and skips the basket count because app is
		 // null. onDestroy skips unregistering the receiver for the same reason.
		 if(AppUtils.checkSession(this)){
			init();
		 }
	}
	
	
	/**
	 * Must run before any request, because it sets app, userId, progressDialog and the adapter
	 * that the later methods read. app is assigned before any themeColor lookup below.
	 */
	public final void init() {
		 activity=this;
		 progressDialog=new LoadingDialog(activity);
		  app=(SwiftCloudApplication)getApplication();
		  
		  // Registered here and unregistered in onDestroy only when init() ran.
		  registerReceiver(closeReceiver, menuFilter);
		  suppliersTitle=(TextView)findViewById(R.id.txtSuppliers);
		  searchSuppliersText=(TextView)findViewById(R.id.txtSearchSuppliers);
		  inviteKeySuppliersText=(TextView)findViewById(R.id.txtInviteKeySuppliers);
		  suppliersYouMayKnowText=(TextView)findViewById(R.id.txtSuppliersYouMayKnow);
		  activeSuppliersText=(TextView)findViewById(R.id.txtActiveSuppliers);
		  pendingSuppliersText=(TextView)findViewById(R.id.txtPendingSuppliers);
		  suspendedSuppliersText=(TextView)findViewById(R.id.txtSuspendedSuppliers);
		  suppliersOnStopText=(TextView)findViewById(R.id.txtSuppliersOnStop);
		  rejectedRequestText=(TextView)findViewById(R.id.txtRejectedRequest);
		  
		  activeCount=(TextView)findViewById(R.id.txtActiveCount);
		  pendingCount=(TextView)findViewById(R.id.txtPendingCount);
		  suspendedCount=(TextView)findViewById(R.id.txtSuspendedCount);
		  onStopCount=(TextView)findViewById(R.id.txtSuppliersOnStopCount);
		  rejectedCount=(TextView)findViewById(R.id.txtRejectedCounts);
		  youMayKnowCount=(TextView)findViewById(R.id.txtSuppliersYouMayKnowCount);
		  
		  basketCount=(TextView)findViewById(R.id.txtBasket);
		  
		  companySpinner =(Spinner)findViewById(R.id.spnCompnies);
		  homeButton =(RelativeLayout)findViewById(R.id.relHomeButton);
		  basketButton =(RelativeLayout)findViewById(R.id.relBasketCount);
		  header =(RelativeLayout)findViewById(R.id.relHeader);
		  dropdown =(RelativeLayout)findViewById(R.id.relDropdown); 
		  searchSuppliersRow =(RelativeLayout)findViewById(R.id.relSearchSuppliers);
		  inviteKeySuppliersRow =(RelativeLayout)findViewById(R.id.relInviteKeySuppliers);
		  
		  line1=(ImageView)findViewById(R.id.imgLine1);
		  line2=(ImageView)findViewById(R.id.imgLine2);
		  line3=(ImageView)findViewById(R.id.imgLine3);
		  line4=(ImageView)findViewById(R.id.imgLine4);
		  line5=(ImageView)findViewById(R.id.imgLine5);
		  line6=(ImageView)findViewById(R.id.imgLine6);
		  line7=(ImageView)findViewById(R.id.imgLine7);
		  line8=(ImageView)findViewById(R.id.imgLine8);

		  searchSuppliersIcon=(ImageView)findViewById(R.id.imgSearchSuppliers);
		  inviteKeySuppliersIcon=(ImageView)findViewById(R.id.imgInviteKeySuppliers);
		  suppliersYouMayKnowIcon=(ImageView)findViewById(R.id.imgSuppliersYouMayKnow);
		  activeSuppliersIcon=(ImageView)findViewById(R.id.imgActiveSuppliers);
		  pendingSuppliersIcon=(ImageView)findViewById(R.id.imgPendingSuppliers);
		  suspendedSuppliersIcon=(ImageView)findViewById(R.id.imgSuspendedSuppliers);
		  suppliersOnStopIcon=(ImageView)findViewById(R.id.imgSuppliersOnStop);
		  rejectedRequestIcon=(ImageView)findViewById(R.id.imgRejectedRequest);

		  suppliersTitle.setTypeface(FontManager.getInstance().getTypeface());
		  searchSuppliersText.setTypeface(FontManager.getInstance().getTypeface());
		  inviteKeySuppliersText.setTypeface(FontManager.getInstance().getTypeface());
		  suppliersYouMayKnowText.setTypeface(FontManager.getInstance().getTypeface());
		  activeSuppliersText.setTypeface(FontManager.getInstance().getTypeface());
		  pendingSuppliersText.setTypeface(FontManager.getInstance().getTypeface());
		  suspendedSuppliersText.setTypeface(FontManager.getInstance().getTypeface());
		  suppliersOnStopText.setTypeface(FontManager.getInstance().getTypeface());
		  rejectedRequestText.setTypeface(FontManager.getInstance().getTypeface());

		  activeCount.setTypeface(FontManager.getInstance().getTypeface());
		  pendingCount.setTypeface(FontManager.getInstance().getTypeface());
		  suspendedCount.setTypeface(FontManager.getInstance().getTypeface());
		  onStopCount.setTypeface(FontManager.getInstance().getTypeface());
		  rejectedCount.setTypeface(FontManager.getInstance().getTypeface());
		  youMayKnowCount.setTypeface(FontManager.getInstance().getTypeface());
		  basketCount.setTypeface(FontManager.getInstance().getTypeface());
		  
		  // The label and title from the API client replace the layout text only when they are
		  // non-null and non-empty.
		  if ((SwiftCloudApplication.getInstance().apiClient != null) && (SwiftCloudApplication.getInstance().apiClient.getSuppliersYouMayKnowLabel() != null)
			        && (!SwiftCloudApplication.getInstance().apiClient.getSuppliersYouMayKnowLabel().equalsIgnoreCase(""))) {
			      suppliersYouMayKnowText.setText(SwiftCloudApplication.getInstance().apiClient.getSuppliersYouMayKnowLabel());
		  }
		  if ((SwiftCloudApplication.getInstance().apiClient != null) && (SwiftCloudApplication.getInstance().apiClient.getSuppliersTitle() != null)
			        && (!SwiftCloudApplication.getInstance().apiClient.getSuppliersTitle().equalsIgnoreCase("")))
			      suppliersTitle.setText(SwiftCloudApplication.getInstance().apiClient.getSuppliersTitle());
		  
		  // The search and invite rows and their two separator lines are hidden, although click
		  // still has cases for both rows.
		  searchSuppliersRow.setVisibility(View.GONE);
		  inviteKeySuppliersRow.setVisibility(View.GONE);
		  
		  line1.setVisibility(View.GONE);
		  line2.setVisibility(View.GONE);
		  // This fixed title replaces any title set from the API client just above.
		  suppliersTitle.setText("Trading Status");
		  header.setBackgroundColor(Color.parseColor(app.themeColor));
		  // The dropdown's background must be a GradientDrawable, or the cast throws; the
		  // background field is reused as scratch for each shape that is recoloured below.
		  background=(GradientDrawable)dropdown.getBackground();
		  background.setStroke((int)getResources().getDimension(R.dimen.list_seperator), Color.parseColor(app.themeColor));
		  
		  // When branding is missing, the theme colour is used for the icons. If both the icon
		  // colour and the default colour are null,
		  // equalsIgnoreCase throws. Color.parseColor throws on text that is not a colour.
		  String str = SwiftCloudApplication.getInstance().apiClient != null ? SwiftCloudApplication.getInstance().apiClient.getIconColor() : app.themeColor;
		  if(str==null)
			  str= SwiftCloudApplication.getInstance().apiClient.getDefaultColor();
		  if(str.equalsIgnoreCase("")){
			  str= SwiftCloudApplication.getInstance().apiClient.getDefaultColor();
		  }
		  
		  // All eight icon backgrounds get the same colour, str, and each must also be a
		  // GradientDrawable.
		  background=(GradientDrawable)searchSuppliersIcon.getBackground();
		  background.setColor(Color.parseColor(str));
		  background=(GradientDrawable)inviteKeySuppliersIcon.getBackground();
		  background.setColor(Color.parseColor(str));
		  background=(GradientDrawable)suppliersYouMayKnowIcon.getBackground();
		  background.setColor(Color.parseColor(str));
		  background=(GradientDrawable)activeSuppliersIcon.getBackground();
		  background.setColor(Color.parseColor(str));
		  background=(GradientDrawable)pendingSuppliersIcon.getBackground();
		  background.setColor(Color.parseColor(str));
		  background=(GradientDrawable)suspendedSuppliersIcon.getBackground();
		  background.setColor(Color.parseColor(str));
		  background=(GradientDrawable)suppliersOnStopIcon.getBackground();
		  background.setColor(Color.parseColor(str));
		  background=(GradientDrawable)rejectedRequestIcon.getBackground();
		  background.setColor(Color.parseColor(str));
		  
		  // The separator lines use the theme colour directly, not the icon colour.
		  line1.setBackgroundColor(Color.parseColor(app.themeColor));
		  line2.setBackgroundColor(Color.parseColor(app.themeColor));
		  line3.setBackgroundColor(Color.parseColor(app.themeColor));
		  line4.setBackgroundColor(Color.parseColor(app.themeColor));
		  line5.setBackgroundColor(Color.parseColor(app.themeColor));
		  line6.setBackgroundColor(Color.parseColor(app.themeColor));
		  line7.setBackgroundColor(Color.parseColor(app.themeColor));
		  line8.setBackgroundColor(Color.parseColor(app.themeColor));
		  
		  companySpinner.setOnItemSelectedListener(this);
		  
		  // With no API client or an empty text colour, the labels and counts keep the colours
		  // from the layout.
		  String textColor= SwiftCloudApplication.getInstance().apiClient != null ? SwiftCloudApplication.getInstance().apiClient.getTextColor() : null;
		  
		  if (textColor != null && !textColor.equalsIgnoreCase("")) {
			  searchSuppliersText.setTextColor(Color.parseColor(textColor));
			  inviteKeySuppliersText.setTextColor(Color.parseColor(textColor));
			  suppliersYouMayKnowText.setTextColor(Color.parseColor(textColor));
			  youMayKnowCount.setTextColor(Color.parseColor(textColor));
			  activeSuppliersText.setTextColor(Color.parseColor(textColor));
			  activeCount.setTextColor(Color.parseColor(textColor));
			  pendingSuppliersText.setTextColor(Color.parseColor(textColor));
			  pendingCount.setTextColor(Color.parseColor(textColor));
			  suspendedSuppliersText.setTextColor(Color.parseColor(textColor));
			  suspendedCount.setTextColor(Color.parseColor(textColor));
			  suppliersOnStopText.setTextColor(Color.parseColor(textColor));
			  onStopCount.setTextColor(Color.parseColor(textColor));
			  rejectedRequestText.setTextColor(Color.parseColor(textColor));
			  rejectedCount.setTextColor(Color.parseColor(textColor));
		  }
		  
		  userId=app.getSessionId();
		  companyInfo=app.getCompanyInfo();
		  
		  // Starts with an empty list so the spinner has an adapter before any company arrives;
		  // onSuccess replaces it.
		  companyAdapter=new CompanyAdapter(activity, R.layout.custom_row_spinner, new ArrayList<CompanyItem>());
		  companySpinner.setAdapter(companyAdapter);
		  // Both header buttons become squares whose side is app.getHeaderButtonSize().
		  resizeHeaderButton(homeButton);
		  resizeHeaderButton(basketButton);
		  
		  // The loader runs on its own thread, so init returns without waiting for it.
		  new Thread(new BackgroundLoader(activity)).start();
	}
	
	/**
	 * Sets width and height to the same size. The view's layout params must be
	 * RelativeLayout.LayoutParams, or the cast throws.
	 */
	public final void resizeHeaderButton(RelativeLayout rel){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rel.getLayoutParams();
		params.height = app.getHeaderButtonSize();
		params.width = app.getHeaderButtonSize();
		rel.setLayoutParams(params);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    if (companyInfo != null) {
	      // Resets campaignId to the company's own value until the counts response overwrites it.
	      campaignId = companyInfo.getCampaignId();
	      loadCompanies();
	    }
	    if (app != null)
	      updateBasketCount();
	  }

	  @Override
	  public void onPause() {
	    super.onPause();
	    // Re-armed here because onResume reloads the companies and replaces the adapter, which
	    // produces a new selection event that must not trigger a second counts request.
	    ignoreNextSelection = true;
	  }

	  @Override
	  public void onDestroy() {
	    super.onDestroy();
	    // Uses the same app check as init, so the receiver is unregistered only if init registered
	    // it.
	    if (app != null)
	      unregisterReceiver(closeReceiver);
	  }
	  
	  @Override
	  public void onBackPressed() {
	    super.onBackPressed();
	    // Plays the reverse of the slide-in used in click when screens are opened forward.
	    overridePendingTransition(R.anim.left_in, R.anim.right_out);
	  }
	  /**
	   * Opens the progress dialog and sends the companies request. Its tag, "ListUserCompanies",
	   * comes back as the first argument of onSuccess or onError. A successful response leads on
	   * to loadSupplierCounts.
	   */
	  public final void loadCompanies()
	  {
	    progressDialog.show();
	    List localList = new ArrayList();
	    localList.add(new BasicNameValuePair("p_module", "ListUserCompanies"));
	    localList.add(new BasicNameValuePair("p_usr_id", userId));
	    localList.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildVersionXml()));
	    new ApiRequestTask(activity, localList, "ListUserCompanies").execute(new Void[0]);
	  }

	  /**
	   * Shows the basket badge only when the count text is non-null and not "0". For example, "3"
	   * shows a badge reading 3, while "0" or null hides it.
	   */
	  public final void updateBasketCount()
	  {
	    String str = app.getBasketCount();
	    if ((str != null) && (!str.equalsIgnoreCase("0"))) {
	      basketCount.setVisibility(View.VISIBLE);
	      basketCount.setText(str);
	      try
	      {
	        // Catching Throwable means a bad badge colour or a background that is not a
	        // GradientDrawable leaves the badge with its default colour and does not crash the
	        // screen.
	        if ((SwiftCloudApplication.getInstance().basketBadgeColor != null) && (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))) {
	          ((GradientDrawable)basketCount.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
	        }
	      }
	      catch (Throwable localThrowable) {
	        localThrowable.printStackTrace();
	      }
	    }
	    else {
	      basketCount.setVisibility(View.GONE);
	    }
	  }


	/**
	 * Any tag other than the two handled here is ignored. paramArrayList holds CompanyItem entries
	 * for the companies tag and SupplierCounts entries for the counts tag.
	 */
	@Override
	public void onSuccess(String paramString, Object paramObject, ArrayList<?> paramArrayList)
	{
	    if (paramString.equals("ListUserCompanies")) {
	          // When the list is null the old adapter stays, but the counts are still requested
	          // below.
	          if (paramArrayList != null) {
	            SupplierMenu.this.companyAdapter = new CompanyAdapter(SupplierMenu.this.activity, 
	              R.layout.custom_row_spinner, (ArrayList) paramArrayList);
	            SupplierMenu.this.companySpinner.setAdapter(SupplierMenu.this.companyAdapter);
	            // When a company was picked earlier, restore it in the new list. When none was,
	            // store the first company, if any, as the selection.
	            if (!app.getSelectedCompanyId().equalsIgnoreCase("")) {
	              // If the stored id is not in the new list, findCompanyPosition returns 0. The
	              // first company is then shown, but the stored id is left unchanged.
	              int i = SupplierMenu.this.findCompanyPosition((ArrayList) paramArrayList, app.getSelectedCompanyId());
	              try
	              {
	                SupplierMenu.this.companySpinner.setSelection(i);
	              } catch (Exception localException) {
	                localException.printStackTrace();
	              }
	            }
	            else if (!paramArrayList.isEmpty())
	            {
	              app.setSelectedCompanyId(((CompanyItem)paramArrayList.get(0)).getCompanyId());
	            }
	          }
	          // Called after the adapter swap, so loadSupplierCounts reads the selected company
	          // from the new list.
	          SupplierMenu.this.loadSupplierCounts();
	      return;
	    }
	    if (paramString.equals("SuppliersYouMayKnow")) {
	            // The one success dismiss for both requests. A failed call is dismissed in
	            // onError.
	            if ((SupplierMenu.this.progressDialog != null) && (SupplierMenu.this.progressDialog.isShowing()))
	              SupplierMenu.this.progressDialog.dismiss();
	          // Only the first entry is read. A null or empty list leaves the labels and
	          // campaignId as they were.
	          if ((paramArrayList != null) && (paramArrayList.size() > 0)) {
	            SupplierCounts localSupplierCounts = (SupplierCounts)paramArrayList.get(0);
	            SupplierMenu.this.campaignId = localSupplierCounts.getCampaignId();
	            // Each count of "0" is shown as an empty label. For example, an active count of
	            // "5" shows 5, while "0" shows nothing, so click then forwards "" as that list's
	            // count.
	            if (!localSupplierCounts.getYouMayKnowCount().equalsIgnoreCase("0"))
	              SupplierMenu.this.youMayKnowCount.setText(localSupplierCounts.getYouMayKnowCount());
	            else
	              SupplierMenu.this.youMayKnowCount.setText("");
	            if (!localSupplierCounts.getActiveCount().equalsIgnoreCase("0"))
	              SupplierMenu.this.activeCount.setText(localSupplierCounts.getActiveCount());
	            else
	              SupplierMenu.this.activeCount.setText("");
	            if (!localSupplierCounts.getPendingCount().equalsIgnoreCase("0"))
	              SupplierMenu.this.pendingCount.setText(localSupplierCounts.getPendingCount());
	            else
	              SupplierMenu.this.pendingCount.setText("");
	            if (!localSupplierCounts.getSuspendedCount().equalsIgnoreCase("0"))
	              SupplierMenu.this.suspendedCount.setText(localSupplierCounts.getSuspendedCount());
	            else
	              SupplierMenu.this.suspendedCount.setText("");
	            if (!localSupplierCounts.getOnStopCount().equalsIgnoreCase("0"))
	              SupplierMenu.this.onStopCount.setText(localSupplierCounts.getOnStopCount());
	            else
	              SupplierMenu.this.onStopCount.setText("");
	            if (!localSupplierCounts.getRejectedCount().equalsIgnoreCase("0"))
	              SupplierMenu.this.rejectedCount.setText(localSupplierCounts.getRejectedCount());
	            else
	              SupplierMenu.this.rejectedCount.setText("");
	          }
	      return;
	    }
	  }

	  @Override
	  public void onError(String paramString, Exception paramException)
	  {
	    // Closes the dialog for a failure of either request; the labels keep their earlier values.
	    if ((progressDialog != null) && (progressDialog.isShowing()))
	      progressDialog.dismiss();
	  }

	  /**
	   * These dialog callbacks do nothing on this screen.
	   */
	  @Override
	  public void onPositiveClick(String paramString1, String paramString2)
	  {
	  }

	  @Override
	  public void onNegativeClick(String paramString1, String paramString2)
	  {
	  }
	  /**
	   * Does a linear scan and returns the index of the first company whose id matches, ignoring
	   * case. For ids A1, B2 and C3, the value b2 gives 1, and Z9 or an empty list gives 0, so a
	   * miss cannot be told apart from a match at the first position.
	   */
	  public final int findCompanyPosition(ArrayList<CompanyItem> paramArrayList, String paramString)
	  {
	    int size = paramArrayList.size();

	    for (int i = 0; i < size; i++)
	    {
	      if (paramArrayList.get(i).getCompanyId().equalsIgnoreCase(paramString)) {
	        return i;
	      }
	    }
	    return 0;
	  }

	  /**
	   * Takes the company id from the spinner's selected item, or sends an empty id when there is
	   * no spinner or no selected item, and tags the request "SuppliersYouMayKnow".
	   */
	  public final void loadSupplierCounts()
	  {
	    Spinner localSpinner = companySpinner;
	    String str = "";
	    if (localSpinner != null) {
	      CompanyItem localCompanyItem = (CompanyItem)companySpinner.getSelectedItem();
	      if (localCompanyItem != null) {
	        str = localCompanyItem.getCompanyId();
	      }
	    }
	    // Avoid calling show() twice. The dialog opened by loadCompanies is usually still up here
	    // and is closed when the counts response or an error arrives.
	    if ((progressDialog != null) && (!progressDialog.isShowing())) {
	      progressDialog.show();
	    }
	    List localList = new ArrayList();
	    localList.add(new BasicNameValuePair("p_module", "SuppliersYouMayKnow"));
	    localList.add(new BasicNameValuePair("p_usr_id", userId));
	    localList.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPageCountXml(str, "Y")));
	    new ApiRequestTask(activity, localList, "SuppliersYouMayKnow").execute(new Void[0]);
	  }

	  /**
	   * Routes a click by view id. The status rows open their list screens with "campID" and the
	   * trimmed count text. The basket and company-setup cases first clear the navigation flag on
	   * app. Only cases that end in break reach the forward slide animation at the end; home and
	   * dropdown return early.
	   */
	  public void click(View paramView)
	  {
	    switch (paramView.getId())
	    {
	    case R.id.relSearchSuppliers:
	      // The "caller" extra tells the search screen it was opened from this menu.
	      startActivity(new Intent(activity, ConnectWithExistingSupplier.class).putExtra("caller", "supplierMenu"));
	      break;
	    case R.id.relInviteKeySuppliers:
	      startActivity(new Intent(activity, InviteSupplierToSwiftcloud.class));
	      break;
	    case R.id.relSuppliersYouMayKnow:
	      startActivity(new Intent(activity, YouMayKnowSupplierList.class).putExtra("campID", campaignId).putExtra("count", youMayKnowCount.getText().toString().trim()));
	      break;
	    case R.id.relActiveSuppliers:
	      startActivity(new Intent(activity, ActiveSupplierList.class).putExtra("campID", campaignId).putExtra("count", activeCount.getText().toString().trim()));
	      break;
	    case R.id.relPendingSuppliers:
	      startActivity(new Intent(activity, PendingSuppliersList.class).putExtra("campID", campaignId).putExtra("count", pendingCount.getText().toString().trim()));
	      break;
	    case R.id.relSuspendedSuppliers:
	      startActivity(new Intent(activity, SuspendedSupplierList.class).putExtra("campID", campaignId).putExtra("count", suspendedCount.getText().toString().trim()));
	      break;
	    case R.id.relSuppliersOnStop:
	      startActivity(new Intent(activity, OnStopSupplierList.class).putExtra("campID", campaignId).putExtra("count", onStopCount.getText().toString().trim()));
	      break;
	    case R.id.relRejectedRequest:
	      startActivity(new Intent(activity, RejectedSuppliersList.class).putExtra("campID", campaignId).putExtra("count", rejectedCount.getText().toString().trim()));
	      break;
	    case R.id.relBasketCount:
	      app.setNavigationFlag(false);
	      startActivity(new Intent(activity, Basket.class));
	      break;
	    case R.id.imgCompanyProfile:
	      app.setNavigationFlag(false);
	      startActivity(new Intent(activity, YourCompanySetup.class));
	      break;
	    case R.id.txtCompanyAddress:
	      app.setNavigationFlag(false);
	      startActivity(new Intent(activity, YourCompanySetup.class));
	      break;
	    case R.id.relHomeButton:
	      onBackPressed();
	      return;
	    case R.id.relDropdown:
	      try {
	        // Opens the spinner's dropdown as if it were tapped; any exception is ignored.
	        companySpinner.performClick();
	      } catch (Exception localException) {
	      }
	      return;
	    default:
	      return;
	    }

	    // Reached only from the cases that start a new screen.
	    overridePendingTransition(R.anim.right_in, R.anim.left_out);
	  }

	  @Override
	  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	  {
	    // Setting a new adapter or calling setSelection in onSuccess fires a selection
	    // event. The flag swallows that event so the counts request it would start is not sent
	    // twice. Only real user picks after that reach the else branch.
	    if (ignoreNextSelection) {
	      // Clears the flag, so the next selection event, normally a user pick, reaches the branch
	      // below.
	      ignoreNextSelection = false;
	    }
	    else if (companyAdapter != null) {
	      // Reads from the adapter's own list, not the spinner, so paramInt must index the list
	      // held by the current companyAdapter. That holds only while onSuccess replaces
	      // both together.
	      String str = companyAdapter.getItems().get(paramInt).getCompanyId();
	      // Storing the id on app lets the next onSuccess restore this company after the list is
	      // reloaded.
	      app.setSelectedCompanyId(str);
	      loadSupplierCounts();
	    }
	  }

	  @Override
	  public void onNothingSelected(AdapterView<?> paramAdapterView)
	  {
	  }
	
}

/*
 * Screen where a signed-in user picks a meeting status, types notes, submits them and sees a
 * history of earlier notes. onCreate binds the views only when the session check passes. initViews
 * then sets up the screen, registers a finish receiver and starts two requests, one for the status
 * list and one for the notes history. Each ApiRequestTask is given this activity, which implements
 * ApiCallback, and onSuccess picks its work from the module name string. meetingStatus is set only
 * by the spinner listener and read by submitNotes, so a note is sent only after statuses have
 * loaded and a row with a non-empty id is chosen.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.common.MySpinner;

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
import unnamed.MeetingNotesAdapter;
import unnamed.MessageDialog;
import unnamed.ProductAttribute;
import unnamed.ServerResponse;
import unnamed.SpinnerItem;
import unnamed.StatusSpinnerAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class MeetingNotesActivity extends Activity implements ApiCallback {
	
	/**
	 * Set only in initViews, so a non-null value also means the receiver was registered; onDestroy
	 * and the receiver both test it.
	 */
	public Activity activity;
	public LoadingDialog progressHelper;
	public IntentFilter intentFilter = new IntentFilter();
	public RelativeLayout headerLayout,backLayout,basketCountLayout;
	public TextView titleView,basketCountView;
	public MySpinner statusSpinner;
	public StatusSpinnerAdapter statusAdapter;
	public Button submitButton;
	public EditText notesEdit;
	public ListView notesListView;
	/**
	 * meetingStatus holds the id of the chosen spinner row; notes is a fresh copy of the editor
	 * text taken on each submit.
	 */
	public String meetingStatus,notes;
	public MeetingNotesAdapter historyAdapter;
	/**
	 * Keys are server label ids, handed to AppUtils.bindFormFields so that custom label text can
	 * be applied to the matching views.
	 */
	public HashMap<String, View> viewMap = new HashMap<String, View>();
	/**
	 * These defaults are replaced in initViews when custom labels are on, and become the texts of
	 * the validation dialogs in submitNotes.
	 */
	public String statusHint = "Select Status";
	public String statusPrompt = "Select Status";
	public String notesHint = "Enter Meeting notes";
	public String notesError = "Please enter meeting notes";
	
	public String okText = "Ok";
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content;
		// otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.meeting_notes_layout);
        // Without a valid session no views are bound, no receiver is registered and no request is
        // sent.
        if(AppUtils.checkSession(this))
        {
        	initViews();
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only initViews registers this receiver, and it runs only when the session check passes;
		// with no session activity stays null and the call is skipped.
		if (activity != null) {
			unregisterReceiver(finishReceiver);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge each time the screen comes back to the front, for example on
		// returning from Basket.
		updateBasketCount();
	}
	
	/**
	 * Dispatches taps by view id: the basket badge opens Basket, back behaves like the system back
	 * key, and submit validates and posts the notes.
	 */
	public void click(View view)
	{
		switch (view.getId()) {
		case R.id.relBasketCount:
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			Intent cartIntent = new Intent(activity, Basket.class);
			startActivity(cartIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.relBack:
			onBackPressed();
			break;
		case R.id.btnSubmit:
			submitNotes();
			
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Posts the module name, the session id as p_usr_id and an XML message built from that id. The
	 * third ApiRequestTask argument is the module string that onSuccess matches.
	 */
	public final void loadMeetingStatuses() {
		showProgress();
		progressHelper
        .setLoadingText("Please Wait....");
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		 postParams.add(new BasicNameValuePair("p_module","ListMeetingStatus"));
		 postParams.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication
	                .getInstance()
	                .getSessionId()));
		 postParams.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserIdXml(SwiftCloudApplication
	                .getInstance()
	                .getSessionId())));
		 ApiRequestTask request = new ApiRequestTask(activity, postParams, "ListMeetingStatus");
	    request.execute();
	}
	
	/**
	 * Same request shape as loadMeetingStatuses. It runs once at start and again after each
	 * successful update, so the list shows the newly saved note.
	 */
	public final void loadMeetingNotesHistory() {
		showProgress();
		progressHelper
        .setLoadingText("Please Wait....");
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		 postParams.add(new BasicNameValuePair("p_module","DisplayMeetingNotesHist"));
		 postParams.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication
	                .getInstance()
	                .getSessionId()));
		 postParams.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserIdXml(SwiftCloudApplication
	                .getInstance()
	                .getSessionId())));
		 ApiRequestTask request = new ApiRequestTask(activity, postParams, "DisplayMeetingNotesHist");
	    request.execute();
	}
	
	public final void initViews() {
		activity = this;
		progressHelper = new LoadingDialog(activity);
		SwiftCloudApplication.getInstance().getSessionId();
		// Any broadcast with this action finishes this screen through finishReceiver.
		intentFilter.addAction("com.swiftcloud.menu");
		registerReceiver(finishReceiver, intentFilter);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		backLayout = (RelativeLayout) findViewById(R.id.relBack);
		titleView = (TextView) findViewById(R.id.txtMeetingNotesTitle);
		RelativeLayout statusLayout = (RelativeLayout) findViewById(R.id.relMeetingStatus);
		statusSpinner = (MySpinner) findViewById(R.id.spnMeetingStatus);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		notesEdit = (EditText) findViewById(R.id.edtMeetingNotes);
		notesListView = (ListView) findViewById(R.id.listMeetingNotes);
		basketCountView = (TextView) findViewById(R.id.txtBasket);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		
		titleView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		notesEdit.setTypeface(FontManager.getInstance().getTypeface());
		submitButton.setTypeface(FontManager.getInstance().getTypeface());
	    basketCountView.setTypeface(FontManager.getInstance().getTypeface());
	    // Color.parseColor throws IllegalArgumentException for a theme colour string it cannot
	    // parse, which would stop initViews at this point.
	    headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
	    submitButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
	    
	    // Id 601 is also read in the loop below for notesHint, so that one server label both
	    // rebinds titleView and replaces the notes dialog text.
	    viewMap.put("601", titleView);
        viewMap.put("603", notesEdit);
        viewMap.put("604", submitButton);
		
		 // Both header buttons become squares of the configured header button size.
		 resizeLayout(backLayout);
		 
		 resizeLayout(basketCountLayout);
		
		 new Thread(new BackgroundLoader(activity)).start();
		 // Gives the submit button the same height as the header.
		 RelativeLayout.LayoutParams submitBtnParams = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
		 submitBtnParams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
		 submitButton.setLayoutParams(submitBtnParams);
		
		// Both requests start one after another. showProgress will not show an already visible
		// dialog, and the first onSuccess or onError to arrive dismisses it, so the dialog can
		// close while the other request is still running.
		loadMeetingStatuses();
		loadMeetingNotesHistory();
		
		// Server-provided label texts override the defaults, matched by label id
		if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y"))
        {
        	if(SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null)
        	{
        		AppUtils.bindFormFields(viewMap, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
        		// An empty custom text keeps the current value. If an id appears twice, the last
        		// non-empty text wins.
        		for(int i = 0; i < SwiftCloudApplication.getInstance().getConfiguration().getLabels().size(); i++)
        		{
        			if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getLabelId().equalsIgnoreCase("1070") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))
        			{
        				statusHint = SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText();
        			}
        			if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getLabelId().equalsIgnoreCase("1071") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))
        			{
        				statusPrompt = SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText();
        			}
        			if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getLabelId().equalsIgnoreCase("623") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))
        			{
        				okText = SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText();
        			}
        			if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getLabelId().equalsIgnoreCase("601") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))
        			{
        				notesHint = SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText();
        			}
        			if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getLabelId().equalsIgnoreCase("1072") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()))
        			{
        				notesError = SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText();
        			}
        		}
        	}
        	
        }	
		 
	}
	
	/**
	 * Finishes the screen when a menu broadcast arrives. Exceptions are printed rather than passed
	 * on.
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try
            {
                if (activity != null) {
                    activity.finish();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };
   
    /**
     * A null or "0" count hides the badge, while "3" shows "3". The match is on the exact string,
     * so "00" would still be shown.
     */
    public final void updateBasketCount() {
        String cartCountStr = SwiftCloudApplication.getInstance().getBasketCount();
        if(cartCountStr == null || cartCountStr.equalsIgnoreCase("0"))
        {
            basketCountView.setVisibility(View.GONE);
            return;
        }
        basketCountView.setVisibility(View.VISIBLE);
        basketCountView.setText(cartCountStr);
        try
        {
            // The colour is applied only when the badge background is a GradientDrawable. A failed
            // cast or an unparseable colour is caught below, and the badge keeps its default
            // colour.
            if(SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor))
            {
                ((GradientDrawable)basketCountView.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
    }
   
    /**
     * The layout's params must be RelativeLayout.LayoutParams, meaning its parent is a
     * RelativeLayout; otherwise the cast throws ClassCastException.
     */
    public final void resizeLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height=SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width=SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(params);
    }
    
    /**
     * Does nothing before initViews has created progressHelper, and never shows the dialog twice.
     */
    public final void showProgress() {
        if(progressHelper == null)
        {
        	return;
        }
        if(!progressHelper.isShowing())
        {
            progressHelper.show();
        }
    }
    
    public final void dismissProgress() {
        if(progressHelper == null)
        {
        	return;
        }
        if(progressHelper.isShowing())
        {
            progressHelper.dismiss();
        }
    }
    
    /**
     * Checks the status before the notes, and the else-if means at most one dialog appears: with a
     * status chosen but empty notes, only the notes dialog shows. The final if checks both again,
     * so the request goes out only when both are present. Notes of only spaces are not empty under
     * TextUtils.isEmpty and are sent.
     */
    public final void submitNotes() {
		try
		{
			notes = notesEdit.getText().toString();
			if(meetingStatus == null || TextUtils.isEmpty(meetingStatus))
			{
				// The positive button reopens the spinner so the user can choose a status at once.
				new MessageDialog(activity, statusHint, statusPrompt, okText, "", "", new DialogListener() {
					
					@Override
					public void onPositiveClick(String buttonText, String value) {
						statusSpinner.performClick();
					}
					
					@Override
					public void onNegativeClick(String buttonText, String value) {
						
					}
				});
			}
			else if(notes == null || TextUtils.isEmpty(notes))
			{
				// The positive button moves focus back to the notes editor.
				new MessageDialog(activity, notesHint, notesError, okText, "", "", new DialogListener() {
					
					@Override
					public void onPositiveClick(String buttonText, String value) {
						notesEdit.requestFocus();
					}
					
					@Override
					public void onNegativeClick(String buttonText, String value) {
						
					}
				});
			}
			if(notes != null && !TextUtils.isEmpty(notes) && meetingStatus != null && !TextUtils.isEmpty(meetingStatus))
			{
				showProgress();
					progressHelper
			        .setLoadingText("Please Wait....");
					List<NameValuePair> postParams = new ArrayList<NameValuePair>();
					 postParams.add(new BasicNameValuePair("p_module","UpdateMeetingNotes"));
					 postParams.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication
				                .getInstance()
				                .getSessionId()));
					 // p_msg carries the session id, the chosen status id and the note text.
					 postParams.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildStatusMessage(SwiftCloudApplication
				                .getInstance()
				                .getSessionId(),
				                meetingStatus,
				                notes)));
					ApiRequestTask request = new ApiRequestTask(activity, postParams, "UpdateMeetingNotes");
				    request.execute();
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
    
	    /**
	     * Dismisses the progress dialog first, then compares the module name without regard to
	     * case. A null result is ignored for every module.
	     */
	    @Override
	    public void onSuccess(String module, Object result, ArrayList<?> list) {
	    	dismissProgress();
	    	if(module.equalsIgnoreCase("ListMeetingStatus") && result != null)
	    	{
	    		// Unchecked cast: the task must return an ArrayList of SpinnerItem for this
	    		// module.
	    		final ArrayList<SpinnerItem> meetingStatusList = (ArrayList<SpinnerItem>) result;
		        // Placeholder row with an empty id. Choosing it leaves meetingStatus empty, so
		        // submitNotes shows the status dialog. Its name comes from label 602: the custom
		        // text, or the label's default text when the custom text is empty.
		        SpinnerItem defaultItem = new SpinnerItem();
		        defaultItem.setId("");
		        defaultItem.setName(getString(R.string.status));
		        if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y"))
			        {
			        	if(SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null)
			        	{
			        		for(int i = 0; i < SwiftCloudApplication.getInstance().getConfiguration().getLabels().size(); i++)
			        		{
			        			if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getLabelId().equalsIgnoreCase("602"))
			        			{
			        				defaultItem.setName(TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText()) ? SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getDefaultText() : SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getCustomText());
			        			}
			        		}
			        	}
			        	
			        }
		        
		         
		        // Inserted at index 0 so that spinner positions match list indices, which the
		        // listener relies on.
		        meetingStatusList.add(0, defaultItem);
		    	
		        statusSpinner.setPrompt(getString(R.string.status));
		        statusAdapter = new StatusSpinnerAdapter(activity,
		        R.layout.custom_row_spinner, meetingStatusList);
		        statusSpinner.setAdapter(statusAdapter);
		        // Position 0 is the placeholder, so any selection callback for it sets
		        // meetingStatus to an empty string.
		        statusSpinner.setSelection(0);
		        statusSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						meetingStatus = meetingStatusList.get(position).getId();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
		        
		         
		    	
		    	
		    	
	    	}
	    	else if(module.equalsIgnoreCase("DisplayMeetingNotesHist") && result != null)
	    	{
	    		ArrayList meetingNotesList = (ArrayList) result;
	    		// An empty history leaves the previous adapter in place, so old rows stay on
	    		// screen.
	    		if(meetingNotesList != null && !meetingNotesList.isEmpty())
	    		{
	    			historyAdapter = new MeetingNotesAdapter(activity, meetingNotesList);
	    			notesListView.setAdapter(historyAdapter);
	    		}
	    		
	    	}
	    	else if(module.equalsIgnoreCase("UpdateMeetingNotes") && result != null)
	    	{
	    		ServerResponse response = (ServerResponse) result;
	    		// Any status other than "ok" keeps the typed text and the current history, and no
	    		// message is shown.
	    		if(response.getStatus().equalsIgnoreCase("ok"))
	    		{
	    			notesEdit.setText("");
	    			loadMeetingNotesHistory(); 
	    		}
	    		
	    	}
	    }

	    /**
	     * Failures only close the progress dialog. The user sees no message, and the typed notes
	     * stay in the editor.
	     */
	    @Override
	    public void onError(String module, Exception e) {
	    	dismissProgress();
	    }
	

}

/*
 * Shows a chat-style message thread loaded from the server and lets the user post replies. Every
 * server call is an ApiRequestTask tagged with a module name, and all results come back through
 * onSuccess, which branches on that name. A NotifyList result rebuilds the adapter and schedules
 * refreshTask, and refreshTask calls loadMessages again, so polling keeps itself going. Sending a
 * reply (NotifyResponse) or marking one message read (NotifyUpdate) also ends in a reload. The
 * messages list backs the adapter and is also read by refreshTask.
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
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.ChatMessage;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.MessagesAdapter;
import unnamed.NotificationItem;
import unnamed.NotificationListResponse;
import unnamed.NotificationListener;
import unnamed.AppUtils;
import unnamed.ServerResponse;
import unnamed.XmlMessageBuilder;

public class MessagesActivity extends Activity implements ApiCallback, NotificationListener {

    public ListView messageList;
    public MessagesAdapter adapter;
    public HashMap<String, View> viewsById = new HashMap<String, View>();

    public ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();

    public TextView noDataText, basketCountText, titleText;
    public RelativeLayout backLayout, basketLayout;
    public RelativeLayout headerLayout;

    public SwiftCloudApplication app;
    public LoadingDialog progressDialog;
    public Activity activity;

    public boolean fromMainMenu = false;
    public IntentFilter filter = new IntentFilter();
    public EditText chatInput;
    public Button sendButton;
    /**
     * Poll delay in seconds; -1 disables both scheduling paths (onSuccess and restartRefreshTimer)
     * as well as the reload inside refreshTask.
     */
    public int refreshInterval = 20;
    public int scrollPosition = 0;
    public int scrollOffset;

    /**
     * Only the field handler is used for refreshTask, so removeCallbacks in onDestroy and
     * restartRefreshTimer can cancel a pending refresh.
     */
    public Handler handler;
    public Runnable refreshTask;


    public MessagesActivity() {
        new SimpleDateFormat("dd/MM/yyyy");
        new SimpleDateFormat("HH:mm");

        handler = new Handler();
        // Reloads the messages only while the list is scrolled to its last entry
        refreshTask = new Runnable() {
            @Override
            public void run() {
                String inputText = "chat_input_msg-->" + chatInput.getText().toString();
                if(refreshInterval != -1){
                    scrollPosition = messageList.getLastVisiblePosition();

                    View firstChild = messageList.getChildAt(0);
                    if (firstChild != null) {
                        // Records how far the first visible row sits from the list's top padding,
                        // alongside the last visible position.
                        scrollOffset = firstChild.getTop() - messageList.getPaddingTop();
                    } else {
                        scrollOffset = 0;
                    }

                    // messages holds the grouped list, date headers included, which is the same
                    // list the adapter shows, so positions line up. With 3 messages on one date
                    // the list has 4 entries and the reload only runs when position 3 is the last
                    // visible one. When the check fails nothing reposts refreshTask, so polling
                    // resumes only through restartRefreshTimer.
                    if(scrollPosition == messages.size()-1){
                        loadMessages();
                    }
                }

            }

        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.messages_activity);
        // initViews runs only when AppUtils.checkSession passes; otherwise the fields it sets stay
        // null.
        if (AppUtils.checkSession(MessagesActivity.this)) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViews; if initViews never ran, the receiver was never
        // registered and activity is still null, so the call is skipped.
        if (activity != null) {
            unregisterReceiver(closeReceiver);
        }
        handler.removeCallbacks(refreshTask);
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshBasketBadge();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!fromMainMenu) {
            Intent i = new Intent(activity, MainMenu.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(i);
        }
        overridePendingTransition(R.anim.left_in, R.anim.right_out);

    }

    public final void initViews() {

        // activity doubles as the flag onDestroy uses to tell whether closeReceiver was
        // registered.
        activity = this;
        progressDialog = new LoadingDialog(MessagesActivity.this);
        // Any broadcast with this action reaches closeReceiver, which finishes the activity.
        filter.addAction("com.swiftcloud.menu");
        registerReceiver(closeReceiver, filter);

        app = SwiftCloudApplication.getInstance();
        messageList = (ListView) findViewById(R.id.listMessages);
        noDataText = (TextView) findViewById(R.id.txtNoDataFound);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
        titleText = (TextView) findViewById(R.id.txtMessagesTitle);
        backLayout = (RelativeLayout) findViewById(R.id.relBack);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        chatInput = (EditText) findViewById(R.id.chat_input_msg);
        sendButton = (Button) findViewById(R.id.chat_send_msg);


        basketCountText.setTypeface(FontManager.getInstance().getTypeface());
        noDataText.setTypeface(FontManager.getInstance().getTypeface());
        titleText.setTypeface(FontManager.getInstance().getTypeface());
        headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));


        if(getIntent().hasExtra("fromMainMenu")){
            fromMainMenu = getIntent().getBooleanExtra("fromMainMenu", false);
        }

        // These keys and views are handed with the configured labels to AppUtils.bindFormFields
        // near the end of initViews.
        viewsById.put("571", titleText);
        viewsById.put("572", noDataText);
        viewsById.put("573", chatInput);

        loadMessages();

        // noDataText is shown whenever the adapter is empty, including before the first NotifyList
        // reply arrives.
        this.messageList.setEmptyView(noDataText);
        resizeLayout(backLayout);
        resizeLayout(basketLayout);

        new Thread(new BackgroundLoader(activity)).start();


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is ignored; the field is cleared as soon as the request is queued,
                // not when the server replies.
                if(!TextUtils.isEmpty(chatInput.getText().toString())){
                    String msg = chatInput.getText().toString();
                    sendMessage(msg);
                    chatInput.setText("");
                }

            }
        });

        // Labels are applied only when the flag is non-empty, equals "Y" ignoring case, and the
        // configuration holds labels.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getLabelsEnabled())) {
            if (SwiftCloudApplication.getInstance().apiClient.getLabelsEnabled().equalsIgnoreCase("Y") && SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null) {
                AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
            }
        }

        // Marks everything read two seconds after setup, on the main thread, through a separate
        // Handler instance.
        new Handler().postDelayed(new Runnable() { // DELAY PROGRAM EXECUTION 2 SECOND
            @Override
            public void run() {
                markAllRead();

            }
        }, 2000L);

    }

    public final void resizeLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Width and height both come from app.getHeaderButtonSize(), keeping the header buttons square.
        params.height = app.getHeaderButtonSize();
        params.width = app.getHeaderButtonSize();
        layout.setLayoutParams(params);
    }

    public final void refreshBasketBadge() {
        // A null count or "0" hides the badge; any other string is shown as is.
        String count = app.getBasketCount();

        if (count != null && !count.equalsIgnoreCase("0")) {
            this.basketCountText.setVisibility(View.VISIBLE);
            this.basketCountText.setText(count);
            // The Throwable catch covers a background that is not a GradientDrawable and a color
            // string that Color.parseColor rejects.
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    ((GradientDrawable) basketCountText.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            this.basketCountText.setVisibility(View.GONE);
        }

    }

    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (activity != null) activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void click(View v) {
        switch (v.getId()) {
            case R.id.relBack:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                // Clears the logged-in flag before opening the basket screen.
                app.setLoggedIn(false);
                Intent intent = new Intent(activity, Basket.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }


    @Override
    public void onNotificationsUpdated(ArrayList<NotificationItem> updatedNotifications) {

    }

    @Override
    public void onError(String errorMessage, Exception error) {
        // Only hides the dialog; a failed NotifyList leaves refreshTask unscheduled until the next
        // user interaction.
        dismissProgress();
    }

    @Override
    public void onChatMessageRead(ChatMessage chatMessage) {
        try {
            showProgress();
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("p_module", "NotifyUpdate"));
            parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            parameters.add(new BasicNameValuePair("p_msg", MessageBuilder.buildIdRequest(chatMessage.getId())));

            new ApiRequestTask(MessagesActivity.this, parameters, "NotifyUpdate").execute();

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onNotificationRead(NotificationItem notification) {

    }

    @Override
    public void onSuccess(String module, Object obj, ArrayList<?> list) {
        try {
            // The dialog is hidden before any branching, so background reloads that never showed
            // it are harmless here.
            dismissProgress();
            if (module.equalsIgnoreCase("NotifyList")) {
                if (obj != null) {
                    NotificationListResponse resp = (NotificationListResponse) obj;
                    if (resp.getStatus().equalsIgnoreCase("OK")) {
                        // The reversed list runs oldest to newest so that the last index, selected
                        // below, is the newest.
                        messages = ((NotificationListResponse) obj).getMessages();
                        Collections.reverse(messages);

                        messages = groupByDate (messages);

                        // Each successful load replaces the adapter rather than updating the old
                        // one, and the current scroll position is lost.
                        adapter = new MessagesAdapter(activity, messages, this);
                        messageList.setAdapter(adapter);
                        // scroll to the newest message
                        messageList.setSelection(messages.size()-1);

                        if(refreshInterval != -1){
                            // Each successful load queues the next poll, e.g. 20 * 1000 = 20000 ms
                            // after this reply.
                            handler.postDelayed(refreshTask, refreshInterval * 1000);
                        }

                    }

                }

            } else if ((module.equalsIgnoreCase("NotifyUpdate") && obj != null)) {
                loadMessages();
            } else if ((module.equalsIgnoreCase("NotifyResponse") && obj != null)) {
                loadMessages();
            }else if (module.equalsIgnoreCase("NotifyUpdateAll") && obj != null ) {
                ((ServerResponse) obj).getStatus();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Inserts a date header entry before each run of messages that share a date
    public ArrayList<ChatMessage> groupByDate(ArrayList<ChatMessage> list){
        ArrayList<ChatMessage> tempDate=new ArrayList<ChatMessage>();
        try{
            if(list!=null&&!list.isEmpty()){
                // Each message is compared only with the one just before it. Dates A, A, B give
                // [header A, m1, m2, header B, m3], and A, B, A give three headers. A header is a
                // new ChatMessage with only its date set.
                for(int i=0;i<list.size();i++) {
                    ChatMessage chatMessage;
                    if(i==0){
                        chatMessage=new ChatMessage();
                        chatMessage.setDate(list.get(0).getDate());
                        tempDate.add(chatMessage);
                        tempDate.add(list.get(0));
                    }else {
                        if(!list.get(i).getDate().equalsIgnoreCase(list.get(i-1).getDate())){
                            chatMessage=new ChatMessage();
                            chatMessage.setDate(list.get(i).getDate());
                            tempDate.add(chatMessage);
                            tempDate.add(list.get(i));
                        }else {
                            tempDate.add(list.get(i));
                        }
                    }

                }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return tempDate;
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key event pushes the next poll a full interval away, so steady interaction
        // keeps delaying refreshes.
        restartRefreshTimer();
    }

    public void markAllRead() {
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("p_module", "NotifyUpdateAll"));
            parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserRequestXml(SwiftCloudApplication.getInstance().getSessionId())));

            new ApiRequestTask(activity, parameters, "NotifyUpdateAll").execute();

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * No progress dialog is shown here, so the periodic reload does not block the screen.
     */
    public void loadMessages() {
        try {

            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("p_module", "NotifyList"));
            parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserRequestXml(SwiftCloudApplication.getInstance().getSessionId())));

            new ApiRequestTask(activity, parameters, "NotifyList").execute();

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void sendMessage(String messageText) {
        try {
            // Shown for sends; hidden again by onSuccess or onError.
            showProgress();
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("p_module", "NotifyResponse"));
            parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            parameters.add(new BasicNameValuePair("p_msg", MessageBuilder.buildUserMessageRequest(messageText)));

            new ApiRequestTask(MessagesActivity.this, parameters, "NotifyResponse").execute();

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The isShowing checks keep repeated show and dismiss calls from stacking.
     */
    public final void showProgress() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    public final void restartRefreshTimer() {
        handler.removeCallbacks(refreshTask);
        if(refreshInterval != -1){
            handler.postDelayed(refreshTask, refreshInterval * 1000);
        }
    }

}

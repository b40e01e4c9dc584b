/*
 * Lists notifications passed in the "messagelist" extra and lets the user mark them read one at a
 * time. The adapter reports a read through onNotificationRead, which remembers the item and sends
 * NotifyUpdate. onSuccess then drops that item, forwards the server's unread count, and either
 * redraws or closes once the list is empty. While the screen exists it is registered as the
 * application's message listener, so onNotificationsUpdated can push new items into the adapter.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.ChatMessage;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.NotificationItem;
import unnamed.NotificationListener;
import unnamed.NotificationsAdapter;
import unnamed.StatusResponse;

public class NotifyUserList extends Activity implements NotificationListener,
		ApiCallback {

	public ArrayList<NotificationItem> notifications = new ArrayList<NotificationItem>();
	public ListView listView;
	public NotificationsAdapter adapter;
	public ImageButton closeButton;
	public LoadingDialog progressDialog;
	/**
	 * Holds one item, the one from the latest read request; a second read before the first reply
	 * replaces it.
	 */
	public NotificationItem currentNotification;

	@Override
	public void onNotificationsUpdated(ArrayList<NotificationItem> updatedNotifications) {
		try {
			// Null or empty updates are ignored. The catch also absorbs the call when no adapter
			// was created because the launching list was empty.
			if (updatedNotifications != null && updatedNotifications.size() > 0) {
				adapter.updateItems(updatedNotifications);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	@Override
	public void onError(String errorMessage, Exception error) {
		dismissProgress();

	}

	@Override
	public void onChatMessageRead(ChatMessage chatMessage) {

	}

	@Override
	public void onNotificationRead(NotificationItem notification) {
		try {
			currentNotification = notification;
			showProgress();

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("p_module", "NotifyUpdate"));
			parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
			parameters.add(new BasicNameValuePair("p_msg", MessageBuilder.buildIdRequest(notification.getId())));

			new ApiRequestTask(NotifyUserList.this, parameters, "NotifyUpdate").execute();

		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	public final void dismissProgress() {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	@Override
	public void onSuccess(String module, Object obj, ArrayList<?> list) {

		dismissProgress();
		if (module.equalsIgnoreCase("NotifyUpdate")) {
			// The item is removed as soon as any NotifyUpdate reply arrives, even one with a null
			// result. Removal uses ArrayList.remove(Object), which matches through
			// NotificationItem.equals.
			adapter.getItems().remove(currentNotification);
			if (obj != null) {
				try {

					if ((((StatusResponse) obj).getStatus() != null && ((StatusResponse) obj).getStatus().equalsIgnoreCase("Ok"))
							|| TextUtils.isEmpty(((StatusResponse) obj).getCount())) {

						// A count that does not parse as an integer is caught below and skips only
						// the listener call.
						int count = Integer.parseInt(((StatusResponse) obj).getCount());

						if (SwiftCloudApplication.getInstance().getUnreadCountListener() != null) {
							SwiftCloudApplication.getInstance().getUnreadCountListener().onUnreadCountChanged(count);

						}

					}

				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

			// Once the last item has been removed, the screen closes instead of showing an empty
			// list.
			if (adapter.getItems().size() > 0) {

				adapter.notifyDataSetChanged();
			} else {
				finish();
			}

		}
	}

	public final void showProgress() {
		if (progressDialog != null) {
			if (!progressDialog.isShowing())
				progressDialog.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notify_userlist_layout);

		listView = (ListView) findViewById(R.id.notificationList);
		closeButton = (ImageButton) findViewById(R.id.btnClose);
		TextView noRecordTxt = (TextView) findViewById(R.id.txtNoRecordFound);

		progressDialog = new LoadingDialog(this);

		if (getIntent().hasExtra("messagelist")) {
			notifications = (ArrayList<NotificationItem>) getIntent().getExtras().get("messagelist");
			// The adapter is created only for a non-empty list; otherwise the list view has no
			// adapter.
			if (notifications.size() > 0) {
				adapter = new NotificationsAdapter(this, notifications, this);
				listView.setAdapter(adapter);
			}
			String sizeNotification = "notificationMessages size-->"+ notifications.size();

		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Paired with the null set in onDestroy, so updates stop reaching this activity after it
		// is gone.
		SwiftCloudApplication.getInstance().setMessageListener(this);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		SwiftCloudApplication.getInstance().setMessageListener(null);
	}

}

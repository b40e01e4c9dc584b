/*
 * Polls the backend for user notifications while the app is logged in and posts one system
 * notification for each returned message. Each start command calls fetchMessages, whose
 * ApiRequestTask reports back through onSuccess or onError. Both callbacks replace any pending
 * poll with a new one on the handler after pollDelay, so the loop runs until a poll fires while
 * the user is logged out. showNotification builds custom collapsed and expanded views: tapping the
 * body opens MessagesActivity, and the close button sends the message and count to
 * NotificationService.
 */
package com.mivenex.swiftcloud.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.MessagesActivity;
import com.mivenex.swiftcloud.NotifyUserList;
import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.mivenex.swiftcloud.receiver.NotificationService;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.TextUtils;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.MessageBuilder;
import unnamed.MessageListResponse;
import unnamed.NotificationItem;
import unnamed.XmlMessageBuilder;

public class NotificationServiceBackground extends Service implements ApiCallback {

	public static final String TAG = NotificationServiceBackground.class.getSimpleName();
	private static final String CHANNEL_ID = "notify_user";
	public Context context;
	public Runnable refreshRunnable;
	/**
	 * Created with the no-argument constructor while the service object is built, so it uses the
	 * main thread's looper and scheduled polls run there.
	 */
	public Handler handler = new Handler();
	/**
	 * Delay between polls in milliseconds: 300000 ms is 300 s, or five minutes.
	 */
	public long pollDelay = 300000;
	public int pollInterval;

	/**
	 * Binding is not supported; returning null gives clients no interface.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getRefreshInterval())) {
			// Multiplies the configured value by 1000, so "60" becomes 60000. A non-numeric value
			// throws NumberFormatException out of onStartCommand.
			pollInterval = Integer.parseInt(SwiftCloudApplication.getInstance().apiClient.getRefreshInterval()) * 1000;
		}


		// When logged out, no request is sent and nothing here schedules a later poll.
		if (SwiftCloudApplication.getInstance().isLoggedIn()) {
			fetchMessages();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * A failed request is not retried at once; the next poll is scheduled exactly as after a
	 * success.
	 */
	@Override
	public void onError(String api, Exception e) {
		refreshRunnable = new Runnable() {
			@Override
			public void run() {
				if (SwiftCloudApplication.getInstance().isLoggedIn()) {
					fetchMessages();
				}			}
		};
		// schedule next request
		handler.removeCallbacksAndMessages(null);
		// Clearing all callbacks first leaves at most one pending poll, even if several responses
		// arrive.
		handler.postDelayed(refreshRunnable, pollDelay);
	}

	/**
	 * Builds the NotifyUser request from the module name, the session id as user id, and an XML
	 * body built from the same session id.
	 */
	public final void fetchMessages() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p_module", "NotifyUser"));
		params.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
		params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserRequestXml(SwiftCloudApplication.getInstance().getSessionId())));
		// Runs asynchronously; the result arrives in onSuccess or onError, tagged
		// "NotifyUser".
		ApiRequestTask requestTask = new ApiRequestTask(context, params, "NotifyUser");
		requestTask.execute();
	}

	/**
	 * Posts one notification for message, keyed by its numeric id, so a later message with the
	 * same id replaces the earlier one. Any failure, including a non-numeric id, is printed and no
	 * notification is posted.
	 */
	public void showNotification(NotificationItem message, int count) {

		try {
			NotificationManager notManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// Channels exist only from Android O. Creating a channel with an existing id adds no
			// duplicate, so this can run on every call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
			RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_list_item);
			expandedView.setTextViewText(R.id.tvMessageTitle, "" + getString(R.string.app_name));

			expandedView.setTextViewText(R.id.tvMessageTitletext, "" + message.getTitle());
			expandedView.setTextViewText(R.id.tvMessageText, "" + message.getMessage());
			expandedView.setTextViewText(R.id.tvDateTime, "" + message.getDateTime());

			Intent intent1 = new Intent(this, MessagesActivity.class);
			// FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later.
			PendingIntent pendintent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE);

			Intent updateIntent = new Intent(NotificationServiceBackground.this, NotificationService.class);
			updateIntent.putExtra("action", "NotifyUpdate");
			updateIntent.putExtra("message", message);
			updateIntent.putExtra("count", count);
			// The message id doubles as the request code, so each message gets its own
			// PendingIntent instead of sharing extras with another message's close button.
			PendingIntent pintUpdate = PendingIntent.getService(this,
					Integer.parseInt(message.getId()), updateIntent, 2 | PendingIntent.FLAG_IMMUTABLE);
			expandedView.setOnClickPendingIntent(R.id.btnClose, pintUpdate);

			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentIntent(pendintent);
			builder.setDefaults(2);
			Notification notification = builder.build();
			// If you want to show an expanded message, assign it:
			notification.bigContentView = expandedView;

			// now create small notification
			RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.small_notification_layout);
			notificationView.setTextViewText(R.id.tvMessageTitlesmall, "" + message.getTitle());
			Intent intent = new Intent(this, MessagesActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			PendingIntent pendIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

			Intent updateIntent2 = new Intent(NotificationServiceBackground.this, NotificationService.class);
			updateIntent.putExtra("action", "NotifyUpdate");
			updateIntent.putExtra("message", message);
			updateIntent.putExtra("count", count);
			PendingIntent pintUpdate2 = PendingIntent.getService(this, Integer.parseInt(message.getId()), updateIntent2, 2 | PendingIntent.FLAG_IMMUTABLE);
			// set on click listener
			notificationView.setOnClickPendingIntent(R.id.btnClosesmall, pintUpdate);
			// assign customized notification
			notification.contentView = notificationView;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Posting under the message id keeps each message of a response as a separate
			// notification.
			notManager.notify(Integer.parseInt(message.getId()), notification);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}



	/**
	 * Acts only on the NotifyUser tag, a status of "Ok" in any case, and a non-empty message list.
	 * Each message then gets its own notification with the list size as count, and the
	 * application's message listener, if set, receives the whole list.
	 */
	@Override
	public void onSuccess(String tag, Object result, ArrayList<?> files) {
		if (tag.equalsIgnoreCase("NotifyUser")) {
			if (result != null) {
				if (result != null) {
					MessageListResponse response = (MessageListResponse) result;
					if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Ok")) {
						if (response.getMessages() != null && response.getMessages().size() > 0) {
							Intent messagelis = new Intent(context, NotifyUserList.class);
							messagelis.putExtra("messagelist", response.getMessages());
							if (response.getMessages() != null && response.getMessages().size() > 0) {
								for (int i = 0; i < response.getMessages().size(); i++) {
									showNotification(response.getMessages().get(i), response.getMessages().size());
								}
							}
							if (SwiftCloudApplication.getInstance().getMessageListener() != null) {
								SwiftCloudApplication.getInstance().getMessageListener().onNotificationsUpdated(response.getMessages());
							}
						}
					}
				}
			}
		}
		// Rescheduling sits outside every check, so it also runs for other tags and for a null or
		// non-Ok result.
		refreshRunnable = new Runnable() {
			@Override
			public void run() {
				if (SwiftCloudApplication.getInstance().isLoggedIn()) {
					fetchMessages();
				}			}
		};
		// schedule next request
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(refreshRunnable, pollDelay);

	}

}

package com.mivenex.swiftcloud.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mivenex.swiftcloud.NotificationDialogActivity;

/**
 * Started by the close button of a message notification with the action "NotifyUpdate", the
 * message and the count. It shows the message in NotificationDialogActivity, which marks it read
 * and removes the notification when closed.
 */
public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "NotifyUpdate".equalsIgnoreCase(intent.getStringExtra("action"))) {
			Intent dialogIntent = new Intent(this, NotificationDialogActivity.class);
			dialogIntent.putExtras(intent);
			// A service has no task of its own, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(dialogIntent);
		}
		// Stopping after each command and returning START_NOT_STICKY means the service is not
		// recreated with a null intent.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}

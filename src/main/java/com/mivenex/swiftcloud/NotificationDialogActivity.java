/*
 * Shows one NotificationItem, taken from the "message" extra, in a centered popup window. The
 * close button sends a NotifyUpdate for that item's id. onSuccess then passes the returned unread
 * count to the application's listener, cancels the system notification whose id is the item id,
 * and finishes. The activity also adds itself to the application's unread-count listener list.
 */
package com.mivenex.swiftcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.MessageBuilder;
import unnamed.NotificationItem;
import unnamed.StatusResponse;
import unnamed.UnreadCountListener;

@SuppressLint("Registered")
public class NotificationDialogActivity extends Activity implements
		ApiCallback, UnreadCountListener {

	public TextView titleView, bodyView, dateView;
	public RelativeLayout dialogLayout;
	public Button closeButton;
	public NotificationItem message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Wrap-content size plus center gravity makes the window float like a dialog over the
		// previous screen.
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.notification_dialog_layout);

        titleView = (TextView) findViewById(R.id.tvMessageTitle);
        TextView title=(TextView)findViewById(R.id.tvMessageTitletext);
        bodyView = (TextView) findViewById(R.id.tvMessageText);
        dateView = (TextView) findViewById(R.id.tvDateTime);
        dialogLayout=(RelativeLayout) findViewById(R.id.rlnotification_dialog);
        closeButton = (Button) findViewById(R.id.btnClose);

        if (getIntent().hasExtra("message")) {
            message = (NotificationItem) getIntent().getSerializableExtra("message");
        } else {
            // finish() does not stop onCreate, so return before the code below uses the message.
            finish();
            return;
        }

        if (getIntent().hasExtra("count")) {
            int numberOfNewMessages = getIntent().getIntExtra("count", 0);

        }

        titleView.setText(message.getTitle());
        bodyView.setText(message.getMessage());
        dateView.setText(message.getDateTime());
        int height=0;
        // Longer bodies get a taller box: a 501-character body gives a height of 500, and a
        // 500-character one gives 300. Both values are in pixels.
        if (message.getMessage().length() > 500) {
            height = 500;
        } else {
            height = 300;
        }
	   dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));

		// Added to the application's shared list on every create; nothing in this class removes
		// it.
		SwiftCloudApplication.getInstance().getUnreadCountListeners().add(this);

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog stays open until the server answers; onError does nothing, so on
				// failure it never closes by itself.
				markAsRead(message);
			}
		});


	}

	@Override
	public void onError(String errorMessage, Exception error) {

	}

	public void markAsRead(NotificationItem item) {
		try {

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("p_module", "NotifyUpdate"));
			parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
			parameters.add(new BasicNameValuePair("p_msg", MessageBuilder.buildIdRequest(item.getId())));

			new ApiRequestTask(NotificationDialogActivity.this, parameters, "NotifyUpdate").execute();

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onUnreadCountChanged(int count) {

	}

	@Override
	public void onSuccess(String module, Object obj, ArrayList<?> list) {
		if (module.equalsIgnoreCase("NotifyUpdate")) {
			try {
				if (obj != null) {
					if ((((StatusResponse) obj).getStatus() != null && ((StatusResponse) obj).getStatus().equalsIgnoreCase("Ok"))
							|| TextUtils.isEmpty(((StatusResponse) obj).getCount())) {

						// The count must be a decimal integer string; a parse failure is caught
						// below and skips the listener update.
						int count = Integer.parseInt(((StatusResponse) obj).getCount());

						if (SwiftCloudApplication.getInstance().getUnreadCountListener() != null) {
							SwiftCloudApplication.getInstance().getUnreadCountListener().onUnreadCountChanged(count);

						}

					}

				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Integer.parseInt(message.getId()));
            finish();
		}
	}
}

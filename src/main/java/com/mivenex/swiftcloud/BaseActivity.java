/*
 * Base activity that checks the session on both create and resume. The session is lost when the
 * application instance is null or has no apiClient. In that case the Login screen restarts Splash
 * in a new, cleared task, and any other screen opens ErrorReporterActivity in a new, cleared task
 * and finishes itself.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkSession();
	}

	@Override
	public void onResume() {
		super.onResume();
		checkSession();
	}

	/**
	 * This function used to check current session for the application
	 **/
	public boolean checkSession() {
		try {
			if (SwiftCloudApplication.getInstance() == null) {

				if (this instanceof Login) {
					Intent login = new Intent(BaseActivity.this, Splash.class);
					login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(login);
				} else {
					Intent errorReport = new Intent(this, ErrorReporterActivity.class);
					errorReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(errorReport);
					finish();
				}
				return false;
			} else if (SwiftCloudApplication.getInstance() != null && SwiftCloudApplication.getInstance().apiClient == null) {
				if (this instanceof Login) {
					Intent login = new Intent(BaseActivity.this, Splash.class);
					login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(login);
				} else {
					Intent errorReport = new Intent(this, ErrorReporterActivity.class);
					errorReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(errorReport);
					finish();
				}
				return false;
			} else {
				return true;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return true;
	}
}

/*
 * Shows the restart screen, offers the saved crash report for mailing and restarts the app.
 * onCreate reads the report file named by CrashReporter into the report field once, and hides the
 * send button when nothing could be read. The send button builds a mail Intent from
 * CrashReporter's address and subject with that text. The restart button opens Splash as a new
 * task and closes this screen.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.mivenex.smallbeer.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import unnamed.CrashReporter;

/**
 * Shown when the application's state is lost: says the app has to restart, lets the user mail the
 * last crash report that CrashReporter kept, and restarts from Splash.
 */
public class ErrorReporterActivity extends Activity {

	public Button sendReportButton, restartButton;
	public String report;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.error_reporter);

		sendReportButton = (Button) findViewById(R.id.btnSendReport);
		restartButton = (Button) findViewById(R.id.btnRestart);

		// The text is read once here. sendReport mails this copy, so changes to the file after the
		// screen opens are not picked up.
		report = readReport(CrashReporter.getInstance(this).getReportFile());
		// Without a saved report there is nothing to send.
		if (report == null)
			sendReportButton.setVisibility(View.GONE);

		sendReportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReport();
			}
		});
		restartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restart();
			}
		});
	}

	/**
	 * Returns null when the file is missing or a read fails. Otherwise it returns each line
	 * followed by '\n', so the text always ends in a newline. An existing empty file gives ""
	 * rather than null, which leaves the send button visible.
	 */
	public String readReport(File file) {
		if (!file.exists())
			return null;
		StringBuilder text = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null)
				text.append(line).append('\n');
		} catch (IOException e) {
			return null;
		}
		return text.toString();
	}

	public void sendReport() {
		CrashReporter crashReporter = CrashReporter.getInstance(this);
		// ACTION_SENDTO with a mailto Uri is only handled by apps that take mailto links, so the
		// report goes to a mail client.
		Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", crashReporter.getEmail(), null));
		email.putExtra(Intent.EXTRA_SUBJECT, crashReporter.getSubject());
		email.putExtra(Intent.EXTRA_TEXT, report);
		try {
			// Without a mail app the exception is only printed, and the screen stays open so the
			// user can still restart.
			startActivity(email);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void restart() {
		Intent splash = new Intent(this, Splash.class);
		// NEW_TASK together with CLEAR_TASK removes the existing task's activities, so Splash
		// becomes the root and Back cannot return to a screen whose state was lost.
		splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(splash);
		finish();
	}
}

package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Catches uncaught exceptions, keeps the last report in the application's files, then hands the
 * exception on to the handler that was there before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

	public static final String REPORT_FILE = "crash_report.txt";

	private static CrashReporter instance;

	private final Context context;
	private String email;
	private String subject;
	private Thread.UncaughtExceptionHandler previousHandler;

	private CrashReporter(Context context) {
		// The application context is kept when there is one, so the singleton does not hold on to
		// an activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Only the first caller's context is used; later ones are ignored.
	 */
	public static synchronized CrashReporter getInstance(Context context) {
		if (instance == null) {
			instance = new CrashReporter(context);
		}
		return instance;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	/** Installs this reporter as the default handler of uncaught exceptions. */
	public void start() {
		// This is skipped when already installed, so previousHandler never becomes this reporter
		// and the hand-on can't call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/** The file that holds the last report. */
	public File getReportFile() {
		return new File(context.getFilesDir(), REPORT_FILE);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// FileWriter truncates, so only the last report is kept. An IOException is dropped so the
		// previous handler still runs.
		try (PrintWriter out = new PrintWriter(new FileWriter(getReportFile()))) {
			out.println("Thread: " + thread.getName());
			ex.printStackTrace(out);
		} catch (IOException ignored) {
		}
		// The report is written first, since the previous handler may end the process.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}

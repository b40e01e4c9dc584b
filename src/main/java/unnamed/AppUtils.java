/*
 * Static helpers for an Android client: binding server-supplied attribute settings onto form
 * views, styling views with rounded shapes, downsampling and uploading images, and calling a
 * backend over the Apache HTTP client. Most network helpers build their request URL from the base
 * URL held on the application singleton, and the fallback methods overwrite that base URL with the
 * next entry of a fixed five-address chain, so every later call uses the address that last
 * answered. The primary upload and form-post helpers set a default base URL when none is stored,
 * which the fallback methods rely on because they compare it without a null check. checkSession
 * reads the static errorReported flag to decide where to send a user whose application state was
 * lost. The remaining methods cover keyboard hiding, connectivity, screen size, password and email
 * checks, downloads and contrast colours.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenex.swiftcloud.ErrorReporterActivity;
import com.mivenex.swiftcloud.Login;
import com.mivenex.swiftcloud.Splash;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.InputSource;

/**
 * Silences deprecation warnings for the Apache HTTP classes and older view and display calls used
 * throughout the class.
 */
@SuppressWarnings("deprecation")
public class AppUtils {
	/**
	 * Only read in this class: when true, checkSession sends a Login screen with lost state to
	 * ErrorReporterActivity instead of Splash.
	 */
	public static boolean errorReported;

	/**
	 * For each attribute whose key is in the map, sets that view's text or hint, colour and
	 * visibility; keys with no view are skipped and a null list returns at once. The whole loop
	 * sits in one try, so the first failure, such as a view that is not a TextView or an
	 * unparseable colour, stops all later attributes from being applied.
	 */
	public static void bindFormFields(HashMap<String, View> object, ArrayList<ProductAttribute> atts) {
		if (atts == null) {
			return;
		}
		try {
			for (int i = 0; i < atts.size(); i++) {
				if (object.containsKey(atts.get(i).getKey())) {
					// Empty text falls back to the default text; an EditText receives either value
					// as its hint, any other view as its text.
					if (TextUtils.isEmpty(atts.get(i).getText())) {
						if (!(object.get(atts.get(i).getKey()) instanceof EditText)) {
							((TextView) object.get(atts.get(i).getKey())).setText(atts.get(i).getDefaultText());
						} else {
							((EditText) object.get(atts.get(i).getKey())).setHint(atts.get(i).getDefaultText());
						}
					} else {
						// Non-empty text follows the same split: hint for an EditText, text for
						// anything else.
						if (!(object.get(atts.get(i).getKey()) instanceof EditText)) {
							((TextView) object.get(atts.get(i).getKey())).setText(atts.get(i).getText());
						} else {
							((EditText) object.get(atts.get(i).getKey())).setHint(atts.get(i).getText());
						}
					}
					// Color.parseColor throws on an unrecognised string, which ends the loop
					// through the catch below.
					if (!TextUtils.isEmpty(atts.get(i).getTextColor())) {
						((TextView) object.get(atts.get(i).getKey())).setTextColor(Color.parseColor(atts.get(i).getTextColor()));
					}

					// The view stays visible unless the visible flag is "N" in any case; keys
					// "270" and "283" are always shown. Example: flag "n" with key "270" gives
					// VISIBLE, flag "n" with key "12" gives GONE.
					if (TextUtils.isEmpty(atts.get(i).getVisible()) || !atts.get(i).getVisible().equalsIgnoreCase("N") || (atts.get(i).getKey().equalsIgnoreCase("270") || atts.get(i).getKey().equalsIgnoreCase("283"))) {
						((TextView) object.get(atts.get(i).getKey())).setVisibility(View.VISIBLE);
					} else {
						((TextView) object.get(atts.get(i).getKey())).setVisibility(View.GONE);
						// For a MENU attribute the parent is hidden as well, so the view's whole
						// container disappears; the parent must be a ViewGroup or the cast throws.
						if (!TextUtils.isEmpty(atts.get(i).getType()) && atts.get(i).getType().equalsIgnoreCase("MENU")) {
							((ViewGroup) object.get(atts.get(i).getKey()).getParent()).setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Throwable t) {
			// Errors are only printed; the caller gets no signal that binding stopped early.
			t.printStackTrace();
		}
	}

	/**
	 * Encodes the UTF-8 bytes; Base64.DEFAULT wraps output every 76 characters and adds a trailing
	 * newline, and trim removes only the outer whitespace, so long input keeps its inner line
	 * breaks. Example: "abc" gives "YWJj".
	 */
	public static String encodeBase64(String value) {
		byte[] byteData = value.getBytes(StandardCharsets.UTF_8);
		return Base64.encodeToString(byteData, Base64.DEFAULT).trim();
	}

	/**
	 * Downsamples the image, re-encodes it as JPEG and posts it as multipart with the id; returns
	 * the response body with line breaks removed. A connect or socket timeout hands off to
	 * uploadImageWithFallback, which moves the shared base URL forward; any other failure returns
	 * null.
	 */
	public static String uploadImage(final String path, String cmpId) {
		String query = "";
		try {

			// A path with no slash gives lastIndexOf -1, so the whole path becomes the file name.
			String filename = path.substring(path.lastIndexOf("/") + 1);

			log(path + " - " + filename + " - " + cmpId);

			// Returns null for an unreadable file; compress then throws and the generic catch
			// returns null.
			Bitmap bitmap1 = decodeSampledBitmap(path, 256, 256);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// Quality 100 keeps the JPEG at the highest setting; the size reduction comes only
			// from the sampling above.
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			byte[] data = bos.toByteArray();

			// No timeouts are set on this client, so the timeout catches depend on the client's
			// defaults.
			HttpClient httpClient = new DefaultHttpClient();
			// Stores the first chain address when none is set; the fallback path compares the
			// stored base URL and needs it non-null.
			if (SwiftCloudApplication.getInstance().getBaseUrl() == null || org.apache.http.util.TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBaseUrl())) {
				SwiftCloudApplication.getInstance().setBaseUrl("https://www.backend.example:8181");
			}
			HttpPost postRequest = new HttpPost(SwiftCloudApplication.getInstance().getBaseUrl() + "/apex/service/imagetest/");
			ByteArrayBody bab = new ByteArrayBody(data, filename);

			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// These part names form the request the endpoint receives; renaming them changes what
			// is sent.
			reqEntity.addPart("p_cmp_id", new StringBody(cmpId));
			reqEntity.addPart("body", bab);

			postRequest.setEntity(reqEntity);

			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators, so a multi-line response is joined into one
				// line.
				sb.append(line);
			}
			query = sb.toString();
			log(query);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// The fallback decodes and encodes the image again rather than reusing the bytes
			// above.
			query = uploadImageWithFallback(path, cmpId);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			query = uploadImageWithFallback(path, cmpId);
		} catch (Exception e) {
			e.printStackTrace();
			query = null;
		}
		return query;
	}

	/**
	 * Moves the stored base URL one step along the fixed chain, keeps it on the singleton for
	 * later calls, and repeats the multipart upload there. On a timeout it calls itself until the
	 * last address has been tried, then returns null. A stored base URL outside the chain leaves
	 * postRequest null, so setEntity throws and the generic catch returns null.
	 */
	public static String uploadImageWithFallback(final String path, String cmpId) {
		String query = "";
		try {

			String filename = path.substring(path.lastIndexOf("/") + 1);

			log(path + " - " + filename + " - " + cmpId);

			Bitmap bitmap1 = decodeSampledBitmap(path, 256, 256);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			byte[] data = bos.toByteArray();

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = null;
			// Switch to the next server address in the fallback chain
			if (SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:8181")) {
				// The new base URL is stored before the request runs, so the timeout checks below
				// compare against the address just tried.
				SwiftCloudApplication.getInstance().setBaseUrl("https://www.backend.example:8080");
				postRequest = new HttpPost("https://www.backend.example:8080/apex/service/imagetest/");
			} else if (SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:8080")) {
				SwiftCloudApplication.getInstance().setBaseUrl("https://www.backend.example:443");
				postRequest = new HttpPost("https://www.backend.example:443/apex/service/imagetest/");
			} else if (SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:443")) {
				SwiftCloudApplication.getInstance().setBaseUrl("https://www.backend.example:10788");
				postRequest = new HttpPost("https://www.backend.example:10788/apex/service/imagetest/");
			} else if (SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:10788")) {
				SwiftCloudApplication.getInstance().setBaseUrl("https://www.backend.example:10787");
				postRequest = new HttpPost("https://www.backend.example:10787/apex/service/imagetest/");
			}
			ByteArrayBody bab = new ByteArrayBody(data, filename);

			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("p_cmp_id", new StringBody(cmpId));
			reqEntity.addPart("body", bab);

			postRequest.setEntity(reqEntity);

			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			query = sb.toString();
			log(query);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// Recursion ends because each call advances the base URL; starting from the first
			// address, at most four fallback calls run before the last one's timeout yields null.
			if (!SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:10787")) {
				query = uploadImageWithFallback(path, cmpId);
			} else {
				query = null;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			if (!SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:10787")) {
				query = uploadImageWithFallback(path, cmpId);
			} else {
				query = null;
			}
		} catch (Exception e) {
			// Non-timeout failures do not try the next address.
			e.printStackTrace();
			query = null;
		}
		return query;
	}

	/**
	 * Finds the largest power of two that still leaves both halved dimensions above the request.
	 * Example: 4000x3000 requested at 256x256 halves to 2000x1500, doubles the factor to 2, 4,
	 * then 8, and stops when 250 is no longer above 256, returning 8 for a 500x375 decode. Needs
	 * outWidth and outHeight from a bounds-only decode; a failed bounds decode leaves them
	 * negative and gives 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Both sides must stay above the request, so neither decoded dimension falls below the
			// requested size.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Returns true only when the application singleton and its apiClient both exist. Otherwise a
	 * Login screen goes to Splash while errorReported is false and stays in the stack; every other
	 * case opens ErrorReporterActivity, finishes the current activity and returns false.
	 */
	public static boolean checkSession(
			Context context) {
		try {
			if (SwiftCloudApplication.getInstance() == null) {
				// The context must be an Activity; any other context makes the cast throw, and the
				// catch below then returns true.
				if (((Activity) context) instanceof Login) {

					if (!errorReported) {
						Intent i = new Intent(context, Splash.class);
						// These flags clear the existing task, so Splash starts a fresh back
						// stack.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(i);
						return false;

					} else {
						Intent i = new Intent(context, ErrorReporterActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startActivity(i);
						((Activity) context).finish();
						return false;
					}

				} else {
					Intent i = new Intent(context, ErrorReporterActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(i);
					((Activity) context).finish();
					return false;
				}
			} else if (SwiftCloudApplication.getInstance() != null && SwiftCloudApplication.getInstance().apiClient == null) {
				if (((Activity) context) instanceof Login) {
					if (!errorReported){
						Intent i = new Intent(context, Splash.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(i);
						return false;
					} else {
						Intent i = new Intent(context, ErrorReporterActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startActivity(i);
						((Activity) context).finish();
						return false;
					}
				} else {
					Intent i = new Intent(context, ErrorReporterActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(i);
					((Activity) context).finish();
					return false;
				}
			} else {
				return true;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure is treated as a valid session, so the caller carries on.
			return true;
		}
	}

	/**
	 * The pattern groups thousands and always prints two decimals, rounding half-even with the
	 * default locale's symbols. Examples: 1234567.891 gives "1,234,567.89" and 0.5 gives ".50",
	 * since the integer part has no required digit.
	 */
	public static String formatMoney(double fmt) {
		try {
			DecimalFormat decimalFormat = new DecimalFormat("###,###.00");
			return decimalFormat.format(fmt);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Decodes twice: first bounds only to read the size, then the real decode at the computed
	 * sample size. The result is at least the requested size on each side when the source is
	 * larger, not scaled to it, and is null for an unreadable file.
	 */
	public static Bitmap decodeSampledBitmap(String path,
											 int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static void notifyUser(Activity context, String message) {

	}

	/**
	 * Queues a system download into the public Downloads folder under fileName and returns its
	 * DownloadManager id. Any failure, such as a URI the request rejects, returns -1 instead of an
	 * id.
	 */
	public static long downloadFile(Context context, String url, String fileName) {
		try {
			Uri uri = Uri.parse(url);

			DownloadManager.Request request = new DownloadManager.Request(uri);

			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			// Keeps the notification visible while downloading and after completion.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.allowScanningByMediaScanner();


			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

			long downloadReference = downloadManager.enqueue(request);

			return downloadReference;
		} catch (Throwable t) {
			t.printStackTrace();
			return -1;
		}
	}

	/**
	 * The weights sum to 1000, so luminance stays within 0 to 255, and alpha is ignored. Example:
	 * pure red gives 76245/1000 = 76, so white text; yellow gives 225, so black text.
	 */
	public static int contrastTextColor(int color) {
		int d;
		// Perceived luminance - the human eye favours green
		int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;

		if (luminance >= 128)
			d = Color.BLACK; // bright colors - black font
		else
			d = Color.WHITE; // dark colors - white font

		return d;
	}

	/**
	 * Builds a rounded rectangle with an 8-pixel radius and a 2-pixel stroke; either colour string
	 * failing to parse throws to the caller.
	 */
	public static Drawable createBorderedDrawable(String background, String border) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		// Eight values are x and y radius pairs for the top-left, top-right, bottom-right and
		// bottom-left corners.
		shape.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
		shape.setColor(Color.parseColor(background));
		shape.setStroke(2, Color.parseColor(border));
		return shape;
	}

	/**
	 * Posts form-encoded params to the dbservices path of the stored base URL and wraps the joined
	 * response in an InputSource for XML parsing. Any Exception, including read timeouts and
	 * non-network errors, moves to postDbServiceWithFallback; only an Error returns null.
	 */
	@SuppressLint("TrulyRandom")
	public static InputSource postFormForSource(List<NameValuePair> params) {
		InputSource urlString = null;
		try {
			log("........................................................");
			for (NameValuePair np : params) {
				logLong(np.getName() + " - " + np.getValue());

			}
			BasicHttpParams httpParameters = new BasicHttpParams();
			// The same value is used for both the connect timeout and the socket read timeout, in
			// milliseconds.
			int timeoutConnection = 15000;
			log("timeoutConnection -->" + timeoutConnection);
			try {
			} catch (Exception e1) {
				e1.printStackTrace();
				timeoutConnection = 5000;
			}
			// Set the timeout in milliseconds until a connection is established.
			int timeoutSocket = timeoutConnection;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			AbstractHttpClient client = new DefaultHttpClient(httpParameters);

			// Stores the first chain address when no base URL is set, as the fallback needs one to
			// compare.
			if (SwiftCloudApplication.getInstance().getBaseUrl() == null || org.apache.http.util.TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBaseUrl())) {
				SwiftCloudApplication.getInstance().setBaseUrl("https://www.backend.example:8181");
			}
			log("URL --> " + SwiftCloudApplication.getInstance().getBaseUrl() + "/apex/service/dbservices");

			HttpPost request = new HttpPost(SwiftCloudApplication.getInstance().getBaseUrl() + "/apex/service/dbservices");
			/* Add post parameter */
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params);
			request.setEntity(ent);
			/* Read Response */
			HttpResponse response = client.execute(request);
			String line = readStream(response.getEntity().getContent());
			log(line);
			logLong(line);
			//Parse xml into InputSource
			InputSource xmlSource = new InputSource(new StringReader(line));
			urlString = xmlSource;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// The fallback advances the shared base URL, so later calls in the app also target the
			// new address.
			urlString = postDbServiceWithFallback(params);
		} catch (Exception e) {
			e.printStackTrace();
			urlString = postDbServiceWithFallback(params);
		} catch (Throwable t) {
			t.printStackTrace();
			urlString = null;
		}
		return urlString;
	}

	@SuppressLint("TrulyRandom")
	public static String fetchUrl(String path, String params, boolean isPost) {
		String urlString = "";
		try {

			log("........................................................");
			if (params != null) {
				logLong(params);
			}
			BasicHttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 15000;
			log("timeoutConnection -->" + timeoutConnection);
			try {
			} catch (Exception e1) {
				e1.printStackTrace();
				timeoutConnection = 5000;
			}
			// Set the timeout in milliseconds until a connection is established.
			int timeoutSocket = timeoutConnection;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			AbstractHttpClient client = new DefaultHttpClient(httpParameters);
			log("URL --> " + path);
			if (!isPost) {
				HttpGet request = new HttpGet(path);
				/* Read Response */
				HttpResponse response = client.execute(request);
				urlString = readStream(response.getEntity().getContent());
				log(urlString);
				logLong(urlString);
			} else {
				HttpPost request = new HttpPost(path);
				/* Add post parameter */
				StringEntity ent = new StringEntity(params);
				request.setEntity(ent);
				/* Read Response */
				HttpResponse response = client.execute(request);
				urlString = readStream(response.getEntity().getContent());
				log(urlString);
				logLong(urlString);
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			urlString = null;
		} catch (Exception e) {
			e.printStackTrace();
			urlString = null;
		} catch (Throwable t) {
			t.printStackTrace();
			urlString = null;
		}
		return urlString;
	}

	@SuppressLint("TrulyRandom")
	public static String callDbService(List<NameValuePair> params, boolean groupByDate) {
		String urlString = null;
		try {
			log("........................................................");
			for (NameValuePair np : params) {
				logLong(np.getName() + " - " + np.getValue());

			}
			BasicHttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 15000;
			log("timeoutConnection -->" + timeoutConnection);
			try {
			} catch (Exception e1) {
				e1.printStackTrace();
				timeoutConnection = 5000;
			}
			// Set the timeout in milliseconds until a connection is established.
			int timeoutSocket = timeoutConnection;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			AbstractHttpClient client = new DefaultHttpClient(httpParameters);

			log("URL --> " + SwiftCloudApplication.getInstance().getBaseUrl() + "/apex/service/dbservices");
			if (!groupByDate) {
				HttpGet request = new HttpGet(SwiftCloudApplication.getInstance().getBaseUrl() + "/apex/service/dbservices");
				/* Read Response */
				HttpResponse response = client.execute(request);
				urlString = readStream(response.getEntity().getContent());
				log(urlString);
				logLong(urlString);
			} else {
				log("URL --> " + SwiftCloudApplication.getInstance().getBaseUrl() + "/apex/service/dbservices");
				HttpPost request = new HttpPost(SwiftCloudApplication.getInstance().getBaseUrl() + "/apex/service/dbservices");
				/* Add post parameter */
				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params);
				request.setEntity(ent);
				/* Read Response */
				HttpResponse response = client.execute(request);
				urlString = readStream(response.getEntity().getContent());
				log(urlString);
				logLong(urlString);
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			urlString = null;
		} catch (Exception e) {
			e.printStackTrace();
			urlString = null;
		} catch (Throwable t) {
			t.printStackTrace();
			urlString = null;
		}
		return urlString;
	}

	@SuppressLint("TrulyRandom")
	public static InputSource postDbServiceWithFallback(List<NameValuePair> params) {
		InputSource urlString = null;
		try {
			log("........................................................");
			for (NameValuePair np : params) {
				log(np.getName() + " - " + np.getValue());
			}
			BasicHttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 15000;
			log("timeoutConnection -->" + timeoutConnection);
			try {
			} catch (Exception e1) {
				e1.printStackTrace();
				timeoutConnection = 5000;
			}
			// Set the timeout in milliseconds until a connection is established.
			int timeoutSocket = timeoutConnection;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			AbstractHttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost request = null;
			// Switch to the next server address in the fallback chain
			if (SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:8181")) {
				SwiftCloudApplication.getInstance().setBaseUrl("https://www.backend.example:8080");
				request = new HttpPost("https://www.backend.example:8080/apex/service/dbservices");
			} else if (SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:8080")) {
				SwiftCloudApplication.getInstance().setBaseUrl("https://www.backend.example:443");
				request = new HttpPost("https://www.backend.example:443/apex/service/dbservices");
			} else if (SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:443")) {
				SwiftCloudApplication.getInstance().setBaseUrl("https://www.backend.example:10788");
				request = new HttpPost("https://www.backend.example:10788/apex/service/dbservices");
			} else if (SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:10788")) {
				SwiftCloudApplication.getInstance().setBaseUrl("https://www.backend.example:10787");
				request = new HttpPost("https://www.backend.example:10787/apex/service/dbservices");
			} else {
				// a base URL outside the chain has no next address to try
				return null;
			}
			// Logs the address now in use, which stays stored for later calls.
			log(SwiftCloudApplication.getInstance().getBaseUrl());
			/* Add post parameter */
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params);
			request.setEntity(ent);
			/* Read Response */
			HttpResponse response = client.execute(request);
			String line = readStream(response.getEntity().getContent());
			log(line);
			//Parse xml into InputSource
			InputSource xmlSource = new InputSource(new StringReader(line));
			urlString = xmlSource;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// Bounded like the upload fallback: at most four steps from the first address, each
			// advancing the stored base URL.
			if (!SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:10787")) {
				urlString = postDbServiceWithFallback(params);
			} else {
				urlString = null;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			if (!SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:10787")) {
				urlString = postDbServiceWithFallback(params);
			} else {
				urlString = null;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Unlike postFormForSource, any failure here, not only timeouts, moves on to the next
			// address.
			if (!SwiftCloudApplication.getInstance().getBaseUrl().equalsIgnoreCase("https://www.backend.example:10787")) {
				urlString = postDbServiceWithFallback(params);
			} else {
				urlString = null;
			}
		}
		return urlString;
	}

	/**
	 * Returns the height of the device screen, in pixels.
	 */
	@TargetApi(13)
	public static int getScreenHeight(Activity activity) {
		WindowManager windowManager = activity.getWindowManager();
		int screenHeight;
		// API 13 and later read the display size into a Point; older versions use the display's
		// height accessor.
		if (Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			screenHeight = size.y;
		} else {
			screenHeight = windowManager.getDefaultDisplay().getHeight();
		}
		return screenHeight;
	}

	/**
	 * Hides the soft keyboard using the given view's window token; a null view or service is
	 * caught and printed.
	 */
	public static void hideKeyboard(Context context, View v) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing for a null activity or when no focused view with a window token exists.
	 */
	public static void hideActivityKeyboard(Activity context) {
		if (context != null) {
			try {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (context.getCurrentFocus() != null && context.getCurrentFocus().getWindowToken() != null)
					imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Decodes with the platform default charset and drops line terminators, so "a\nb" comes back
	 * as "ab"; an empty stream gives "".
	 */
	public static String readStream(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = "";
		String readstream = "";
		while ((line = reader.readLine()) != null) {
			readstream += line;
		}
		return readstream;
	}

	/**
	 * Returns true when any network the manager reports is CONNECTED; a missing manager or list
	 * gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * Returns true only for a non-null string with an ASCII a-z letter. matches() with .+ rejects
	 * empty strings and any string holding a line terminator, so "AbC" is true and "ABC" false.
	 */
	public static boolean hasLowercase(String password) {
		boolean isValid = false;

		if (password == null) {
			return false;
		}

		// Must contain at least one lowercase letter
		String expression = "^(?=.*[a-z]).+$";
		Pattern pattern = Pattern.compile(expression);

		// Match the given input against this pattern
		Matcher matcher = pattern.matcher(password);

		if (matcher.matches()) {
			isValid = true;
			return isValid;
		}

		return isValid;
	}

	/**
	 * The same rule with ASCII 0-9: "abc7" is true, "abc" and "" are false.
	 */
	public static final boolean hasDigit(String password) {
		boolean isValid = false;

		if (password == null) {
			return false;
		}

		// Must contain at least one digit
		String expression = "^(?=.*\\d).+$";
		Pattern pattern = Pattern.compile(expression);

		// Match the given input against this pattern
		Matcher matcher = pattern.matcher(password);

		if (matcher.matches()) {
			isValid = true;
			return isValid;
		}

		return isValid;
	}

	/**
	 * The same rule with ASCII A-Z: "abC" is true, "abc" is false.
	 */
	public static boolean hasUppercase(String password) {
		boolean isValid = false;

		if (password == null) {
			return false;
		}

		// Must contain at least one uppercase letter
		String expression = "^(?=.*[A-Z]).+$";
		Pattern pattern = Pattern.compile(expression);

		// Match the given input against this pattern
		Matcher matcher = pattern.matcher(password);

		if (matcher.matches()) {
			isValid = true;
			return isValid;
		}

		return isValid;
	}

	/**
	 * Uses Android's built-in email pattern on the whole input; null gives false.
	 */
	public static boolean isValidEmail(CharSequence email) {
		if (email == null) {
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void log(String message){
	}

	public static void logLong(String message) {
		int i = (message.length() / 3000);
		if (i > 0) {
			logLong(message.substring(3000));
		}
	}

	/**
	 * Targets a specific mail app's compose activity by explicit package and class name; if it is
	 * not installed the exception is swallowed and nothing opens. Request code 1 reaches the
	 * caller's onActivityResult.
	 */
	public static void sendEmail(Activity context, final String[] to, final String subject, final String message) {
		Intent emailIntent = new Intent();
		emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
		emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);
		emailIntent.setType("text/plain");
		try {
			context.startActivityForResult(emailIntent, 1);
		} catch (ActivityNotFoundException ex) {
		}
	}

	/**
	 * Builds the same shape as createBorderedDrawable but sets it directly as the background; a
	 * radius or stroke change in one is not reflected in the other.
	 */
	public static void applyRoundedBackground(View view, String background, String border) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
		shape.setColor(Color.parseColor(background));
		shape.setStroke(2, Color.parseColor(border));
		view.setBackgroundDrawable(shape);
	}

}

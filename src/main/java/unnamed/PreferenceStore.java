package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values kept across restarts: saved e-mail and password, remember-me, the temporary user,
 * the language and the browse company.
 */
public class PreferenceStore {

	private final SharedPreferences preferences;

	public PreferenceStore(Context context) {
		// The file name fixes where values live; changing it leaves earlier saved values unread.
		// MODE_PRIVATE keeps the file to this app.
		preferences = context.getSharedPreferences("swiftcloud_prefs", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// An absent key reads as an empty string, not null.
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		// apply() updates the in-memory values at once and writes to disk in the background.
		preferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key) {
		// "newUpdate" is only ever cleared ("No, Thanks" on the update prompt), so it starts out true
		return preferences.getBoolean(key, key.equals("newUpdate"));
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}

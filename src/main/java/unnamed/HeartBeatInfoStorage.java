package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in shared preferences when each heartbeat was last sent; one is due again a day later.
 */
public class HeartBeatInfoStorage {
  private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";
  private static final String GLOBAL = "fire-global";
  /**
   * 86,400,000 ms.
   */
  private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
  private static HeartBeatInfoStorage instance;

  private final SharedPreferences preferences;

  private HeartBeatInfoStorage(Context context) {
    preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  public static synchronized HeartBeatInfoStorage getInstance(Context context) {
    if (instance == null) {
      instance = new HeartBeatInfoStorage(context);
    }
    return instance;
  }

  /** True, and the time is stored, when the SDK's last heartbeat is a day old or there was none. */
  public synchronized boolean shouldSendSdkHeartBeat(String heartBeatTag, long millis) {
    // Sends when no time is stored or a day has passed: stored 1,000 and millis 86,401,000 differ
    // by exactly a day, so it sends. A clock set back gives a negative difference, so it waits.
    if (preferences.contains(heartBeatTag) && millis - preferences.getLong(heartBeatTag, -1) < ONE_DAY_MILLIS) {
      return false;
    }
    // apply writes in the background; the preferences in memory see the new time at once.
    preferences.edit().putLong(heartBeatTag, millis).apply();
    return true;
  }

  public synchronized boolean shouldSendGlobalHeartBeat(long millis) {
    // Uses the same store under the key fire-global, so an SDK tagged fire-global would share this
    // timer.
    return shouldSendSdkHeartBeat(GLOBAL, millis);
  }
}

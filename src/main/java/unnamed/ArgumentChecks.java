package unnamed;

import android.text.TextUtils;

/**
 * Argument checks that throw IllegalArgumentException.
 */
public final class ArgumentChecks {

  /** Returns the string, or throws with the message when it is null or empty. */
  public static String checkNotEmpty(String string, Object errorMessage) {
    if (TextUtils.isEmpty(string)) {
      throw new IllegalArgumentException(String.valueOf(errorMessage));
    }
    return string;
  }
}

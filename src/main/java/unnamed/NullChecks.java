/*
 * Static wrappers that pass each call to the matching method of the Kotlin runtime's Intrinsics
 * class, which throws when a checked value is null. areEqual compares two values and allows null
 * on either side, so two nulls are equal. checkExpressionNotNull and checkNotNullExpressionValue
 * make the same call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null checks and equality as Kotlin-compiled code calls them.
 */
public final class NullChecks {

  public static void checkNotNull(Object value, String name) {
    Intrinsics.checkNotNull(value, name);
  }

  public static void checkParameterNotNull(Object value, String name) {
    Intrinsics.checkNotNullParameter(value, name);
  }

  public static void checkExpressionNotNull(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  public static void checkNotNullExpressionValue(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  public static boolean areEqual(Object first, Object second) {
    return Intrinsics.areEqual(first, second);
  }
}

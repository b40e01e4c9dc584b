/*
 * Provides clamp, which bounds a float to the range min to max, and addPoints, which returns a new
 * PointF that is the sum of two points.
 */
package unnamed;

import android.graphics.PointF;

/**
 * Small float and point arithmetic.
 */
public final class MathUtils {

  public static float clamp(float number, float min, float max) {
    return Math.max(min, Math.min(max, number));
  }

  public static PointF addPoints(PointF p1, PointF p2) {
    return new PointF(p1.x + p2.x, p1.y + p2.y);
  }
}

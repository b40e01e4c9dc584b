package unnamed;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Cubic Bezier easing from (0,0) to (1,1) through the two control points.
 */
public final class PathInterpolatorFactory {

  /**
   * The curve is fixed at (0,0) and (1,1); only the control points are given, in the order x1, y1,
   * x2, y2.
   */
  public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
    return PathInterpolatorCompat.create(controlX1, controlY1, controlX2, controlY2);
  }
}

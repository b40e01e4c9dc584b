package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * A value at a frame, the value it moves to by endFrame, and how it eases there: one interpolator,
 * or separate ones for x and y. A keyframe of one value (no composition) stands still.
 */
public class Keyframe<T> {
  public final Composition composition;
  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;
  public final Interpolator xInterpolator;
  public final Interpolator yInterpolator;
  public final float startFrame;
  /**
   * endFrame may be null. endValue and endFrame are not final and may be set after construction.
   */
  public Float endFrame;

  /**
   * Both tangents stay null unless something assigns them after construction.
   */
  public PointF spatialOutTangent;
  public PointF spatialInTangent;

  /**
   * One interpolator for both axes; xInterpolator and yInterpolator stay null.
   */
  public Keyframe(Composition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
    this(composition, startValue, endValue, interpolator, null, null, startFrame, endFrame);
  }

  /**
   * Separate x and y interpolators; interpolator stays null, so readers must check which one is
   * set.
   */
  public Keyframe(Composition composition, T startValue, T endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
    this(composition, startValue, endValue, null, xInterpolator, yInterpolator, startFrame, endFrame);
  }

  /**
   * Static keyframe: start and end are the same object, and it has no composition or
   * interpolators. It spans Float.MIN_VALUE, the smallest positive float, to Float.MAX_VALUE.
   */
  public Keyframe(T value) {
    this(null, value, value, null, null, null, Float.MIN_VALUE, Float.MAX_VALUE);
  }

  private Keyframe(Composition composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }
}

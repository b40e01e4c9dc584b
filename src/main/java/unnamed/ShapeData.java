package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * A path: its first vertex, whether it closes, and its curves in order.
 */
public class ShapeData {
  public final PointF initialPoint;
  public final boolean closed;
  /**
   * The list is kept as given, so changing it changes this path.
   */
  public final List<CubicCurveData> curves;

  public ShapeData(PointF initialPoint, boolean closed, List<CubicCurveData> curves) {
    this.initialPoint = initialPoint;
    this.closed = closed;
    this.curves = curves;
  }
}

package unnamed;

/**
 * Cache keys for easing curves.
 */
public final class InterpolatorKeys {

  /** A hash of the two control points; each non-zero coordinate is folded in. */
  public static int hash(float a, float b, float c, float d) {
    // Zero coordinates add nothing and products are truncated to int: a=0.5 alone gives
    // (int)(527*0.5)=263.
    int result = 17;
    if (a != 0) {
      result = (int) (31 * result * a);
    }
    if (b != 0) {
      result = (int) (31 * result * b);
    }
    if (c != 0) {
      result = (int) (31 * result * c);
    }
    if (d != 0) {
      result = (int) (31 * result * d);
    }
    return result;
  }
}

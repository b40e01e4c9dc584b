package unnamed;

/**
 * Rounds the corners of a shape's paths by the given radius.
 */
public class RoundedCorners {
  public final String name;
  public final AnimatableFloatValue cornerRadius;

  /**
   * Both fields are fixed once the object is constructed.
   */
  public RoundedCorners(String name, AnimatableFloatValue cornerRadius) {
    this.name = name;
    this.cornerRadius = cornerRadius;
  }
}

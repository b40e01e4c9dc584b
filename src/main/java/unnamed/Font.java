package unnamed;

/**
 * A blur effect of the given radius.
 */
public class Font {
  /**
   * The blur radius; animatable, so it may change over time.
   */
  public final AnimatableFloatValue blurriness;

  public Font(AnimatableFloatValue blurriness) {
    this.blurriness = blurriness;
  }
}

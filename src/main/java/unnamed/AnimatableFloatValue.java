package unnamed;

import java.util.List;

/**
 * A float that may change over the animation, as keyframes.
 */
public class AnimatableFloatValue {
  /**
   * The constructor stores the caller's list itself, not a copy, so later changes to that list
   * show here.
   */
  public final List<Keyframe<Float>> keyframes;

  public AnimatableFloatValue(List<Keyframe<Float>> keyframes) {
    this.keyframes = keyframes;
  }
}

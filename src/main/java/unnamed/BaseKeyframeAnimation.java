package unnamed;

/**
 * An animation over keyframes of type K.
 */
public abstract class BaseKeyframeAnimation<K> {
  public final boolean discrete;

  public BaseKeyframeAnimation(boolean discrete) {
    this.discrete = discrete;
  }
}

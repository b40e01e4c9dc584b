package unnamed;

/**
 * An animation over keyframes of type K.
 */
public abstract class BaseKeyframeAnimation<K> {

  public BaseKeyframeAnimation(boolean flag) {
  }
}

/*
 * Animates float keyframes, passing false to the base animation constructor.
 */
package unnamed;

public final class FloatKeyframeAnimation extends BaseKeyframeAnimation<FloatKeyframe> {
    public FloatKeyframeAnimation() {
        super(false);
    }
}

package unnamed;

/**
 * A keyframe holding a float.
 */
public class FloatKeyframe {
}

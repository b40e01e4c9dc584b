package unnamed;

/**
 * The animation a keyframe belongs to.
 */
public class Composition {
}

/*
 * Holds the fixed settings of a trim path: its name, how it applies across paths, its animatable
 * start, end and offset values, and whether it is hidden.
 */
package unnamed;

/**
 * Trims the paths of a shape group to the part between start and end, shifted by offset.
 */
public class ShapeTrimPath {

  public enum Type {
    SIMULTANEOUSLY,
    INDIVIDUALLY;

    /**
     * Maps the numeric type id: 1 gives SIMULTANEOUSLY, 2 gives INDIVIDUALLY, and any other id
     * throws IllegalArgumentException.
     */
    public static Type forId(int id) {
      switch (id) {
        case 1:
          return SIMULTANEOUSLY;
        case 2:
          return INDIVIDUALLY;
        default:
          throw new IllegalArgumentException("Unknown trim path type " + id);
      }
    }
  }

  public final String name;
  public final Type type;
  public final AnimatableFloatValue start;
  public final AnimatableFloatValue end;
  public final AnimatableFloatValue offset;
  public final boolean hidden;

  public ShapeTrimPath(String name, Type type, AnimatableFloatValue start, AnimatableFloatValue end, AnimatableFloatValue offset, boolean hidden) {
    this.name = name;
    this.type = type;
    this.start = start;
    this.end = end;
    this.offset = offset;
    this.hidden = hidden;
  }
}

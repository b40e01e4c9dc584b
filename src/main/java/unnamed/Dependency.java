package unnamed;

/**
 * A component's need for another type: one instance of it, or the set of all its instances.
 */
public final class Dependency {
  public final Class<?> anInterface;
  /**
   * True for the set form made by j, false for the single instance made by i.
   */
  public final boolean set;

  /**
   * Private, so instances come only from i and j.
   */
  private Dependency(Class<?> anInterface, boolean set) {
    this.anInterface = anInterface;
    this.set = set;
  }

  /** One required instance of the type. */
  public static Dependency i(Class<?> anInterface) {
    return new Dependency(anInterface, false);
  }

  /** The set of all instances of the type. */
  public static Dependency j(Class<?> anInterface) {
    return new Dependency(anInterface, true);
  }
}

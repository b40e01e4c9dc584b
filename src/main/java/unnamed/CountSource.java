package unnamed;

/**
 * A counter that can be read and reset.
 */
public interface CountSource {
  int getCount();

  void reset();
}

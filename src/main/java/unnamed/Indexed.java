/*
 * Base for objects that carry an integer index fixed at construction.
 */
package unnamed;

public abstract class Indexed {

  public final int index;

  public Indexed(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }
}

/*
 * Keeps DataSource objects in insertion order; get and size pass straight to the ArrayList, so a
 * bad index throws IndexOutOfBoundsException.
 */
package unnamed;

import java.util.ArrayList;

/**
 * An ordered list of ASN.1 objects.
 */
public class Asn1Vector {
  private final ArrayList<DataSource> elements;

  public Asn1Vector(int initialCapacity) {
    elements = new ArrayList<>(initialCapacity);
  }

  public void add(DataSource element) {
    elements.add(element);
  }

  public DataSource get(int index) {
    return elements.get(index);
  }

  public int size() {
    return elements.size();
  }
}

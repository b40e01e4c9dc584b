/*
 * Holds a shared sentinel object, and a helper that turns a value that may be a RemovedNode marker
 * into the LinkedNode it refers to.
 */
package unnamed;

public final class Conditions {
  public final static Object CONDITION_FALSE = new NamedSymbol("CONDITION_FALSE");
  
  public final static Object getConditionFalse() {
    return CONDITION_FALSE;
  }
  
  // Returns the node wrapped by a removed-node marker, or the value itself otherwise.
  public static final LinkedNode unwrap(Object value) {
    RemovedNode removed;
    LinkedNode ref;
    ref = null;
    LinkedNode result;
    if (value instanceof RemovedNode) {
      removed = (RemovedNode) value;
    } else {
      removed = null;
    }
    
    if (removed != null) {
      ref = removed.ref;
    } 
    
    result = ref;
    // If the marker's ref is null, the value itself is cast to LinkedNode, the marker included.
    if (ref == null) {
      result = (LinkedNode) value;
    } 
    
    return result;
  }
  
  
}

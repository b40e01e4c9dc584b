/*
 * Has no fields; its constructor builds a HashMap that it does not store.
 */
package unnamed;

import java.util.HashMap;

public class MapHolder
{
  public MapHolder()
  {
    new HashMap();
  }
}

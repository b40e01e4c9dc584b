/*
 * Wraps Collections.singleton to return an immutable one-element Set, checking the returned set
 * with NullChecks.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public class SetUtils
{
  public static final <T> Set<T> singletonSet(T paramT)
  {
    Set<T> localSet = Collections.singleton(paramT);
    NullChecks.checkNotNullExpressionValue(localSet, "java.util.Collections.singleton(element)");
    return localSet;
  }
}

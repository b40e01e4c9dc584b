package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * A parsed animation; collects the warnings met while parsing it.
 */
public class LottieComposition extends Composition {
  /**
   * A set: a repeated warning is kept once, in no fixed order.
   */
  public final Set<String> warnings = new HashSet<>();

  public void addWarning(String warning) {
    warnings.add(warning);
  }
}

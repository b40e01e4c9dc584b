/*
 * Signals a dependency cycle found while parsing, listing the nodes of that cycle in its message.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class DependencyCycleException extends ParseException {

    public DependencyCycleException(List<DependencyNode<?>> cycleDetected)
    {
        super("Dependency cycle detected: " + Arrays.toString(cycleDetected.toArray()));
    }
}

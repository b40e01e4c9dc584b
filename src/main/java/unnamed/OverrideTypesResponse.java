/*
 * Carries the list of override types that OverrideTypesParser fills, one entry per OverrideType
 * element, in document order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The price override types (OverrideTypes).
 */
public class OverrideTypesResponse {
    /**
     * This stays null until setOverrideTypes runs.
     */
    public ArrayList<OverrideType> overrideTypes;

    public ArrayList<OverrideType> getOverrideTypes() {
        return this.overrideTypes;
    }

    public void setOverrideTypes(ArrayList<OverrideType> overrideTypes) {
        this.overrideTypes = overrideTypes;
    }
}

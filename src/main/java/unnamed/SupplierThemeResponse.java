package unnamed;

import java.util.ArrayList;

/**
 * The ChooseThemeSupp reply: the locations a new user can register at, and the first choice.
 */
public class SupplierThemeResponse {
    public String status, defaultLocation;
    public ArrayList<LocationItem> locations;

    public String getStatus() {
        return this.status;
    }

    /**
     * Raw DEFAULT_LOCATION text, not checked against locations.
     */
    public String getDefaultLocation() {
        return this.defaultLocation;
    }

    /**
     * Null until ThemeSupplierParser sees a Locations element close, so a reply without one leaves
     * it null.
     */
    public ArrayList<LocationItem> getLocations() {
        return this.locations;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDefaultLocation(String defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    public void setLocations(ArrayList<LocationItem> locations) {
        this.locations = locations;
    }
}

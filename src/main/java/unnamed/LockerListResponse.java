/*
 * Holds a locker lookup reply as public fields: the returned status text and the lockers list,
 * which LockerListParser creates and fills.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The parcel lockers near a postcode (DisplayLockerList).
 */
public class LockerListResponse {
    public String status;
    public ArrayList<Locker> lockers;

    public String getStatus() {
        return this.status;
    }

    public ArrayList<Locker> getLockers() {
        return this.lockers;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLockers(ArrayList<Locker> lockers) {
        this.lockers = lockers;
    }
}

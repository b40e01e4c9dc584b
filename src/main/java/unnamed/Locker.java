/*
 * Holds one locker's code, name and address as public fields with plain accessors.
 * LockerListAdapter shows the name and address, and it reports the code when a row is tapped.
 */
package unnamed;

/**
 * One parcel locker: its code, name and address.
 */
public class Locker {
    public String code, name, address;

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public String getAddress() {
        return this.address;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

/*
 * Plain holder for one category with no logic. OffersCategoryParser fills it from the SID, PCT and
 * NAME tags, keeping each value as a raw string.
 */
package unnamed;

/**
 * One offer category of a supplier (OffersCategory).
 */
public class OfferCategory {

    public String sid;
    public String pct;
    public String name;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPct() {
        return pct;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

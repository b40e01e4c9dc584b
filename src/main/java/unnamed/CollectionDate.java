/*
 * Holder for one collection date: the date text, its id and a label, all kept as raw strings. The
 * label has a setter but no getter, and any field left unset stays null.
 */
package unnamed;

/**
 * One collection date of a depot (ListCollectionDates).
 */
public class CollectionDate {
    public String date, dateId, label;

    public String getDate() {
        return this.date;
    }

    public String getDateId() {
        return this.dateId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

package unnamed;

/**
 * One collection time of a depot on a date (ListCollectionTimes).
 */
public class CollectionTime {
    /**
     * CollectionTimesParser fills only time and timeId; label stays null unless setLabel is
     * called.
     */
    public String time, timeId, label;

    public String getTime() {
        return this.time;
    }

    public String getTimeId() {
        return this.timeId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

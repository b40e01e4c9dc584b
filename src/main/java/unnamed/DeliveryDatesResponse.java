package unnamed;

import java.util.ArrayList;

/**
 * The delivery dates or options of a supplier account (DeliveryDates). The delivery type is also
 * read as the type, the date flag as the range flag and the alternative dates as the range dates.
 */
public class DeliveryDatesResponse {
    /**
     * All values are the reply's raw strings. The three lists stay null unless a setter gives
     * them.
     */
    public String status, deliveryType, dateFlag;
    public ArrayList<String> dates;
    public ArrayList<String> alternativeDates;
    public ArrayList<DeliveryOption> options;

    public String getStatus() {
        return this.status;
    }

    public String getDeliveryType() {
        return this.deliveryType;
    }

    public String getDateFlag() {
        return this.dateFlag;
    }

    public ArrayList<String> getDates() {
        return this.dates;
    }

    public ArrayList<String> getAlternativeDates() {
        return this.alternativeDates;
    }

    public ArrayList<DeliveryOption> getOptions() {
        return this.options;
    }

    /**
     * getType, getRangeFlag and getRangeDates return the very same fields as getDeliveryType,
     * getDateFlag and getAlternativeDates. The range dates are the same list object, so a change
     * through one getter shows through the other.
     */
    public String getType() {
        return this.deliveryType;
    }

    public String getRangeFlag() {
        return this.dateFlag;
    }

    public ArrayList<String> getRangeDates() {
        return this.alternativeDates;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDateFlag(String dateFlag) {
        this.dateFlag = dateFlag;
    }

    public void setDates(ArrayList<String> dates) {
        this.dates = dates;
    }

    public void setAlternativeDates(ArrayList<String> alternativeDates) {
        this.alternativeDates = alternativeDates;
    }

    public void setOptions(ArrayList<DeliveryOption> options) {
        this.options = options;
    }
}

package unnamed;

/**
 * The reply of CascadeList: which feature list to refill, and with what.
 */
public class CascadeListResponse {
    /**
     * Null until setData. The parser sets it at each Cascade tag.
     */
    public CascadeData data;

    public CascadeData getData() {
        return this.data;
    }

    public void setData(CascadeData data) {
        this.data = data;
    }
}

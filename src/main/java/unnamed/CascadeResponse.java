package unnamed;

/**
 * The CascadeList reply as the multi-basket adapter reads it: the same data, called the cascade.
 */
public class CascadeResponse extends CascadeListResponse {



    /**
     * The same field getData returns. No copy is made, so both names give the same object.
     */
    public CascadeData getCascade() {
        return this.data;
    }
}

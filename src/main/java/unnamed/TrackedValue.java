package unnamed;

/**
 * A value that keeps its index and the container it belongs to.
 */
public interface TrackedValue {
    /**
     * @return the index of the value.
     */
    int getIndex();


    /**
     * @param index the index of the value.
     */
    void setIndex(int index);

    /**
     * @return the payload
     */
    IndexedContainer<?> getPayload();

    /**
     * @param payload the payload.
     */
    void setPayload(IndexedContainer<?> payload);
}

package unnamed;

/**
 * A price list a customer account can use (ListPriceListCodes).
 */
public class PriceList {
    /**
     * The code identifies the list; the name is what PriceListAdapter shows.
     */
    public String code;
    public String name;

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}

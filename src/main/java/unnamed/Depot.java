package unnamed;

/**
 * A depot a customer account can be served from (ListDepotCodes).
 */
public class Depot {
    /**
     * Both hold the raw text of CODE and NAME, and are null if the tag was absent.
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

package unnamed;

/**
 * A currency a customer account can trade in (ListCurrencyCodes).
 */
public class Currency {
    /**
     * Both stay null until the parser reads CODE and NAME.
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

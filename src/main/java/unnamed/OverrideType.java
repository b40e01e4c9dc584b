package unnamed;

/**
 * One price override type: its code and the name the spinner shows.
 */
public class OverrideType {
    /**
     * Either value stays null if its CODE or NAME element is missing from the reply.
     */
    public String code, name;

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

package unnamed;

import java.io.Serializable;

/**
 * One selling unit of a variant.
 */
public class ProductUnit implements Serializable {

    /**
     * The class is Serializable, so any field added must be serializable too; String is.
     */
    public String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

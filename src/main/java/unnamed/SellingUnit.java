package unnamed;

import java.io.Serializable;

/**
 * One selling unit of a product (ListSellingUnits). The name is also read as the unit name.
 */
public class SellingUnit implements Serializable {
    public String code, name;

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Same field as getName, so setting the name changes the unit name too.
     */
    public String getUnitName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}

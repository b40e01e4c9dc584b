/*
 * Holds a location's code and name as public fields with plain getters and setters; the name is
 * what LocationAdapter shows in each row.
 */
package unnamed;

/**
 * One location of the ChooseThemeSupp reply.
 */
public class LocationItem {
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

/*
 * Holds a country's code and name as plain strings, which CountryListParser fills from the CODE
 * and NAME tags.
 */
package unnamed;

/**
 * A country of the CountryList reply.
 */
public class Country {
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

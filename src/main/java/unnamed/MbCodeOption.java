/*
 * Holds one option's code, description and reference as public fields with plain accessors.
 * MBCodesParser fills them from the CODE, DESCRIPTION and REFERENCE tags.
 */
package unnamed;

/**
 * One multi-basket code a line can be moved to (ListMBCodes).
 */
public class MbCodeOption {
    public String code, description, reference;

    public String getCode() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }

    public String getReference() {
        return this.reference;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}

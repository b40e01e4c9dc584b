/*
 * Serializable holder for one supplier entry. Browse parsing fills only id and name, while
 * group-list parsing also fills details, logoUrl and basketId. Fields that are never set stay
 * null.
 */
package unnamed;

import java.io.Serializable;

/**
 * One supplier offered for browsing (SupplierListBrowse) or for picking (DisplaySupplierGroupList).
 */
public class SupplierItem implements Serializable {

    public String id;
    public String name;
    public String details;
    public String logoUrl;
    public String basketId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns id, the same value as getId. There is no separate language field.
     */
    public String getLanguage() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }
}

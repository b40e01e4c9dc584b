/*
 * Plain holder that pairs one of the user's companies with its account reference and supplier
 * reference. CompanyAccountSearchParser fills it from the COMPANY_ID, NAME, ACCOUNT_REF and
 * SUPPLIER_REF tags, and every field is a raw string that stays null until set.
 */
package unnamed;

/**
 * A company of the user with its account at a supplier (ListCompanyAccountSearch).
 */
public class CompanyItem2 {
    public String companyId, accountRef, supplierRef, name;

    public String getCompanyId() {
        return this.companyId;
    }

    public String getAccountRef() {
        return this.accountRef;
    }

    public String getSupplierRef() {
        return this.supplierRef;
    }

    public String getName() {
        return this.name;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setAccountRef(String accountRef) {
        this.accountRef = accountRef;
    }

    public void setSupplierRef(String supplierRef) {
        this.supplierRef = supplierRef;
    }

    public void setName(String name) {
        this.name = name;
    }
}

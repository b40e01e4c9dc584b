package unnamed;

/**
 * One of the user's companies (ListUserCompanies, ListUserCompaniesAdmin): id, name and
 * whether it is the user's default.
 */
public class CompanyItem extends SpinnerItem {
    public String defaultFlag;

    /**
     * The company id is the id held by SpinnerItem; there is no separate field.
     */
    public String getCompanyId() {
        return this.id;
    }

    public String getDefaultFlag() {
        return this.defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}

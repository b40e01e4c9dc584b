package unnamed;

/**
 * A user's status in a company: a company's users with their status and role
 * (UserStatusByCmp), or one of the statuses a user can be given (UsrCmpStatus).
 */
public class UserStatusItem {
    /**
     * Which fields are set depends on the reply: UsrCmpStatus fills only statusId and status, and
     * UserStatusByCmp fills all seven. Unset fields stay null.
     */
    public String statusId, status, userId, name, email, roleId, companyId;

    public String getStatusId() {
        return this.statusId;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getName() {
        return this.name;
    }

    public String getEmail() {
        return this.email;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}

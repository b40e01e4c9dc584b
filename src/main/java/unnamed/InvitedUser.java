/*
 * Holds one invited user's first and last name, email, status and invite date. All are text, set
 * by InviteUserParser as each tag closes, and any field never set stays null.
 */
package unnamed;

/**
 * One user the salesman has invited (InviteUserDisplay).
 */
public class InvitedUser {
    public String firstName;
    public String lastName;
    public String email;
    public String status;
    /**
     * Kept as the raw text of INVITE_DATE; nothing here parses or checks it as a date.
     */
    public String inviteDate;

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getEmail() {
        return this.email;
    }

    public String getStatus() {
        return this.status;
    }

    public String getInviteDate() {
        return this.inviteDate;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInviteDate(String inviteDate) {
        this.inviteDate = inviteDate;
    }
}

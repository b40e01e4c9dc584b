package unnamed;

/**
 * A user's name and phone numbers, as the ListUserDetails reply gives them (see UserDetails).
 */
public class UserProfile {
    /**
     * UserDetails extends this class, so the details parser fills these fields too.
     */
    public String userName, telephone, mobile;

    public String getUserName() {
        return this.userName;
    }

    /**
     * Another name for getUserName; both return userName.
     */
    public String getName() {
        return this.userName;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

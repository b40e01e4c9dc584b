package unnamed;

/**
 * A temporary user (CreateTempUser): its id, used as the session id, and its e-mail.
 */
public class TempUser {
    public String userId, email;

    public String getUserId() {
        return this.userId;
    }

    /**
     * Same value as getUserId.
     */
    public String getId() {
        return this.userId;
    }

    public String getEmail() {
        return this.email;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

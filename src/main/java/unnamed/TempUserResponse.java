package unnamed;

/**
 * The CreateTempUser reply: the temporary user made for browsing without signing in.
 */
public class TempUserResponse {
    public TempUser user;

    /**
     * Null unless the reply had a User element that closed.
     */
    public TempUser getUser() {
        return this.user;
    }

    public void setUser(TempUser user) {
        this.user = user;
    }
}

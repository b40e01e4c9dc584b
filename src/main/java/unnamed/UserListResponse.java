/*
 * Holds the InviteUserDisplay reply: a status, the screen title and the invited users.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The users the salesman has invited (InviteUserDisplay), with the screen's title.
 */
public class UserListResponse {
    public String status;
    public String title;
    /**
     * Starts as an empty list and has no setter, so users are added to the list returned by
     * getUsers.
     */
    public ArrayList<InvitedUser> users = new ArrayList<InvitedUser>();

    public String getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public ArrayList<InvitedUser> getUsers() {
        return this.users;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds the AccountChangeMenu1 reply in public fields with plain getters and setters: the user's
 * name, e-mail and a prompt text, plus the list of UserAccount entries the user can switch to.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The AccountChangeMenu1 reply: the user's name and e-mail, a prompt, and the accounts the user
 * can switch to.
 */
public class UserAccountsBean {
    public String userName, userEmail, promptText;
    /**
     * Null until setUserAccounts is called. The getter returns the stored list itself.
     */
    public ArrayList<UserAccount> userAccounts;

    public String getUserName() {
        return this.userName;
    }

    public String getUserEmail() {
        return this.userEmail;
    }

    public String getPromptText() {
        return this.promptText;
    }

    public ArrayList<UserAccount> getUserAccounts() {
        return this.userAccounts;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public void setUserAccounts(ArrayList<UserAccount> userAccounts) {
        this.userAccounts = userAccounts;
    }
}

/*
 * Holds the parsed login reply in public fields. All eight label getters return the same labels
 * list, so a change made through one is seen through all of them. The other getters and setters
 * each read or write one field, with no checks.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The reply to a login (PostLogin): the configured labels, the site messages, the main menu rows
 * and a few flags. Screens read the one label list under several names.
 */
public class LoginResponse {
    public ArrayList<ProductAttribute> labels;
    public ArrayList<SiteMessage> messages;
    public ArrayList<MainMenuItem> mainMenuItems;
    public String footerText, offersHighlight, userType;

    /**
     * Returns the list itself, not a copy; adding or removing entries changes what every other
     * label getter returns.
     */
    public ArrayList<ProductAttribute> getLabels() {
        return this.labels;
    }

    public ArrayList<ProductAttribute> getAttributes() {
        return this.labels;
    }

    public ArrayList<ProductAttribute> getFormFields() {
        return this.labels;
    }

    public ArrayList<ProductAttribute> getFields() {
        return this.labels;
    }

    public ArrayList<ProductAttribute> getFieldLabels() {
        return this.labels;
    }

    public ArrayList<ProductAttribute> getCustomFields() {
        return this.labels;
    }

    public ArrayList<ProductAttribute> getProductAttributes() {
        return this.labels;
    }

    public ArrayList<ProductAttribute> getStyles() {
        return this.labels;
    }

    public ArrayList<SiteMessage> getMessages() {
        return this.messages;
    }

    public ArrayList<MainMenuItem> getMainMenuItems() {
        return this.mainMenuItems;
    }

    public String getFooterText() {
        return this.footerText;
    }

    public String getOffersHighlight() {
        return this.offersHighlight;
    }

    public String getUserType() {
        return this.userType;
    }

    /**
     * Replaces the list behind all eight label getters at once; passing null makes each of them
     * return null.
     */
    public void setLabels(ArrayList<ProductAttribute> labels) {
        this.labels = labels;
    }

    public void setMessages(ArrayList<SiteMessage> messages) {
        this.messages = messages;
    }

    public void setMainMenuItems(ArrayList<MainMenuItem> mainMenuItems) {
        this.mainMenuItems = mainMenuItems;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setOffersHighlight(String offersHighlight) {
        this.offersHighlight = offersHighlight;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}

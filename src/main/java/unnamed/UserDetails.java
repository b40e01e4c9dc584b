/*
 * Holds one user's details as strings, exactly as the reply gives them. The flags for push, order
 * PDF, terms accepted and price override are stored as text and not parsed here. The user name,
 * telephone and mobile setters are inherited through UserProfile. UserDetailsParser fills this
 * class's own fields and those inherited ones on a single object.
 */
package unnamed;

/**
 * The signed-in user's details (ListUserDetails): names, e-mail, phone numbers, the reminder
 * question and answer, and the user's flags. The name and phones are in UserProfile, which one
 * screen casts the same reply to.
 */
public class UserDetails extends UserProfile {
    /**
     * All null until set. UserDetailsParser sets only the fields whose tags appear in the reply.
     */
    public String firstName, secondName, email, answer, fax, question, pushFlag, orderPdfFlag;
    public String termsAccepted, allowOverridePrice;

    public String getFirstName() {
        return this.firstName;
    }

    public String getSecondName() {
        return this.secondName;
    }

    public String getEmail() {
        return this.email;
    }

    public String getAnswer() {
        return this.answer;
    }

    public String getFax() {
        return this.fax;
    }

    public String getQuestion() {
        return this.question;
    }

    public String getPushFlag() {
        return this.pushFlag;
    }

    public String getOrderPdfFlag() {
        return this.orderPdfFlag;
    }

    public String getTermsAccepted() {
        return this.termsAccepted;
    }

    public String getAllowOverridePrice() {
        return this.allowOverridePrice;
    }

    /**
     * Same value as getAllowOverridePrice, since both read allowOverridePrice. There is no
     * separate field or setter behind this name.
     */
    public String getOverridePriceFlag() {
        return this.allowOverridePrice;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }

    public void setOrderPdfFlag(String orderPdfFlag) {
        this.orderPdfFlag = orderPdfFlag;
    }

    public void setTermsAccepted(String termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setAllowOverridePrice(String allowOverridePrice) {
        this.allowOverridePrice = allowOverridePrice;
    }
}

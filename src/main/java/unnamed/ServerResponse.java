/*
 * Holds one status reply as public strings that can be set directly or through setters, and
 * returns them through getters that only read. Five fields (errorCode, type, subtitle, detail,
 * details) have no setter, and while they are null their getters fall back to status, title or
 * message. For example, a reply with status "E" and no errorCode gives "E" from both getStatus and
 * getErrorCode. Every other alias getter returns its field unchanged, so a screen reading
 * getOkLabel and one reading getPositiveButton show the same text.
 */
package unnamed;

/**
 * The status reply of the actions that GenericActionParser reads: a status, a title, a message,
 * two button labels, the next step, and the few values single actions add. Screens read one
 * value under several names; each extra getter returns the same field, unless the reply sends
 * that name's own tag (ERROR_CODE, TYPE, SUBTITLE, DETAIL, DETAILS) for a screen that reads it
 * in another place.
 */
public class ServerResponse implements ServiceResponse {
    /**
     * These six fields can come with any reply, and most getters below are just other names for
     * them.
     */
    public String status, title, message, positiveText, negativeText, action;
    /**
     * Values that single actions add; each has exactly one getter and one setter, and none falls
     * back to another field.
     */
    public String sessionId, cartToken, basketCount, companyStatus, logoFileName, programmerKey;
    public String reference, resend, footer, userName, result, url, urlPrefix, urlSuffix;
    /**
     * These have no setter and can only be set through field access; each getter treats null as
     * "not sent" and falls back.
     */
    public String errorCode, type, subtitle, detail, details;

    public String getStatus() {
        return this.status;
    }

    public String getErrorCode() {
        // Only null triggers the fallback, so an empty string sent as the error code hides the
        // status here.
        return this.errorCode != null ? this.errorCode : this.status;
    }

    public String getType() {
        return this.type != null ? this.type : this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public String getHeader() {
        return this.title;
    }

    public String getSubtitle() {
        // With no subtitle, the screen that reads it shows the title a second time.
        return this.subtitle != null ? this.subtitle : this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public String getBody() {
        return this.message;
    }

    public String getDetail() {
        // detail and details are separate fields, and each falls back to the message on its own.
        return this.detail != null ? this.detail : this.message;
    }

    public String getDetails() {
        return this.details != null ? this.details : this.message;
    }

    /**
     * This getter has no field of its own; it returns the message, whatever else the reply holds.
     */
    public String getErrors() {
        return this.message;
    }

    /**
     * All nine getters from here through getButtonLabel return positiveText, so every alias
     * changes when positiveText is set.
     */
    public String getPositiveText() {
        return this.positiveText;
    }

    public String getPositiveButton() {
        return this.positiveText;
    }

    public String getPositiveLabel() {
        return this.positiveText;
    }

    public String getPositiveButtonText() {
        return this.positiveText;
    }

    public String getFirstButtonText() {
        return this.positiveText;
    }

    public String getOkText() {
        return this.positiveText;
    }

    public String getOkLabel() {
        return this.positiveText;
    }

    public String getConfirmText() {
        return this.positiveText;
    }

    public String getButtonText() {
        return this.positiveText;
    }

    public String getButtonLabel() {
        return this.positiveText;
    }

    /**
     * The seven getters from here through getCancelLabel all return negativeText.
     */
    public String getNegativeText() {
        return this.negativeText;
    }

    public String getNegativeButton() {
        return this.negativeText;
    }

    public String getNegativeLabel() {
        return this.negativeText;
    }

    public String getNegativeButtonText() {
        return this.negativeText;
    }

    public String getSecondButtonText() {
        return this.negativeText;
    }

    public String getCancelText() {
        return this.negativeText;
    }

    public String getCancelLabel() {
        return this.negativeText;
    }

    /**
     * getNextAction and getApiName return this same action string.
     */
    public String getAction() {
        return this.action;
    }

    public String getNextAction() {
        return this.action;
    }

    public String getApiName() {
        return this.action;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getCartToken() {
        return this.cartToken;
    }

    public String getBasketCount() {
        return this.basketCount;
    }

    public String getCompanyStatus() {
        return this.companyStatus;
    }

    public String getLogoFileName() {
        return this.logoFileName;
    }

    public String getProgrammerKey() {
        return this.programmerKey;
    }

    public String getReference() {
        return this.reference;
    }

    public String getResend() {
        return this.resend;
    }

    public String getFooter() {
        return this.footer;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getResult() {
        return this.result;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUrlPrefix() {
        return this.urlPrefix;
    }

    public String getUrlSuffix() {
        return this.urlSuffix;
    }

    /**
     * Setters exist only for the fields in the first three declarations.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    public void setBasketCount(String basketCount) {
        this.basketCount = basketCount;
    }

    public void setCompanyStatus(String companyStatus) {
        this.companyStatus = companyStatus;
    }

    public void setLogoFileName(String logoFileName) {
        this.logoFileName = logoFileName;
    }

    public void setProgrammerKey(String programmerKey) {
        this.programmerKey = programmerKey;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setResend(String resend) {
        this.resend = resend;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public void setUrlSuffix(String urlSuffix) {
        this.urlSuffix = urlSuffix;
    }
}

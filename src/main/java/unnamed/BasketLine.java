package unnamed;

/**
 * A basket line saved into a template or list: the basket id and the template's name.
 */
public class BasketLine {

    /**
     * Both fields stay null until set, and the getters return them as stored.
     */
    public String basketId;
    public String templateName;

    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}

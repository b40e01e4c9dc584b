package unnamed;

/**
 * A configured label as some screens read it; ProductAttribute is the one that is sent.
 */
public interface LabelItem {
    String getId();

    /**
     * Both texts are given separately; choosing between them is left to callers.
     */
    String getCustomText();

    String getDefaultText();
}

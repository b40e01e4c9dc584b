package unnamed;

import java.util.ArrayList;

/**
 * One ListExtra spinner: its prompt and values. The values are also read as the items and the
 * prompt as the title.
 */
public class ExtraRowResponse {
    public String prompt;
    public ArrayList<String> values;

    public String getPrompt() {
        return this.prompt;
    }

    public ArrayList<String> getValues() {
        return this.values;
    }

    /**
     * Same field as getPrompt.
     */
    public String getTitle() {
        return this.prompt;
    }

    /**
     * Returns the values field itself, so a change through either getter shows in both.
     */
    public ArrayList<String> getItems() {
        return this.values;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}

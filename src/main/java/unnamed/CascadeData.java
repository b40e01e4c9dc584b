package unnamed;

import java.util.ArrayList;

/**
 * The refill of one feature list: its level (1-based), its prompt and its codes. The other adapter
 * calls them index, first value and values.
 */
public class CascadeData {
    /**
     * level stays text, so callers parse it before using it as a position. getIndex, getFirstValue
     * and getValues return these same fields, so a value set under one name reads back under the
     * other.
     */
    public String level, prompt;
    public ArrayList<String> codes;

    public String getLevel() {
        return this.level;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public ArrayList<String> getCodes() {
        return this.codes;
    }

    public String getIndex() {
        return this.level;
    }

    public String getFirstValue() {
        return this.prompt;
    }

    public ArrayList<String> getValues() {
        return this.codes;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setCodes(ArrayList<String> codes) {
        this.codes = codes;
    }
}

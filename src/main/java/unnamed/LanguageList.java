package unnamed;

import java.util.ArrayList;

/**
 * The LangList reply: the languages and the label of the spinner's first choice.
 */
public class LanguageList {
    /**
     * Null until set; LanguageListParser sets it only when a Languages element ends.
     */
    public ArrayList<Language> languages;
    public String selectLabel;

    public ArrayList<Language> getLanguages() {
        return this.languages;
    }

    public String getSelectLabel() {
        return this.selectLabel;
    }

    public void setLanguages(ArrayList<Language> languages) {
        this.languages = languages;
    }

    public void setSelectLabel(String selectLabel) {
        this.selectLabel = selectLabel;
    }
}

/*
 * Holds the DisplayTechSheet reply in public fields, each written through its setter and read
 * through its getter: a status, a title, the base URL and the list of tech sheet entries.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The DisplayTechSheet reply: the base URL and the product's tech sheets.
 */
public class TechSheetResponse {

    public String status;
    public String title;
    public String baseUrl;
    public ArrayList<TechSheetEntry> entries;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public ArrayList<TechSheetEntry> getEntries() {
        return entries;
    }

    /**
     * Alias of getEntries. Both return the same list object, so a change made through one shows in
     * the other.
     */
    public ArrayList<TechSheetEntry> getSheets() {
        return entries;
    }

    public void setEntries(ArrayList<TechSheetEntry> entries) {
        this.entries = entries;
    }
}

/*
 * Holds two strings, both empty by default; getId returns the same value as getSecond, so
 * setSecond also changes the id.
 */
package unnamed;

public class SubCategoryItem {

    private String second = "";
    private String first = "";

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getId() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}

/*
 * Serializable bean wrapping one list of strings; setNames replaces it, and getNames and
 * getOptions both return that same reference.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bean class for option list json
 */
@SuppressWarnings("serial")
public class OptionListResponse implements Serializable {

    // Data variables.
    public ArrayList<String> names;

    public ArrayList<String> getNames() { return names; }
    public ArrayList<String> getOptions() { return names; }
    public void addName(String name) {  }
    public void removeName(String name) {  }
    public void setNames(ArrayList<String> names) {
        this.names = names;
    }
}

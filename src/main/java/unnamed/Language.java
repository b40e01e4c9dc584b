/*
 * Holds a language's id, name and description as public fields. Description has a setter but no
 * getter, so it is only ever written here.
 */
package unnamed;

/**
 * One language of the LangList reply.
 */
public class Language {
    public String id, name, description;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

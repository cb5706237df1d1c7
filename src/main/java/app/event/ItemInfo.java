/*
 * Holds a name plus either a description or a list of strings, depending on the constructor used;
 * a field that the chosen constructor does not set stays null.
 */
package app.event;

import java.util.List;

public class ItemInfo {
    private String name;
    private String description;
    private List<String> items;

    public ItemInfo(String name) {
        this.name = name;
    }

    public ItemInfo(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public ItemInfo(String name, List<String> items) {
        this.name = name;
        this.items = items;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the name, the same value as getName.
     */
    public String getMessage() {
        return name;
    }

}

/*
 * Holds an id, an int image, a name and a description. getTitle and getDesc read name and
 * description under other names, and id can be set but not read back.
 */
package com.edu.xpl.http.api;

public class skinBean {
    private int id;
    private int image;
    private String name;
    private String description;

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return name;
    }

    public String getDesc() {
        return description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Carries a single name, which can be set but is never read back by the class.
 */
package com.edu.xpl.http.api;

public class fileNameUpDataBean {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}

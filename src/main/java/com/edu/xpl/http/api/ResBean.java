/*
 * Holds a file name and a file URL as two strings, with plain getters and setters and no
 * validation.
 */
package com.edu.xpl.http.api;

public class ResBean {
    private String filename;
    private String fileurl;

    public String getFilename() {
        return filename;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}

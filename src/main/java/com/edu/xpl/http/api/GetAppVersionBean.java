/*
 * Read-only pair of apppackageurl and azt strings, each null when absent.
 */
package com.edu.xpl.http.api;

public class GetAppVersionBean {
    private String apppackageurl;
    private String azt;

    public String getApppackageurl() {
        return apppackageurl;
    }

    public String getAzt() {
        return azt;
    }
}

/*
 * Holds one int, rzid, which reads 0 if never set.
 */
package com.edu.xpl.http.api;

public class SaveCourseDiaryBean {
    private int rzid;

    public int getRzid() {
        return rzid;
    }

    public void setRzid(int rzid) {
        this.rzid = rzid;
    }
}

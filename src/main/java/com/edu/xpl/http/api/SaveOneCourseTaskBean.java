/*
 * Holds one int, zyid, which reads 0 if never set.
 */
package com.edu.xpl.http.api;

public class SaveOneCourseTaskBean {
    private int zyid;

    public int getZyid() {
        return zyid;
    }

    public void setZyid(int zyid) {
        this.zyid = zyid;
    }
}

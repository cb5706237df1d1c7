/*
 * Holds five string fields of a login result with plain accessors; getUid, getTeacherNo and
 * getUserId all return uid.
 */
package com.edu.xpl.http.api;

public class TeacherLoginBean {

    private String headpic;
    private String uid;
    private String uname;
    /**
     * bmid is a String here, whereas LoginBean.DtstuDTO keeps bmid as an int, so comparing the two
     * needs a conversion.
     */
    private String bmid;
    private String bmname;

    public String getBmid() {
        return bmid;
    }

    public String getBmname() {
        return bmname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getUid() {
        return uid;
    }

    public String getTeacherNo() {
        return uid;
    }

    public String getUserId() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setBmid(String bmid) {
        this.bmid = bmid;
    }

    public void setBmname(String bmname) {
        this.bmname = bmname;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}

/*
 * Holds a response with a string basejine and two lists. DtuserDTO records hold uid and uname as
 * strings, and DtbjDTO records hold an int bjid and a bjname string. All members are plain
 * accessors, and the lists are null until set and returned as the same reference.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class SchoolBaseInfoBean {
    /**
     * basejine is a String that may be null, so any arithmetic needs a null check and parsing
     * first.
     */
    private String basejine;
    private List<DtuserDTO> dtuser;
    private List<DtbjDTO> dtbj;

    public String getBasejine() {
        return basejine;
    }

    public List<DtbjDTO> getDtbj() {
        return dtbj;
    }

    public List<DtuserDTO> getDtuser() {
        return dtuser;
    }

    public void setBasejine(String basejine) {
        this.basejine = basejine;
    }

    public void setDtbj(List<DtbjDTO> dtbj) {
        this.dtbj = dtbj;
    }

    public void setDtuser(List<DtuserDTO> dtuser) {
        this.dtuser = dtuser;
    }

    public static class DtuserDTO {
        /**
         * uid here is a String, while bjid in DtbjDTO is an int.
         */
        private String uid;
        private String uname;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }

    public static class DtbjDTO {
        private int bjid;
        private String bjname;

        public int getBjid() {
            return bjid;
        }

        public String getBjname() {
            return bjname;
        }

        public void setBjid(int bjid) {
            this.bjid = bjid;
        }

        public void setBjname(String bjname) {
            this.bjname = bjname;
        }
    }
}

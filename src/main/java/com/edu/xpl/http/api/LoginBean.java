/*
 * Holds a login response: two string fields and a list of DtstuDTO records, all with plain getters
 * and setters and no logic. In DtstuDTO several getters are aliases that return the same field
 * under another name. If the data is read by Gson with default naming, each field name is the key
 * that fills it, so renaming a field changes which key it reads.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class LoginBean {

    private String jzid;
    private String jzphone;
    /**
     * Null until set. getDtstu returns this same list reference, so changes made through it show
     * here.
     */
    private List<DtstuDTO> dtstu;

    public List<DtstuDTO> getDtstu() {
        return dtstu;
    }

    public String getJzid() {
        return jzid;
    }

    public String getJzphone() {
        return jzphone;
    }

    public void setDtstu(List<DtstuDTO> dtstu) {
        this.dtstu = dtstu;
    }

    public void setJzid(String jzid) {
        this.jzid = jzid;
    }

    public void setJzphone(String jzphone) {
        this.jzphone = jzphone;
    }

    /**
     * getStuid, getId, getStuId and getStudentId all return stuid, and getBmid and getSchoolId
     * both return bmid. None of the aliases has its own setter, so setting one field changes every
     * alias of it.
     */
    public static class DtstuDTO {

        private String tobirthdayday;
        private String stuheadpic;
        /**
         * The int fields default to 0 when not set, so an unset id reads as 0.
         */
        private int stuid;
        private String stuname;
        private String bm;
        private int bmid;
        private String bj;
        private int bjid;
        private int dqid;
        private String sksj;
        /**
         * age is held as a String, not a number, so any arithmetic needs parsing first.
         */
        private String age;
        private String birthday;
        private int bmtype;
        private String xcsksj;

        public void setTobirthdayday(String tobirthdayday) {
            this.tobirthdayday = tobirthdayday;
        }

        public void setXcsksj(String xcsksj) {
            this.xcsksj = xcsksj;
        }

        public String getAge() {
            return age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBj() {
            return bj;
        }

        public int getBjid() {
            return bjid;
        }

        public String getBm() {
            return bm;
        }

        public int getBmid() {
            return bmid;
        }

        /**
         * Alias of getBmid: after setBmid(7), both getBmid and getSchoolId return 7.
         */
        public int getSchoolId() {
            return bmid;
        }

        public int getBmtype() {
            return bmtype;
        }

        public int getDqid() {
            return dqid;
        }

        public String getSksj() {
            return sksj;
        }

        public String getStuheadpic() {
            return stuheadpic;
        }

        public int getStuid() {
            return stuid;
        }

        /**
         * After setStuid(12), getStuid, getId, getStuId and getStudentId all return 12.
         */
        public int getId() {
            return stuid;
        }

        public int getStuId() {
            return stuid;
        }

        public int getStudentId() {
            return stuid;
        }

        public String getStuname() {
            return stuname;
        }

        public String getTobirthdayday() {
            return tobirthdayday;
        }

        public String getXcsksj() {
            return xcsksj;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBj(String bj) {
            this.bj = bj;
        }

        public void setBjid(int bjid) {
            this.bjid = bjid;
        }

        public void setBm(String bm) {
            this.bm = bm;
        }

        public void setBmid(int bmid) {
            this.bmid = bmid;
        }

        public void setBmtype(int bmtype) {
            this.bmtype = bmtype;
        }

        public void setDqid(int dqid) {
            this.dqid = dqid;
        }

        public void setSksj(String sksj) {
            this.sksj = sksj;
        }

        public void setStuheadpic(String stuheadpic) {
            this.stuheadpic = stuheadpic;
        }

        public void setStuid(int stuid) {
            this.stuid = stuid;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }
    }
}

/*
 * Holds a list of StuDTO records, each with a student id as an int and a name and birthday as
 * strings. It has no logic beyond getters and setters.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class StuListBean {

    private List<StuDTO> dtstu;

    public List<StuDTO> getDtstu() {
        return dtstu;
    }

    public void setDtstu(List<StuDTO> dtstu) {
        this.dtstu = dtstu;
    }

    public static class StuDTO {
        /**
         * The birthday is kept as the raw String, and no date parsing happens here.
         */
        private String stubirthday;
        /**
         * An unset stuid reads as 0.
         */
        private int stuid;
        private String stuname;

        public String getStubirthday() {
            return stubirthday;
        }

        public int getStuid() {
            return stuid;
        }

        public String getStuname() {
            return stuname;
        }

        public void setStubirthday(String stubirthday) {
            this.stubirthday = stubirthday;
        }

        public void setStuid(int stuid) {
            this.stuid = stuid;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }
    }
}

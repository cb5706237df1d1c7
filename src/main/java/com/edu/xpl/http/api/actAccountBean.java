/*
 * Holds a list of StuinfoDTO records, each with four string fields and plain accessors, with no
 * logic.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class actAccountBean {

    private List<StuinfoDTO> stuinfo;

    public List<StuinfoDTO> getStuinfo() {
        return stuinfo;
    }

    public void setStuinfo(List<StuinfoDTO> stuinfo) {
        this.stuinfo = stuinfo;
    }

    public static class StuinfoDTO {
        private String banji;
        private String bm;
        /**
         * stuid is a String here, while StuListBean and LoginBean.DtstuDTO keep stuid as an int.
         * Matching records across these beans needs a conversion, for example "12" against 12.
         */
        private String stuid;
        private String stuname;

        public String getBanji() {
            return banji;
        }

        public String getBm() {
            return bm;
        }

        public String getStuid() {
            return stuid;
        }

        public String getStuname() {
            return stuname;
        }

        public void setBanji(String banji) {
            this.banji = banji;
        }

        public void setBm(String bm) {
            this.bm = bm;
        }

        public void setStuid(String stuid) {
            this.stuid = stuid;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }
    }
}

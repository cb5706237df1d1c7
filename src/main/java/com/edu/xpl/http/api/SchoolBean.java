/*
 * Holds a list of SchoolDTO records, each with an int bmid and three strings, through plain
 * getters and setters with no logic.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class SchoolBean {

    private List<SchoolDTO> dtbm;

    public List<SchoolDTO> getDtbm() {
        return dtbm;
    }

    public void setDtbm(List<SchoolDTO> dtbm) {
        this.dtbm = dtbm;
    }

    public static class SchoolDTO {
        private String adress;
        private int bmid;
        /**
         * r_aid is reached through getRAid and setRAid, which drop the underscore. If the data is
         * read by Gson with default naming, the key keeps the underscore.
         */
        private String r_aid;
        private String bmname;

        public String getAdress() {
            return adress;
        }

        public int getBmid() {
            return bmid;
        }

        public String getBmname() {
            return bmname;
        }

        public String getRAid() {
            return r_aid;
        }

        public void setAdress(String adress) {
            this.adress = adress;
        }

        public void setBmid(int bmid) {
            this.bmid = bmid;
        }

        public void setBmname(String bmname) {
            this.bmname = bmname;
        }

        public void setRAid(String r_aid) {
            this.r_aid = r_aid;
        }
    }
}

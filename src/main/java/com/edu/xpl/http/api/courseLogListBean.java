/*
 * Wraps a list of course-log entries, each a DtkcDTO with a kcid, time text, name, cover and two
 * int counts, seeNum and notifyNum. Only getters are given, so the fields stay null or 0 unless
 * they are filled from outside.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class courseLogListBean {
    private List<DtkcDTO> dtkc;

    public List<DtkcDTO> getDtkc() {
        return dtkc;
    }

    public static class DtkcDTO {
        private int kcid;
        private String time;
        private String name;
        private String cover;
        private int seeNum;
        private int notifyNum;

        public int getKcid() {
            return kcid;
        }

        public String getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getSeeNum() {
            return seeNum;
        }

        public int getNotifyNum() {
            return notifyNum;
        }
    }
}

/*
 * Read-only dtzy list of tasks, where each entry exposes its fields under their own names and
 * under aliases. The list field is dtzy while its class is ZyDTO, so the input key is dtzy.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetOneCourseTaskBean {
    private List<ZyDTO> dtzy;

    public List<ZyDTO> getDtzy() {
        return dtzy;
    }

    public static class ZyDTO {
        private int zyid;
        private int zytypeid;
        private String zytype;
        private int clockcount;
        private String submittime;
        private String zycontent;
        private boolean isprovideclockcount;
        private String coursename;

        public int getZyid() {
            return zyid;
        }

        public int getZytypeid() {
            return zytypeid;
        }

        public String getZytype() {
            return zytype;
        }

        /**
         * getTitle returns zytype, getCheckinCount returns clockcount and getLastSubmitTime
         * returns submittime, the same values as the plain getters.
         */
        public String getTitle() {
            return zytype;
        }

        public int getClockcount() {
            return clockcount;
        }

        public int getCheckinCount() {
            return clockcount;
        }

        public String getSubmittime() {
            return submittime;
        }

        public String getLastSubmitTime() {
            return submittime;
        }

        public String getZycontent() {
            return zycontent;
        }

        public boolean getIsprovideclockcount() {
            return isprovideclockcount;
        }

        /**
         * The field is coursename in lower case, so that is the key it is filled from, even though
         * the getter says CourseName.
         */
        public String getCourseName() {
            return coursename;
        }
    }
}

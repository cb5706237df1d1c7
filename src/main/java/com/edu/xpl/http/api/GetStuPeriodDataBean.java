/*
 * Read-only dtkaoqin list of records, each with six strings: time, type, ywNum, className,
 * classSuffix and attendanceType.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetStuPeriodDataBean {
    private List<DtkaoqinDTO> dtkaoqin;

    public List<DtkaoqinDTO> getDtkaoqin() {
        return dtkaoqin;
    }

    /**
     * Every field is text with no default, so any missing key reads as null; className and
     * classSuffix arrive separately and are not joined here.
     */
    public static class DtkaoqinDTO {
        private String time;
        private String type;
        private String ywNum;
        private String className;
        private String classSuffix;
        private String attendanceType;

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getYwNum() {
            return ywNum;
        }

        public String getClassName() {
            return className;
        }

        public String getClassSuffix() {
            return classSuffix;
        }

        public String getAttendanceType() {
            return attendanceType;
        }
    }
}

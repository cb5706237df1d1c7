/*
 * Wraps the dtstubill list, where each entry holds a bill's id, year and month plus three figures.
 * There are no setters, so values are set reflectively.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class BillBean {
    private List<DtstubillDTO> dtstubill;

    public List<DtstubillDTO> getDtstubill() {
        return dtstubill;
    }

    public static class DtstubillDTO {
        private int billid;
        private String billyear;
        private String billmonth;
        /**
         * fushucount and testdonecount are strings while listentapeduration is an int, so callers
         * must parse the strings themselves; billyear and billmonth are text as well.
         */
        private String fushucount;
        private int listentapeduration;
        private String testdonecount;

        public int getBillid() {
            return billid;
        }

        public String getBillyear() {
            return billyear;
        }

        public String getBillmonth() {
            return billmonth;
        }

        public String getFushucount() {
            return fushucount;
        }

        public int getListentapeduration() {
            return listentapeduration;
        }

        public String getTestdonecount() {
            return testdonecount;
        }
    }
}

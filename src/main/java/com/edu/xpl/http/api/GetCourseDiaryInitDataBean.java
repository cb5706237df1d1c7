/*
 * Read-only tree with the same dtbm shape as AddCourseDiaryInitDataBean, plus a dtzytype list of
 * types. Here each bjlist entry has a label instead of bjnum. These nested classes are separate
 * from that bean's classes, so an object of one cannot be passed where the other is expected.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetCourseDiaryInitDataBean {
    private List<DtbmDTO> dtbm;
    private List<DtzytypeDTO> dtzytype;

    public List<DtbmDTO> getDtbm() {
        return dtbm;
    }

    public List<DtzytypeDTO> getDtzytype() {
        return dtzytype;
    }

    public static class DtbmDTO {
        private int bmid;
        private String bmname;
        private List<BjlistDTO> bjlist;

        public int getBmid() {
            return bmid;
        }

        public String getBmname() {
            return bmname;
        }

        public List<BjlistDTO> getBjlist() {
            return bjlist;
        }
    }

    public static class BjlistDTO {
        private int bjid;
        private String label;

        public int getBjid() {
            return bjid;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class DtzytypeDTO {
        private int zytypeid;
        private String zytype;
        /**
         * The getter is getIsprovideclockcount, not isIsprovideclockcount, which matches
         * GetOneCourseTaskBean.ZyDTO; a missing key means false.
         */
        private boolean isprovideclockcount;

        public int getZytypeid() {
            return zytypeid;
        }

        public String getZytype() {
            return zytype;
        }

        public boolean getIsprovideclockcount() {
            return isprovideclockcount;
        }
    }
}

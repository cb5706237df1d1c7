/*
 * Read-only detail holding the rzContent text plus a dtrzluyin list, where each entry has mid,
 * mindex, mname and mremark.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetCourseDiaryDetailBean {
    private String rzContent;
    private List<DtrzluyinDTO> dtrzluyin;

    public String getRzContent() {
        return rzContent;
    }

    public List<DtrzluyinDTO> getDtrzluyin() {
        return dtrzluyin;
    }

    public static class DtrzluyinDTO {
        /**
         * mid and mindex are ints and read 0 when missing, so callers cannot tell a missing value
         * from a real 0.
         */
        private int mid;
        private int mindex;
        private String mname;
        private String mremark;

        public int getMid() {
            return mid;
        }

        public int getMindex() {
            return mindex;
        }

        public String getMname() {
            return mname;
        }

        public String getMremark() {
            return mremark;
        }
    }
}

/*
 * Read-only tree of two lists. Each dtbm entry carries an id, a name and its own bjlist, while
 * each dtxl entry carries an id, a name and an xldate list of cdate strings. No class here has
 * setters or value constructors, so fields are filled reflectively, for example by a JSON parser,
 * and stay null or 0 when a key is missing.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class AddCourseDiaryInitDataBean {
    /**
     * The getters return this list itself, so edits made by a caller change the bean.
     */
    private List<DtbmDTO> dtbm;
    private List<DtxlDTO> dtxl;

    public List<DtbmDTO> getDtbm() {
        return dtbm;
    }

    public List<DtxlDTO> getDtxl() {
        return dtxl;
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
        private String bjnum;

        public int getBjid() {
            return bjid;
        }

        public String getBjnum() {
            return bjnum;
        }
    }

    public static class DtxlDTO {
        private int xlid;
        private String xlname;
        private List<XldateDTO> xldate;

        public int getXlid() {
            return xlid;
        }

        public String getXlname() {
            return xlname;
        }

        public List<XldateDTO> getXldate() {
            return xldate;
        }
    }

    /**
     * cdate is kept as text, so any date parsing is left to the caller.
     */
    public static class XldateDTO {
        private String cdate;

        public String getCdate() {
            return cdate;
        }
    }
}

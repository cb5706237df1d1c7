/*
 * Read-only dtrz list, where each entry carries an id, a title, a date, a picture string and an
 * int state.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetCourseDiaryListBean {
    private List<DtrzDTO> dtrz;

    public List<DtrzDTO> getDtrz() {
        return dtrz;
    }

    public static class DtrzDTO {
        private int rzid;
        private String rztitle;
        private String rzdate;
        private String rzpic;
        /**
         * state is an int, so it reads 0 both for a real 0 and for a missing key; rzdate stays a
         * raw string.
         */
        private int state;

        public int getRzid() {
            return rzid;
        }

        public String getRztitle() {
            return rztitle;
        }

        public String getRzdate() {
            return rzdate;
        }

        public String getRzpic() {
            return rzpic;
        }

        public int getState() {
            return state;
        }
    }
}

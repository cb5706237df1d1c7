/*
 * Read-only dtlevel list of levels, each a name with a completed flag.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetIntTestLevelBean {
    private List<DtlevelDTO> dtlevel;

    public List<DtlevelDTO> getDtlevel() {
        return dtlevel;
    }

    public static class DtlevelDTO {
        private String name;
        /**
         * Read through isCompleted, and false when the key is missing.
         */
        private boolean completed;

        public String getName() {
            return name;
        }

        public boolean isCompleted() {
            return completed;
        }
    }
}

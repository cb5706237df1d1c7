/*
 * Read-only dtfzchangedata list of entries with time, score and className strings.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetMyIntergalDataBean {
    private List<DtfzchangedataDTO> dtfzchangedata;

    public List<DtfzchangedataDTO> getDtfzchangedata() {
        return dtfzchangedata;
    }

    public static class DtfzchangedataDTO {
        private String time;
        /**
         * score is text, so a sign such as "+5" or "-3" is kept as written rather than parsed.
         */
        private String score;
        private String className;

        public String getTime() {
            return time;
        }

        public String getScore() {
            return score;
        }

        public String getClassName() {
            return className;
        }
    }
}

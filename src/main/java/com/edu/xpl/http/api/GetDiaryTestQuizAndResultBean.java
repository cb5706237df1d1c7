/*
 * Read-only dtdata list of per-question results. Each entry holds a quiz type and id, the answer
 * text, an audio url, the score and a right-or-wrong flag.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetDiaryTestQuizAndResultBean {
    private List<DtdataDTO> dtdata;

    public List<DtdataDTO> getDtdata() {
        return dtdata;
    }

    public static class DtdataDTO {
        private int quiztype;
        private String quizid;
        private String answercontent;
        private String audiourl;
        /**
         * getscore stays a string and is read through getGetscore; quiztype and isright are ints
         * that default to 0.
         */
        private String getscore;
        private int isright;

        public int getQuiztype() {
            return quiztype;
        }

        public String getQuizid() {
            return quizid;
        }

        public String getAnswercontent() {
            return answercontent;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public String getGetscore() {
            return getscore;
        }

        public int getIsright() {
            return isright;
        }
    }
}

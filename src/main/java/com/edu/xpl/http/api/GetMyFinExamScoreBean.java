/*
 * Read-only dtscore list, where each entry holds five strings: gradeLevel, selectTime,
 * teacherContent, kgContent and audioUrl.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetMyFinExamScoreBean {
    private List<DtscoreDTO> dtscore;

    public List<DtscoreDTO> getDtscore() {
        return dtscore;
    }

    public static class DtscoreDTO {
        /**
         * All five are plain text, so selectTime is not parsed as a date and audioUrl may be null
         * or empty; nothing here checks them.
         */
        private String gradeLevel;
        private String selectTime;
        private String teacherContent;
        private String kgContent;
        private String audioUrl;

        public String getGradeLevel() {
            return gradeLevel;
        }

        public String getSelectTime() {
            return selectTime;
        }

        public String getTeacherContent() {
            return teacherContent;
        }

        public String getKgContent() {
            return kgContent;
        }

        public String getAudioUrl() {
            return audioUrl;
        }
    }
}

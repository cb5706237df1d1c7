/*
 * Holds job detail data: counts of checked, submitted, unsubmitted and graded entries kept as
 * text, the unsubmitted names, a student name, the task's files, reviews, two lists of clock
 * records and other dates. Several getters are aliases that read the same field under another
 * name, so callers using either name get the same value. A DtmydakaDTO links to at most one
 * DtpigaiDTO through pigai, which setReview replaces.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class finshRetellJobDetailBean {
    private String checkedNum;
    private String unsubmittedNum;
    private String submittedNum;
    private String gradedNum;
    private String unsubmittedNames;
    private String studentName;
    private List<DttaskfileDTO> files;
    private List<DtpigaiDTO> reviews;
    private List<DtmydakaDTO> clocks;
    private List<DtmydakaDTO> myClocks;
    private List<DtotherdateDTO> otherDates;

    public String getCheckedNum() {
        return checkedNum;
    }

    public String getUnsubmittedNum() {
        return unsubmittedNum;
    }

    /**
     * Alias of getUnsubmittedNum, and getNotSubmitted below is a third name for the same field.
     */
    public String getUnsubmitted() {
        return unsubmittedNum;
    }

    public String getNotSubmitted() {
        return unsubmittedNum;
    }

    public String getSubmittedNum() {
        return submittedNum;
    }

    /**
     * Alias of getSubmittedNum.
     */
    public String getSubmitted() {
        return submittedNum;
    }

    public String getGradedNum() {
        return gradedNum;
    }

    public String getUnsubmittedNames() {
        return unsubmittedNames;
    }

    public String getStudentName() {
        return studentName;
    }

    public List<DttaskfileDTO> getFiles() {
        return files;
    }

    public List<DtpigaiDTO> getReviews() {
        return reviews;
    }

    public List<DtmydakaDTO> getClocks() {
        return clocks;
    }

    public List<DtmydakaDTO> getMyClocks() {
        return myClocks;
    }

    public List<DtotherdateDTO> getOtherDates() {
        return otherDates;
    }

    /**
     * One clock record, the type used by both clocks and myClocks. getName and getTime are aliases
     * of getStudentName and getSubmitTime.
     */
    public static class DtmydakaDTO {
        private int id;
        private String studentId;
        private String studentName;
        private String avatar;
        private String content;
        private String submitTime;
        private int jobType;
        private List<DakafileDTO> files;
        /**
         * The review attached to this record. It stays null until filled, and setReview replaces
         * it outright.
         */
        private DtpigaiDTO pigai;

        public int getId() {
            return id;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getName() {
            return studentName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public String getTime() {
            return submitTime;
        }

        public int getJobType() {
            return jobType;
        }

        public List<DakafileDTO> getFiles() {
            return files;
        }

        public DtpigaiDTO getPigai() {
            return pigai;
        }

        /**
         * Named setReview but stores into pigai, so getPigai returns exactly what was passed here,
         * null included.
         */
        public void setReview(DtpigaiDTO pigai) {
            this.pigai = pigai;
        }

        /**
         * A file on a clock record. Unlike the other file DTOs it is writable: setName, setType
         * and setPath fill fileName, fileType and fileUrl, so the setter names differ from the
         * getter names.
         */
        public static class DakafileDTO {
            private String fileName;
            private int fileType;
            private String fileUrl;

            public String getFileName() {
                return fileName;
            }

            public String getName() {
                return fileName;
            }

            public int getFileType() {
                return fileType;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setName(String fileName) {
                this.fileName = fileName;
            }

            public void setType(int fileType) {
                this.fileType = fileType;
            }

            public void setPath(String fileUrl) {
                this.fileUrl = fileUrl;
            }
        }
    }

    /**
     * A review tied to a clock record by clockId, with text content, a level kept as text and its
     * own files.
     */
    public static class DtpigaiDTO {
        private int clockId;
        private String content;
        private String level;
        private List<PigaifileDTO> files;

        public int getClockId() {
            return clockId;
        }

        public String getContent() {
            return content;
        }

        public String getLevel() {
            return level;
        }

        public List<PigaifileDTO> getFiles() {
            return files;
        }

        public static class PigaifileDTO {
            private String fileName;
            private int fileType;
            private String fileUrl;

            public String getFileName() {
                return fileName;
            }

            public int getFileType() {
                return fileType;
            }

            public String getFileUrl() {
                return fileUrl;
            }
        }
    }

    /**
     * A file attached to the task itself. It is read-only and has the same three fields as the
     * other file DTOs.
     */
    public static class DttaskfileDTO {
        private String fileName;
        private int fileType;
        private String fileUrl;

        public String getFileName() {
            return fileName;
        }

        public int getFileType() {
            return fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }

    /**
     * Only a date, kept as text.
     */
    public static class DtotherdateDTO {
        private String date;

        public String getDate() {
            return date;
        }
    }
}

/*
 * Read-only pingLunList of comments, each with an id, a like flag, a name, a headpic, content and
 * time.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetOpusPingLunBean {
    private List<DtpinglunDTO> pingLunList;

    public List<DtpinglunDTO> getPingLunList() {
        return pingLunList;
    }

    public static class DtpinglunDTO {
        private int id;
        /**
         * isZan is an int that reads 0 when missing; headpic and time are strings passed through
         * unchanged.
         */
        private int isZan;
        private String name;
        private String headpic;
        private String content;
        private String time;

        public int getId() {
            return id;
        }

        public int getIsZan() {
            return isZan;
        }

        public String getName() {
            return name;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}

/*
 * Read-only dtgg list of notices, each with an id, content, an image string, a read flag and a
 * time string.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetGGDataBean {
    private List<DtggDTO> dtgg;

    public List<DtggDTO> getDtgg() {
        return dtgg;
    }

    public static class DtggDTO {
        private int ggid;
        private String content;
        private String image;
        /**
         * isread is an int rather than a boolean, and it reads 0 when the key is absent.
         */
        private int isread;
        private String time;

        public int getGgid() {
            return ggid;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public int getIsread() {
            return isread;
        }

        public String getTime() {
            return time;
        }
    }
}

/*
 * Read-only jdlist of name and content string pairs; the list and both strings are null when their
 * keys are missing.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetJinDuLogListBean {
    private List<JdlistDTO> jdlist;

    public List<JdlistDTO> getJdlist() {
        return jdlist;
    }

    public static class JdlistDTO {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}

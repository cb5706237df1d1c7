/*
 * Wraps the dtgglx list of id and name pairs.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetGGYypeBean {
    private List<DtgglxData> dtgglx;

    public List<DtgglxData> getDtgglx() {
        return dtgglx;
    }

    /**
     * Unlike most beans here, these entries have setters, so code can build or change them after
     * parsing; the list itself has only a getter.
     */
    public static class DtgglxData {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

package com.edu.xpl.http.api;

import java.util.List;

public class GetCourseDiaryListBean {
    private List<DtrzDTO> dtrz;

    public List<DtrzDTO> getDtrz() {
        return dtrz;
    }

    public static class DtrzDTO {
        private int rzid;

        public int getRzid() {
            return rzid;
        }
    }
}

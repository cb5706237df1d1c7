package com.edu.xpl.http.api;

import java.util.List;

public class GetOneCourseTaskBean {
    private List<ZyDTO> dtzy;

    public List<ZyDTO> a() {
        return dtzy;
    }

    public static class ZyDTO {
        private int zyid;
        private int zytypeid;
        private String zytype;
        private int clockcount;
        private String submittime;
        private String zycontent;
        private boolean isprovideclockcount;
        private String coursename;

        public int f() {
            return zyid;
        }

        public int c() {
            return zytypeid;
        }

        public String g() {
            return zytype;
        }

        public String getTitle() {
            return zytype;
        }

        public int a() {
            return clockcount;
        }

        public int getCheckinCount() {
            return clockcount;
        }

        public String d() {
            return submittime;
        }

        public String getLastSubmitTime() {
            return submittime;
        }

        public String e() {
            return zycontent;
        }

        public boolean h() {
            return isprovideclockcount;
        }

        public String getCourseName() {
            return coursename;
        }
    }
}

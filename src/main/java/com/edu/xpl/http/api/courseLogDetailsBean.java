/*
 * Holds one course-log entry as read-only data: a date, a notice with its link, an image, text
 * content, and three lists of nested records for tasks, media files and videos. The class never
 * assigns a field, so every getter returns null or 0 until the object is filled from outside. Each
 * list getter returns the stored list itself, so changes made through it reach this object.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class courseLogDetailsBean {
    private String date;
    private String notice;
    private String noticeUrl;
    private List<DttaskDTO> tasks;
    private List<DtkcmediaDTO> dtkcmedia;
    private String imageUrl;
    private String content;
    private List<DtshowcoursewareDTO> videos;

    public String getDate() {
        return date;
    }

    public String getNotice() {
        return notice;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public List<DttaskDTO> getTasks() {
        return tasks;
    }

    public List<DtkcmediaDTO> getDtkcmedia() {
        return dtkcmedia;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public List<DtshowcoursewareDTO> getVideos() {
        return videos;
    }

    /**
     * One task in the log. Type, number, finish and num are kept as text, while status, state, max
     * and progress are ints. A caller that needs the type as a number must parse it, as
     * getStuMainPageDataBean.DttaskDTO.setType(String) does.
     */
    public static class DttaskDTO {
        private int id;
        private String title;
        private String type;
        private String number;
        private String finish;
        private String desc;
        private int status;
        private String content;
        private String num;
        private int state;
        private int max;
        private int progress;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getNumber() {
            return number;
        }

        public String getFinish() {
            return finish;
        }

        public String getDesc() {
            return desc;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getNum() {
            return num;
        }

        public int getState() {
            return state;
        }

        public int getMax() {
            return max;
        }

        public int getProgress() {
            return progress;
        }
    }

    /**
     * One media file in dtkcmedia, pairing a file name with its url and an int id.
     */
    public static class DtkcmediaDTO {
        private int id;
        private String fileName;
        private String url;

        public int getId() {
            return id;
        }

        public String getFileName() {
            return fileName;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A video record carrying only its url; getVideos returns a list of these.
     */
    public static class DtshowcoursewareDTO {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

/*
 * Holds a list of student works plus a params list of strings. Both have getters and setters, so
 * the bean can be parsed or assembled in code. Each DtopusData is read through plain getters and
 * aliases, and filled through setters whose names differ from the fields: setOpusId writes id,
 * setStuName writes studentName, setHeadUrl writes headpic, setTitle writes content, setLikeNum
 * writes zancount and setCreateTime writes time. Code that fills entries this way must pass
 * numeric strings to the two parsing setters.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetStuOpusListBean {
    private List<DtopusData> opusList;
    private List<String> params;

    public List<DtopusData> getOpusList() {
        return opusList;
    }

    public List<String> getParams() {
        return params;
    }

    public void setOpusList(List<DtopusData> opusList) {
        this.opusList = opusList;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    public static class DtopusData {
        private int id;
        private String stuId;
        private String studentName;
        private String headpic;
        private String coverUrl;
        private String videoUrl;
        private String audioUrl;
        private String duration;
        private String time;
        private String className;
        /**
         * grade and schoolName start as empty strings, so getGrade, getGradeName and getSchoolName
         * return "" rather than null unless set otherwise; no setter here changes them.
         */
        private String grade = "";
        private String schoolName = "";
        private String content;
        private String feedId;
        private int zancount;
        private int zanstate;
        private int plcount;

        public int getId() {
            return id;
        }

        public String getStudentName() {
            return studentName;
        }

        /**
         * getAvatarUrl, getLikeCount, getGradeName, getClassNo and getDescription each delegate to
         * another getter, so both names always give the same value.
         */
        public String getAvatarUrl() {
            return getHeadpic();
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getLikeCount() {
            return getZancount();
        }

        public String getTime() {
            return time;
        }

        public String getClassName() {
            return className;
        }

        public String getGradeName() {
            return getGrade();
        }

        public String getGrade() {
            return grade;
        }

        public String getClassNo() {
            return getClassName();
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getDescription() {
            return getContent();
        }

        public String getContent() {
            return content;
        }

        public String getFeedId() {
            return feedId;
        }

        public int getZancount() {
            return zancount;
        }

        public int getZanstate() {
            return zanstate;
        }

        public int getPlcount() {
            return plcount;
        }

        /**
         * Uses Integer.parseInt: "42" stores 42, while null, "", "4.2" or a value beyond the int
         * range throws NumberFormatException and leaves id unchanged.
         */
        public void setOpusId(String opusId) {
            this.id = Integer.parseInt(opusId);
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setStuName(String stuName) {
            this.studentName = stuName;
        }

        public void setHeadUrl(String headUrl) {
            this.headpic = headUrl;
        }

        public void setTitle(String title) {
            this.content = title;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        /**
         * Parses the same way as setOpusId, so "7" stores 7 in zancount; zanstate and plcount have
         * no setter here.
         */
        public void setLikeNum(String likeNum) {
            this.zancount = Integer.parseInt(likeNum);
        }

        public void setCreateTime(String createTime) {
            this.time = createTime;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}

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
        private String opusId;
        private String stuId;
        private String stuName;
        private String studentName;
        private String headUrl;
        private String avatarUrl;
        private String headpic;
        private String title;
        private String coverUrl;
        private String videoUrl;
        private String audioUrl;
        private String duration;
        private String likeNum;
        private String likeCount;
        private String createTime;
        private String time;
        private String className;
        private String gradeName;
        private String grade;
        private String classNo;
        private String schoolName;
        private String description;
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

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getTime() {
            return time;
        }

        public String getClassName() {
            return className;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getGrade() {
            return grade;
        }

        public String getClassNo() {
            return classNo;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getDescription() {
            return description;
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

        /** Home's top works carry the id only as opusId; the player reads getId(). */
        public void setOpusId(String opusId) {
            this.opusId = opusId;
            this.id = Integer.parseInt(opusId);
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setTitle(String title) {
            this.title = title;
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

        /** The player shows and counts likes from zancount. */
        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
            this.zancount = Integer.parseInt(likeNum);
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}

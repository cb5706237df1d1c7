/*
 * Carries the student main page data: series and type lists, score, gold and rank text, a message
 * count, the next class time, a ranking, courseware files, bills, tasks, test state and the top
 * opus list. The top-level class and most nested DTOs are read-only, with alias getters such as
 * getSeriesList and getTypeList over the same lists. DttaskDTO is different. It can be built in
 * code through setters, its getters route several names to kid, id, name and desc, and type 99 is
 * special-cased, so such an entry reports testState as its desc and 99 as its state.
 */
package com.edu.xpl.http.api;

import android.text.TextUtils;

import java.util.List;

public class getStuMainPageDataBean {
    private List<DtitemxilieDTO> actList;
    private List<DtitemlxDTO> actTypeList;
    private String allScore;
    private int cpType;
    private String gold;
    private String integral;
    private String jdid;
    private String kid;
    private int messageCount;
    private String myRank;
    private String myScore;
    private String nextClassTime;
    private List<DtscoresortDTO> rankList;
    private List<DtshowcoursewarefileDTO> showCoursewareFileList;
    private List<MystubillDTO> stuBillList;
    private String stuName;
    private List<DttaskDTO> taskList;
    private String testState;
    private List<Dttop5opusDTO> top5OpusList;
    private String weekOpusCount;

    public List<DtitemxilieDTO> getActList() {
        return actList;
    }

    /**
     * Same list as getActList under another name.
     */
    public List<DtitemxilieDTO> getSeriesList() {
        return actList;
    }

    public List<DtitemlxDTO> getActTypeList() {
        return actTypeList;
    }

    /**
     * Same list as getActTypeList under another name.
     */
    public List<DtitemlxDTO> getTypeList() {
        return actTypeList;
    }

    public String getAllScore() {
        return allScore;
    }

    public int getCpType() {
        return cpType;
    }

    public String getGold() {
        return gold;
    }

    public String getIntegral() {
        return integral;
    }

    public String getJdid() {
        return jdid;
    }

    public String getKid() {
        return kid;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getMyRank() {
        return myRank;
    }

    public String getMyScore() {
        return myScore;
    }

    public String getNextClassTime() {
        return nextClassTime;
    }

    public List<DtscoresortDTO> getRankList() {
        return rankList;
    }

    public List<DtshowcoursewarefileDTO> getShowCoursewareFileList() {
        return showCoursewareFileList;
    }

    public List<MystubillDTO> getStuBillList() {
        return stuBillList;
    }

    public String getStuName() {
        return stuName;
    }

    public List<DttaskDTO> getTaskList() {
        return taskList;
    }

    public String getTestState() {
        return testState;
    }

    public List<Dttop5opusDTO> getTop5OpusList() {
        return top5OpusList;
    }

    public String getWeekOpusCount() {
        return weekOpusCount;
    }

    /**
     * One task card. Its fields come either from outside or from the setters below, and the
     * setters let a course-log task or a test entry be put into this shape. Several setter names
     * write one field: setKid, setKcid and setTaskId all write kid, and setTitle writes name.
     */
    public static class DttaskDTO {
        private String id;
        private String name;
        private String desc;
        private int type;
        private int state;
        private String result;
        private String kid;
        private String jdid;
        private String allScore;
        private String testState;
        private String number;
        private String finish;
        private int starNum;
        private int progress;
        private String stateText;
        private int finishNum;

        public String getId() {
            return id;
        }

        /**
         * getCourseId, getTaskId and getKcid all return kid through getKid, so a change to getKid
         * changes all three.
         */
        public String getCourseId() {
            return getKid();
        }

        public String getTaskId() {
            return getKid();
        }

        /**
         * Alias of getId.
         */
        public String getDetailId() {
            return getId();
        }

        /**
         * getTaskType and getTypeName both return the name text, not the numeric type; getType
         * gives the number.
         */
        public String getTaskType() {
            return getName();
        }

        public String getTaskDesc() {
            return getDesc();
        }

        public String getTypeName() {
            return getName();
        }

        public String getName() {
            return name;
        }

        // The home page's test card (type 99) is built with testState; HomeTaskAdapter reads it as
        // desc and state 99.
        public String getDesc() {
            // Any other type returns desc as stored, which may be null.
            return type == 99 ? testState : desc;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            // Type 99 always reports state 99 whatever was stored; every other type returns the
            // stored state.
            return type == 99 ? 99 : state;
        }

        public String getResult() {
            // Never null: a missing result comes back as an empty string, so callers can put it
            // straight into text.
            return result == null ? "" : result;
        }

        public String getKid() {
            return kid;
        }

        public String getKcid() {
            return getKid();
        }

        public String getJdid() {
            return jdid;
        }

        public String getAllScore() {
            return allScore;
        }

        public String getTestState() {
            return testState;
        }

        public void setId(String id) {
            this.id = id;
        }

        /** HomeFragment numbers its made-up test task 0. */
        public void setId(int id) {
            // Stores the number as text, so 0 becomes "0" and getId still returns a String.
            this.id = String.valueOf(id);
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.name = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        /** Takes the type of a course-log task (courseLogDetailsBean.DttaskDTO), a number as text. */
        public void setType(String type) {
            // Parses only digit-only text. "3" gives 3, while null, "" or "3a" give 0, and "-1"
            // also gives 0 because '-' is not a digit. A digit string too long for an int still
            // makes Integer.parseInt throw NumberFormatException.
            this.type = TextUtils.isEmpty(type) || !TextUtils.isDigitsOnly(type) ? 0 : Integer.parseInt(type);
        }

        public void setKid(String kid) {
            this.kid = kid;
        }

        public void setKcid(String kcid) {
            // setKcid and setTaskId write the same kid field as setKid, so whichever is called
            // last wins.
            this.kid = kcid;
        }

        public void setTaskId(String taskId) {
            this.kid = taskId;
        }

        public void setJdid(String jdid) {
            this.jdid = jdid;
        }

        public void setAllScore(String allScore) {
            this.allScore = allScore;
        }

        public void setTestState(String testState) {
            this.testState = testState;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setStateText(String stateText) {
            this.stateText = stateText;
        }

        public void setFinishNum(int finishNum) {
            this.finishNum = finishNum;
        }

        public void setFileUrl(String fileUrl) {
            this.kid = fileUrl;
        }
    }

    /**
     * One month's bill: year and month as text, listen as an int, and test and repeat as text.
     */
    public static class MystubillDTO {
        private String billYear;
        private String billMonth;
        private int listen;
        private String test;
        private String repeat;

        public String getBillYear() {
            return billYear;
        }

        public String getBillMonth() {
            return billMonth;
        }

        public int getListen() {
            return listen;
        }

        public String getTest() {
            return test;
        }

        public String getRepeat() {
            return repeat;
        }
    }

    /**
     * One ranking row, with student name, grade, class name, score text and a head picture.
     */
    public static class DtscoresortDTO {
        private String stuName;
        private String grade;
        private String className;
        private String score;
        private String headPic;

        public String getStuName() {
            return stuName;
        }

        public String getGrade() {
            return grade;
        }

        public String getClassName() {
            return className;
        }

        public String getScore() {
            return score;
        }

        public String getHeadPic() {
            return headPic;
        }
    }

    /**
     * Holds only fileUrl. setKid writes into it, so a value passed to setKid is what getFileUrl
     * returns.
     */
    public static class DtshowcoursewarefileDTO {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setKid(String kid) {
            this.fileUrl = kid;
        }
    }

    /**
     * One entry of the top opus list. Every field is text: ids, student name, title, cover, video,
     * audio, image and link urls, duration, like count, creation time and class name.
     */
    public static class Dttop5opusDTO {
        private String opusId;
        private String stuId;
        private String stuName;
        private String headUrl;
        private String title;
        private String coverUrl;
        private String videoUrl;
        private String audioUrl;
        private String duration;
        private String likeNum;
        private String createTime;
        private String className;
        private String imageUrl;
        private String linkUrl;

        public String getOpusId() {
            return opusId;
        }

        public String getStuId() {
            return stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getDuration() {
            return duration;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getClassName() {
            return className;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }

    /**
     * An id and title pair, the element type of actTypeList.
     */
    public static class DtitemlxDTO {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * A series entry, the element type of actList, with bookCount kept as text.
     */
    public static class DtitemxilieDTO {
        private int id;
        private String title;
        private String content;
        private String coverUrl;
        private String bookCount;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getBookCount() {
            return bookCount;
        }
    }
}

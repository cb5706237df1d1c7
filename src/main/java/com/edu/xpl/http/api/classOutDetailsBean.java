/*
 * Holds a list of DtbookData records, readable through getDtbook or its alias getBookList. Most
 * fields of DtbookData can be read through two or three getter names that return the same value.
 * Nothing is computed, and setters exist only under the field-based names.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class classOutDetailsBean {

    private List<DtbookData> dtbook;

    public List<DtbookData> getDtbook() {
        return dtbook;
    }

    public List<DtbookData> getBookList() {
        return dtbook;
    }

    public void setDtbook(List<DtbookData> dtbook) {
        this.dtbook = dtbook;
    }

    /**
     * Alias groups are getAwardRFzlxid and getRewardType, getAwardScore and getRewardCount, and
     * getBook and getTitle. They also include getBookid, getBookId and getId; getCoverpic and
     * getCoverUrl; and getVideourl and getVideoUrl. isread and jieshao have one getter each.
     */
    public static class DtbookData {
        private int award_r_fzlxid;
        /**
         * This int reads 0 when unset, and getRewardCount returns the same number.
         */
        private int award_score;
        private String book;
        private int bookid;
        private String coverpic;
        /**
         * isread is a String, not a boolean, so callers must compare its text.
         */
        private String isread;
        private String jieshao;
        private String videourl;

        public int getAwardRFzlxid() {
            return award_r_fzlxid;
        }

        public int getRewardType() {
            return award_r_fzlxid;
        }

        public int getAwardScore() {
            return award_score;
        }

        public int getRewardCount() {
            return award_score;
        }

        public String getBook() {
            return book;
        }

        public String getTitle() {
            return book;
        }

        public int getBookid() {
            return bookid;
        }

        /**
         * getBookid and getBookId differ only in letter case, and both return bookid, as getId
         * does.
         */
        public int getBookId() {
            return bookid;
        }

        public int getId() {
            return bookid;
        }

        public String getCoverpic() {
            return coverpic;
        }

        public String getCoverUrl() {
            return coverpic;
        }

        public String getIsread() {
            return isread;
        }

        public String getJieshao() {
            return jieshao;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getVideoUrl() {
            return videourl;
        }

        public void setAwardRFzlxid(int award_r_fzlxid) {
            this.award_r_fzlxid = award_r_fzlxid;
        }

        public void setAwardScore(int award_score) {
            this.award_score = award_score;
        }

        public void setBook(String book) {
            this.book = book;
        }

        public void setBookid(int bookid) {
            this.bookid = bookid;
        }

        public void setCoverpic(String coverpic) {
            this.coverpic = coverpic;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }

        public void setJieshao(String jieshao) {
            this.jieshao = jieshao;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }
    }
}

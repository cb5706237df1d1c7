/*
 * Holds a list of DtdhspDTO records, most of whose fields can be read through two getters. One
 * getter is named after the field, and the other is a plainer alias. No getter computes anything,
 * so both names of a pair always return the same value.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class QueryExchangeGoodsBean {

    private List<DtdhspDTO> dtdhsp;

    public List<DtdhspDTO> getDtdhsp() {
        return dtdhsp;
    }

    public void setDtdhsp(List<DtdhspDTO> dtdhsp) {
        this.dtdhsp = dtdhsp;
    }

    /**
     * Alias pairs are getDhRFzlxid and getType, getDhScore and getPrice, getDhtime and
     * getExchangeTime, getImgurl and getImage, getIsreceive and getStatus, and getJieshao and
     * getName. Only the field-named getters have setters, and getExchangeid has no alias.
     */
    public static class DtdhspDTO {
        /**
         * Under Gson's default naming, the field name with its underscores is the key that fills
         * it. Its accessors drop the underscores, as in getDhRFzlxid.
         */
        private int dh_r_fzlxid;
        /**
         * This is a boxed Double, so getDhScore and getPrice return null when it is unset.
         * Unboxing that null into a double throws NullPointerException.
         */
        private Double dh_score;
        private String dhtime;
        private int exchangeid;
        private String imgurl;
        /**
         * This int defaults to 0 when unset, and getStatus returns the same number.
         */
        private int isreceive;
        private String jieshao;

        public int getDhRFzlxid() {
            return dh_r_fzlxid;
        }

        public int getType() {
            return dh_r_fzlxid;
        }

        public Double getDhScore() {
            return dh_score;
        }

        public Double getPrice() {
            return dh_score;
        }

        public String getDhtime() {
            return dhtime;
        }

        public String getExchangeTime() {
            return dhtime;
        }

        public int getExchangeid() {
            return exchangeid;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getImage() {
            return imgurl;
        }

        public int getIsreceive() {
            return isreceive;
        }

        public int getStatus() {
            return isreceive;
        }

        public String getJieshao() {
            return jieshao;
        }

        public String getName() {
            return jieshao;
        }

        public void setDhRFzlxid(int dh_r_fzlxid) {
            this.dh_r_fzlxid = dh_r_fzlxid;
        }

        public void setDhScore(Double dh_score) {
            this.dh_score = dh_score;
        }

        public void setDhtime(String dhtime) {
            this.dhtime = dhtime;
        }

        public void setExchangeid(int exchangeid) {
            this.exchangeid = exchangeid;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setIsreceive(int isreceive) {
            this.isreceive = isreceive;
        }

        public void setJieshao(String jieshao) {
            this.jieshao = jieshao;
        }
    }
}

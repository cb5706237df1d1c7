/*
 * Holds a list of BillDTO payment records, each with dates and names as strings, amounts as
 * numbers and a refund flag. isRefunded is the only computed member. It reads the flag as a
 * number, and only 1 means refunded.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class TuitionBillBean {
    private List<BillDTO> dtpay;

    public List<BillDTO> getDtpay() {
        return dtpay;
    }

    public void setDtpay(List<BillDTO> dtpay) {
        this.dtpay = dtpay;
    }

    public static class BillDTO {

        private String effectenddate;

        /**
         * Defaults to 0. isRefunded returns true only for 1, so 0, 2 or any other value counts as
         * not refunded.
         */
        private int isrefund;

        /**
         * paycost is a primitive double and defaults to 0.0, while refundcost is a boxed Double
         * that can be null.
         */
        private double paycost;

        /**
         * payid is a long, while the other ids in these beans are ints.
         */
        private long payid;

        private String paytime;

        /**
         * getRefundcost may return null, and unboxing that into a double throws
         * NullPointerException.
         */
        private Double refundcost;

        private String stuname;

        private String bmname;

        public String getBmname() {
            return bmname;
        }

        public void setBmname(String bmname) {
            this.bmname = bmname;
        }

        public String getEffectenddate() {
            return effectenddate;
        }

        public void setEffectenddate(String effectenddate) {
            this.effectenddate = effectenddate;
        }

        public int getIsrefund() {
            return isrefund;
        }

        public void setIsrefund(int isrefund) {
            this.isrefund = isrefund;
        }

        public double getPaycost() {
            return paycost;
        }

        public void setPaycost(double paycost) {
            this.paycost = paycost;
        }

        public long getPayid() {
            return payid;
        }

        public void setPayid(long payid) {
            this.payid = payid;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public Double getRefundcost() {
            return refundcost;
        }

        public void setRefundcost(Double refundcost) {
            this.refundcost = refundcost;
        }

        public String getStuname() {
            return stuname;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }

        /**
         * For example, setIsrefund(1) makes this return true, and setIsrefund(0) makes it return
         * false.
         */
        public boolean isRefunded() {
            return isrefund==1;
        }
    }
}

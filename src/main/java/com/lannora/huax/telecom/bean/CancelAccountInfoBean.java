/*
 * Maps the arrears reply for account closure to a single datas object. That object holds the
 * customer name, certificate number and total amount, each kept as a string.
 */
package com.lannora.huax.telecom.bean;

/**
 * 销户欠费查询返回；datas 整体作为 acctInfo 提交到补缴页面
 */
public class CancelAccountInfoBean {

    /**
     * datas : {"custName":"String","certNum":"String","totalAmount":"String"}
     */

    private DatasBean datas;

    /**
     * Null until setDatas is called, so callers check it before reading the nested fields.
     */
    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private String custName;
        private String certNum;
        private String totalAmount;

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getCertNum() {
            return certNum;
        }

        public void setCertNum(String certNum) {
            this.certNum = certNum;
        }

        /**
         * The amount stays text, so any arithmetic or comparison needs the caller to parse it
         * first.
         */
        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}

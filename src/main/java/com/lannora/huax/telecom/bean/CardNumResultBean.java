/*
 * Models a lookup result made of a status header and a list of subscription records. A reader
 * checks the header's resultCode and resultMessage first, then walks listVos, which holds one
 * ListVosBean per record. Both nested classes are static, so they can be built and filled without
 * an outer instance. Every field starts null and no setter checks its value.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

public class CardNumResultBean {

    /**
     * Null until setHeader runs, so a caller reading getHeader().getResultCode() must handle that
     * case first.
     */
    private HeaderBean header;
    /**
     * Holds the list reference given to setListVos, not a copy; it may be null or empty, and code
     * walking it should allow for both.
     */
    private List<ListVosBean> listVos;

    /**
     * Returns the stored list itself, so edits through the returned list change this object.
     */
    public List<ListVosBean> getListVos() {
        return listVos;
    }

    public void setListVos(List<ListVosBean> listVos) {
        this.listVos = listVos;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    /**
     * Status part of the result. In the sample in its own comment, detail is null alongside a
     * success message, and detail is typed Object so that any shape or null fits.
     */
    public static class HeaderBean {
        /**
         * detail : null
         * resultCode : 000000
         * resultMessage : 操作成功
         */

        private Object detail;
        /**
         * Kept as a String, so a code with leading zeros, like the sample's, keeps them; compare
         * it as text, not as a number.
         */
        private String resultCode;
        private String resultMessage;

        public Object getDetail() {
            return detail;
        }

        /**
         * Accepts any object, so callers must check its type before casting.
         */
        public void setDetail(Object detail) {
            this.detail = detail;
        }

        public String getResultCode() {
            // Returns null until set; putting the literal on the left side of equals avoids a
            // NullPointerException.
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }
    }

    /**
     * One subscription record. Numeric ids use Integer and time fields use Long, so a missing
     * value reads as null instead of 0, and unboxing a null one into int or long throws
     * NullPointerException.
     */
    public static class ListVosBean {

        private String basicOrgId;
        private String cityCode;
        private Integer custId;
        private Integer devId;
        private String imsi;
        /**
         * imsiG, imsiLte, remark and acctType are typed Object, so any value shape fits, and
         * readers must test the type before casting.
         */
        private Object imsiG;
        private Object imsiLte;
        private Integer subsId;
        private String serviceNum;
        private String sim;
        private Integer acctId;
        private String serviceStatus;
        private Integer subsUniqueId;
        /**
         * createTime and the other Long times are stored exactly as given; no unit or time zone is
         * applied here.
         */
        private Long createTime;
        private String subsStatus;
        private Object remark;

        private Object acctType;
        private String provinceCode;

        private Long inactiveTime;
        private String lastServiceStatus;
        private String userType;
        private String optChlId;
        private Integer optOperId;
        private String acctName;
        private String svcProductType;
        private String svcPwd;
        private Integer userCustId;//Integer类型
        private Long lastStatusChgTime;
        private String svcBrand;//品牌
        private String chlId;
        private String svcType;//服务类型
        private String simType;//卡的类型
        private Long normalizeTime;//状态的最后一次正常化时间
        private String statusChgType;
        private Long statusChgTime;//状态最后一次变化时间
        private Long joinTime;//入网日期
        private String lastStatusChgType;
        private Long activeTime;//生效日期


        /**
         * Returns null when the value was never set, so check before unboxing.
         */
        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public String getBasicOrgId() {
            return basicOrgId;
        }

        public void setBasicOrgId(String basicOrgId) {
            this.basicOrgId = basicOrgId;
        }

        /**
         * Returns whatever object was set, or null; there is no typed accessor.
         */
        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public String getSubsStatus() {
            return subsStatus;
        }

        public void setSubsStatus(String subsStatus) {
            this.subsStatus = subsStatus;
        }

        /**
         * Typed Object like remark, so cast only after an instanceof check.
         */
        public Object getAcctType() {
            return acctType;
        }

        public void setAcctType(Object acctType) {
            this.acctType = acctType;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public Object getImsiLte() {
            return imsiLte;
        }

        public void setImsiLte(Object imsiLte) {
            this.imsiLte = imsiLte;
        }


        public Long getInactiveTime() {
            return inactiveTime;
        }

        public void setInactiveTime(Long inactiveTime) {
            this.inactiveTime = inactiveTime;
        }

        public String getLastServiceStatus() {
            return lastServiceStatus;
        }

        public void setLastServiceStatus(String lastServiceStatus) {
            this.lastServiceStatus = lastServiceStatus;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getOptChlId() {
            return optChlId;
        }

        public void setOptChlId(String optChlId) {
            this.optChlId = optChlId;
        }

        public Integer getOptOperId() {
            return optOperId;
        }

        public void setOptOperId(Integer optOperId) {
            this.optOperId = optOperId;
        }

        public String getAcctName() {
            return acctName;
        }

        public void setAcctName(String acctName) {
            this.acctName = acctName;
        }

        public String getSvcProductType() {
            return svcProductType;
        }

        public void setSvcProductType(String svcProductType) {
            this.svcProductType = svcProductType;
        }

        /**
         * subsId and subsUniqueId are both Integer; nothing here links or compares them.
         */
        public Integer getSubsUniqueId() {
            return subsUniqueId;
        }

        public void setSubsUniqueId(Integer subsUniqueId) {
            this.subsUniqueId = subsUniqueId;
        }



        public String getSvcPwd() {
            return svcPwd;
        }

        public void setSvcPwd(String svcPwd) {
            this.svcPwd = svcPwd;
        }

        public Integer getSubsId() {
            return subsId;
        }

        public void setSubsId(Integer subsId) {
            this.subsId = subsId;
        }

        public Long getLastStatusChgTime() {
            return lastStatusChgTime;
        }

        public void setLastStatusChgTime(Long lastStatusChgTime) {
            this.lastStatusChgTime = lastStatusChgTime;
        }

        /**
         * custId and userCustId are separate fields, and setting one leaves the other unchanged.
         */
        public Integer getCustId() {
            return custId;
        }

        public void setCustId(Integer custId) {
            this.custId = custId;
        }

        /**
         * serviceNum is a String, so its text is kept exactly as it was set.
         */
        public String getServiceNum() {
            return serviceNum;
        }

        public void setServiceNum(String serviceNum) {
            this.serviceNum = serviceNum;
        }

        public String getStatusChgType() {
            return statusChgType;
        }

        public void setStatusChgType(String statusChgType) {
            this.statusChgType = statusChgType;
        }

        public Integer getAcctId() {
            return acctId;
        }

        public void setAcctId(Integer acctId) {
            this.acctId = acctId;
        }

        public Long getStatusChgTime() {
            return statusChgTime;
        }

        public void setStatusChgTime(Long statusChgTime) {
            this.statusChgTime = statusChgTime;
        }

        public Long getNormalizeTime() {
            return normalizeTime;
        }

        public void setNormalizeTime(Long normalizeTime) {
            this.normalizeTime = normalizeTime;
        }

        public String getSvcBrand() {
            return svcBrand;
        }

        public void setSvcBrand(String svcBrand) {
            this.svcBrand = svcBrand;
        }

        public String getChlId() {
            return chlId;
        }

        public void setChlId(String chlId) {
            this.chlId = chlId;
        }

        public String getSvcType() {
            return svcType;
        }

        public void setSvcType(String svcType) {
            this.svcType = svcType;
        }

        public String getSimType() {
            return simType;
        }

        public void setSimType(String simType) {
            this.simType = simType;
        }

        /**
         * serviceStatus, subsStatus and lastServiceStatus are independent strings; no setter
         * updates one when another changes.
         */
        public String getServiceStatus() {
            return serviceStatus;
        }

        public void setServiceStatus(String serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public Long getJoinTime() {
            return joinTime;
        }

        public void setJoinTime(Long joinTime) {
            this.joinTime = joinTime;
        }

        /**
         * Returns Object, so the same casting rule as imsiLte applies.
         */
        public Object getImsiG() {
            return imsiG;
        }

        public void setImsiG(Object imsiG) {
            this.imsiG = imsiG;
        }

        public String getLastStatusChgType() {
            return lastStatusChgType;
        }

        public void setLastStatusChgType(String lastStatusChgType) {
            this.lastStatusChgType = lastStatusChgType;
        }

        public Integer getUserCustId() {
            return userCustId;
        }

        public void setUserCustId(Integer userCustId) {
            this.userCustId = userCustId;
        }

        /**
         * sim and imsi are separate strings, and neither is derived from the other.
         */
        public String getSim() {
            return sim;
        }

        public void setSim(String sim) {
            this.sim = sim;
        }

        /**
         * Returns the boxed Long; assigning it to a long while it is unset throws
         * NullPointerException.
         */
        public Long getActiveTime() {
            return activeTime;
        }

        public void setActiveTime(Long activeTime) {
            this.activeTime = activeTime;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        /**
         * devId follows the same Integer rule as the other ids.
         */
        public Integer getDevId() {
            return devId;
        }

        public void setDevId(Integer devId) {
            this.devId = devId;
        }
    }
}

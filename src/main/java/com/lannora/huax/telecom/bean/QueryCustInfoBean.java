/*
 * Holds the result of a customer-information query as a small tree. The outer object wraps one
 * DatasBean, which carries account and status strings plus two lists. One of those lists holds
 * AllTelPhoneInfoBean entries, each pairing a number with a user type. The field names and nesting
 * mirror the key sketch in the comment inside the class, so a mapper that binds by field name can
 * fill the tree directly. Nothing here builds, checks or derives data, and every field is null
 * until set.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

public class QueryCustInfoBean {


    /**
     * chlId : String
     * certNum : String
     * serviceStatus : String
     * netAge : String
     * cityName : String
     * allTelPhoneInfo : [{"serviceNum":"String","userType":"String"}]
     * authenticationState : String
     * mainTelPhone : String
     * subTelPhone : ["String"]
     * creditFee : String
     * accessNetTime : String
     * custName : String
     */

    private DatasBean datas;

    /**
     * Returns null until setDatas is called, so callers must check it before reaching into the
     * nested fields.
     */
    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Being static, it can be created without an enclosing QueryCustInfoBean, for example by a
     * mapper that instantiates each level on its own.
     */
    public static class DatasBean {
        private String chlId;
        private String certNum;
        private String serviceStatus;
        /**
         * Number-like values such as netAge and creditFee are Strings, so no parsing or unit
         * handling happens here.
         */
        private String netAge;
        private String cityName;
        private String authenticationState;
        private String mainTelPhone;
        private String creditFee;
        private String accessNetTime;
        private String custName;
        /**
         * Either list may be null or empty. The getters return the stored list itself, so changes
         * made through a returned list are visible to every holder of this bean.
         */
        private List<AllTelPhoneInfoBean> allTelPhoneInfo;
        /**
         * Unlike allTelPhoneInfo, this list holds bare Strings with no per-entry user type.
         */
        private List<String> subTelPhone;

        public String getChlId() {
            return chlId;
        }

        public void setChlId(String chlId) {
            this.chlId = chlId;
        }

        public String getCertNum() {
            return certNum;
        }

        public void setCertNum(String certNum) {
            this.certNum = certNum;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public void setServiceStatus(String serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public String getNetAge() {
            return netAge;
        }

        public void setNetAge(String netAge) {
            this.netAge = netAge;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public List<AllTelPhoneInfoBean> getAllTelPhoneInfo() {
            return allTelPhoneInfo;
        }

        public void setAllTelPhoneInfo(List<AllTelPhoneInfoBean> allTelPhoneInfo) {
            this.allTelPhoneInfo = allTelPhoneInfo;
        }

        public String getAuthenticationState() {
            return authenticationState;
        }

        public void setAuthenticationState(String authenticationState) {
            this.authenticationState = authenticationState;
        }

        public String getMainTelPhone() {
            return mainTelPhone;
        }

        public void setMainTelPhone(String mainTelPhone) {
            this.mainTelPhone = mainTelPhone;
        }

        public List<String> getSubTelPhone() {
            return subTelPhone;
        }

        public void setSubTelPhone(List<String> subTelPhone) {
            this.subTelPhone = subTelPhone;
        }

        public String getCreditFee() {
            return creditFee;
        }

        public void setCreditFee(String creditFee) {
            this.creditFee = creditFee;
        }

        public String getAccessNetTime() {
            return accessNetTime;
        }

        public void setAccessNetTime(String accessNetTime) {
            this.accessNetTime = accessNetTime;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        /**
         * Represents one element of allTelPhoneInfo. It is also static, so it can be created
         * without a DatasBean instance.
         */
        public static class AllTelPhoneInfoBean {
            /**
             * serviceNum : String
             * userType : String
             */

            private String serviceNum;
            private String userType;

            public String getServiceNum() {
                return serviceNum;
            }

            public void setServiceNum(String serviceNum) {
                this.serviceNum = serviceNum;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }
        }
    }
}

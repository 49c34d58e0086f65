/*
 * Holds four string values for a phone line: telPhone, mainTelFlag, pwdInitFlag and providerSign.
 * Each has a getter and setter that store and return the value as is, with no checks or parsing,
 * so any field stays null until it is set.
 */
package com.lannora.huax.telecom.entity;

public class User {

    private String telPhone;
    private String mainTelFlag;
    private String pwdInitFlag;
    private String providerSign;

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getMainTelFlag() {
        return mainTelFlag;
    }

    public void setMainTelFlag(String mainTelFlag) {
        this.mainTelFlag = mainTelFlag;
    }

    public String getPwdInitFlag() {
        return pwdInitFlag;
    }

    public void setPwdInitFlag(String pwdInitFlag) {
        this.pwdInitFlag = pwdInitFlag;
    }

    public String getProviderSign() {
        return providerSign;
    }

    public void setProviderSign(String providerSign) {
        this.providerSign = providerSign;
    }
}

/*
 * Holds one ID card's recognized fields as plain strings, each with its own getter and setter,
 * none checked or formatted. Because the class is Serializable and every field is a String, an
 * instance can be put into an Intent extra and read back on the next screen.
 */
package com.lannora.huax.telecom.bean;

import java.io.Serializable;

/**
 * 身份证识别结果，随 Intent 在页面间传递（"idcardbean"）
 */
public class Id2CardBean implements Serializable {

    /**
     * Kept as a string rather than a number, so numeric parsing cannot drop or reformat any
     * digits.
     */
    private String custcertno;
    private String custname;
    private String gender;
    private String nation;
    /**
     * Dates here and below stay in whatever text form they were set with; nothing in this class
     * parses them.
     */
    private String birthdayDate;
    private String address;
    private String issuingauthority;
    private String certvalidDate;
    private String certexpDate;

    public String getCustcertno() {
        return custcertno;
    }

    public void setCustcertno(String custcertno) {
        this.custcertno = custcertno;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthdayDate() {
        return birthdayDate;
    }

    public void setBirthdayDate(String birthdayDate) {
        this.birthdayDate = birthdayDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIssuingauthority() {
        return issuingauthority;
    }

    public void setIssuingauthority(String issuingauthority) {
        this.issuingauthority = issuingauthority;
    }

    public String getCertvalidDate() {
        return certvalidDate;
    }

    public void setCertvalidDate(String certvalidDate) {
        this.certvalidDate = certvalidDate;
    }

    public String getCertexpDate() {
        return certexpDate;
    }

    public void setCertexpDate(String certexpDate) {
        this.certexpDate = certexpDate;
    }
}

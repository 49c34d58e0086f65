/*
 * Carries the fields of a reservation order together with its delivery details, so they can be
 * handed around as one object. The fields cover contact and verification code, region codes and
 * names, delivery address, three picture-related strings, identity-document data, map location,
 * channel and card identifiers. Every field is a String with a plain getter and setter that stores
 * and returns the value unchanged, with no validation, conversion or cross-checking. Only fechType
 * and orderSubType start with a value. Every other field is null until set, so any consumer must
 * handle null for whatever a screen did not fill in.
 */
package com.lannora.huax.telecom.bean;

import java.io.Serializable;

/**
 * Implements Serializable but declares no serialVersionUID, so the runtime derives one from the
 * class shape. Adding, removing or retyping a field changes that id, and instances serialized
 * before the change can then no longer be read back.
 */
public class PostReservationCommitBean implements Serializable{
    private String svcNumber;
    private String cardNumber;//卡号
    /**
     * The default is the String "1", not a number. Calling setFechType with null or any other
     * string replaces it, and nothing restores the default afterwards.
     */
    private String fechType = "1";//发货类型:1-物流寄送2-自取，默认值1
    /**
     * Like fechType, this default only holds until the setter is called. Passing null leaves the
     * field null, and the bean does not fall back to "411".
     */
    private String orderSubType = "411";//预约子订单类型:32-开户预约;386-终端预约;393-用户资料采集预约;411-快递预约 默认值411
    private String linkName;
    private String linkPhone;
    /**
     * Stored exactly as given; no length or digit check happens here.
     */
    private String smsCode;
    /**
     * provinceCode, cityCode and countyCode are independent fields, and nothing here ensures they
     * describe one consistent region.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    /**
     * addressDetail and address are separate fields; setting one never changes the other.
     */
    private String addressDetail;//地址
    /**
     * picnamez, picnamef and picnamehand are plain Strings, so the bean carries no binary content
     * for them, only whatever text the caller stores.
     */
    private String picnamez;
    private String picnamef;
    private String picnamehand;
    /**
     * The identity fields from custcertno through certexpDate are raw Strings. birthdayDate,
     * certvalidDate and certexpDate are never parsed, so their format is whatever the caller
     * supplies, and nothing checks that the valid date comes before the expiry date.
     */
    private String custcertno;
    private String custname;
    private String gender;
    private String nation;
    private String birthdayDate;
    private String address;
    private String issuingauthority;
    private String certvalidDate;
    private String certexpDate;
    /**
     * These names are kept apart from provinceCode, cityCode and countyCode, and the bean does not
     * keep names and codes in step.
     */
    private String subscribeProvinceName;//省份名称
    private String subscribeCityName;
    private String subscribeDistrictName;
    /**
     * Longitude and latitude are Strings, so no numeric or range check happens. A caller that
     * needs numbers must parse them itself and handle null or malformed text.
     */
    private String postLongitude;
    private String postLatitude;
    private String postAreaText;
    private String postCountryCode;
    private String postAdCode;
    /**
     * postCityCode is a different field from cityCode, and the two may hold different values.
     */
    private String postCityCode;
    private String chnlCode;
    /**
     * iccid and cardNumber are separate fields; nothing copies one into the other.
     */
    private String iccid;

    /**
     * Each accessor in this class is a direct read or write of its field, with no defaulting or
     * copying.
     */
    public String getChnlCode() {
        return chnlCode;
    }

    public void setChnlCode(String chnlCode) {
        this.chnlCode = chnlCode;
    }

    public String getSvcNumber() {
        return svcNumber;
    }

    public void setSvcNumber(String svcNumber) {
        this.svcNumber = svcNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getFechType() {
        return fechType;
    }

    public void setFechType(String fechType) {
        this.fechType = fechType;
    }

    public String getOrderSubType() {
        return orderSubType;
    }

    public void setOrderSubType(String orderSubType) {
        this.orderSubType = orderSubType;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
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

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getPicnamez() {
        return picnamez;
    }

    public void setPicnamez(String picnamez) {
        this.picnamez = picnamez;
    }

    public String getPicnamef() {
        return picnamef;
    }

    public void setPicnamef(String picnamef) {
        this.picnamef = picnamef;
    }

    public String getPicnamehand() {
        return picnamehand;
    }

    public void setPicnamehand(String picnamehand) {
        this.picnamehand = picnamehand;
    }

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

    public String getSubscribeProvinceName() {
        return subscribeProvinceName;
    }

    public void setSubscribeProvinceName(String subscribeProvinceName) {
        this.subscribeProvinceName = subscribeProvinceName;
    }

    public String getSubscribeCityName() {
        return subscribeCityName;
    }

    public void setSubscribeCityName(String subscribeCityName) {
        this.subscribeCityName = subscribeCityName;
    }

    public String getSubscribeDistrictName() {
        return subscribeDistrictName;
    }

    public void setSubscribeDistrictName(String subscribeDistrictName) {
        this.subscribeDistrictName = subscribeDistrictName;
    }

    public String getPostLongitude() {
        return postLongitude;
    }

    public void setPostLongitude(String postLongitude) {
        this.postLongitude = postLongitude;
    }

    public String getPostLatitude() {
        return postLatitude;
    }

    public void setPostLatitude(String postLatitude) {
        this.postLatitude = postLatitude;
    }

    public String getPostAreaText() {
        return postAreaText;
    }

    public void setPostAreaText(String postAreaText) {
        this.postAreaText = postAreaText;
    }

    public String getPostCountryCode() {
        return postCountryCode;
    }

    public void setPostCountryCode(String postCountryCode) {
        this.postCountryCode = postCountryCode;
    }

    public String getPostAdCode() {
        return postAdCode;
    }

    public void setPostAdCode(String postAdCode) {
        this.postAdCode = postAdCode;
    }

    public String getPostCityCode() {
        return postCityCode;
    }

    public void setPostCityCode(String postCityCode) {
        this.postCityCode = postCityCode;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}

/*
 * Carries the data of a registration submission as one Serializable object. It holds the phone
 * number and card, the order id, picture and face-check identifiers, channel, balance, product,
 * income-proof names and an age flag. Accessors store and return values unchanged, with no checks.
 * uploadConfig starts at 0, incomeProofA and incomeProofB start as empty strings rather than null,
 * and ageType starts at "0". All other fields are null until set.
 */
package com.lannora.huax.telecom.bean;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so the runtime derives one from the class shape. Any change to the
 * fields makes instances serialized before the change unreadable.
 */
public class RegisterCommitBean implements Serializable{
    private String phone;//办理手机号码
    private String iccid;//卡号
    private String orderId;//订单系统id 完成照片上传用
    private String picnamert;//人脸识别id
    private String chnlCode;//渠道编码
    private String piclivebest;//自拍照片名称
    private String piclivestdA;//客户证件照片名称-A面+电子签名
    private String piclivestdB;//客户证件照片名称-B面
    private String accessprotocol;//人脸识别结果
    /**
     * The setter accepts any int; it does not restrict the value to the three codes listed.
     */
    private int uploadConfig = 0;//0:待核查  1:核查通过  2:核查不通过
    /**
     * The balance is kept as a String and is never parsed into a number here.
     */
    private String oldPreAmount;//余额
    private String productId;//套餐id
    /**
     * Reading these before they are set gives an empty string, not null. An explicit
     * setIncomeProofA(null) still stores null.
     */
    private String incomeProofA = "";//收入证明A面
    private String incomeProofB = "";//收入证明B面
    /**
     * Stored as a String, so it must be compared with equals, not numerically. The setter does not
     * limit it to the listed values.
     */
    private String ageType="0"; //年龄 0 upload -1 no upload，需要上传信息 超过60岁 必须上传受益人信息 6个

    public String getAgeType() {
        return ageType;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public String getIncomeProofA() {
        return incomeProofA;
    }

    public void setIncomeProofA(String incomeProofA) {
        this.incomeProofA = incomeProofA;
    }

    public String getIncomeProofB() {
        return incomeProofB;
    }

    public void setIncomeProofB(String incomeProofB) {
        this.incomeProofB = incomeProofB;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOldPreAmount() {
        return oldPreAmount;
    }

    public void setOldPreAmount(String oldPreAmount) {
        this.oldPreAmount = oldPreAmount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPicnamert() {
        return picnamert;
    }

    public void setPicnamert(String picnamert) {
        this.picnamert = picnamert;
    }

    public String getChnlCode() {
        return chnlCode;
    }

    public void setChnlCode(String chnlCode) {
        this.chnlCode = chnlCode;
    }

    public String getPiclivebest() {
        return piclivebest;
    }

    public void setPiclivebest(String piclivebest) {
        this.piclivebest = piclivebest;
    }

    public String getPiclivestdA() {
        return piclivestdA;
    }

    public void setPiclivestdA(String piclivestdA) {
        this.piclivestdA = piclivestdA;
    }

    public String getPiclivestdB() {
        return piclivestdB;
    }

    public void setPiclivestdB(String piclivestdB) {
        this.piclivestdB = piclivestdB;
    }

    public String getAccessprotocol() {
        return accessprotocol;
    }

    public void setAccessprotocol(String accessprotocol) {
        this.accessprotocol = accessprotocol;
    }

    public int getUploadConfig() {
        return uploadConfig;
    }

    public void setUploadConfig(int uploadConfig) {
        this.uploadConfig = uploadConfig;
    }
}

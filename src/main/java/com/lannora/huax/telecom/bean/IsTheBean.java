/*
 * Holds one product entry as plain strings: its type, ids, name, active and inactive times, state,
 * adjusted fee and description, each with a getter and setter. Nothing is parsed or checked, so
 * the times and the fee stay in whatever text form the caller set.
 */
package com.lannora.huax.telecom.bean;

public class IsTheBean {

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Every field starts null, and getters return null until the matching setter runs.
     */
    private String type;
    private String subsProductId;
    private String productId;

    private String productName;

    /**
     * The two times are strings, so ordering them needs parsing by the caller; comparing the raw
     * text works only if both share one fixed format.
     */
    private String absActiveTime;
    private String absInactiveTime;
    private String state;
    private String resAdjustFee;
    private String productDesc;

    public void setSubsProductId(String subsProductId) {
        this.subsProductId = subsProductId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAbsActiveTime(String absActiveTime) {
        this.absActiveTime = absActiveTime;
    }

    public void setAbsInactiveTime(String absInactiveTime) {
        this.absInactiveTime = absInactiveTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setResAdjustFee(String resAdjustFee) {
        this.resAdjustFee = resAdjustFee;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getSubsProductId() {
        return subsProductId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAbsActiveTime() {
        return absActiveTime;
    }

    public String getAbsInactiveTime() {
        return absInactiveTime;
    }

    public String getState() {
        return state;
    }

    public String getResAdjustFee() {
        return resAdjustFee;
    }

    public String getProductDesc() {
        return productDesc;
    }
}

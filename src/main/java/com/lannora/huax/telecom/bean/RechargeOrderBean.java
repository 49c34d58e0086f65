/*
 * Holds one order row on the renewal screen. Each field is a String with a plain getter and
 * setter, and nothing is validated. Because paymentAmount and time are not parsed, any formatting,
 * sorting or arithmetic on them is left to the caller.
 */
package com.lannora.huax.telecom.bean;

/**
 *续费界面订单列表bean
 */

public class RechargeOrderBean {
    /**
     * 订单Id
     */
    private String orderId;
    /**
     * 状态
     */
    private String state;
    /**
     * 手机号码
     */
    private String telphone;
    /**
     * 支付金额
     */
    private String paymentAmount;
    /**
     * 时间
     */
    private String time;

    /**
     * 1 续费  3宽带续费
     */
    private String operCode;//续费类型

    /**
     * Returns null until set. The setter accepts any string, so readers must handle values other
     * than the two listed on the field.
     */
    public String getOperCode() {
        return operCode;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getState() {
        return state;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getTime() {
        return time;
    }
}

/*
 * One detail row whose string fields cover calls (callType, otherPhoneNum, beginTime, voiceTime),
 * messages (smsType, sendTime), data (sumFlow) and fee. Setters and getters only store and return
 * values, and the class does not enforce which fields a given row fills.
 */
package com.lannora.huax.telecom.bean;

public class NoticeVoiceBean {

    public void setSumFlow(String sumFlow) {
        this.sumFlow = sumFlow;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSumFlow() {
        return sumFlow;
    }

    public String getSmsType() {
        return smsType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setOtherPhoneNum(String otherPhoneNum) {
        this.otherPhoneNum = otherPhoneNum;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * All fields start null, so a reader should expect unset ones to be null rather than empty
     * strings.
     */
    private String callType;
    private String smsType;
    private String otherPhoneNum;
    private String beginTime;
    private String voiceTime;
    private String sendTime;
    private String sumFlow;
    private String fee;

    public String getCallType() {
        return callType;
    }

    public String getOtherPhoneNum() {
        return otherPhoneNum;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    /**
     * fee is text, so summing rows needs parsing by the caller.
     */
    public String getFee() {
        return fee;
    }
}

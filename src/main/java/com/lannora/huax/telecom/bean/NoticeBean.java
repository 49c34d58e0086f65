/*
 * Holds a usage summary: three fee strings, four usage strings for SMS, MMS, voice and flow, and
 * three lists of NoticeVoiceBean detail rows. Values are only stored and returned, never computed,
 * so any totals must already be in the strings the caller set.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

public class NoticeBean {

    private String onefee;
    private String smsUsed;
    private String mmsUsed;
    private String twofee;
    private String voiceUsed;
    private String threefee;
    private String flowUsed;
    /**
     * The three detail lists are stored by reference. Setters replace the list and getters return
     * it as is, or null if it was never set, so a caller iterating one should check for null
     * first.
     */
    private List<NoticeVoiceBean> onedetailValue;
    private List<NoticeVoiceBean> twodetailValue;
    private List<NoticeVoiceBean> threedetailValue;

    /**
     * onefee, twofee and threefee share the numbering of the three lists, but nothing here links a
     * fee to its list.
     */
    public void setOnefee(String onefee) {
        this.onefee = onefee;
    }

    public void setSmsUsed(String smsUsed) {
        this.smsUsed = smsUsed;
    }

    public void setMmsUsed(String mmsUsed) {
        this.mmsUsed = mmsUsed;
    }

    public void setTwofee(String twofee) {
        this.twofee = twofee;
    }

    public void setVoiceUsed(String voiceUsed) {
        this.voiceUsed = voiceUsed;
    }

    public void setThreefee(String threefee) {
        this.threefee = threefee;
    }

    public void setFlowUsed(String flowUsed) {
        this.flowUsed = flowUsed;
    }

    public void setOnedetailValue(List<NoticeVoiceBean> onedetailValue) {
        this.onedetailValue = onedetailValue;
    }

    public void setTwodetailValue(List<NoticeVoiceBean> twodetailValue) {
        this.twodetailValue = twodetailValue;
    }

    public void setThreedetailValue(List<NoticeVoiceBean> threedetailValue) {
        this.threedetailValue = threedetailValue;
    }

    public String getOnefee() {
        return onefee;
    }

    public String getSmsUsed() {
        return smsUsed;
    }

    public String getMmsUsed() {
        return mmsUsed;
    }

    public String getTwofee() {
        return twofee;
    }

    public String getVoiceUsed() {
        return voiceUsed;
    }

    public String getThreefee() {
        return threefee;
    }

    public String getFlowUsed() {
        return flowUsed;
    }

    public List<NoticeVoiceBean> getOnedetailValue() {
        return onedetailValue;
    }

    public List<NoticeVoiceBean> getTwodetailValue() {
        return twodetailValue;
    }

    public List<NoticeVoiceBean> getThreedetailValue() {
        return threedetailValue;
    }
}

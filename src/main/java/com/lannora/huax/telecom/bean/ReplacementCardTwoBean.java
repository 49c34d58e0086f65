/*
 * One number row on the card replacement screen. All three values are given at construction and
 * can be replaced later through setters.
 */
package com.lannora.huax.telecom.bean;

/**
 * 补卡页面的号码一行：号码、开始时间、状态
 */
public class ReplacementCardTwoBean {

    private String serviceNumber;
    private String startTime;
    private String state;

    /**
     * Stores the arguments as given. There is no no-argument constructor, so rows are created by
     * calling this one in code.
     */
    public ReplacementCardTwoBean(String serviceNumber, String startTime, String state) {
        this.serviceNumber = serviceNumber;
        this.startTime = startTime;
        this.state = state;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

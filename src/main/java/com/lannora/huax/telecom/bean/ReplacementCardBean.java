/*
 * Holds one replacement-card order row as five Strings: order id, service number, applicant, start
 * time and state. There is no no-argument constructor, so every instance is built with all five
 * values and may be changed later through the setters.
 */
package com.lannora.huax.telecom.bean;

public class ReplacementCardBean  {
    private String OrderId;
    private String ServiceNumber;
    private String Applicant;
    private   String StartTime;
    private String State;

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    /**
     * The argument order is orderId, serviceNumber, applicant, startTime, state. All five are
     * Strings, so swapping two compiles fine but stores them in the wrong fields.
     */
    public ReplacementCardBean(String orderId,String serviceNumber, String applicant, String startTime, String state){
        this.OrderId=orderId;
        this.ServiceNumber=serviceNumber;
        this.Applicant=applicant;
        this.StartTime=startTime;
        this.State=state;
    }
    public String getOrderId() {
        return OrderId;
    }

    public void setServiceNumber(String ServiceNumber) {
        this.ServiceNumber = ServiceNumber;
    }

    public String getServiceNumber() {
        return ServiceNumber;
    }

    public void setApplicant(String Applicant) {
        this.Applicant = Applicant;
    }

    public String getApplicant() {
        return Applicant;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getState() {
        return State;
    }
}

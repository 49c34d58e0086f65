/*
 * Pairs a phone string with an int code for one drop-down entry. The no-argument constructor
 * leaves spPhone null and spCode 0, so a code of 0 cannot be told apart from an unset one.
 */
package com.lannora.huax.telecom.bean;

/**
 * @Description: 下拉框bean
 */

public class SpinnerBean {

    private String spPhone;//手机号码
    private int spCode;//代码

    public SpinnerBean(){

    }

    public SpinnerBean(String spPhone,int spCode){
        this.spPhone=spPhone;
        this.spCode=spCode;
    }
    public String getSpPhone() {
        return spPhone;
    }

    public int getSpCode() {
        return spCode;
    }


    public void setSpPhone(String spPhone) {
        this.spPhone = spPhone;
    }

    public void setSpCode(int spCode) {
        this.spCode = spCode;
    }

}

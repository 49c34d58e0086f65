/*
 * Pairs a string with a float code; there is no no-argument constructor, so both values must be
 * given when it is built.
 */
package com.lannora.huax.telecom.bean;

public class MyBean {

    public MyBean(String s, float code) {
        this.s = s;
        this.code = code;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setCode(float code) {
        this.code = code;
    }

    private String s;
    private float code;

    public String getS() {
        return s;
    }

    public float getCode() {
        return code;
    }
}

/*
 * One row of the bill list. The four constructors let each row style fill only the fields it uses
 * and leave the rest null. type is a string, so row styles are compared as text.
 */
package com.lannora.huax.telecom.bean;

/**
 * 账单列表的一行。type 决定行的样式："1" 号码（value），"2" 费用类别，"3" 费用明细，"4" 合计（value）
 */
public class BillBean {

    private String name;
    private String value;
    private String type;

    public BillBean() {
    }

    /**
     * Type-only row: name and value stay null.
     */
    public BillBean(String type) {
        this.type = type;
    }

    public BillBean(String value, String type) {
        this.value = value;
        this.type = type;
    }

    /**
     * Sets all three fields; the shorter constructors leave name, and in one case value as well,
     * null.
     */
    public BillBean(String name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Plain data holder for one home carousel entry. Its three string fields start null and are
 * written only through setters. The title and the jump path can also be read back through getters.
 */
package com.lannora.huax.telecom.bean;

/**
 * 首页轮播图一项：columnValue 图片地址，columnDesc 标题，subParamCode 跳转路径
 */
public class BannerBean {

    private String columnValue;
    private String columnDesc;
    private String subParamCode;

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    public String getColumnDesc() {
        return columnDesc;
    }

    public void setColumnDesc(String columnDesc) {
        this.columnDesc = columnDesc;
    }

    public String getSubParamCode() {
        return subParamCode;
    }

    public void setSubParamCode(String subParamCode) {
        this.subParamCode = subParamCode;
    }
}

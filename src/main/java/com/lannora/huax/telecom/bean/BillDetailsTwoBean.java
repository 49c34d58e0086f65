/*
 * Carries the same bill breakdown as BillDetailsBean, with four string totals and three lists
 * named Name, Value and Type, plus a serviceNum string. The two classes share no supertype, so
 * code that handles both must copy fields by hand.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

public class BillDetailsTwoBean  {

    /**
     * 套餐月使用费小计
     */
    private String setMealTotal;


    /**
     * 套餐外费用
     */

    private String extraSetMealTotal;
    /**
     * 基础漫游费
     */
    private String basicsTotal;
    /**
     * 总费用
     */
    private String totalBilling;

    /**
     * The only field absent from BillDetailsBean; it is set through the full constructor or
     * setServiceNum and is null otherwise.
     */
    private String serviceNum;


    /**
     * Leaves every field, serviceNum included, null until a setter runs.
     */
    public BillDetailsTwoBean() {
    }
    private List<String> Name;
    private List<String> Value;
    private List<String> Type;


    /**
     * serviceNum sits between totalBilling and name, so an argument list copied from
     * BillDetailsBean's constructor no longer fits. Five String parameters in a row mean a swapped
     * pair still compiles.
     */
    public BillDetailsTwoBean(String setMealTotal, String extraSetMealTotal, String basicsTotal, String totalBilling, String serviceNum, List<String> name, List<String> value, List<String> type) {
        this.setMealTotal = setMealTotal;
        this.extraSetMealTotal = extraSetMealTotal;
        this.basicsTotal = basicsTotal;
        this.totalBilling = totalBilling;
        this.serviceNum = serviceNum;
        Name = name;
        Value = value;
        Type = type;
    }

    /**
     * Replaces the list reference rather than copying its items.
     */
    public void setName(List<String> name) {
        Name = name;
    }

    public void setValue(List<String> value) {
        Value = value;
    }

    public void setType(List<String> type) {
        Type = type;
    }

    public List<String> getName() {
        return Name;
    }

    public List<String> getValue() {
        return Value;
    }

    public List<String> getType() {
        return Type;
    }

    public void setSetMealTotal(String setMealTotal) {
        this.setMealTotal = setMealTotal;
    }

    public String getSetMealTotal() {
        return setMealTotal;
    }

    public void setExtraSetMealTotal(String extraSetMealTotal) {
        this.extraSetMealTotal = extraSetMealTotal;
    }

    public void setBasicsTotal(String basicsTotal) {
        this.basicsTotal = basicsTotal;
    }

    public void setTotalBilling(String totalBilling) {
        this.totalBilling = totalBilling;
    }

    public String getExtraSetMealTotal() {
        return extraSetMealTotal;
    }

    public String getBasicsTotal() {
        return basicsTotal;
    }

    public String getTotalBilling() {
        return totalBilling;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }
}

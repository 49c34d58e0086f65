/*
 * Carries one bill breakdown: four totals kept as strings, plus three lists named Name, Value and
 * Type. Values come in through the full constructor or the setters and go out through the getters.
 * Nothing is parsed, summed or checked here, so the total is not derived from the other three
 * amounts.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

public class BillDetailsBean {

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
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public BillDetailsBean() {
    }
    /**
     * The three lists are independent and nothing keeps their lengths equal, so any pairing by
     * index is left to the code that fills them.
     */
    private List<String> Name;
    private List<String> Value;
    private List<String> Type;


    /**
     * Stores the list references as passed, not copies, so later edits to the caller's lists show
     * up here.
     */
    public BillDetailsBean(String setMealTotal, String extraSetMealTotal, String basicsTotal, String totalBilling, List<String> name, List<String> value, List<String> type) {
        this.setMealTotal = setMealTotal;
        this.extraSetMealTotal = extraSetMealTotal;
        this.basicsTotal = basicsTotal;
        this.totalBilling = totalBilling;
        Name = name;
        Value = value;
        Type = type;
    }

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
}

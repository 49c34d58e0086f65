/*
 * Holds one bill summary: three lists (Name, Value, Type) and four totals, all as Strings. The
 * three lists are independent fields, and nothing keeps their sizes aligned, so code that reads
 * them by a shared index must check each length first. The totals are not numbers, so nothing here
 * ties totalBilling to the other three totals.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

public class RealBillDetailsBean {
    private List<String> Name;
    private List<String> Value;
    private List<String> Type;
    private String setMealTotal;//套餐
    private String extraSetMealTotal;//套外
    private String basicsTotal;//增值
    private String totalBilling;//本月总费用

    public RealBillDetailsBean() {
    }

    /**
     * Takes the four totals first and then the three lists, which is not the field declaration
     * order, so arguments of the same type can be swapped without a compile error. The lists are
     * stored by reference, not copied.
     */
    public RealBillDetailsBean(String setMealTotal, String extraSetMealTotal, String basicsTotal, String totalBilling, List<String> name, List<String> value, List<String> type) {
        this.setMealTotal = setMealTotal;
        this.extraSetMealTotal = extraSetMealTotal;
        this.basicsTotal = basicsTotal;
        this.totalBilling = totalBilling;
        // The capitalised field names differ from the lowercase parameters, which is why these
        // three assignments need no this.
        Name = name;
        Value = value;
        Type = type;
    }

    public void setName(List<String> Name) {
        this.Name = Name;
    }

    public void setValue(List<String> Value) {
        this.Value = Value;
    }

    public void setType(List<String> Type) {
        this.Type = Type;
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

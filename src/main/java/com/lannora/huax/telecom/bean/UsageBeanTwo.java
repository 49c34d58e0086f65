/*
 * Holds one usage resource: a resource type with total, used and available amounts, plus an
 * optional product name and a quantity kept as a String. The constructors fill different subsets
 * of these fields. Any field a constructor does not take keeps its Java default, 0.0 for the
 * amounts and null for the strings. All later changes go through the plain getters and setters,
 * which do no checks.
 */
package com.lannora.huax.telecom.bean;

public class UsageBeanTwo {
    private String resourceType;
    private double totalAmountAll;
    private double usedAmountAll;
    private double availableAmountAll;

    private String productName;
    private String subsQuantit;

    /**
     * Leaves every field at its default, so the bean must be filled through the setters.
     */
    public UsageBeanTwo() {}

    /**
     * Sets the type and all three amounts, and leaves productName and subsQuantit null.
     */
    public UsageBeanTwo(String resourceType, double totalAmountAll, double usedAmountAll, double availableAmountAll) {
        this.resourceType = resourceType;
        this.totalAmountAll = totalAmountAll;
        this.usedAmountAll = usedAmountAll;
        this.availableAmountAll = availableAmountAll;
    }
    /**
     * Takes only used and available amounts, so totalAmountAll stays 0.0. It differs from the
     * four-argument overload above only in the trailing String, which is how calls choose between
     * them; note the doubles here start with used, not total.
     */
    public UsageBeanTwo(String resourceType, double usedAmountAll, double availableAmountAll, String productName) {
        this.resourceType = resourceType;
        this.usedAmountAll = usedAmountAll;
        this.availableAmountAll = availableAmountAll;
        this.productName = productName;
    }

    public UsageBeanTwo(String resourceType, double totalAmountAll, double usedAmountAll, double availableAmountAll, String productName) {
        this.resourceType = resourceType;
        this.totalAmountAll = totalAmountAll;
        this.usedAmountAll = usedAmountAll;
        this.availableAmountAll = availableAmountAll;
        this.productName = productName;
    }

    /**
     * The only constructor that sets subsQuantit; otherwise it stays null until setSubsQuantit is
     * called.
     */
    public UsageBeanTwo(String resourceType, double totalAmountAll, double usedAmountAll, double availableAmountAll, String productName, String subsQuantit) {
        this.resourceType = resourceType;
        this.totalAmountAll = totalAmountAll;
        this.usedAmountAll = usedAmountAll;
        this.availableAmountAll = availableAmountAll;
        this.productName = productName;
        this.subsQuantit = subsQuantit;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public double getTotalAmountAll() {
        return totalAmountAll;
    }

    public void setTotalAmountAll(double totalAmountAll) {
        this.totalAmountAll = totalAmountAll;
    }

    public double getUsedAmountAll() {
        return usedAmountAll;
    }

    public void setUsedAmountAll(double usedAmountAll) {
        this.usedAmountAll = usedAmountAll;
    }

    public double getAvailableAmountAll() {
        return availableAmountAll;
    }

    public void setAvailableAmountAll(double availableAmountAll) {
        this.availableAmountAll = availableAmountAll;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSubsQuantit() {
        return subsQuantit;
    }

    public void setSubsQuantit(String subsQuantit) {
        this.subsQuantit = subsQuantit;
    }
}

/*
 * Holds one resource-usage entry as five Strings: type, total, used, remaining and a unit code.
 * The amounts are never parsed, so nothing checks that usedAmount plus availableAmount equals
 * totalAmount. Callers doing arithmetic must parse the values and handle null or malformed text.
 */
package com.lannora.huax.telecom.bean;

public class UsageBean   {

    private String resourceType; //	资源类型
    private String totalAmount; //	总量
    private String usedAmount;//	已使用量
    private String availableAmount;//	剩余量
    /**
     * The unit code is a String, so callers identify it by its characters rather than by numeric
     * comparison.
     */
    private String messageType;//	单位 单位说明：1x=MB 2x=分钟 3x=条

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUsedAmount(String usedAmount) {
        this.usedAmount = usedAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getUsedAmount() {
        return usedAmount;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public String getMessageType() {
        return messageType;
    }

}

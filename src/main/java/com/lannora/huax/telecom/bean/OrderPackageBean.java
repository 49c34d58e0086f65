/*
 * One package offered at activation. Fields from the package data (id, name, description, current
 * and old price, detail list) sit beside three screen flags. The flags are primitive booleans that
 * default to false, so a freshly filled item starts unselected, collapsed and treated as not
 * fitting on one line.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

/**
 * 激活时可选的套餐，由激活页逐项填入；select 选中，checkClick 说明已展开，singleLine 说明一行放得下
 */
public class OrderPackageBean {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Prices stay strings, so comparing preAmount with oldPreAmount means parsing both first.
     */
    private String preAmount;
    private String oldPreAmount;
    /**
     * Nothing here keeps the selection exclusive; a screen that offers a single choice has to
     * clear the flag on the other items itself.
     */
    private boolean select;
    private boolean checkClick;
    private boolean singleLine;
    /**
     * Null until set, so code that walks the details must cope with null as well as with an empty
     * list.
     */
    private List<ProductDeatilBean> productDeatil;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPreAmount() {
        return preAmount;
    }

    public void setPreAmount(String preAmount) {
        this.preAmount = preAmount;
    }

    public String getOldPreAmount() {
        return oldPreAmount;
    }

    public void setOldPreAmount(String oldPreAmount) {
        this.oldPreAmount = oldPreAmount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCheckClick() {
        return checkClick;
    }

    public void setCheckClick(boolean checkClick) {
        this.checkClick = checkClick;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public List<ProductDeatilBean> getProductDeatil() {
        return productDeatil;
    }

    public void setProductDeatil(List<ProductDeatilBean> productDeatil) {
        this.productDeatil = productDeatil;
    }

    /**
     * 套餐明细一项，id 为明细编号（"01"月租 "02"语音 ...）
     */
    public static class ProductDeatilBean {
        /**
         * Kept as a string, so codes with leading zeros such as "01" are compared as text and keep
         * their zero.
         */
        private String id;
        private String name;
        private String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
    }
}

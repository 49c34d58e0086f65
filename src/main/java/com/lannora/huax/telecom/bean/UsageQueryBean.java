/*
 * Groups one product's id, name, description and class with a list of UsageBean detail entries and
 * sharing data: a nullable Boolean flag and a list of phone strings. Every accessor just stores or
 * returns the field, with no validation or copying.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

public class UsageQueryBean {
    private String productsId;
    private String productsName;
    private String productDesc;
    private String productClass;

    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * getProductDetailList.
     */
    private List<UsageBean> productDetailList;

    /**
     * Boxed Boolean, so getShareProducts returns null until the setter is called, and callers that
     * unbox it must handle that.
     */
    private Boolean ShareProducts;
    private List<String> shareSubPhonee;

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    public void setProductsName(String productsName) {
        this.productsName = productsName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }



    public void setProductDetailList(List<UsageBean> productDetailList) {
        this.productDetailList = productDetailList;
    }


    public String getProductClass() {
        return productClass;
    }

    public List<UsageBean> getProductDetailList() {
        return productDetailList;
    }

    public String getProductsId() {
        return productsId;
    }

    public String getProductsName() {
        return productsName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setShareProducts(Boolean shareProducts) {
        // No this prefix is needed because the capitalised field name differs from the parameter
        // name.
        ShareProducts = shareProducts;
    }

    public Boolean getShareProducts() {
        return ShareProducts;
    }

    public void setShareSubPhonee(List<String> shareSubPhonee) {
        this.shareSubPhonee = shareSubPhonee;
    }

    public List<String> getShareSubPhonee() {
        return shareSubPhonee;
    }
}

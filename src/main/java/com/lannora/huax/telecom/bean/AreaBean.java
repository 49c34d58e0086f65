/*
 * Plain holder for one product-area entry. HomeFragment creates one per element of the returned
 * datas array and sets its fields one by one.
 */
package com.lannora.huax.telecom.bean;

/**
 * 首页产品专区的一项，由 HomeFragment 从返回的 datas 数组逐项填入
 */
public class AreaBean {

    /**
     * isLogin and sort are ints, so they read 0 when never set, while the String fields stay null.
     */
    private int isLogin;
    private String title;
    private String message;
    private String linkUrl;
    private String imageUrl;
    private String tag;
    private int sort;

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

/*
 * Plain holder for one banner image URL, set through setImgUrl.
 */
package com.lannora.huax.telecom.entity;

/**
 * 首页轮播图的一张图片地址
 */
public class ColorInfo {

    private String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

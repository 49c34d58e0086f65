/*
 * Wraps one location client held in a static field. Each construction replaces that client and
 * applies this instance's default options: bd09ll coordinates plus address data. start and stop
 * check isStarted, so repeated calls do nothing extra. setLocationOption stops a running client
 * before swapping options and leaves it stopped until start is called again.
 */
package com.lannora.huax.telecom.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：对 LocationClient 的封装，整个应用共用一个客户端（HxApplication 中创建）
 */
public class LocationService {

    /**
     * Static, so the static setLocationOption and every instance act on whichever client was
     * created last.
     */
    private static LocationClient client;
    private LocationClientOption mOption;

    public LocationService(Context locationContext) {
        client = new LocationClient(locationContext);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * 设置定位参数，正在定位时先停止
     */
    public static void setLocationOption(LocationClientOption option) {
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    /**
     * 默认定位参数：百度经纬度坐标，带地址信息（MyLocationListener 用国家、国家码判断境内外）
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once per instance and then returned as the same object, so changes made to it by a
        // caller also change the cached defaults.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setCoorType("bd09ll");
            mOption.setIsNeedAddress(true);
        }
        return mOption;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}

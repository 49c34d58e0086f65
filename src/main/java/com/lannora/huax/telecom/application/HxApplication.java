/*
 * Runs once per process, before any activity. It initializes xUtils for x.http(), creates the
 * shared LocationService and loads the saved device id into Constant.DEVICEID.
 */
package com.lannora.huax.telecom.application;

import android.app.Application;

import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.service.LocationService;

import org.xutils.x;

/**
 * 应用入口：初始化xUtils、定位服务，并取回已保存的设备id
 */
public class HxApplication extends Application {

    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must happen before any activity calls x.http().
        x.Ext.init(this);
        // 定位服务，结果页通过 ((HxApplication) getApplication()).locationService 使用
        locationService = new LocationService(getApplicationContext());
        // 设备id为空时各页面会生成一个并保存到 SHAREDEVICEID，这里在下次启动时取回
        Constant.DEVICEID = getSharedPreferences("HXSHAREPREFERENCE", MODE_PRIVATE).getString("SHAREDEVICEID", "");
    }
}

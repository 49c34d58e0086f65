/*
 * Collects device details for login: a device identifier, the Android version label, the active
 * network type and a brand-plus-product string. Each is a standalone static method reading system
 * services or Build fields.
 */
package com.lannora.huax.telecom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class LoginDeivceUtils {
    /**
     * 获取手机的IMEI
     * @param mContext
     * @return
     */
    public static String getDeviceIMEI(Context mContext){
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // On Android 8.0 and above getImei is used, else getDeviceId. Any exception or error, such
        // as one from lacking the phone-state permission, or an empty result falls back to the
        // ANDROID_ID setting.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                deviceId = telephonyManager.getImei();
            }else{
                deviceId = telephonyManager.getDeviceId();
            }
        }catch (Exception e){
            if(TextUtils.isEmpty(deviceId)){
                return Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

        }catch (Throwable throwable){
            if(TextUtils.isEmpty(deviceId)){
                return  Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        if(TextUtils.isEmpty(deviceId)){
            return  Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * 获取Android系统版本
     * @return
     */
    public static String getAndroidOS(){
        String textInfo = Build.VERSION.RELEASE;
        // For example, a RELEASE of "10" gives "Android10".
        textInfo = "Android"+textInfo;
        return textInfo;
    }

    /**
     * 获取当前网络连接类型
     * @param context
     * @return
     */
    public static String getCurrentNetType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        // The literal text "null", not a null reference, is returned when no network is active.
        String type = "null";
        if (info == null) {
            return type;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {  //wifi
            return "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {   //手机流量
            // Only the mobile branch reads the subtype, which is logged before the switch.
            int netType = info.getSubtype();
            LogUtils.e("------Network", netType+"");
            switch (netType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "2g";  // 网络类型
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                default:
                    // Subtypes not listed above, such as NETWORK_TYPE_HSPA, land here; values
                    // above 19 are reported as "5g" and the rest get the unknown-network label.
                    if (netType>19){
                        return "5g";
                    }else {
                        return "不知名的网络";
                    }
            }
        } else {
            // Networks other than Wi-Fi and mobile, such as Ethernet, also get the unknown-network
            // label.
            return "不知名的网络";
        }
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo(){
        String manufacturer =  Build.BRAND;
        String model = Build.PRODUCT;
        // Joined without a separator, so brand "abc" and product "xyz" give "abcxyz".
        String device = manufacturer +  model;
        return device;
    }
}

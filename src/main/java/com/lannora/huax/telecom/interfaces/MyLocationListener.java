/*
 * Receives Baidu location results, sorts each into a success flag and a type tag, and passes both
 * to one optional callback set through the setter or the public field. onReceiveLocation reports
 * any result whose type is not network location as a failure. For network results, a one-shot flag
 * lets only the first one be classified and reported, and later ones return silently. The
 * diagnostic override builds a descriptive text from the location type and the diagnostic code.
 */
package com.lannora.huax.telecom.interfaces;

import android.text.TextUtils;

import com.lannora.huax.telecom.utils.LogUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class MyLocationListener extends BDAbstractLocationListener {

    public void setMyLocationSuccessListener(MyLocationSuccessListener myLocationSuccessListener) {
        this.myLocationSuccessListener = myLocationSuccessListener;
    }

    /**
     * Public, so it can be assigned directly as well as through the setter; while null, every
     * result is dropped in returnSuccessResult.
     */
    public MyLocationSuccessListener myLocationSuccessListener;

    public interface MyLocationSuccessListener {
        /**
         * This class sends fromType as "HXZT", "HXZT_FOREIGN", "HXZT_ERROR" or "Location_ERROR",
         * and isSuccess is true only for the first two.
         */
        void onSuccess(BDLocation location, boolean isSuccess, String fromType);
    }

    /**
     * Set by every classified network-type result and never reset in this class, so this instance
     * reports at most one such result.
     */
    private boolean getSuccessLocation = false;

    @Override
    public void onReceiveLocation(BDLocation location) {
        LogUtils.i("location------","" + location.getLocType());
        // Non-network types return before the flag is checked or set, so each of these failures is
        // reported, even after a success.
        if (location.getLocType() != BDLocation.TypeNetWorkLocation) {
            returnSuccessResult(location, false, "Location_ERROR");//定位失败
            return;
        }
        if (location != null) {
            if (getSuccessLocation) {
                return;
            }
            // Concatenating with "" turns a null country or code into the text "null", which is
            // why the check below tests for "null" as well as empty.
            String country = "" + location.getCountry();
            String countryCode = "" + location.getCountryCode();

            // Only the country "中国" together with the country code "0" gives the "HXZT" success;
            // any other pair falls through to the branches below.
            if ("中国".equals(country) && "0".equals(location.getCountryCode())) {
                getSuccessLocation = true;
                returnSuccessResult(location,true, "HXZT");//华讯专条
            } else {
                // Treats a missing country or country code as a failed location, even though the
                // type check above already passed.
                if (TextUtils.isEmpty(country) || TextUtils.isEmpty(countryCode) || "null".equals(country) || "null".equals(countryCode)) {
                    //国家什么都获取不到 判定为定位失败
                    getSuccessLocation = true;
                    returnSuccessResult(location, false, "Location_ERROR");//定位失败
                } else {
                    getSuccessLocation = true;
                    // With both country and code present, the SDK's out-of-China flag gives the
                    // "HXZT_FOREIGN" success; anything else, such as "中国" with a code other than
                    // "0", is reported as the "HXZT_ERROR" failure.
                    if (location.getLocationWhere() == BDLocation.LOCATION_WHERE_OUT_CN) {
                        //在外国 不在中国 走华讯专条国外的流程
                        returnSuccessResult(location,true, "HXZT_FOREIGN");
                    }else {
                        returnSuccessResult(location,false, "HXZT_ERROR");//华讯专条信息不全
                    }

                }
            }
        } else {
            getSuccessLocation = true;
            returnSuccessResult(location, false, "Location_ERROR");//定位失败
        }
    }

    /**
     * Single place where results reach the callback; the location object is passed through as
     * received.
     */
    private void returnSuccessResult(BDLocation location, boolean isSuccess, String fromType) {
        if (null != myLocationSuccessListener) {
            myLocationSuccessListener.onSuccess(location, isSuccess, fromType);
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
        super.onConnectHotSpotMessage(s, i);
    }

    @Override
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
        super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        // Each known pairing of location type and diagnostic code appends a sentence plus the
        // SDK's own message; any other pairing leaves only the prefix.
        StringBuffer locationDiagnosticMessage = new StringBuffer(256);
        locationDiagnosticMessage.append("诊断结果: ");
        if (locType == BDLocation.TypeNetWorkLocation) {
            if (diagnosticType == 1) {
                locationDiagnosticMessage.append("网络定位成功，没有开启GPS，建议打开GPS会更好")
                        .append("\n" + diagnosticMessage);
            } else if (diagnosticType == 2) {
                locationDiagnosticMessage.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好")
                        .append("\n" + diagnosticMessage);
            }
        } else if (locType == BDLocation.TypeOffLineLocationFail) {
            if (diagnosticType == 3) {
                locationDiagnosticMessage.append("定位失败，请您检查您的网络状态")
                        .append("\n" + diagnosticMessage);
            }
        } else if (locType == BDLocation.TypeCriteriaException) {
            if (diagnosticType == 4) {
                locationDiagnosticMessage.append("定位失败，无法获取任何有效定位依据")
                        .append("\n" + diagnosticMessage);
            } else if (diagnosticType == 5) {
                // Unlike the other cases, this one appends the SDK message with no newline in
                // between.
                locationDiagnosticMessage.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位")
                        .append(diagnosticMessage);
            } else if (diagnosticType == 6) {
                locationDiagnosticMessage.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试")
                        .append("\n" + diagnosticMessage);
            } else if (diagnosticType == 7) {
                locationDiagnosticMessage.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试")
                        .append("\n" + diagnosticMessage);
            } else if (diagnosticType == 9) {
                locationDiagnosticMessage.append("定位失败，无法获取任何有效定位依据")
                        .append("\n" + diagnosticMessage);
            }
        } else if (locType == BDLocation.TypeServerError) {
            if (diagnosticType == 8) {
                locationDiagnosticMessage.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限")
                        .append("\n" + diagnosticMessage);
            }
        }
    }
}

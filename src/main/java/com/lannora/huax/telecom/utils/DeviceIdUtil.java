/*
 * Reads hardware identifiers from the telephony, Wi-Fi and Bluetooth services and turns them into
 * device ID strings. The IMEI, MAC and Bluetooth getters return "" rather than null when a value
 * is unavailable. getDeviceId joins those three, while getUUID hashes the telephony ID with the
 * Android ID into a UUID.
 */
package com.lannora.huax.telecom.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceIdUtil {
    /**
     * 获取手机的IMEIid
     */
    public synchronized static String getIMEIId(Context context) {
        String id = "";
        //imei
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the method returns "" and never calls getDeviceId, which
        // requires that permission.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (tm.getDeviceId() == null) {
                id = "";
            } else {
                id = tm.getDeviceId();
            }
        }
        LogUtils.d("ec--------ID", id);
        return id;
    }

    public static String getUUID(Context mContext) {
        TelephonyManager TelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d("ec--------","X");
            return "";
        }
        // Concatenating with "" turns a null ID into the text "null", so both hashCode calls below
        // always get a string.
        String m_szDevIDShort = "" + TelephonyMgr.getDeviceId();
        String m_szAndroidID = ""
                + android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The Android ID hash, sign-extended from int to long, becomes the high 64 bits. The
        // telephony hash is shifted left by 32, which leaves the lowest 32 bits zero. For example,
        // an Android ID hash of 1 gives most significant bits 0x0000000000000001.
        UUID deviceUuid = new UUID(m_szAndroidID.hashCode(),
                ((long) m_szDevIDShort.hashCode() << 32));
        String m_szUniqueID = deviceUuid.toString();
        LogUtils.d("ec--------",m_szUniqueID);
        return m_szUniqueID;
    }

    /**
     * 获取手机的MacId
     */
    public synchronized static String getMacId(Context context) {
        //local mac
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddress;
        if (wifi.getConnectionInfo().getMacAddress() == null) {
            macAddress = "";
        } else {
            macAddress = wifi.getConnectionInfo().getMacAddress();
        }
        LogUtils.d("ec--------", macAddress+"1");
        return macAddress;

    }

    public synchronized static String getBluetoothid() {
        String macAddress;
        // getDefaultAdapter returns null on a device without Bluetooth; the resulting
        // NullPointerException, like any exception from getAddress, is caught and gives "".
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (bluetoothAdapter.getAddress() == null) {
                macAddress = "";
            } else {
                macAddress = bluetoothAdapter.getAddress();
            }
        } catch (Exception e) {
            macAddress = "";
        }

        return macAddress;
    }

    public static String getDeviceId(Context context) {
        String deviceId = getIMEIId(context) + getMacId(context) + getBluetoothid();
        // The TimeUtil fallback applies only when all three sources give "". One such case is
        // phone permission denied with neither a MAC nor a Bluetooth address available.
        if (deviceId.equals("")) {
            deviceId = TimeUtil.getStringDateShort2();
        }
        return deviceId;
    }
}

/*
 * Static readers for the logged-in user's details kept in SharedPreferences, each falling back to
 * a fixed default when its key is absent, e.g. SHARECHNLCODE gives "1001" and SHARELASTLOGINTIME
 * gives "20170101".
 */
package com.lannora.huax.telecom.methods;

import android.content.Context;

import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.SharedPreferencesUtils;

import java.io.File;

public class GetUser {
    public static String getLoginName(Context pContext) {
        String name = SharedPreferencesUtils.getPreferences(pContext).getString("SHARELOGINNAME", "");
        return name;
    }

    public static String getLoginPassword(Context pContext) {
        String password = SharedPreferencesUtils.getPreferences(pContext).getString("SHARELOGINPWD", "");
        return password;
    }

    public static String getUserName(Context pContext) {
        String name = SharedPreferencesUtils.getPreferences(pContext).getString("SHARENAME", "AAA");
        return name;
    }

    public static String getChnlCode(Context pContext) {
        String chnlCode = SharedPreferencesUtils.getPreferences(pContext).getString("SHARECHNLCODE", "1001");
        return chnlCode;
    }

    public static String getChnlName(Context pContext) {
        String chnlName = SharedPreferencesUtils.getPreferences(pContext).getString("SHARECHNLNAME", "仓山区网点");
        return chnlName;
    }

    public static String getPrePhone(Context pContext) {
        String phone = SharedPreferencesUtils.getPreferences(pContext).getString("SHAREPHONE", "12345678901");
        return phone;
    }

    public static String getLastLoginTime(Context pContext) {
        String lastLoginTime = SharedPreferencesUtils.getPreferences(pContext).getString("SHARELASTLOGINTIME", "20170101");
        return lastLoginTime;
    }

    public static String getUserHead(Context pContext) {
        // Builds <SD card path>/hx/user/image/headico/<login name>/headico.jpg, so each login name
        // has its own head image file; only the path is built, the file may not exist.
        String lastLoginTime =FileUtil.getFileInSDCardPath(pContext)+ File.separator+"hx/user/image/headico/"+getLoginName(pContext)+"/headico.jpg";
        return lastLoginTime;
    }


}

package com.lannora.huax.telecom.utils;

import android.os.Build;

import com.lannora.huax.telecom.constant.Constant;

import java.util.ArrayList;

public class PhoneBuildUtils {

    /**
     * Hard-coded devices match before Constant.phoneTypeList is read; all checks are
     * case-sensitive.
     */
    public static boolean isAdapter() {
        boolean isAdapter = false;
        // 过滤OPPO
        if (Build.MANUFACTURER.contains("OPPO")) {
            return true;
        }

        if (Build.MANUFACTURER.contains("vivo") && Build.MODEL.contains("X60")) {
            return true;
        }

        //  华为的mate40pro
        if (Build.MANUFACTURER.contains("Huawei") && Build.MODEL.contains("mate40pro")) {
            return true;
        }


        // 如果是realme
        if (Build.MANUFACTURER.contains("realme") && Build.MODEL.contains("RMX2071")) {
            return true;
        }

        // With an empty list, only the hard-coded devices match.
        if (Constant.phoneTypeList.size() == 0) {
            return isAdapter;
        }
        // 每项格式为 "厂商&型号"
        ArrayList<String> phoneBuildList = new ArrayList();
        ArrayList<String> phoneModelList = new ArrayList();
        for (String item : Constant.phoneTypeList) {
            // An entry without "&" yields one element, so s[1] throws.
            String[] s = item.split("&");
            phoneBuildList.add(s[0]);
            phoneModelList.add(s[1]);
        }
        // Manufacturer must equal a listed one exactly; then any listed model, from any entry,
        // matches as a substring of Build.MODEL.
        if (phoneBuildList.contains(Build.MANUFACTURER)) {
            for (String item : phoneModelList) {
                if (Build.MODEL.contains(item)) {
                    isAdapter = true;
                    break;
                } else {
                    isAdapter = false;
                }
            }
        }
        return isAdapter;
    }
}

/*
 * Checks a resident ID number in stages, returning false at the first stage that fails: the format
 * regex, the province prefix, the birth date, then the weighted check character.
 */
package com.lannora.huax.telecom.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18位居民身份证号码校验（GB 11643）：6位地区码 + 8位出生日期 + 3位顺序码 + 1位校验码。
 */
public class IDCard {

    // 省级行政区代码（号码前两位）
    private static final String[] PROVINCE_CODES = {
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"
    };
    // 前17位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和模11的余数对应的校验码（ISO 7064 MOD 11-2）
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 身份证号码有效返回 true：18位，前17位为数字，地区码存在，出生日期是真实日期且不晚于今天，
     * 最后一位与计算出的校验码一致（x 大小写均可）。
     */
    public static boolean IDCardValidate(String idStr) {
        // Null, or anything other than 17 digits plus a digit or X/x, fails here, so every later
        // substring and charAt has all 18 characters to work on.
        if (idStr == null || !idStr.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        // 地区码
        boolean areaOk = false;
        for (String province : PROVINCE_CODES) {
            if (idStr.startsWith(province)) {
                areaOk = true;
                break;
            }
        }
        if (!areaOk) {
            return false;
        }
        // 出生日期
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idStr.substring(6, 14));
            // Birth years before 1900 are rejected, as are dates after the current time.
            if (Integer.parseInt(idStr.substring(6, 10)) < 1900 || birthday.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        // 校验码
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight and the products are summed.
            // A sum of 253 gives 253 % 11 = 0, so the last character must be '1'; a remainder of 2
            // requires X.
            sum += (idStr.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idStr.charAt(17)) == CHECK_CODES[sum % 11];
    }
}

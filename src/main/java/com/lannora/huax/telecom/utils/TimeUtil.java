package com.lannora.huax.telecom.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * 获取水印用的当前时间 yyyy/MM/dd HH:mm:ss
     */
    public static String getShuiYinNowDate() {
        return getUserDate("yyyy/MM/dd HH:mm:ss");
    }

    /**
     * 当前时间 yyyyMMddHHmmss，用作照片文件名的前缀
     */
    public static String getStringDateShort2() {
        return getUserDate("yyyyMMddHHmmss");
    }

    /**
     * 当前日期 yyyyMMdd, compared as an integer with the 8-digit expiry date of an ID card.
     */
    public static String getStringDateShort3() {
        return getUserDate("yyyyMMdd");
    }

    /**
     * 按给定格式返回当前时间
     */
    public static String getUserDate(String sformat) {
        SimpleDateFormat formatter = new SimpleDateFormat(sformat);
        return formatter.format(new Date());
    }

    /**
     * 判断今天是否月初或月末：1 月初第一天，-1 月末最后一天，0 其他时间（过户只在 0 时进行）
     */
    public static int isFirstOrLastDay() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day == 1) {
            return 1;
        }
        if (day == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return -1;
        }
        return 0;
    }
}

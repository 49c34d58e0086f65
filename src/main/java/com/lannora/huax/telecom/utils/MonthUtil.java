/*
 * Lists the six months before the current one, newest first, as month numbers, as month numbers
 * with a 月 suffix, or as their years. All three use the same stepping, so lists made at the same
 * time line up index by index.
 */
package com.lannora.huax.telecom.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthUtil {

    public static List<String> getLatest12Month(){

        List<String> strings = new ArrayList<>();

        Calendar calendar= Calendar.getInstance();
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        for(int i=0;i<6;i++){
            calendar.add(Calendar.MONTH, -1);
            // Calendar.MONTH is zero-based, hence the +1; in March this yields 2, 1, 12, 11, 10,
            // 9.
            strings.add((calendar.get(Calendar.MONTH)+1)+"");

        }
        return  strings;
    }

    public static List<String> getLatest12MonthString(){

        List<String> strings = new ArrayList<>();

        Calendar calendar= Calendar.getInstance();
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        for(int i=0;i<6;i++){
            calendar.add(Calendar.MONTH, -1);
            strings.add((calendar.get(Calendar.MONTH)+1)+"月");

        }
        return  strings;
    }

    public static List<String> getLatestYear(){

        List<String> strings = new ArrayList<>();

        Calendar calendar= Calendar.getInstance();
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        for(int i=0;i<6;i++){
            calendar.add(Calendar.MONTH, -1);
            // The year follows each step, so in March of year Y the list is Y, Y, Y-1, Y-1, Y-1,
            // Y-1.
            strings.add((calendar.get(Calendar.YEAR))+"");

        }
        return  strings;
    }

}

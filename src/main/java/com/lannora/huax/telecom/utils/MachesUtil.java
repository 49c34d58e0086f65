/*
 * Input format checks built on full-string regex matches; each throws on a null argument.
 */
package com.lannora.huax.telecom.utils;

import java.util.regex.Pattern;

public class MachesUtil  {

    public  static  boolean IsPhone(String data){

        // matches() needs the whole string to fit, so exactly 11 ASCII digits pass and a leading +
        // fails.
        if (data.matches("[0-9]{11}") == true)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    public  static  boolean  IsICCID(String data){

        if (data.matches("[0-9]{1,40}") == true)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public  static  boolean IsTime(String data){

        // Any eight digits pass; month and day ranges are not checked.
        if (data.matches("[0-9]{8}") == true)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    public  static  boolean IsNumLett(String data){

        // Accepts Latin letters, digits and CJK characters from U+4E00 to U+9FA5, at least one of
        // them, so an empty string fails.
        Pattern p = Pattern.compile("^[a-zA-Z0-9\u4E00-\u9FA5]+$");

        return  p.matcher(data).matches();

    }

    public  static  boolean  IsPhoneNew(String phone){

        String regex = "1[3|4|5|6|7|8|9][0-9]{9}";
        return phone.matches(regex);

    }


}

/*
 * Adds signing headers to a request. The sign is the MD5 of the JSON text, a string from the
 * native libhxtool and the current millisecond timestamp, in that order, and the same timestamp
 * goes out in its own header, so both come from one reading of the clock. deviceid and the given
 * token are added too.
 */
package com.lannora.huax.telecom.methods;

import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.md5.Encrypt;

import hx.com.ndktool.libhxtool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.http.RequestParams;

/**
 * @purpose :给访问添加头部消息
 */
public class RequestAddHeader {
    public static void addHeader(String pToken, String pJson,RequestParams pParams) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        libhxtool libhxtool = new libhxtool();
        String sign=Encrypt.MD5(pJson+libhxtool.getString() + timestamp);
        LogUtils.d("sign",sign);
        System.out.println("sign:"+sign);
        System.out.println("timestamp:"+timestamp);
        System.out.println("deviceid:"+Constant.DEVICEID);
        pParams.addHeader("deviceid",Constant.DEVICEID);
        pParams.addHeader("token", pToken);
        pParams.addHeader("sign", sign);
        pParams.addHeader("timestamp", timestamp);
        LogUtils.d("json------", pJson);
        try {
            // parm carries the same JSON URL-encoded in UTF-8, so it fits in a header value.
            pParams.addHeader("parm", URLEncoder.encode(pJson, "UTF-8"));
            LogUtils.d("parm------", URLEncoder.encode(pJson, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}

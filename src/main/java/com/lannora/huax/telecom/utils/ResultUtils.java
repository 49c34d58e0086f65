package com.lannora.huax.telecom.utils;

import com.lannora.huax.telecom.bean.RequestResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回的通用结构
 */
public class ResultUtils {

    /**
     * datas 取其JSON文本（对象、数组或字符串），缺省为""，为null时为"null"。
     * 返回内容无法解析时 code 为0。
     */
    public static RequestResultBean GetResultBean(String result) {
        RequestResultBean bean = new RequestResultBean();
        try {
            JSONObject object = new JSONObject(result);
            bean.setCode(object.optInt("code"));
            bean.setMsg(object.optString("msg"));
            bean.setMsgEng(object.optString("msgEng"));
            bean.setDatas(object.optString("datas"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
}

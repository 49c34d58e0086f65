/*
 * Common envelope for API replies: callers read code and the messages first, and only then parse
 * the datas text into a typed bean.
 */
package com.lannora.huax.telecom.bean;

/**
 * 接口返回的通用结构：code、msg、msgEng，datas 保持原始JSON文本，由调用方再解析
 */
public class RequestResultBean {

    /**
     * Primitive int, so a reply without a code reads as 0.
     */
    private int code;
    private String msg;
    private String msgEng;
    private String datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgEng() {
        return msgEng;
    }

    public void setMsgEng(String msgEng) {
        this.msgEng = msgEng;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }
}

/*
 * Maps the password login reply: a code, a message and the logged-in User. code is a boxed
 * Integer, so it is null when never set, and unboxing it then throws.
 */
package com.lannora.huax.telecom.bean;

import com.lannora.huax.telecom.entity.User;

/**
 * 密码登录返回，datas 为登录用户（mainTelFlag、pwdInitFlag ...）
 */
public class LoginResultBean {

    private Integer code;
    private String msg;
    private User datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public User getDatas() {
        return datas;
    }

    public void setDatas(User datas) {
        this.datas = datas;
    }
}

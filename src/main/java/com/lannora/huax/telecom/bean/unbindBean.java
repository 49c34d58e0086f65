package com.lannora.huax.telecom.bean;

//解绑bean

public class unbindBean {
}

/*
 * Immutable service page entry: the constructor sets all four fields once and only getters follow,
 * so an entry cannot change after it is built.
 */
package com.lannora.huax.telecom.bean;

/**
 * 服务页的一个入口：名称、图标资源id、打开的页面、type（点击时的处理方式）
 */
public class SerbarBean {

    private String name;
    private int id;
    private Class<?> css;
    private int type;

    public SerbarBean(String name, int id, Class<?> css, int type) {
        this.name = name;
        this.id = id;
        this.css = css;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public Class<?> getCss() {
        return css;
    }

    public int getType() {
        return type;
    }
}

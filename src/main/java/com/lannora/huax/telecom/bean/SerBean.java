/*
 * Pairs a name with a list of SerbarBean entries. The list is stored and returned by reference,
 * and it stays null after the no-argument constructor until setList is called.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

public class SerBean {
    private List<SerbarBean> list;
    private String name;

    public SerBean(){}
    public SerBean(String name,List<SerbarBean> list){
        this.name=name;
        this.list=list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setList(List<SerbarBean> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public List<SerbarBean> getList() {
        return list;
    }
}

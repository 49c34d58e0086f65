/*
 * Maps one row of an xUtils database table. The row has an integer id column flagged as the key
 * and two integer counters, messagecount and cardsurecount, each read and written through a plain
 * getter and setter.
 */
package com.lannora.huax.telecom.db;

import org.xutils.db.annotation.Column;

public class push_db {

    //主键
    @Column(name = "id",isId = true)
    private int id;

    //这里的messagecount表示表中的一个字段
    @Column(name = "messagecount")
    private int messagecount;

    //这里的cardsurecount表示表中的一个字段
    @Column(name = "cardsurecount")
    private int cardsurecount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCardsurecount() {
        return cardsurecount;
    }

    public void setCardsurecount(int cardsurecount) {
        this.cardsurecount = cardsurecount;
    }

    public int getMessagecount() {
        return messagecount;
    }

    public void setMessagecount(int messagecount) {
        this.messagecount = messagecount;
    }
}

/*
 * Maps the sms_db table for xUtils; each row holds only an integer primary key, read and written
 * through getId and setId.
 */
package com.lannora.huax.telecom.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "sms_db")
public class sms_db {

    //主键
    @Column(name = "id", isId = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

/*
 * Hands out the app's xUtils database handle; the DAO config for hx.db, version 1, is built on the
 * first call and reused by every later call.
 */
package com.lannora.huax.telecom.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 应用数据库（xUtils）
 */
public class MyDbManager {

    private static DbManager.DaoConfig daoConfig;

    public static DbManager getDbManager() throws DbException {
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("hx.db")
                    .setDbVersion(1);
        }
        return x.getDb(daoConfig);
    }
}

/*
 * Opens the app's SQLite database through greenDAO and shares a single DaoSession. getInstance
 * builds the service on its first call and returns that same object afterwards.
 */
package com.evdatix.shenghuojia.app.db;

import android.database.sqlite.SQLiteDatabase;

import com.evdatix.shenghuojia.global.MyApplication;

import greendao.DaoMaster;
import greendao.DaoSession;

/**
 * 数据库
 * 实现对数据库的管理
 */
public class DBService {

    public final String DB_NAME = "bxd_greendb";
    public static DBService instance;
    DaoMaster.DevOpenHelper mDbHelper;
    SQLiteDatabase sqLiteDatabase;
    DaoMaster mDaoMaster;
    DaoSession mDaoSession;

    public DBService() {
        // Order matters here: each step builds on the object made just before it.
        mDbHelper = new DaoMaster.DevOpenHelper(MyApplication.getInstance(), DB_NAME, null);
        sqLiteDatabase = mDbHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(sqLiteDatabase);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public static DBService getInstance() {
        // instance is only assigned here, so the database opens on the first getInstance call.
        if (null == instance) {
            instance = new DBService();
        }

        return instance;
    }
}

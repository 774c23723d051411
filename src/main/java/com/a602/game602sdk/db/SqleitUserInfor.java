/*
 * Opens the account database through SQLiteOpenHelper and creates one table named, with its
 * columns, from DbTableNameUtils. Version changes only write a log line, so the schema is never
 * altered after creation.
 */
package com.a602.game602sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 简述：Sqleite用户信息保存类，用于与数据库建立连接
 */

public class SqleitUserInfor extends SQLiteOpenHelper {

    /**
     *
     * @param context
     *            上下文环境(必须为全局)
     * @param name
     *            数据库名称
     * @param factory
     *            允许我们在查询数据的时候返回一个自定义的Cursor，一般都是null
     * @param version
     *            当前数据库的版本，值必须是整数并且是递增的状态
     */
    public SqleitUserInfor(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
    }

    /**
     * 创建数据库表
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist: an autoincrement integer id plus
        // eight varchar(64) text columns, whose length SQLite does not enforce.
        db.execSQL("create table " + DbTableNameUtils.USER_TABLE_NAME + " ("
                + DbTableNameUtils.ID + " integer primary key autoincrement,"
                + DbTableNameUtils.USER_NAME + " varchar(64),"
                + DbTableNameUtils.USER_PASSWORD + " varchar(64), "
                + DbTableNameUtils.USER_ID + " varchar(64),"
                + DbTableNameUtils.USER_TOKEN + " varchar(64),"
                + DbTableNameUtils.USER_REALNAME + " varchar(64),"
                + DbTableNameUtils.USER_TELE_NUMBER + " varchar(64),"
                + DbTableNameUtils.USER_SESS_TOKEN + " varchar(64),"
                + DbTableNameUtils.SET_PASS + " varchar(64))");
    }

    /**
     * 数据库更新，仅记录日志
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing tables stay as they are when the version rises, so a column added in onCreate
        // never reaches databases created earlier.
        Log.e("string","onUpgrade:更新+1 ");
    }
}

/*
 * Stores and reads user account rows in one local SQLite table through a lazily created singleton.
 * Every public method opens a fresh writable database via createSql, runs one insert, count,
 * select, delete or update on DbTableNameUtils.USER_TABLE_NAME, and closes it before returning, so
 * no connection is kept between calls. The two read methods copy each row into a UserInforBean,
 * reading every column as a string, and return the list reversed. Filters take a column name and a
 * value: the value is bound as a ? argument, while the name goes straight into the where text.
 */
package com.a602.game602sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.db.DbTableNameUtils;
import com.a602.game602sdk.db.SqleitUserInfor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SqlLiteUtils {
    private static SqlLiteUtils sqlLiteUtils;
    /**
     * Database file name and schema version, passed to SqleitUserInfor each time createSql runs.
     */
    private static String SQL_NAME="game602user.db";
    private static int SQL_VERSION=1;
    /**
     * Builds a new SqleitUserInfor helper on each call and returns its writable database; the
     * caller owns the returned handle and must close it, as every method here does.
     */
    private SQLiteDatabase createSql(Context context){
        return new SqleitUserInfor(context,SQL_NAME,null,SQL_VERSION).getWritableDatabase();
    }
    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the inner test stops two threads that both passed the outer test from each creating an
     * instance.
     */
    public static SqlLiteUtils getIntence(){
        if (sqlLiteUtils==null){
            synchronized (SqlLiteUtils.class){
                if (sqlLiteUtils==null){
                    sqlLiteUtils=new SqlLiteUtils();
                }
            }
        }
        return sqlLiteUtils;
    }
    public void insert(Context context, ContentValues contentValues){
        SQLiteDatabase db = SqlLiteUtils.getIntence().createSql(context);
        // Writes one row from contentValues, whose keys must be column names of the user table.
        db.insert(DbTableNameUtils.USER_TABLE_NAME, null, contentValues);
        db.close();
    }
    public int queryCount(Context context, String keyName, String keyValue){
        SQLiteDatabase db = SqlLiteUtils.getIntence().createSql(context);
        Cursor cursor=db.query(DbTableNameUtils.USER_TABLE_NAME, new String[]{"*"},keyName+ "=?", new String[]{keyValue}, null, null, null);
        // The number of rows whose keyName column equals keyValue, so a result of 0 means no
        // stored row matches.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        Log.e("string","queryCount="+count);
        return count;
    }
    public List<UserInforBean> query(Context context,String keyName, String keyValue){
        SQLiteDatabase db = SqlLiteUtils.getIntence().createSql(context);
        Cursor cursor=db.query(DbTableNameUtils.USER_TABLE_NAME, new String[]{"*"},keyName+ "=?", new String[]{keyValue}, null, null, null);
        List<UserInforBean> list=new ArrayList<>();
        UserInforBean userInforBean;
        // The cursor starts before the first row, so the loop visits each matching row once; an
        // empty result skips the loop and returns an empty list.
        while (cursor.moveToNext()){
            userInforBean=new UserInforBean();
            String id = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.ID));
            String user_name = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_NAME));
            String user_id = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_ID));
            String user_token = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_TOKEN));
            String user_password = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_PASSWORD));
            String user_realname = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_REALNAME));
            String user_tel = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_TELE_NUMBER));
            String user_session = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_SESS_TOKEN));
            String user_set_password = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.SET_PASS));
            userInforBean.setId(id);
            userInforBean.setUser_name(user_name);
            userInforBean.setUser_id(user_id);
            userInforBean.setUser_token(user_token);
            userInforBean.setPassword(user_password);
            userInforBean.setRealname(user_realname);
            userInforBean.setTelephone_number(user_tel);
            userInforBean.setSession_token(user_session);
            userInforBean.setSet_password(user_set_password);
            list.add(userInforBean);
        }
        Log.e("string","list="+list.size());
        cursor.close();
        db.close();
        // Reverses the order the cursor gave, so rows read as A, B, C come back as C, B, A; the
        // cursor and database can already be closed because the beans hold only strings copied out
        // of the cursor.
        Collections.reverse(list);
        return list;
    }
    public List<UserInforBean> queryAll(Context context){
        SQLiteDatabase db = SqlLiteUtils.getIntence().createSql(context);
        // Reads every row of the table with no filter; the row mapping and the reversal below are
        // the same as in query.
        Cursor cursor = db.rawQuery("select * from "+ DbTableNameUtils.USER_TABLE_NAME, null);
        List<UserInforBean> list=new ArrayList<>();
        UserInforBean userInforBean;
        while (cursor.moveToNext()){
            userInforBean=new UserInforBean();
            String id = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.ID));
            String user_name = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_NAME));
            String user_id = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_ID));
            String user_token = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_TOKEN));
            String user_password = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_PASSWORD));
            String user_realname = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_REALNAME));
            String user_tel = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_TELE_NUMBER));
            String user_session = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_SESS_TOKEN));
            String user_set_password = cursor.getString(cursor.getColumnIndex(DbTableNameUtils.SET_PASS));
            userInforBean.setId(id);
            userInforBean.setUser_name(user_name);
            userInforBean.setUser_id(user_id);
            userInforBean.setUser_token(user_token);
            userInforBean.setPassword(user_password);
            userInforBean.setRealname(user_realname);
            userInforBean.setTelephone_number(user_tel);
            userInforBean.setSession_token(user_session);
            userInforBean.setSet_password(user_set_password);
            list.add(userInforBean);
        }
        Log.e("string","list="+list.size());
        cursor.close();
        db.close();
        Collections.reverse(list);
        return list;
    }
    public void delete(Context context, String key, String value){
        SQLiteDatabase db = SqlLiteUtils.getIntence().createSql(context);
        // delete returns the number of rows removed, and 0 means no row had that value; the only
        // difference between the two outcomes is the log line.
        int delete = db.delete(DbTableNameUtils.USER_TABLE_NAME, key+ "=?", new String[]{value});
        if (delete>0){
            Log.e("string","删除成功="+delete);
        }else {
            Log.e("string","删除失败="+delete);
        }
        db.close();
    }
    public void upData(Context context, ContentValues contentValues, Map<String,String> stringStringMap){
        // A null or empty map returns before the database is opened, because an empty where clause
        // would make update change every row of the table.
        if (stringStringMap==null||stringStringMap.isEmpty()){
            return;
        }else {
            SQLiteDatabase db = SqlLiteUtils.getIntence().createSql(context);
            int size = stringStringMap.size();
            String[] whereArgs=new String[size];
            String conditions="";
            String whereClause="";
            int index=0;
            // each map entry becomes one "key=?" condition of the where clause
            for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Keys and values are written in the same pass over entrySet, so the i-th ? always
                // pairs with whereArgs[i], whatever order the map iterates in.
                conditions=conditions+key+"=? and ";
                whereArgs[index]=value;
                index++;
            }
            if (conditions.length()>0){
                // Cuts off the trailing " and ", which is five characters: a map {a=1, b=2} builds
                // "a=? and b=? and ", which is trimmed to "a=? and b=?" with whereArgs [1, 2].
                whereClause=conditions.substring(0,conditions.length()-5);
            }
            Log.e("string","whereClause="+whereClause);
            // Applies contentValues to every row that matches all conditions and returns how many
            // rows changed; a result of 0 only logs a failure message.
            int update = db.update(DbTableNameUtils.USER_TABLE_NAME, contentValues, whereClause, whereArgs);
            if (update>0){
                Log.e("string","更新成功update="+update);
            }else {
                Log.e("string","更新失败update="+update);
            }
            db.close();
        }
    }
}

/*
 * Names the SQLite table and columns for stored user accounts; the fields are public static and
 * not final, so any code can reassign them before the table is created.
 */
package com.a602.game602sdk.db;

/**
 * 简述：sqlite数据缓存常量定义器
 */

public class DbTableNameUtils {

    public static String USER_TABLE_NAME="ACCOUTS_INFOR";   //数据库表名，用户账号存储信息

    public static String ID="id";

    public static String USER_NAME="user_name";

    public static String USER_PASSWORD="password";

    public static String USER_ID="user_id";

    public static String USER_TOKEN="user_token";

    public static String USER_REALNAME="realname";

    public static String USER_TELE_NUMBER="telephone_number";

    public static String USER_SESS_TOKEN="session_token";

    public static String SET_PASS="set_password";



}

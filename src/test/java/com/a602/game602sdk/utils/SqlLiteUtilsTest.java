/*
 * Runs the saved-accounts helper SqlLiteUtils through insert, query, count, update and delete on a
 * Robolectric database. It then reads SQLiteDatabase's list of active databases by reflection to
 * confirm that none of those calls left the account file open.
 */
package com.a602.game602sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.a602.game602sdk.db.DbTableNameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The saved-accounts table behind the login dialog's account list. */
@RunWith(RobolectricTestRunner.class)
public class SqlLiteUtilsTest {

    private static ContentValues row(String name, String id) {
        ContentValues values = new ContentValues();
        values.put(DbTableNameUtils.USER_NAME, name);
        values.put(DbTableNameUtils.USER_ID, id);
        values.put(DbTableNameUtils.USER_TOKEN, "t" + id);
        return values;
    }

    /** Databases still open on the saved-accounts file (SQLiteDatabase keeps every open one). */
    @SuppressWarnings("unchecked")
    private static int openDatabases() throws Exception {
        // getActiveDatabases is private and static, so it is reached with setAccessible and
        // invoked with a null receiver; only open handles whose path ends in the account file's
        // name are counted.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (SQLiteDatabase d : (List<SQLiteDatabase>) active.invoke(null)) {
            if (d.isOpen() && d.getPath().endsWith("game602user.db")) open++;
        }
        return open;
    }

    @Test
    public void insertQueryUpdateAndDeleteEachCloseTheDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SqlLiteUtils db = SqlLiteUtils.getIntence();
        db.insert(context, row("a1", "1"));
        db.insert(context, row("a2", "2"));
        // The second insert comes back first, so queryAll lists the newest account at index 0.
        assertEquals("a2", db.queryAll(context).get(0).getUser_name());
        assertEquals(1, db.queryCount(context, DbTableNameUtils.USER_NAME, "a1"));

        ContentValues realName = new ContentValues();
        realName.put(DbTableNameUtils.USER_REALNAME, "张三");
        // Both columns go into the where map, so only the row matching name a1 and id 1 gets the
        // real name; the a2 check below shows that other rows keep a null real name.
        Map<String, String> where = new HashMap<String, String>();
        where.put(DbTableNameUtils.USER_NAME, "a1");
        where.put(DbTableNameUtils.USER_ID, "1");
        db.upData(context, realName, where);
        assertEquals("张三", db.query(context, DbTableNameUtils.USER_NAME, "a1").get(0).getRealname());
        assertEquals(null, db.query(context, DbTableNameUtils.USER_NAME, "a2").get(0).getRealname());

        db.delete(context, DbTableNameUtils.USER_NAME, "a1");
        assertEquals(1, db.queryAll(context).size());
        assertEquals(0, db.queryCount(context, DbTableNameUtils.USER_NAME, "a1"));
        // Zero open handles after all these calls means each helper call released its database.
        assertEquals(0, openDatabases());
    }
}

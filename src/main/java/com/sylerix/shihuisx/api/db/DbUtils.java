/*
 * Opens one writable database on the first getInstance call and returns that same static handle
 * afterwards; the context passed on later calls is not used.
 */
package com.sylerix.shihuisx.api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbUtils {
    public DbHelper dbHelper;
    public static DbUtils dbUtils = null;
    public static SQLiteDatabase DB;
    public DbUtils(Context context) {
        dbHelper = new DbHelper(context);
        DB = dbHelper.getWritableDatabase();
    }

    public static SQLiteDatabase getInstance(Context context) {
        if (dbUtils==null) {
            dbUtils = new DbUtils(context);
        }
        return DB;
    }
}

/*
 * Lazily builds one CartOpenHelper and hands out its writable SQLite database through a static
 * accessor, keeping the handle in static fields.
 */
package com.sylerix.shihuisx.api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class CartDbUtils {

    public CartOpenHelper cartOpenHelper ;
    public static SQLiteDatabase DB ;
    public static CartDbUtils dbUtils ;

    public CartDbUtils(Context context) {
        cartOpenHelper = new CartOpenHelper(context) ;
        DB = cartOpenHelper.getWritableDatabase() ;
    }

    /**
     * The context is used only on the first call; later calls return the stored handle.
     */
    public static SQLiteDatabase getInstance(Context context) {
        if (dbUtils == null) {
            dbUtils = new CartDbUtils(context) ;
        }
        return DB ;
    }


}

/*
 * Exposes the Cart table through one URI, the authority plus "Cart"; URIs that do not match are
 * ignored. Every operation uses the database handle shared through DbUtils.getInstance. Insert,
 * delete and update notify observers of the URI, and the cursor from query is registered for those
 * notices so it can refresh. An insert of a goods item already present turns into an update of
 * that row.
 */
package com.sylerix.shihuisx.api.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class CartProvider extends ContentProvider {

    /**
     * Code returned by uriMatcher for the Cart URI, the only path it knows.
     */
    public static final int CARTPROVIDER = 1;
    public static final String AUTHORITY = "com.sylerix.shihuisx.api.CartProvider";
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        //添加uri
        uriMatcher.addURI(AUTHORITY,"Cart",CARTPROVIDER);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // An unmatched URI yields a null cursor, so callers must check for null.
        if (uriMatcher.match(uri) == CARTPROVIDER) {
            cursor = DbUtils.getInstance(getContext()).query(DbHelper.CART, projection, selection, selectionArgs, null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(),uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        int code = uriMatcher.match(uri);
        if (code == CARTPROVIDER) {
            type = "vnd.android.Cursor.dir";
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long insert = 0;

        if (uriMatcher.match(uri) == CARTPROVIDER) {
            insert = DbUtils.getInstance(getContext()).insert(DbHelper.CART, null, values);
        }

        // 商品已存在时改为更新,保留原有数量和选中状态
        if (insert==-1) {
            // The goodId value must be a String, otherwise this cast throws.
            String goodId = (String) values.get("goodId");
            values.remove("goodId");
            values.remove("count");
            values.remove("isChoose");
            if (uriMatcher.match(uri) == CARTPROVIDER) {
                insert = DbUtils.getInstance(getContext()).update(DbHelper.CART, values, "goodId=?", new String[]{goodId});
            }

        }

        // The appended number is the new row id, or after the update path the number of rows
        // updated, or 0 when the URI did not match.
        Uri uri1 = ContentUris.withAppendedId(uri, insert);
        // Observers are notified even when nothing was written.
        getContext().getContentResolver().notifyChange(uri, null);
        return uri1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        if (uriMatcher.match(uri) == CARTPROVIDER) {
            // With a null selection, SQLite deletes every row in the table.
            count = DbUtils.getInstance(getContext()).delete(DbHelper.CART, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        if (uriMatcher.match(uri) == CARTPROVIDER) {
            count = DbUtils.getInstance(getContext()).update(DbHelper.CART, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }
}

/*
 * Exposes the vendor master table through a content provider, with four paths that return
 * different row sets for the account stored under account_name in the user_data preferences.
 * Queries are built with SQLiteQueryBuilder, which adds a join or a subquery on
 * ba_tbl_friend_share for each path. Insert always targets the vendor table and returns an id
 * under the first path. Writes call notifyChange so cursors registered in query reload. onCreate
 * creates the database helper that every other method uses.
 */
package com.normevan.buyerspicks.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.normevan.buyerspicks.db.DatabaseHelper;
import com.normevan.buyerspicks.tables.Friend_Share_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;

import java.util.HashMap;

public class Vendor_Master_Table_Provider extends ContentProvider {
    private DatabaseHelper dbHelper;

    public static final String PROVIDER_NAME = "com.examples.providers."+ Vendor_Master_Table_Provider.class.getSimpleName();
    static final String URL1 = "content://" + PROVIDER_NAME + "/cte1";
    static final String URL2 = "content://" + PROVIDER_NAME + "/cte2";
    static final String URL3 = "content://" + PROVIDER_NAME + "/cte3";
    static final String URL4 = "content://" + PROVIDER_NAME + "/cte4";
    public static final Uri CONTENT_URI1 = Uri.parse(URL1);
    public static final Uri CONTENT_URI2 = Uri.parse(URL2);
    public static final Uri CONTENT_URI3 = Uri.parse(URL3);
    public static final Uri CONTENT_URI4 = Uri.parse(URL4);
    static final int uriCode = 1;
    static final int uriCode2 = 2;
    static final int uriCode3 = 3;
    static final int uriCode4 = 4;
    static final UriMatcher uriMatcher;
    private static HashMap<String, String> values;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Each path is registered bare and with one wildcard segment, so cte2/anything maps to
        // code 2 just as cte2 does.
        uriMatcher.addURI(PROVIDER_NAME, "cte1", uriCode);
        uriMatcher.addURI(PROVIDER_NAME, "cte1/*", uriCode);
        uriMatcher.addURI(PROVIDER_NAME, "cte2", uriCode2);
        uriMatcher.addURI(PROVIDER_NAME, "cte2/*", uriCode2);
        uriMatcher.addURI(PROVIDER_NAME, "cte3", uriCode3);
        uriMatcher.addURI(PROVIDER_NAME, "cte3/*", uriCode3);
        uriMatcher.addURI(PROVIDER_NAME, "cte4", uriCode4);
        uriMatcher.addURI(PROVIDER_NAME, "cte4/*", uriCode4);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        // Only cte1 deletes; other paths throw after the writable database is opened. selection
        // and selectionArgs go straight to SQLiteDatabase.delete, so a null selection removes
        // every vendor row.
        db = dbHelper.getWritableDatabase();
        assert db != null;
        switch (uriMatcher.match(uri)) {

            case uriCode:
                count = db.delete(Vendor_Master_Table.TABLE_NAME, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case uriCode:
                return "vnd.android.cursor.dir/cte1";
            case uriCode2:
                return "vnd.android.cursor.dir/cte2";
            case uriCode3:
                return "vnd.android.cursor.dir/cte3";
            case uriCode4:
                return "vnd.android.cursor.dir/cte4";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        long rowID;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        assert db != null;
        // The uri is not matched here, so any path inserts into the vendor table.
        rowID = db.insert(Vendor_Master_Table.TABLE_NAME, "", values);
        // SQLiteDatabase.insert returns -1 on failure, which leads to the SQLException below. On
        // success the returned uri is CONTENT_URI1 plus the id, for example .../cte1/42.
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI1, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLException("Failed to add a record into " + uri);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // The account name read from these preferences defaults to an empty string. Each subquery
        // below inlines it through sqlEscapeString, which quotes it and doubles inner single
        // quotes, so a'b becomes 'a''b'.
        SharedPreferences pref = getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);

        db = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String table = Vendor_Master_Table.TABLE_NAME;

        switch (uriMatcher.match(uri)) {

            case uriCode:

                qb.setTables(table);
                qb.setProjectionMap(values);
                break;

            case uriCode2:

                // Joins each vendor row to its share rows, then keeps item_type 1 shares with
                // status 0 or 1 that are addressed to nobody or to the current account.
                table = Vendor_Master_Table.TABLE_NAME + " as v" + " INNER JOIN " + Friend_Share_Table.TABLE_NAME + " as s" + " ON (item_id = v.id)";
                // The builder wraps this text in parentheses and ANDs it with the caller's
                // selection.
                qb.appendWhere("_id IN (SELECT item_id FROM ba_tbl_friend_share WHERE (status=0 OR status=1) AND item_type=1 AND " + "(receiver_email='' OR receiver_email=" + DatabaseUtils.sqlEscapeString(pref.getString("account_name", "")) + "))");
                qb.setTables(table);
                break;

            case uriCode3:
                qb.setTables(table);
                qb.setProjectionMap(values);
                // Returns vendor rows that are not deleted and not shared as item_type 1 to nobody
                // or to the current account. With no stored account, both comparisons test
                // receiver_email=''.
                qb.appendWhere("id NOT IN (SELECT item_id FROM ba_tbl_friend_share WHERE "
                        + "item_type=1 AND " + "(receiver_email=" + "'" + ""
                        + "' OR receiver_email=" + DatabaseUtils.sqlEscapeString(pref.getString("account_name", ""))
                        + ")) AND is_deleted=0");
                break;
            case uriCode4:
                table = Vendor_Master_Table.TABLE_NAME + " as v" + " INNER JOIN " + Friend_Share_Table.TABLE_NAME + " as s" + " ON (item_id = v.id)";
                // Keeps items the current account has shared itself, matched on sender_email
                // instead of receiver_email.
                qb.appendWhere("_id IN (SELECT item_id FROM ba_tbl_friend_share WHERE " + "item_type=1 AND " + "sender_email=" + DatabaseUtils.sqlEscapeString(pref.getString("account_name", "")) + ")");
                qb.setTables(table);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // No grouping or having is passed; the caller's projection, selection and sortOrder pass
        // through to the builder.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        System.out.print("Cursor query" + qb.toString());
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // All four paths run the same update on the vendor table with the caller's selection; the
        // path only decides which uri is notified afterwards.
        db = dbHelper.getWritableDatabase();
        assert db != null;
        int count;
        switch (uriMatcher.match(uri)) {
            case uriCode:
                count = db.update(Vendor_Master_Table.TABLE_NAME, values, selection, selectionArgs);
                break;

            case uriCode2:
                count = db.update(Vendor_Master_Table.TABLE_NAME, values, selection, selectionArgs);
                break;
            case uriCode3:
                count = db.update(Vendor_Master_Table.TABLE_NAME, values, selection, selectionArgs);
                break;
            case uriCode4:
                count = db.update(Vendor_Master_Table.TABLE_NAME, values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notification uses the uri as given, so observers registered on that exact path are
        // reloaded.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}

package com.normevan.buyerspicks.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.normevan.buyerspicks.db.DatabaseHelper;
import com.normevan.buyerspicks.tables.User_Type_Master_Table;

/**
 * Provider for ba_tbl_user_type_master: query, insert, update and delete with the caller's selection.
 */
public class User_Type_Master_Table_Provider extends ContentProvider {
    private DatabaseHelper dbHelper;

    public static final String PROVIDER_NAME = "com.examples.providers." + User_Type_Master_Table_Provider.class.getSimpleName();
    static final String URL = "content://" + PROVIDER_NAME + "/cte";
    public static final Uri CONTENT_URI = Uri.parse(URL);
    static final int uriCode = 1;
    static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, "cte", uriCode);
        uriMatcher.addURI(PROVIDER_NAME, "cte/*", uriCode);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case uriCode:
                return "vnd.android.cursor.dir/cte";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uriMatcher.match(uri) != uriCode)
            throw new IllegalArgumentException("Unknown URI " + uri);
        Cursor c = dbHelper.getReadableDatabase().query(User_Type_Master_Table.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != uriCode)
            throw new IllegalArgumentException("Unknown URI " + uri);
        long rowID = dbHelper.getWritableDatabase().insert(User_Type_Master_Table.TABLE_NAME, "", values);
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (uriMatcher.match(uri) != uriCode)
            throw new IllegalArgumentException("Unknown URI " + uri);
        int count = dbHelper.getWritableDatabase().update(User_Type_Master_Table.TABLE_NAME, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uriMatcher.match(uri) != uriCode)
            throw new IllegalArgumentException("Unknown URI " + uri);
        int count = dbHelper.getWritableDatabase().delete(User_Type_Master_Table.TABLE_NAME, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

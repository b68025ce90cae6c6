package com.normevan.buyerspicks.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.normevan.buyerspicks.db.DatabaseHelper;
import com.normevan.buyerspicks.tables.Content_Table;

/**
 * Provider for ba_tbl_content: query, insert, update and delete with the caller's selection.
 * cte2 queries the same table, newest row first (rowid descending) when no sort order is given.
 */
public class Content_Table_Provider extends ContentProvider {
    private DatabaseHelper dbHelper;

    public static final String PROVIDER_NAME = "com.examples.providers." + Content_Table_Provider.class.getSimpleName();
    static final String URL = "content://" + PROVIDER_NAME + "/cte";
    static final String URL2 = "content://" + PROVIDER_NAME + "/cte2";
    public static final Uri CONTENT_URI = Uri.parse(URL);
    public static final Uri CONTENT_URI2 = Uri.parse(URL2);
    static final int uriCode = 1;
    static final int uriCode2 = 2;
    static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, "cte", uriCode);
        uriMatcher.addURI(PROVIDER_NAME, "cte/*", uriCode);
        uriMatcher.addURI(PROVIDER_NAME, "cte2", uriCode2);
        uriMatcher.addURI(PROVIDER_NAME, "cte2/*", uriCode2);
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
            case uriCode2:
                return "vnd.android.cursor.dir/cte2";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case uriCode:
                break;
            case uriCode2:
                if (sortOrder == null)
                    sortOrder = "rowid DESC";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor c = dbHelper.getReadableDatabase().query(Content_Table.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != uriCode)
            throw new IllegalArgumentException("Unknown URI " + uri);
        long rowID = dbHelper.getWritableDatabase().insert(Content_Table.TABLE_NAME, "", values);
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
        int count = dbHelper.getWritableDatabase().update(Content_Table.TABLE_NAME, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uriMatcher.match(uri) != uriCode)
            throw new IllegalArgumentException("Unknown URI " + uri);
        int count = dbHelper.getWritableDatabase().delete(Content_Table.TABLE_NAME, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

/*
 * Runs every content-provider operation against one SQLite table, chosen by the subclass
 * constructor. Each call checks the uri and hands the caller's projection, selection, arguments
 * and sort order unchanged to the database. It then registers or fires a change notification on
 * that uri so that watching cursors reload. The helper is made in onCreate, which the system calls
 * before any operation.
 */
package com.normevan.buyerspicks.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.normevan.buyerspicks.db.DatabaseHelper;

/**
 * A provider over one table, after the pattern of Vendor_Master_Table_Provider: its uri
 * content://com.examples.providers.<ClassName>/cte serves query, insert, update and delete with the
 * caller's selection, over the provider's own DatabaseHelper.
 */
public abstract class TableProvider extends ContentProvider {
    private final String table;
    private DatabaseHelper dbHelper;

    protected TableProvider(String table) {
        this.table = table;
    }

    static Uri contentUri(Class<? extends TableProvider> provider, String path) {
        return Uri.parse("content://com.examples.providers." + provider.getSimpleName() + "/" + path);
    }

    /**
     * Only the first path segment is checked, so cte/42 also passes. The authority is not
     * examined, and an empty path throws IllegalArgumentException.
     */
    private static void match(Uri uri) {
        if (uri.getPathSegments().isEmpty() || !"cte".equals(uri.getPathSegments().get(0)))
            throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        match(uri);
        return "vnd.android.cursor.dir/cte";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        match(uri);
        return select(uri, projection, selection, selectionArgs, sortOrder);
    }

    protected Cursor select(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = dbHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // Watching the request uri lets notifyChange in insert, update and delete make this cursor
        // reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        match(uri);
        long rowID = dbHelper.getWritableDatabase().insert(table, "", values);
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
        // success. Row id 42 on .../cte gives .../cte/42, which is both notified and returned.
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(uri, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        match(uri);
        int count = dbHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
        // Notifies even when no row matched and count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        match(uri);
        int count = dbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

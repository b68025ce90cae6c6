/*
 * Exposes the content table through TableProvider and adds a second URI: queries on cte2 go to
 * select with a newest-first default order, and all others go to the shared query.
 */
package com.normevan.buyerspicks.provider;

import android.database.Cursor;
import android.net.Uri;

import com.normevan.buyerspicks.tables.Content_Table;

/**
 * Provider for ba_tbl_content. cte2 returns the same rows newest first when no sort order is given: callers
 * take the first row as a vendor's last added content.
 */
public class Content_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Content_Table_Provider.class, "cte");
    public static final Uri CONTENT_URI2 = contentUri(Content_Table_Provider.class, "cte2");

    public Content_Table_Provider() {
        super(Content_Table.TABLE_NAME);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The size check keeps get(0) from failing on an empty path. rowid DESC returns rows with
        // rowid 1, 2, 3 as 3, 2, 1; a sortOrder given by the caller still wins.
        if (uri.getPathSegments().size() > 0 && "cte2".equals(uri.getPathSegments().get(0)))
            return select(uri, projection, selection, selectionArgs, sortOrder == null ? "rowid DESC" : sortOrder);
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}

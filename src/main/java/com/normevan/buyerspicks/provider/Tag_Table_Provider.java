/*
 * Serves the TagsTable table through the generic table provider, at a cte uri named after this
 * class.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.TagsTable;

/**
 * Provider for ba_tbl_tags.
 */
public class Tag_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Tag_Table_Provider.class, "cte");

    public Tag_Table_Provider() {
        super(TagsTable.TABLE_NAME);
    }
}

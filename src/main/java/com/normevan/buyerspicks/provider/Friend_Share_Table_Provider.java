/*
 * Passes the friend share table name to TableProvider and publishes its cte content URI for this
 * table's callers.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.Friend_Share_Table;

/**
 * Provider for ba_tbl_friend_share.
 * No projection map, so a projection such as count(item_id) passes through.
 */
public class Friend_Share_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Friend_Share_Table_Provider.class, "cte");

    public Friend_Share_Table_Provider() {
        super(Friend_Share_Table.TABLE_NAME);
    }
}

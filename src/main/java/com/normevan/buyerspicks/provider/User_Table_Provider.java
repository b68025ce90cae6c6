/*
 * Serves User_Table through the generic table provider, at the cte uri built from this class's
 * simple name.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.User_Table;

/**
 * Provider for ba_tbl_user.
 */
public class User_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(User_Table_Provider.class, "cte");

    public User_Table_Provider() {
        super(User_Table.TABLE_NAME);
    }
}

/*
 * Serves User_History_Table through the generic table provider; CONTENT_URI is the cte uri whose
 * authority carries this class's name.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.User_History_Table;

/**
 * Provider for tbl_user_history.
 */
public class User_History_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(User_History_Table_Provider.class, "cte");

    public User_History_Table_Provider() {
        super(User_History_Table.TABLE_NAME);
    }
}

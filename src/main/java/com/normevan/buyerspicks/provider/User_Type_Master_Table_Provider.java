/*
 * Serves User_Type_Master_Table through the generic table provider; callers query or change it
 * through CONTENT_URI, the cte uri under this class's authority.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.User_Type_Master_Table;

/**
 * Provider for ba_tbl_user_type_master.
 */
public class User_Type_Master_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(User_Type_Master_Table_Provider.class, "cte");

    public User_Type_Master_Table_Provider() {
        super(User_Type_Master_Table.TABLE_NAME);
    }
}

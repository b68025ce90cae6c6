/*
 * Binds the generic table provider to Plan_User_Table and exposes the cte uri, whose authority
 * carries this class's simple name.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.Plan_User_Table;

/**
 * Provider for ba_tbl_plan_user.
 */
public class Plan_User_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Plan_User_Table_Provider.class, "cte");

    public Plan_User_Table_Provider() {
        super(Plan_User_Table.TABLE_NAME);
    }
}

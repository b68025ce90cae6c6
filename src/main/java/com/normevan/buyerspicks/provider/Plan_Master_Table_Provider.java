/*
 * Binds the generic table provider to the Plan_Master_Table table and exposes the cte uri, whose
 * authority ends in this class's simple name.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.Plan_Master_Table;

/**
 * Provider for ba_tbl_plan_master.
 */
public class Plan_Master_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Plan_Master_Table_Provider.class, "cte");

    public Plan_Master_Table_Provider() {
        super(Plan_Master_Table.TABLE_NAME);
    }
}

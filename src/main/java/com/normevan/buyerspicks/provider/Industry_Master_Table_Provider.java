/*
 * Passes the industry master table name to TableProvider and publishes its cte content URI.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.Industry_Master_Table;

/**
 * Provider for ba_tbl_industry_master.
 */
public class Industry_Master_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Industry_Master_Table_Provider.class, "cte");

    public Industry_Master_Table_Provider() {
        super(Industry_Master_Table.TABLE_NAME);
    }
}

/*
 * Passes the attributes table name to TableProvider and publishes its cte content URI.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.Attributes_Table;

/**
 * Provider for ba_tbl_attributes.
 */
public class Attributes_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Attributes_Table_Provider.class, "cte");

    public Attributes_Table_Provider() {
        super(Attributes_Table.TABLE_NAME);
    }
}

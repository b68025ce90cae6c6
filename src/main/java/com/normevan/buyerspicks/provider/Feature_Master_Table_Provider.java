/*
 * Passes the feature master table name to TableProvider and publishes its cte content URI.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.Feature_Master_Table;

/**
 * Provider for ba_tbl_feature_master.
 */
public class Feature_Master_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Feature_Master_Table_Provider.class, "cte");

    public Feature_Master_Table_Provider() {
        super(Feature_Master_Table.TABLE_NAME);
    }
}

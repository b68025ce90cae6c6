/*
 * Passes the feature plan table name to TableProvider and publishes its cte content URI.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.Feature_Plan_Table;

/**
 * Provider for ba_tbl_feature_plan.
 */
public class Feature_Plan_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Feature_Plan_Table_Provider.class, "cte");

    public Feature_Plan_Table_Provider() {
        super(Feature_Plan_Table.TABLE_NAME);
    }
}

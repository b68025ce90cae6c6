/*
 * Serves Vendor_Share_Table through the generic table provider; CONTENT_URI is the cte uri whose
 * authority ends in this class's simple name.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.Vendor_Share_Table;

/**
 * Provider for ba_tbl_vendor_share.
 */
public class Vendor_Share_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Vendor_Share_Table_Provider.class, "cte");

    public Vendor_Share_Table_Provider() {
        super(Vendor_Share_Table.TABLE_NAME);
    }
}

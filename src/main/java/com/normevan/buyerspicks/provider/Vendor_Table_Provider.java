/*
 * Serves Vendor_Table through the generic table provider, at the cte uri whose authority ends in
 * this class's simple name.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.Vendor_Table;

/**
 * Provider for ba_tbl_vendor.
 */
public class Vendor_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Vendor_Table_Provider.class, "cte");

    public Vendor_Table_Provider() {
        super(Vendor_Table.TABLE_NAME);
    }
}

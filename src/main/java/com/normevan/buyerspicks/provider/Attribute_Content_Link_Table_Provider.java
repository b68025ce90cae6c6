/*
 * Exposes the attribute-content link table by passing its name to TableProvider and publishing the
 * cte content URI for this class.
 */
package com.normevan.buyerspicks.provider;

import android.net.Uri;

import com.normevan.buyerspicks.tables.Attribute_Content_Link_Table;

/**
 * Provider for ba_tbl_attributes_content_link.
 */
public class Attribute_Content_Link_Table_Provider extends TableProvider {
    public static final Uri CONTENT_URI = contentUri(Attribute_Content_Link_Table_Provider.class, "cte");

    public Attribute_Content_Link_Table_Provider() {
        super(Attribute_Content_Link_Table.TABLE_NAME);
    }
}

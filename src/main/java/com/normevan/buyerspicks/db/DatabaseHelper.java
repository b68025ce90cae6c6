/*
 * Creates and resets the app's local SQLite schema through Android's SQLiteOpenHelper. onCreate
 * builds each table from its table class's CREATE_TABLE string and then seeds two rows. onUpgrade
 * and clearAll drop each table by TABLE_NAME and call onCreate again. The create list and both
 * drop lists name the same sixteen classes, so a table added to one list must be added to all
 * three, or it will survive resets or never be created. The seed vendor row and the seed
 * friend-share row are paired through id 0, so the join in FriendShareDBManager.getSharedVendors
 * has a row to return.
 */
package com.normevan.buyerspicks.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.normevan.buyerspicks.tables.Attribute_Content_Link_Table;
import com.normevan.buyerspicks.tables.Attributes_Table;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.Feature_Master_Table;
import com.normevan.buyerspicks.tables.Feature_Plan_Table;
import com.normevan.buyerspicks.tables.Friend_Share_Table;
import com.normevan.buyerspicks.tables.Industry_Master_Table;
import com.normevan.buyerspicks.tables.Plan_Master_Table;
import com.normevan.buyerspicks.tables.Plan_User_Table;
import com.normevan.buyerspicks.tables.TagsTable;
import com.normevan.buyerspicks.tables.User_History_Table;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.User_Type_Master_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.Vendor_Share_Table;
import com.normevan.buyerspicks.tables.Vendor_Table;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * File name of the database, opened again under the same name on each launch.
     */
    static final String DATABASE_NAME = "NEWDB.db";

    /**
     * SQLiteOpenHelper stores this number in the database file. Raising it makes the next open
     * call onUpgrade, which here wipes all local data.
     */
    static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * SQLiteOpenHelper calls this only when the database does not yet exist, and runs it inside a
     * transaction, so a failing CREATE statement rolls back the whole schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Attribute_Content_Link_Table.CREATE_TABLE);
        db.execSQL(Attributes_Table.CREATE_TABLE);
        db.execSQL(Content_Table.CREATE_TABLE);
        db.execSQL(Feature_Master_Table.CREATE_TABLE);
        db.execSQL(Feature_Plan_Table.CREATE_TABLE);
        db.execSQL(Friend_Share_Table.CREATE_TABLE);
        db.execSQL(Industry_Master_Table.CREATE_TABLE);
        db.execSQL(Plan_Master_Table.CREATE_TABLE);
        db.execSQL(Plan_User_Table.CREATE_TABLE);
        db.execSQL(User_History_Table.CREATE_TABLE);
        db.execSQL(User_Table.CREATE_TABLE);
        db.execSQL(User_Type_Master_Table.CREATE_TABLE);
        db.execSQL(Vendor_Master_Table.CREATE_TABLE);
        db.execSQL(Vendor_Share_Table.CREATE_TABLE);
        db.execSQL(Vendor_Table.CREATE_TABLE);
        db.execSQL(TagsTable.CREATE_TABLE);
        // The seed inserts must come after the CREATE statements for their tables. Values are
        // bound as text. Vendor id 0, titled Shared Content, is the row that the friend-share seed
        // below points at through item_id 0.
        String INSET_DEFAULT_SECIONS = "INSERT INTO ba_tbl_vendor_master (id,vendor_name,user_id,vendor_title,description,is_deleted,sync_status,path) VALUES (?,?,?,?,?,?,?,?)";
        db.execSQL(INSET_DEFAULT_SECIONS, new String[]{"0", "Shared Content", "0", "Shared Content", "All the miscellenous contents ", "0", "1", "VENDOR_0"});

        String INSET_DEFAULT_FRIEND_SHARE = "INSERT INTO ba_tbl_friend_share (id,item_id,sender_email,receiver_email,is_deleted,status,item_type) VALUES (?,?,?,?,?,?,?)";
        // Friend-share row id 0 links to vendor 0 (item_id 0) with item_type 1 and status 1, the
        // values getSharedVendors filters on. Its sender and receiver emails are empty.
        db.execSQL(INSET_DEFAULT_FRIEND_SHARE, new String[]{"0", "0", "","","0","1","1"});

    }

    /**
     * Drops every table rather than migrating, so any version bump discards all local rows before
     * onCreate rebuilds and reseeds them. oldVersion and newVersion are not consulted, and IF
     * EXISTS keeps a drop from failing on a table that was never created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ Attribute_Content_Link_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Attributes_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Content_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Feature_Master_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Feature_Plan_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Friend_Share_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Industry_Master_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Plan_Master_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Plan_User_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ User_History_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ User_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ User_Type_Master_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Vendor_Master_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Vendor_Share_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ Vendor_Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ TagsTable.TABLE_NAME);

        onCreate(db);

    }

    /**
     * Wipes all local data on demand by the same drop-and-recreate steps as onUpgrade. The steps
     * run outside SQLiteOpenHelper's transaction, so tables dropped before a failure stay dropped.
     * Any exception is printed and swallowed, and the caller gets no result. On a fresh install
     * getWritableDatabase first runs onCreate itself, so the tables are then built twice.
     */
    public void clearAll() {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS "+ Attribute_Content_Link_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Attributes_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Content_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Feature_Master_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Feature_Plan_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Friend_Share_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Industry_Master_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Plan_Master_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Plan_User_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ User_History_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ User_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ User_Type_Master_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Vendor_Master_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Vendor_Share_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ Vendor_Table.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+ TagsTable.TABLE_NAME);
            onCreate(db);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

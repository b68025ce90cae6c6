/*
 * Reads and writes the friend-share table ba_tbl_friend_share, and joins it with
 * ba_tbl_vendor_master to list the vendors the current user owns or has exchanged. Each method
 * fetches the adapter from SyncManagerDBAdapter.getSharedObject using the stored Activity. It
 * keeps the adapter and the opened database in instance fields that the next call overwrites.
 * Write methods wrap their statement in a transaction and then close both the database and the
 * adapter, while read methods close only their cursors. Rows map to FriendSharePojo, with integer
 * columns of 1 and 0 turned into booleans and back.
 */
package com.normevan.buyerspicks.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.normevan.buyerspicks.tables.pojo.Vendor;

import java.util.ArrayList;

public class FriendShareDBManager {

    private static final String TABLE_NAME="ba_tbl_friend_share" ;
    /**
     * Serves as the context for the adapter and, in getSharedVendors, as the source of the
     * user_data preferences.
     */
    private Activity mActivity;
    public static String Lock= "dblock";
    /**
     * Reassigned by every method, so it holds whichever database the latest call opened.
     */
    private SQLiteDatabase sqdb;
    private SyncManagerDBAdapter databaseManager;


    public  FriendShareDBManager(Activity activity){
        this.mActivity=activity;
    }

    /**
     * Inserts one row using the id the caller supplies rather than one SQLite assigns. The boolean
     * flags sync_status, update_status and share_permission are written as 1 or 0.
     */
    public void insertData(FriendSharePojo fsp) {

        Log.e("FriendShareDBManager","insertData");
        databaseManager= SyncManagerDBAdapter.getSharedObject(mActivity);
        sqdb = databaseManager.getWritableDatabase();
        sqdb.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("id", fsp.getId());
        cv.put("item_id",fsp.getItemID());
        cv.put("sender_email",fsp.getSenderEmailID());
        cv.put("receiver_email",fsp.getReceiverEmailID());
        cv.put("sync_status", fsp.isSyncStatus() ? 1 : 0);
        cv.put("status",fsp.getStatus());
        cv.put("update_status", fsp.isUpdateStatus() ? 1 : 0);
        cv.put("is_deleted", fsp.isDeleted());
        cv.put("share_permission", fsp.isSharePermission() ? 1 : 0);
        cv.put("item_type",fsp.getItemType());

        // insertOrThrow throws an SQLException on a constraint failure instead of returning -1; the
        // transaction is still ended and the database closed.
        try {
            sqdb.insertOrThrow(TABLE_NAME, null, cv);
            sqdb.setTransactionSuccessful();
        } finally {
            sqdb.endTransaction();
            sqdb.close();
            databaseManager.close();
        }
    }

    /**
     * Returns each row whose is_deleted is 0, highest id first, or an empty list when none match.
     * Rows hidden by setting is_deleted through updateData are skipped here, while rows removed by
     * deleteData are gone entirely.
     */
    public ArrayList<FriendSharePojo> readData() {
        Log.e("FriendShareDBManager","readData");
        databaseManager= SyncManagerDBAdapter.getSharedObject(mActivity);
        FriendSharePojo fsp = null;
        sqdb = databaseManager.getReadableDatabase();

        ArrayList<FriendSharePojo> friendShareList = new ArrayList<FriendSharePojo>();
        Cursor cursor = sqdb.rawQuery("SELECT * FROM "+ TABLE_NAME +" where is_deleted = 0 order by id DESC", null);

        if (cursor.moveToFirst()){
            do{
                fsp = new FriendSharePojo();
                fsp.setId(cursor.getInt(cursor.getColumnIndex("id")));
                fsp.setItemID(cursor.getString(cursor.getColumnIndex("item_id")));
                fsp.setSenderEmailID(cursor.getString(cursor.getColumnIndex("sender_email")));
                fsp.setReceiverEmailID(cursor.getString(cursor.getColumnIndex("receiver_email")));

                fsp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                // Only a stored 1 maps to true; any other integer becomes false.
                fsp.setSyncStatus(cursor.getInt(cursor.getColumnIndex("sync_status")) == 1);
                fsp.setUpdateStatus(cursor.getInt(cursor.getColumnIndex("update_status")) == 1);
                fsp.setSharePermission(cursor.getInt(cursor.getColumnIndex("share_permission"))==1);
                fsp.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1);
                fsp.setItemType(cursor.getInt(cursor.getColumnIndex("item_type")));

                friendShareList.add(fsp);

            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return friendShareList;
    }

    /**
     * Overwrites every column of the row whose id matches fsp.getId(). If no row matches, nothing
     * changes and no error is raised, and the transaction is committed without checking the row
     * count.
     */
    public void updateData(FriendSharePojo fsp) {
        databaseManager= SyncManagerDBAdapter.getSharedObject(mActivity);
        sqdb = databaseManager.getWritableDatabase();

        sqdb.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("id",fsp.getId());
        cv.put("item_id",fsp.getItemID());
        cv.put("sender_email",fsp.getSenderEmailID());
        cv.put("receiver_email",fsp.getReceiverEmailID());
        cv.put("sync_status",fsp.isSyncStatus() ? 1 : 0);
        cv.put("status",fsp.getStatus());
        cv.put("update_status", fsp.isUpdateStatus() ? 1 : 0);
        cv.put("is_deleted", fsp.isDeleted());
        cv.put("share_permission", fsp.isSharePermission() ? 1 : 0);
        cv.put("item_type",fsp.getItemType());

        sqdb.update(TABLE_NAME, cv, "id = '" + fsp.getId() + "'",null);

        sqdb.setTransactionSuccessful();
        sqdb.endTransaction();
        sqdb.close();
        databaseManager.close();
    }

    /**
     * Removes the row physically, unlike setting is_deleted through updateData, which only hides
     * it from readData and getSharedVendors.
     */
    public void deleteData(FriendSharePojo fsp) {

        databaseManager= SyncManagerDBAdapter.getSharedObject(mActivity);
        sqdb = databaseManager.getWritableDatabase();

        sqdb.beginTransaction();

        sqdb.delete(TABLE_NAME, "id = '" + fsp.getId() + "'", null);

        sqdb.setTransactionSuccessful();
        sqdb.endTransaction();
        sqdb.close();
        databaseManager.close();
    }

    /**
     * Changes only the status of the row with the given id, since id is written back with the same
     * value. Status 0 is what getSharedVendors treats as a new share and what
     * getFriendShareNewContentsIds selects.
     */
    public void updateStatus(int id, int status) {

        databaseManager= SyncManagerDBAdapter.getSharedObject(mActivity);
        sqdb = databaseManager.getWritableDatabase();
        sqdb.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("id",id);
        cv.put("status", status);

        sqdb.update(TABLE_NAME, cv, "id = '" + id + "'",null);
        Log.e("DB MANAGER", "status_updated");
        sqdb.setTransactionSuccessful();
        sqdb.endTransaction();
        sqdb.close();
        databaseManager.close();
    }

    /**
     * Lists vendors joined to friend-share rows, taking the account_name preference as the current
     * user's email. An empty string is used when that preference is missing.
     */
    public ArrayList<Vendor> getSharedVendors() {

        Log.e("FriendShareDBManager","getSharedVendors");
        databaseManager = SyncManagerDBAdapter.getSharedObject(mActivity);
        sqdb = databaseManager.getReadableDatabase();
        ArrayList<Vendor> vendorArrayList = new ArrayList<Vendor>();

        SharedPreferences pref = mActivity.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        String user_emailid = pref.getString("account_name", "");
        Log.e("user email", user_emailid);
        // AND binds tighter than OR, so the trailing OR s.item_id=0 matches share rows for vendor
        // 0 whatever their status, item_type, deletion flag or emails. The row seeded by
        // DatabaseHelper therefore always yields the Shared Content vendor. GROUP BY s.item_id
        // returns one row per vendor, and SQLite takes the share columns (id, status,
        // sender_email) from one row of each group.
        String query = "SELECT  s.id,s.status,s.sender_email,v.id vendor_id, v.user_id,v.vendor_name,v.vendor_title,v.description,v.created_date FROM " + "ba_tbl_vendor_master" + " v " +
                "INNER JOIN " + "ba_tbl_friend_share" + " s ON " +
                "s.item_id=" + "v.id" + " " +
                "WHERE s.item_type=1 AND (s.status=0 OR s.status=1) AND s.is_deleted=0 "+
                " AND (s.sender_email=? OR s.receiver_email=? ) OR s.item_id=0 " +
                "GROUP BY s.item_id";

        Cursor cursor = sqdb.rawQuery(query, new String[]{user_emailid, user_emailid});

        if (cursor.moveToFirst()) {
            do {
                Vendor vendor = new Vendor();
                vendor.setName(cursor.getString(cursor.getColumnIndex("vendor_name")));
                vendor.setFriendShareId(cursor.getInt(cursor.getColumnIndex("id")));
                vendor.setId(cursor.getInt(cursor.getColumnIndex("vendor_id")));
                vendor.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                vendor.setTitle(cursor.getString(cursor.getColumnIndex("vendor_title")));
                vendor.setDescription(cursor.getString(cursor.getColumnIndex("description")));

                int status = cursor.getInt(cursor.getColumnIndex("status"));
                System.out.println("ID "+cursor.getString(cursor.getColumnIndex("id"))+" STAUS "+status);

                // Own vendors show their creation date; shared ones show the sender
                if (cursor.getString(cursor.getColumnIndex("user_id")).equalsIgnoreCase(pref.getString("account_name", ""))){

                    vendor.setNewVendor(false);
                    vendor.setTime(cursor.getString(cursor.getColumnIndex("created_date")));
                }
                else
                {
                    // For example, the seeded vendor 0 has user_id "0", which differs from the
                    // account email unless that email is "0". It therefore lands in this branch
                    // with status 1, is not marked new, and shows "Shared By: " followed by the
                    // seed's empty sender email.
                    vendor.setNewVendor(status==0);
                    vendor.setTime("Shared By: "+ cursor.getString(cursor.getColumnIndex("sender_email")));
                }

                vendorArrayList.add(vendor);

            } while (cursor.moveToNext());
        }

        String query2 = "SELECT count(distinct item_id) FROM " + TABLE_NAME  + " WHERE status=0";

        Cursor cursor2 = sqdb.rawQuery(query2, null);
        cursor2.moveToFirst();
        cursor.close();
        cursor2.close();
        return vendorArrayList;
    }

    /**
     * Keeps overwriting fsid while scanning, so when several shares point at the same item_id,
     * only the id of the last row SQLite returns is kept. With no ORDER BY, which id that is is
     * not fixed. Returns an empty string when no row matches.
     */
    public String getFriendShareIdFromItemId(String item_id){
        databaseManager= SyncManagerDBAdapter.getSharedObject(mActivity);
        sqdb = databaseManager.getReadableDatabase();

        String fsid = "";

        String query = "SELECT id FROM "+TABLE_NAME+" WHERE item_id=?" ;

        Cursor cursor = sqdb.rawQuery(query,new String[]{item_id});

        if(cursor.moveToFirst()){
            do{
                fsid = cursor.getString(cursor.getColumnIndex("id"));
            } while(cursor.moveToNext());
        }
        cursor.close();

        return fsid;
    }

    /**
     * Collects item_id from every row with status 0 and item_type 0; getSharedVendors works with
     * item_type 1 instead. Duplicates are kept because the query has no DISTINCT, and the list is
     * empty when nothing matches.
     */
    public ArrayList<String> getFriendShareNewContentsIds(){

        databaseManager= SyncManagerDBAdapter.getSharedObject(mActivity);
        sqdb = databaseManager.getReadableDatabase();

        ArrayList<String> item_ids = new ArrayList<>();

        String query = "SELECT item_id FROM "+TABLE_NAME+" WHERE status=0 AND item_type=0";

        Cursor cursor = sqdb.rawQuery(query,null);

        if(cursor.moveToFirst()){
            do{
                String item_id = cursor.getString(cursor.getColumnIndex("item_id"));
                item_ids.add(item_id);
            } while(cursor.moveToNext());
        }
        cursor.close();

        return item_ids;

    }



}

/*
 * Stores item share records between a sender and a receiver email in ba_tbl_friend_share through
 * the ContentResolver at Friend_Share_Table_Provider.CONTENT_URI. Two builders feed the writes: a
 * full one for insert and update, and a narrow one with only id, item_id and status for
 * updateStatus. Lookups by item_id answer whether an item has any share row and whether its first
 * returned share row is still new, meaning status 0. A count query gives the number of new rows of
 * item type 1 for one receiver. Update, status update and delete all pick the row by id.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Friend_Share_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Friend_Share_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Friend_Share_Table {
	
	private Context mContext;

	public Friend_Share_Table(Context c) {
		mContext = c;
	}
	
	public static String TABLE_NAME = "ba_tbl_friend_share";
	
	/**
	 * A projection of just id and item_id for callers that need no other columns of a share row.
	 */
	public final static String[] TABLE_COLUMNS = {Friend_Share_Table.ID,Friend_Share_Table.ITEM_ID};
	
	/**
	 * sender_email and receiver_email are NOT NULL, so SQLite rejects a row missing either; the
	 * status, type and sync columns declare no NULL rule and hold NULL when not given.
	 */
	public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" (id INTEGER PRIMARY KEY," +
																"item_id INTEGER NULL,sender_email TEXT  NOT NULL," +
																"receiver_email TEXT NOT NULL,share_permission INTEGER NULL," +
																"sync_status INTEGER,is_deleted INTEGER,update_status INTEGER,status INTEGER,item_type INTEGER);";
	
	public void insert(Friend_Share_Table_Pojo obj_Friend_Share_Pojo){
		mContext.getContentResolver().insert(Friend_Share_Table_Provider.CONTENT_URI, getConentValueObject(obj_Friend_Share_Pojo));
	}
	
	/**
	 * Qualifies a column with the table name, e.g. addPrefix(ITEM_ID) gives
	 * "ba_tbl_friend_share.item_id", which keeps names such as id unambiguous when a query joins
	 * this table with another.
	 */
	public static String addPrefix(String column){
		return TABLE_NAME+"."+column;
	}
	
	/**
	 * Writes all ten columns, so an update through it replaces every stored field with the pojo's
	 * values.
	 */
	private ContentValues getConentValueObject(Friend_Share_Table_Pojo obj_Friend_Share_Pojo){
		ContentValues cv = new ContentValues();
		
		cv.put(ID, obj_Friend_Share_Pojo.getId());
		cv.put(ITEM_ID, obj_Friend_Share_Pojo.getItemId());
		cv.put(SENDER_EMAIL, obj_Friend_Share_Pojo.getSenderEmail());
		cv.put(RECEIVER_EMAIL, obj_Friend_Share_Pojo.getReceiverEmail());
		cv.put(SHARE_PERMISSION, obj_Friend_Share_Pojo.getSharePermission());
		cv.put(SYNC_STATUS, obj_Friend_Share_Pojo.getSyncStatus());
		cv.put(IS_DELETED, obj_Friend_Share_Pojo.getIsDelete());
		cv.put(UPDATE_STATUS, obj_Friend_Share_Pojo.getUpdateStatus());
		cv.put(STATUS, obj_Friend_Share_Pojo.getStatus());
		cv.put(ITEM_TYPE, obj_Friend_Share_Pojo.getItemType());
		return cv;
	}
	/**
	 * Only id, item_id and status go in, so an update with these values leaves the emails,
	 * permission, sync, delete and type columns untouched.
	 */
	private ContentValues getStatusConentValueObject(Friend_Share_Table_Pojo obj_Friend_Share_Pojo){
		ContentValues cv = new ContentValues();
		
		cv.put(ID, obj_Friend_Share_Pojo.getId());
		cv.put(ITEM_ID, obj_Friend_Share_Pojo.getItemId());
		cv.put(STATUS, obj_Friend_Share_Pojo.getStatus());
		
		return cv;
	}
	public void update(Friend_Share_Table_Pojo obj_Friend_Share_Pojo){
		mContext.getContentResolver().update(Friend_Share_Table_Provider.CONTENT_URI, 
				getConentValueObject(obj_Friend_Share_Pojo), 
				ID +"=?", 
				new String[]{obj_Friend_Share_Pojo.getId()+""});
	}
	/**
	 * True when any row has this item_id, so one share or several all give true; the cursor is
	 * closed on both return paths.
	 */
	public boolean isVendorShared(String id){
		Cursor c = mContext.getContentResolver().query(Friend_Share_Table_Provider.CONTENT_URI, null, ITEM_ID+" =?", new String[]{id}, null);
		if(c.getCount() > 0){
			c.close();
			return true;
		}
		c.close();
		return	false;
	}
	/**
	 * Matches by id, so only that share row receives the new status, as on the server; other share
	 * rows of the same item keep theirs.
	 */
	public void updateStatus(Friend_Share_Table_Pojo obj_Friend_Share_Pojo) { 
		// Besides status, the values also rewrite id and item_id, so a pojo whose item_id differs
		// from the stored one moves that row to the pojo's item.
		mContext.getContentResolver().update(Friend_Share_Table_Provider.CONTENT_URI, 
				getStatusConentValueObject(obj_Friend_Share_Pojo), 
				ID + "=?",
				new String[]{obj_Friend_Share_Pojo.getId()+""});
		
	}
	
	public void delete(Friend_Share_Table_Pojo obj_Friend_Share_Pojo){
		mContext.getContentResolver().delete(Friend_Share_Table_Provider.CONTENT_URI, 
				 ID +"=?", 
				 new String[]{obj_Friend_Share_Pojo.getId()+""});		
	}
	
	/**
	 * Reads every share row with all ten fields in the provider's order; an empty table gives an
	 * empty list.
	 */
	public List<Friend_Share_Table_Pojo> getAllFriendSharePojo(){
		List<Friend_Share_Table_Pojo> listFriendSharePojo = new ArrayList<Friend_Share_Table_Pojo>();
		Cursor c = mContext.getContentResolver().query(Friend_Share_Table_Provider.CONTENT_URI, null, null, null, null);
		if(c.moveToFirst()){
			do{
				Friend_Share_Table_Pojo obj_Friend_Share_Pojo = new Friend_Share_Table_Pojo();
				obj_Friend_Share_Pojo.setId(c.getInt(c.getColumnIndex(ID)));
				obj_Friend_Share_Pojo.setItemId(c.getInt(c.getColumnIndex(ITEM_ID)));
				obj_Friend_Share_Pojo.setSenderEmail(c.getString(c.getColumnIndex(SENDER_EMAIL)));
				obj_Friend_Share_Pojo.setReceiverEmail(c.getString(c.getColumnIndex(RECEIVER_EMAIL)));
				obj_Friend_Share_Pojo.setSharePermission(c.getInt(c.getColumnIndex(SHARE_PERMISSION)));
				obj_Friend_Share_Pojo.setSyncStatus(c.getInt(c.getColumnIndex(SYNC_STATUS)));
				obj_Friend_Share_Pojo.setIsDelete(c.getInt(c.getColumnIndex(IS_DELETED)));
				obj_Friend_Share_Pojo.setUpdateStatus(c.getInt(c.getColumnIndex(UPDATE_STATUS)));
				obj_Friend_Share_Pojo.setStatus(c.getInt(c.getColumnIndex(STATUS)));
				obj_Friend_Share_Pojo.setItemType(c.getInt(c.getColumnIndex(ITEM_TYPE)));
				listFriendSharePojo.add(obj_Friend_Share_Pojo);
			} while(c.moveToNext());
		}
		c.close();
		return listFriendSharePojo;
	}
	
	/**
	 * Counts rows that are new (status 0), addressed to receiverEmail, and of item
	 * type 1. E.g. three such rows for one receiver give 3. Any exception is printed and 0 is
	 * returned.
	 */
	public int getNewSharedItemCount(String receiverEmail) {
		Cursor c;
		int count = 0;
		// count(item_id) skips rows whose item_id is NULL, so such a row is not counted even when
		// it is new.
		String[] countProjection = new String[] { "count(" + ITEM_ID + ")" };
		// Status and receiver are bound as arguments while item type 1 is fixed in the text; the
		// bound "0" compares equal to a stored 0 because SQLite applies the INTEGER column's
		// affinity to the text operand.
		String selectionString = STATUS + " =? and " + RECEIVER_EMAIL + " =? and " + ITEM_TYPE +"=1";
		String[] selectionArguments = { "0", receiverEmail };
		try {
			c = mContext.getContentResolver().query(
					Friend_Share_Table_Provider.CONTENT_URI, countProjection,
					selectionString, selectionArguments, null);

			if (c.moveToFirst()) {
				// The aggregate returns one row with the count in its only column, so looking up
				// that column's own name gives index 0.
				count = c.getInt(c.getColumnIndexOrThrow(c.getColumnName(0)));

			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}
	/**
	 * Only the first row returned for the item decides: if an item has rows with status 1 and 0
	 * and the 1 comes first, the result is false; no row also gives false.
	 */
	public boolean isNewItem(String itemId) {
		Cursor c;
		boolean is_new_item_flag = false;
		c = mContext.getContentResolver().query(Friend_Share_Table_Provider.CONTENT_URI, null, ITEM_ID +" =?", new String []{itemId}, null);
		if(c.moveToFirst()){
			int status = c.getInt(c.getColumnIndex(STATUS));
			if(status == 0){
				is_new_item_flag = true;
			}
		}
		c.close();
		return is_new_item_flag;
	}
	

	
	public static final String ID = "id";
	public static final String ITEM_ID = "item_id";
	/**Sender Email (Text)(Not null value)*/
	public static final String SENDER_EMAIL = "sender_email";
	/**Receiver Email (Text)(Not null value)*/
	public static final String RECEIVER_EMAIL = "receiver_email";
	/**Share Permission (Integer)*/
	public static final String SHARE_PERMISSION = "share_permission";
	/**Sync status (Integer)*/
	public static final String SYNC_STATUS = "sync_status";
	/**Is Deleted (Integer)*/
	public static final String IS_DELETED = "is_deleted";
	/**Update Status (Integer)*/
	public static final String UPDATE_STATUS = "update_status";
	/**Status (Integer), 0 while the shared item is new*/
	public static final String STATUS = "status";
	/**Item Type (Integer)*/
	public static final String ITEM_TYPE= "item_type";

}

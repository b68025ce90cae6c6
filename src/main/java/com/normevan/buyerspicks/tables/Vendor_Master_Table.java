/*
 * Maps vendor-master rows between Vendor_Master_Table_Pojo objects and the content provider at
 * Vendor_Master_Table_Provider.CONTENT_URI1, with CREATE_TABLE holding the SQL schema. Writes go
 * through getConentValueObject, which turns a pojo into one ContentValues entry per column, and
 * reads turn each cursor row back into a pojo. Every lookup, update and delete selects rows by the
 * id column, which the schema declares UNIQUE. insert and update also pass a non-blank tags string
 * to Utils.InsertintoTagsTable, keyed by the vendor id as a string.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Vendor_Master_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Vendor_Master_Table {
	
	/**
	 * CREATE_TABLE is built from this value once, when the class is initialised, so reassigning it
	 * later changes what addPrefix returns but not CREATE_TABLE.
	 */
	public static String TABLE_NAME = "ba_tbl_vendor_master";
	public static final String ALIAS_JOINER = "_";
	private Context mContext;
	/**
	 * For example, addPrefix("id") gives "ba_tbl_vendor_master.id".
	 */
	public static String addPrefix(String column) {
		return TABLE_NAME + "." + column;
	  }
	/**
	 * Lists only id and vendor_title, not the full column set of CREATE_TABLE.
	 */
	public static final String[] TABLE_COLUMNS = { "id","vendor_title" };
	/**
	 * id is UNIQUE but not a primary key, so localid is an ordinary nullable column, and several
	 * rows may still hold a NULL id because SQLite does not treat NULLs as equal under UNIQUE.
	 */
	public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ " (localid INTEGER NULL,"
			+ "id INTEGER UNIQUE, "
			+ "vendor_name TEXT NULL,"
			+ "user_id TEXT NULL,"
			+ "vendor_title TEXT NULL, "
			+ "tags TEXT NULL,"
			+ "created_date TEXT NULL,"
			+ "description TEXT NULL,"
			+ "security_pin TEXT NULL,"
			+ "old_security_pin TEXT NULL,"
			+ "last_modified_security_pin TEXT NULL,"
			+ "geo_latitude TEXT NULL,"
			+ "geo_longitude TEXT NULL,"
			+ "last_modified_date TEXT NULL,"
			+ "is_deleted INTEGER NULL,"
			+ "delete_date TEXT NULL,"
			+ "industry_id TEXT NULL,"
			+ "current_location TEXT NULL,"
			+ "v_front_local TEXT NULL,"
			+ "v_back_local TEXT NULL,"
			+ "v_card_front TEXT NULL,"
			+ "v_card_back TEXT NULL,"
			+ "path TEXT NULL,"
			+ "sync_status INTEGER,"
			+ "sync_timestamp TEXT NULL, "
			+ "update_status TEXT"
			+ ");";

	public Vendor_Master_Table(Context context) {
		this.mContext = context;
	}

	/**
	 * Inserts the full row, then stores the tags through Utils only when the trimmed tags string
	 * is non-empty. getTags() must not return null, because trim() is called on it. The insert's
	 * returned Uri is ignored, so the tag step runs regardless of it.
	 */
	public void insert(Vendor_Master_Table_Pojo vendorMasterPojo)
	{
		mContext.getContentResolver().insert(
				Vendor_Master_Table_Provider.CONTENT_URI1,
				getConentValueObject(vendorMasterPojo));
		if(vendorMasterPojo.getTags().trim().length()>0)
			Utils.InsertintoTagsTable(mContext, vendorMasterPojo.getId()+"", vendorMasterPojo.getTags());
	}
	/**
	 * Puts every schema column, localid and id included, so inserts and updates write all of them.
	 * A null from a getter is stored as SQL NULL and overwrites the row's value rather than
	 * leaving it alone.
	 */
	private ContentValues getConentValueObject(Vendor_Master_Table_Pojo vendorMasterPojo)
	{
		ContentValues cv = new ContentValues();
		cv.put("localid",vendorMasterPojo.getLocalId());
		cv.put("id",vendorMasterPojo.getId());
		cv.put("vendor_name",vendorMasterPojo.getVendorName());
		cv.put("user_id",vendorMasterPojo.getUserId());
		cv.put("vendor_title",vendorMasterPojo.getVendorTitle());
		cv.put("tags",vendorMasterPojo.getTags());
		cv.put("created_date",vendorMasterPojo.getCreateDate());
		cv.put("description",vendorMasterPojo.getDescription());
		cv.put("security_pin",vendorMasterPojo.getSecurityPin());
		cv.put("old_security_pin",vendorMasterPojo.getOldSecurityPin());
		cv.put("last_modified_security_pin",vendorMasterPojo.getLastModifySecurityPin());
		cv.put("geo_latitude",vendorMasterPojo.getGeoLatitude());
		cv.put("geo_longitude",vendorMasterPojo.getGeoLongitude());
		cv.put("last_modified_date",vendorMasterPojo.getLastModifyDate());
		cv.put("is_deleted",vendorMasterPojo.getIsDelete());
		cv.put("delete_date",vendorMasterPojo.getDeleteDate());
		cv.put("industry_id",vendorMasterPojo.getIndustryId());
		cv.put("current_location",vendorMasterPojo.getCurrentLocation());
		cv.put("v_front_local",vendorMasterPojo.getvFrontLocal());
		cv.put("v_back_local",vendorMasterPojo.getvBackLocal());
		cv.put("v_card_front",vendorMasterPojo.getvCardFront());
		cv.put("v_card_back",vendorMasterPojo.getvCardBack());
		cv.put("path",vendorMasterPojo.getPath());
		cv.put("sync_timestamp",vendorMasterPojo.getSyncTimeStamp());
		cv.put("sync_status",vendorMasterPojo.getSyncStatus());
		cv.put("update_status",vendorMasterPojo.getUpdateStatus());
		return cv;
	}

	/**
	 * Since id is UNIQUE, at most one row can match a non-null vendorID. The method returns null
	 * when no row matches, so callers must check for null.
	 */
	public Vendor_Master_Table_Pojo getVendorMasterByID(String vendorID)
	{
		Vendor_Master_Table_Pojo vendorMasterPojo = null;
		
		Cursor c = mContext.getContentResolver().query(
				Vendor_Master_Table_Provider.CONTENT_URI1, null,
				"id =?",
				new String[] { vendorID }, null);
		if (c.moveToFirst())
		{
			vendorMasterPojo = getPojoFromCursor(c);
		}
		
		
		c.close();
		return vendorMasterPojo;
	}
	
	/**
	 * Reads the row the cursor currently points at; the caller positions the cursor and closes it.
	 * getColumnIndex returns -1 for a column missing from the cursor, so this relies on the
	 * query's null projection returning every column.
	 */
	private Vendor_Master_Table_Pojo getPojoFromCursor(Cursor c)
	{
		
		Vendor_Master_Table_Pojo vendorMasterPojo = new Vendor_Master_Table_Pojo();
		
		
		vendorMasterPojo.setLocalId(c.getInt(c.getColumnIndex("localid")));
		vendorMasterPojo.setId(c.getInt(c.getColumnIndex("id")));
		vendorMasterPojo.setVendorName(c.getString(c.getColumnIndex("vendor_name")));
		vendorMasterPojo.setUserId(c.getString(c.getColumnIndex("user_id")));
		vendorMasterPojo.setTags(c.getString(c.getColumnIndex("tags")));
		vendorMasterPojo.setVendorTitle(c.getString(c.getColumnIndex("vendor_title")));
		vendorMasterPojo.setCreateDate(c.getString(c.getColumnIndex("created_date")));
		vendorMasterPojo.setDescription(c.getString(c.getColumnIndex("description")));
		vendorMasterPojo.setSecurityPin(c.getString(c.getColumnIndex("security_pin")));
		vendorMasterPojo.setOldSecurityPin(c.getString(c.getColumnIndex("old_security_pin")));
		vendorMasterPojo.setLastModifySecurityPin(c.getString(c.getColumnIndex("last_modified_security_pin")));
		vendorMasterPojo.setGeoLatitude(c.getString(c.getColumnIndex("geo_latitude")));
		vendorMasterPojo.setGeoLongitude(c.getString(c.getColumnIndex("geo_longitude")));
		vendorMasterPojo.setLastModifyDate(c.getString(c.getColumnIndex("last_modified_date")));
		vendorMasterPojo.setIsDelete(c.getInt(c.getColumnIndex("is_deleted")));
		vendorMasterPojo.setDeleteDate(c.getString(c.getColumnIndex("delete_date")));
		vendorMasterPojo.setIndustryId(c.getString(c.getColumnIndex("industry_id")));
		vendorMasterPojo.setCurrentLocation(c.getString(c.getColumnIndex("current_location")));
		vendorMasterPojo.setvFrontLocal(c.getString(c.getColumnIndex("v_front_local")));
		vendorMasterPojo.setvBackLocal(c.getString(c.getColumnIndex("v_back_local")));
		vendorMasterPojo.setvCardFront(c.getString(c.getColumnIndex("v_card_front")));
		vendorMasterPojo.setvCardBack(c.getString(c.getColumnIndex("v_card_back")));
		vendorMasterPojo.setPath(c.getString(c.getColumnIndex("path")));
		vendorMasterPojo.setSyncStatus(c.getInt(c.getColumnIndex("sync_status")));
		vendorMasterPojo.setSyncTimeStamp(c.getString(c.getColumnIndex("sync_timestamp")));
		vendorMasterPojo.setUpdateStatus(c.getInt(c.getColumnIndex("update_status")));
		return vendorMasterPojo;
	}
	
	/**
	 * Overwrites every column of the row whose id equals the pojo's id, so the pojo should be
	 * fully populated, for example from getVendorMasterByID, or its null fields blank the row.
	 * Tags follow the same non-blank rule as insert.
	 */
	public void update(Vendor_Master_Table_Pojo vendorMasterPojo)
	{
		
		mContext.getContentResolver().update(
				Vendor_Master_Table_Provider.CONTENT_URI1,
				getConentValueObject(vendorMasterPojo),
				"id=?",
				new String[] { vendorMasterPojo.getId()+"" });
		if(vendorMasterPojo.getTags().trim().length()>0)
			Utils.InsertintoTagsTable(mContext, vendorMasterPojo.getId()+"", vendorMasterPojo.getTags());
	}
	
	/**
	 * Selects the row by oldID and writes all columns from the pojo, which moves the row to
	 * pojo.getId(); null fields overwrite stored values. Unlike update, it does not pass tags to
	 * Utils. If another row already holds the new id, the UNIQUE constraint makes SQLite reject
	 * the change.
	 */
	public void updateToNewID(Vendor_Master_Table_Pojo vendorMasterPojo,String oldID)
	{
		
		mContext.getContentResolver().update(
				Vendor_Master_Table_Provider.CONTENT_URI1,
				getConentValueObject(vendorMasterPojo),
				"id=?",
				new String[] { oldID+"" });
		
	}
	
	/**
	 * Deletes by id only; tags stored through Utils are not touched here.
	 */
	public void delete(String vendorMasterPojoID)
	{
		
		mContext.getContentResolver().delete(
				Vendor_Master_Table_Provider.CONTENT_URI1,
				"id=?",
				new String[] { vendorMasterPojoID+"" });
	}
	
	/**
	 * Returns every row, with no filter or sort order, and an empty list when the table is empty.
	 * It uses the same mapping as getPojoFromCursor, except that the last two columns use
	 * getColumnIndexOrThrow, which throws IllegalArgumentException instead of returning -1 when a
	 * column is missing.
	 */
	public List<Vendor_Master_Table_Pojo> getAllVendorMasterPojo()
	{
		
		List<Vendor_Master_Table_Pojo> listVendorMasterPojo = new ArrayList<Vendor_Master_Table_Pojo>();
		
		Cursor c = mContext.getContentResolver().query(
				Vendor_Master_Table_Provider.CONTENT_URI1, null, null, null, null);
		
		// moveToFirst returns false on an empty cursor, which skips the do-while that would
		// otherwise read a row that does not exist.
		if (c.moveToFirst()) {
			
			
			do 
			{
				Vendor_Master_Table_Pojo vendorMasterPojo = new Vendor_Master_Table_Pojo();
				
				vendorMasterPojo.setLocalId(c.getInt(c.getColumnIndex("localid")));
				vendorMasterPojo.setId(c.getInt(c.getColumnIndex("id")));
				vendorMasterPojo.setVendorName(c.getString(c.getColumnIndex("vendor_name")));
				vendorMasterPojo.setUserId(c.getString(c.getColumnIndex("user_id")));
				vendorMasterPojo.setVendorTitle(c.getString(c.getColumnIndex("vendor_title")));
				vendorMasterPojo.setTags(c.getString(c.getColumnIndex("tags")));
				vendorMasterPojo.setCreateDate(c.getString(c.getColumnIndex("created_date")));
				vendorMasterPojo.setDescription(c.getString(c.getColumnIndex("description")));
				vendorMasterPojo.setSecurityPin(c.getString(c.getColumnIndex("security_pin")));
				vendorMasterPojo.setOldSecurityPin(c.getString(c.getColumnIndex("old_security_pin")));
				vendorMasterPojo.setLastModifySecurityPin(c.getString(c.getColumnIndex("last_modified_security_pin")));
				vendorMasterPojo.setGeoLatitude(c.getString(c.getColumnIndex("geo_latitude")));
				vendorMasterPojo.setGeoLongitude(c.getString(c.getColumnIndex("geo_longitude")));
				vendorMasterPojo.setLastModifyDate(c.getString(c.getColumnIndex("last_modified_date")));
				vendorMasterPojo.setIsDelete(c.getInt(c.getColumnIndex("is_deleted")));
				vendorMasterPojo.setDeleteDate(c.getString(c.getColumnIndex("delete_date")));
				vendorMasterPojo.setIndustryId(c.getString(c.getColumnIndex("industry_id")));
				vendorMasterPojo.setCurrentLocation(c.getString(c.getColumnIndex("current_location")));
				vendorMasterPojo.setvFrontLocal(c.getString(c.getColumnIndex("v_front_local")));
				vendorMasterPojo.setvBackLocal(c.getString(c.getColumnIndex("v_back_local")));
				vendorMasterPojo.setvCardFront(c.getString(c.getColumnIndex("v_card_front")));
				vendorMasterPojo.setvCardBack(c.getString(c.getColumnIndex("v_card_back")));
				vendorMasterPojo.setPath(c.getString(c.getColumnIndex("path")));
				vendorMasterPojo.setSyncStatus(c.getInt(c.getColumnIndex("sync_status")));
				vendorMasterPojo.setSyncTimeStamp(c.getString(c.getColumnIndexOrThrow("sync_timestamp")));
				vendorMasterPojo.setUpdateStatus(c.getInt(c.getColumnIndexOrThrow("update_status")));
				listVendorMasterPojo.add(vendorMasterPojo);
			}
			while (c.moveToNext());
			
			
		}
		c.close();
		return listVendorMasterPojo;
	}

}

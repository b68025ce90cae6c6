/*
 * Stores vendor-share rows through Vendor_Share_Table_Provider.CONTENT_URI, turning
 * Vendor_Share_Table_Pojo objects into ContentValues for writes and cursor rows back into pojos
 * for reads. Update and delete select a row by id, and the only read returns the whole table.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Vendor_Share_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Vendor_Share_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Vendor_Share_Table {

	public static String TABLE_NAME = "ba_tbl_vendor_share";
	private Context mContext;
	/**
	 * Here id is INTEGER PRIMARY KEY, which makes it SQLite's rowid alias: it is unique, and an
	 * insert that stores NULL in it is given a new id.
	 */
	public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ " (localid INTEGER NULL,"
			+ "id INTEGER PRIMARY KEY,"
			+ "vendor_id TEXT NULL,"
			+ "share_with TEXT NULL,"
			+ "share_date TEXT NULL,"
			+ "description TEXT NULL,"
			+ "share_remove_date TEXT NULL,"
			+ "share_email TEXT NULL"
			+ ");";

	public Vendor_Share_Table(Context context) {
		this.mContext = context;
	}

	public void insert(Vendor_Share_Table_Pojo vendorSharePojo)
	{
		mContext.getContentResolver().insert(
				Vendor_Share_Table_Provider.CONTENT_URI,
				getConentValueObject(vendorSharePojo));
	}
	/**
	 * Puts all eight columns, id included. Null getter values are stored as NULL, so update
	 * replaces the whole row's contents.
	 */
	private ContentValues getConentValueObject(Vendor_Share_Table_Pojo vendorSharePojo)
	{
		ContentValues cv = new ContentValues();
		cv.put("localid",vendorSharePojo.getLocalId());
		cv.put("id",vendorSharePojo.getId());
		cv.put("vendor_id",vendorSharePojo.getVendorId());
		cv.put("share_with",vendorSharePojo.getShareWith());
		cv.put("share_date",vendorSharePojo.getShareDate());
		cv.put("description",vendorSharePojo.getDescription());
		cv.put("share_remove_date",vendorSharePojo.getShareRemoveDate());
		cv.put("share_email",vendorSharePojo.getShareEmaill());
		return cv;
	}
	
	public void update(Vendor_Share_Table_Pojo vendorSharePojo)
	{
		
		mContext.getContentResolver().update(
				Vendor_Share_Table_Provider.CONTENT_URI,
				getConentValueObject(vendorSharePojo),
				"id=?",
				new String[] { vendorSharePojo.getId()+"" });
	}
	
	/**
	 * Only the pojo's id picks the row; its other fields are ignored.
	 */
	public void delete(Vendor_Share_Table_Pojo vendorSharePojo)
	{
		
		mContext.getContentResolver().delete(
				Vendor_Share_Table_Provider.CONTENT_URI,
				"id=?",
				new String[] { vendorSharePojo.getId()+"" });
	}
	
	/**
	 * Reads all rows, with no filter or sort order. An empty table gives an empty list, because
	 * moveToFirst returns false and the loop is skipped.
	 */
	public List<Vendor_Share_Table_Pojo> getAllVendorSharePojo()
	{
		
		List<Vendor_Share_Table_Pojo> listVendorSharePojo = new ArrayList<Vendor_Share_Table_Pojo>();
		
		Cursor c = mContext.getContentResolver().query(
				Vendor_Share_Table_Provider.CONTENT_URI, null, null, null, null);
		if (c.moveToFirst()) {
			do 
			{
				Vendor_Share_Table_Pojo vendorSharePojo = new Vendor_Share_Table_Pojo();
				vendorSharePojo.setLocalId(c.getInt(c.getColumnIndex("localid")));
				vendorSharePojo.setId(c.getInt(c.getColumnIndex("id")));
				vendorSharePojo.setVendorId(c.getString(c.getColumnIndex("vendor_id")));
				vendorSharePojo.setShareWith(c.getString(c.getColumnIndex("share_with")));
				vendorSharePojo.setShareDate(c.getString(c.getColumnIndex("share_date")));
				vendorSharePojo.setDescription(c.getString(c.getColumnIndex("description")));
				vendorSharePojo.setShareRemoveDate(c.getString(c.getColumnIndex("share_remove_date")));
				vendorSharePojo.setShareEmaill(c.getString(c.getColumnIndex("share_email")));
				listVendorSharePojo.add(vendorSharePojo);
			}
			while (c.moveToNext());
		}
		c.close();
		return listVendorSharePojo;
	}
	
}

/*
 * Maps rows holding contact and address details, keyed by a vendor_id string, to and from
 * Vendor_Table_Pojo through Vendor_Table_Provider.CONTENT_URI. Reads take the first match on
 * vendor_id, all matches on it, or the whole table, building pojos through getPojoFromCursor or an
 * identical inline mapping. Writes select by id, except updateNewVendorMasterIDs, which repoints
 * rows from one vendor_id to another. getConentValueObject supplies every column for insert and
 * update, while updateToNewID drops null values first so unset fields keep their stored values.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Vendor_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Vendor_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Vendor_Table {

	public static String TABLE_NAME = "ba_tbl_vendor";
	
	private Context mContext;
	
	/**
	 * id is UNIQUE, but vendor_id has no constraint, so several rows may share one vendor_id.
	 */
	public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ " (localid INTEGER NULL,"
			+ "id INTEGER UNIQUE,"
			+ "vendor_id TEXT NULL,"
			+ "website TEXT NULL,"
			+ "email_id TEXT NULL,"
			+ "address TEXT NULL,"
			+ "contact_no TEXT NULL,"
			+ "sync_status INTEGER , "
			+ "is_deleted INTEGER NULL, "
			+ "last_modified TEXT NULL, "
			+ "street1 TEXT NULL, "
			+ "street2 TEXT NULL, "
			+ "city TEXT NULL, "
			+ "state TEXT NULL, "
			+ "country TEXT NULL "
			+ ");";

	public Vendor_Table(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns the first row whose vendor_id matches, or null if none does. No sort order is
	 * passed, so which of several matches comes first is not fixed here; getVendorPojoByVendorID
	 * returns them all.
	 */
	public Vendor_Table_Pojo getVendorTableDataByID(String vendorID) {
		
		Vendor_Table_Pojo vendorPojo = null;
		
		Cursor cursor=mContext.getContentResolver().query(Vendor_Table_Provider.CONTENT_URI, null, "vendor_id =?", new String[]{vendorID}, null);
		if(cursor.moveToFirst())
		{
			vendorPojo = getPojoFromCursor(cursor);
		}
		cursor.close();
		return vendorPojo;
	}
	
	/**
	 * Collects every row with the given vendor_id. Any exception from the query or the mapping is
	 * printed and swallowed, so callers get an empty list if the query fails and a partial list if
	 * a later row fails. The cursor is still closed whenever it was opened.
	 */
	public List<Vendor_Table_Pojo> getVendorPojoByVendorID(String vendorID) 
	{
		
		List<Vendor_Table_Pojo> listVendorPojo = new ArrayList<Vendor_Table_Pojo>();
		Cursor cursor = null;
		try {
			cursor=mContext.getContentResolver().query(Vendor_Table_Provider.CONTENT_URI, null, "vendor_id =?", new String[]{vendorID}, null);
			if(cursor.moveToFirst())
			{
				do
				{
					listVendorPojo.add( getPojoFromCursor(cursor));
				}
				
				 while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(cursor!=null)
		cursor.close();
		
		return listVendorPojo;
	}
	
	/**
	 * Reads every column, localid included, as getAllVendorPojo does, so a pojo built here can be
	 * written back without changing the row's localid.
	 */
	public Vendor_Table_Pojo getPojoFromCursor(Cursor cursor)
	{
		Vendor_Table_Pojo vendorTablePojo = new Vendor_Table_Pojo();
		
		
		vendorTablePojo.setLocalId(cursor.getInt(cursor.getColumnIndex("localid")));
		vendorTablePojo.setId(cursor.getInt(cursor.getColumnIndex("id")));
		vendorTablePojo.setVendorId(cursor.getString(cursor.getColumnIndex("vendor_id")));
		vendorTablePojo.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
		vendorTablePojo.setEmailId(cursor.getString(cursor.getColumnIndex("email_id")));
		vendorTablePojo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		vendorTablePojo.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
		vendorTablePojo.setSyncStatus(cursor.getInt(cursor.getColumnIndex("sync_status")));
		vendorTablePojo.setIsDelete(cursor.getInt(cursor.getColumnIndex("is_deleted")));
		vendorTablePojo.setLastModify(cursor.getString(cursor.getColumnIndex("last_modified")));
		vendorTablePojo.setStreetOne(cursor.getString(cursor.getColumnIndex("street1")));
		vendorTablePojo.setStreetTwo(cursor.getString(cursor.getColumnIndex("street2")));
		vendorTablePojo.setCity(cursor.getString(cursor.getColumnIndex("city")));
		vendorTablePojo.setState(cursor.getString(cursor.getColumnIndex("state")));
		vendorTablePojo.setCountry(cursor.getString(cursor.getColumnIndex("country")));
		return vendorTablePojo;
	}

	public void insert(Vendor_Table_Pojo pojoObj)
	{
		mContext.getContentResolver().insert(
				Vendor_Table_Provider.CONTENT_URI,
				getConentValueObject(pojoObj));
	}
	private ContentValues getConentValueObject(Vendor_Table_Pojo vtp)
	{
		// sets values for vendor table
		ContentValues cv = new ContentValues();
		
		cv.put("localid",vtp.getLocalId());
		cv.put("id",vtp.getId());
		cv.put("vendor_id",vtp.getVendorId());
		cv.put("website",vtp.getWebsite());
		cv.put("email_id",vtp.getEmailId());
		cv.put("address",vtp.getAddress());
		cv.put("contact_no",vtp.getContactNo());
		cv.put("sync_status",vtp.getSyncStatus());
		cv.put("is_deleted",vtp.getIsDelete());
		cv.put("last_modified",vtp.getLastModify());
		cv.put("street1",vtp.getStreetOne());
		cv.put("street2",vtp.getStreetTwo());
		cv.put("city",vtp.getCity());
		cv.put("state",vtp.getState());
		cv.put("country",vtp.getCountry());
		return cv;
	}
	

	/**
	 * Replaces every column of the row with this id, so null fields in the pojo clear stored
	 * values, unlike updateToNewID.
	 */
	public void update(Vendor_Table_Pojo pojoObj)
	{
		mContext.getContentResolver().update(
				Vendor_Table_Provider.CONTENT_URI,
				getConentValueObject(pojoObj),
				"id=?",
				new String[] { pojoObj.getId()+"" });
	}
	
	/**
	 * Changes only vendor_id, on every row holding oldID. For example, oldID "12" and newID "40"
	 * move all rows with vendor_id "12" to "40" and leave their ids and other columns as they
	 * were.
	 */
	public void updateNewVendorMasterIDs(String oldID, String newID)
	{
		ContentValues cv = new ContentValues();
		cv.put("vendor_id",newID);
		
		mContext.getContentResolver().update(
				Vendor_Table_Provider.CONTENT_URI,
				cv,
				"vendor_id=?",
				new String[] { oldID });
		
	}
	
	/**
	 * Finds the row by oldID and writes the pojo's columns, so the row's id becomes pojo.getId().
	 * Columns the pojo leaves null keep the row's values. The UNIQUE constraint rejects this if
	 * that id is already taken.
	 */
	public void updateToNewID(Vendor_Table_Pojo pojoObj,String oldID)
	{
		ContentValues cv = getConentValueObject(pojoObj);
		// Iterates over a copy of the key set, so removing entries from cv cannot disturb the
		// loop.
		for (String column : new ArrayList<String>(cv.keySet()))
			if (cv.get(column) == null)
				cv.remove(column);
		mContext.getContentResolver().update(
				Vendor_Table_Provider.CONTENT_URI,
				cv,
				"id=?",
				new String[] { oldID+"" });
		
	}
	
	/**
	 * Because id is UNIQUE, this deletes at most one row.
	 */
	public void delete(String id)
	{
		mContext.getContentResolver().delete(
				Vendor_Table_Provider.CONTENT_URI,
				"id=?",
				new String[] { id+"" });
	}
	
	/**
	 * Returns every row, with no filter or sort order, or an empty list for an empty table, using
	 * the same column mapping as getPojoFromCursor written out inline.
	 */
	public List<Vendor_Table_Pojo> getAllVendorPojo()
	{
		List<Vendor_Table_Pojo> listVendorPojo = new ArrayList<Vendor_Table_Pojo>();
		
		Cursor cursor=mContext.getContentResolver().query(Vendor_Table_Provider.CONTENT_URI, null, null, null, null);
		
		if(cursor.moveToFirst())
		{
			do
			{
				Vendor_Table_Pojo vendorPojo = new Vendor_Table_Pojo();
				vendorPojo.setLocalId(cursor.getInt(cursor.getColumnIndex("localid")));
				vendorPojo.setId(cursor.getInt(cursor.getColumnIndex("id")));
				vendorPojo.setVendorId(cursor.getString(cursor.getColumnIndex("vendor_id")));
				vendorPojo.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
				vendorPojo.setEmailId(cursor.getString(cursor.getColumnIndex("email_id")));
				vendorPojo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				vendorPojo.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
				vendorPojo.setSyncStatus(cursor.getInt(cursor.getColumnIndex("sync_status")));
				vendorPojo.setIsDelete(cursor.getInt(cursor.getColumnIndex("is_deleted")));
				vendorPojo.setLastModify(cursor.getString(cursor.getColumnIndex("last_modified")));
				vendorPojo.setStreetOne(cursor.getString(cursor.getColumnIndex("street1")));
				vendorPojo.setStreetTwo(cursor.getString(cursor.getColumnIndex("street2")));
				vendorPojo.setCity(cursor.getString(cursor.getColumnIndex("city")));
				vendorPojo.setState(cursor.getString(cursor.getColumnIndex("state")));
				vendorPojo.setCountry(cursor.getString(cursor.getColumnIndex("country")));
				listVendorPojo.add(vendorPojo);
			}
			while (cursor.moveToNext());
			
			
		}
		cursor.close();
		return listVendorPojo;
	}

	
}

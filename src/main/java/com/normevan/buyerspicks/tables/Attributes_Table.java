/*
 * Maps rows of the attributes table to and from Attributes_Table_Pojo objects through the
 * ContentResolver at Attributes_Table_Provider.CONTENT_URI. getConentValueObject turns a pojo into
 * column values for insert and update, and getAllAttributePojo does the reverse for each cursor
 * row. update and delete select rows by the server id column, not localid.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Attributes_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Attributes_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Attributes_Table {

	public static String TABLE_NAME = "ba_tbl_attributes";
	/**
	 * id is UNIQUE, so it is the key used by update and delete; master_attibute_id and the other
	 * integer links are plain columns with no foreign key declared.
	 */
	public static String CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME
			+ " (localid INTEGER NULL,id INTEGER UNIQUE,attibute TEXT NULL,display_attribute TEXT NULL, industry_id INTEGER NULL,master_attibute_id INTEGER NULL,created_by TEXT NULL,last_modified TEXT NULL,is_deleted INTEGER NULL, sync_status INTEGER, user_id INTEGER);";

	private Context mContext;

	public Attributes_Table(Context mContext) {
		this.mContext = mContext;
	}

	public void insert(Attributes_Table_Pojo attributePojo) {
		mContext.getContentResolver().insert(
				Attributes_Table_Provider.CONTENT_URI,
				getConentValueObject(attributePojo));
	}

	/**
	 * Fills all eleven columns, so an update also overwrites localid and user_id with whatever the
	 * pojo holds; key spellings such as attibute must match CREATE_TABLE.
	 */
	private ContentValues getConentValueObject(
			Attributes_Table_Pojo attributePojo) {
		ContentValues cv = new ContentValues();
		cv.put("localid", attributePojo.getLocalId());

		cv.put("id", attributePojo.getId());
		cv.put("attibute", attributePojo.getAttribute());
		cv.put("display_attribute", attributePojo.getDisplayAttribute());
		cv.put("industry_id", attributePojo.getIndustryId());
		cv.put("master_attibute_id", attributePojo.getMasterAttributeId());
		cv.put("created_by", attributePojo.getCreateBy());
		cv.put("last_modified", attributePojo.getLastModify());
		cv.put("is_deleted", attributePojo.getIsDelete());
		cv.put("sync_status", attributePojo.getSyncStatus());
		cv.put("user_id", attributePojo.getUserId());
		return cv;
	}

	/**
	 * Matches on the id converted to text, e.g. id 7 becomes "7"; if no row has that id the call
	 * changes nothing.
	 */
	public void update(Attributes_Table_Pojo attributePojo) {
		mContext.getContentResolver().update(
				Attributes_Table_Provider.CONTENT_URI,
				getConentValueObject(attributePojo), "id=?",
				new String[] { attributePojo.getId() + "" });
	}

	/**
	 * Removes the row outright; no is_deleted flag is set, unlike a soft delete.
	 */
	public void delete(Attributes_Table_Pojo attributePojo) {
		mContext.getContentResolver().delete(
				Attributes_Table_Provider.CONTENT_URI, "id=?",
				new String[] { attributePojo.getId() + "" });
	}

	/**
	 * Reads all rows, deleted-flagged ones included, with no selection or sort order, so the list
	 * order is whatever the provider returns; an empty table yields an empty list.
	 */
	public List<Attributes_Table_Pojo> getAllAttributePojo() {

		List<Attributes_Table_Pojo> listAttributePojo = new ArrayList<Attributes_Table_Pojo>();
		Cursor c = mContext.getContentResolver().query(
				Attributes_Table_Provider.CONTENT_URI, null, null, null, null);
		// moveToFirst positions on row one before the do-while body runs, so each row is read
		// exactly once.
		if (c.moveToFirst()) {
			do {
				Attributes_Table_Pojo attributePojo = new Attributes_Table_Pojo();
				attributePojo
						.setLocalId(c.getInt(c.getColumnIndex("localid")));
				attributePojo.setId(c.getInt(c.getColumnIndex("id")));
				attributePojo.setAttribute(c.getString(c
						.getColumnIndex("attibute")));
				attributePojo.setDisplayAttribute(c.getString(c
						.getColumnIndex("display_attribute")));
				attributePojo.setIndustryId(c.getInt(c
						.getColumnIndex("industry_id")));
				attributePojo.setMasterAttributeId(c.getInt(c
						.getColumnIndex("master_attibute_id")));

				attributePojo.setCreateBy(c.getString(c
						.getColumnIndex("created_by")));

				attributePojo.setLastModify(c.getString(c
						.getColumnIndex("last_modified")));

				attributePojo.setIsDelete(c.getInt(c
						.getColumnIndex("is_deleted")));
				attributePojo.setSyncStatus(c.getInt(c
						.getColumnIndex("sync_status")));
				attributePojo.setUserId(c.getInt(c
						.getColumnIndex("user_id")));
				listAttributePojo.add(attributePojo);
			} while (c.moveToNext());
		}
		c.close();
		return listAttributePojo;
	}
}

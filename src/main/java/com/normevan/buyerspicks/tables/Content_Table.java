/*
 * Stores content items in ba_tbl_content through the ContentResolver and turns cursor rows back
 * into Content_Table_Pojo objects through the shared getPojoFromCursor. insert and update also
 * pass a non-blank tag string to Utils.InsertintoTagsTable, so the tags table is filled alongside
 * the content row. Content and vendor ids are TEXT here, and two methods rewrite ids: updateNewID
 * moves one row to a new id, and updateNewVendorMasterID repoints all content of a vendor. Vendor
 * and full listings filter on is_deleted=0, so rows flagged deleted stay stored but are hidden
 * there; lookup by content id still returns them.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Content_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Content_Table {

	public static String TABLE_NAME = "ba_tbl_content";
	/**
	 * vendor_id references ba_tbl_vendor(id), but SQLite enforces such foreign keys only when
	 * foreign key support is switched on for the connection.
	 */
	public static String CREATE_TABLE = "CREATE TABLE "
			+ ""
			+ TABLE_NAME
			+ " (localid INTEGER NULL,id TEXT UNIQUE,content_name TEXT NULL,vendor_id TEXT NULL,tags TEXT NULL,title TEXT NULL,content_size REAL NULL,description TEXT NULL,website TEXT NULL,created_date TEXT NULL,update_date TEXT NULL,is_deleted INTEGER NULL,delete_date TEXT NULL,path TEXT NULL,sync_status INTEGER,industry_id TEXT NULL, type TEXT NULL,cloud_path TEXT NULL, storage_path TEXT NULL,content_color TEXT NULL,is_downloaded INTEGER,is_uploaded INTEGER,display_content_name TEXT NULL,update_status TEXT, sync_timestamp TEXT, FOREIGN KEY(vendor_id) REFERENCES ba_tbl_vendor(id));";

	private Context mContext;

	public Content_Table(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The tag must not be null, since trim is called on it; a blank tag, e.g. "  ", skips the tags
	 * table entirely.
	 */
	public void insert(Content_Table_Pojo contentPojo) {
		mContext.getContentResolver().insert(
				Content_Table_Provider.CONTENT_URI,
				getConentValueObject(contentPojo));
		if (contentPojo.getTag().trim().length() > 0)
			Utils.InsertintoTagsTable(mContext, contentPojo.getId() + "",
					contentPojo.getTag());
	}

	/**
	 * The same map serves insert, update and updateNewID, so every listed column, id and localid
	 * included, is written each time; keys must match CREATE_TABLE.
	 */
	private ContentValues getConentValueObject(
			Content_Table_Pojo contentPojo) {
		ContentValues cv = new ContentValues();
		cv.put("localid", contentPojo.getLocalId());
		cv.put("id", contentPojo.getId());
		cv.put("content_name", contentPojo.getContentName());
		cv.put("vendor_id", contentPojo.getVendorId());
		cv.put("tags", contentPojo.getTag());
		cv.put("title", contentPojo.getTitle());
		cv.put("content_size", contentPojo.getContentSize());
		cv.put("description", contentPojo.getDescription());
		cv.put("website", contentPojo.getWebsite());
		cv.put("created_date", contentPojo.getCreateDate());
		cv.put("update_date", contentPojo.getUpdateDate());
		cv.put("is_deleted", contentPojo.getIsDelete());
		cv.put("delete_date", contentPojo.getDeleteDate());
		cv.put("path", contentPojo.getPath());
		cv.put("sync_status", contentPojo.getSyncStatus());
		cv.put("industry_id", contentPojo.getIndustryId());
		cv.put("type", contentPojo.getType());
		cv.put("cloud_path", contentPojo.getCloudPath());
		cv.put("storage_path", contentPojo.getStoragePath());
		cv.put("content_color", contentPojo.getContentColor());
		cv.put("is_downloaded", contentPojo.getIsDownloaded());
		cv.put("display_content_name", contentPojo.getContentDisplayName());
		cv.put("update_status", contentPojo.getUpdateStatus());
		cv.put("sync_timestamp", contentPojo.getSyncTimeStamp());

		return cv;
	}

	/**
	 * Like insert, the tags table is written again after the row update whenever the tag is
	 * non-blank.
	 */
	public void update(Content_Table_Pojo contentPojo) {
		mContext.getContentResolver().update(
				Content_Table_Provider.CONTENT_URI,
				getConentValueObject(contentPojo), "id=?",
				new String[] { contentPojo.getId() + "" });
		if (contentPojo.getTag().trim().length() > 0)
			Utils.InsertintoTagsTable(mContext, contentPojo.getId() + "",
					contentPojo.getTag());
	}

	/**
	 * Selects by oldID but writes the pojo's own id, so a row stored under "a1" ends up under the
	 * pojo's id, e.g. "b2"; the tags table is not touched.
	 */
	public void updateNewID(Content_Table_Pojo contentPojo, String oldID) {
		mContext.getContentResolver().update(
				Content_Table_Provider.CONTENT_URI,
				getConentValueObject(contentPojo), "id=?",
				new String[] { oldID });
	}

	/**
	 * Same vendor and is_deleted filter as getContentPojosByVendorID, but against CONTENT_URI2, so
	 * which rows come back and in what order depends on how the provider serves that URI. On an
	 * exception the rows read so far are returned, and finally closes the cursor.
	 */
	public List<Content_Table_Pojo> getLastAddedContents(String vendorID) {
		List<Content_Table_Pojo> listContentPojo = new ArrayList<Content_Table_Pojo>();
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(
					Content_Table_Provider.CONTENT_URI2, null,
					"vendor_id =? AND is_deleted=0",
					new String[] { vendorID }, null);
			if (c.moveToFirst()) {
				do {
					listContentPojo.add(getPojoFromCursor(c));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return listContentPojo;
	}

	/**
	 * Repoints every content row of the old vendor id at the new one in a single update; if no row
	 * matches, nothing changes.
	 */
	public void updateNewVendorMasterID(String oldID, String newID) {
		ContentValues cv = new ContentValues();
		cv.put("vendor_id", newID);
		mContext.getContentResolver().update(Content_Table_Provider.CONTENT_URI,
				cv, "vendor_id=?", new String[] { oldID });
	}

	public void delete(String id) {
		mContext.getContentResolver().delete(
				Content_Table_Provider.CONTENT_URI, "id=?",
				new String[] { id + "" });
	}

	/**
	 * An exception while reading is printed and the partial list is returned; the cursor is closed
	 * after the catch in every case that reaches it.
	 */
	public List<Content_Table_Pojo> getContentPojosByVendorID(String vendorID) {
		List<Content_Table_Pojo> listContentPojo = new ArrayList<Content_Table_Pojo>();
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(
					Content_Table_Provider.CONTENT_URI, null,
					"vendor_id =? AND is_deleted=0",
					new String[] { vendorID }, null);
			if (c.moveToFirst()) {
				do {
					listContentPojo.add(getPojoFromCursor(c));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null)
			c.close();
		return listContentPojo;
	}

	/**
	 * Returns null when no row matches; the UNIQUE id means at most one row can match, and rows
	 * flagged deleted are not excluded.
	 */
	public Content_Table_Pojo getContentPojoByContentID(String contentID) {
		Content_Table_Pojo contentPojo = null;
		Cursor c = mContext.getContentResolver().query(
				Content_Table_Provider.CONTENT_URI, null, "id =?",
				new String[] { contentID }, null);
		if (c.moveToFirst()) {
			contentPojo = getPojoFromCursor(c);
		}
		c.close();
		return contentPojo;
	}

	/**
	 * Reads columns by name, so the cursor must carry every ba_tbl_content column, as the null
	 * projections used by the queries here provide.
	 */
	private Content_Table_Pojo getPojoFromCursor(Cursor c) {
		Content_Table_Pojo contentPojo = new Content_Table_Pojo();
		contentPojo.setLocalId(c.getInt(c.getColumnIndex("localid")));
		contentPojo.setId(c.getString(c.getColumnIndex("id")));

		contentPojo.setContentName(c.getString(c
				.getColumnIndex("content_name")));
		contentPojo
				.setVendorId(c.getString(c.getColumnIndex("vendor_id")));
		contentPojo.setTag(c.getString(c.getColumnIndex("tags")));

		contentPojo.setTitle(c.getString(c.getColumnIndex("title")));
		contentPojo.setContentSize(c.getInt(c
				.getColumnIndex("content_size")));
		contentPojo.setDescription(c.getString(c
				.getColumnIndex("description")));
		contentPojo.setWebsite(c.getString(c.getColumnIndex("website")));

		contentPojo.setCreateDate(c.getString(c
				.getColumnIndex("created_date")));
		contentPojo.setUpdateDate(c.getString(c
				.getColumnIndex("update_date")));

		contentPojo.setIsDelete(c.getInt(c.getColumnIndex("is_deleted")));
		contentPojo.setDeleteDate(c.getString(c
				.getColumnIndex("delete_date")));
		contentPojo.setPath(c.getString(c.getColumnIndex("path")));
		contentPojo.setSyncStatus(c.getInt(c
				.getColumnIndex("sync_status")));
		contentPojo.setIndustryId(c.getInt(c
				.getColumnIndex("industry_id")));
		contentPojo.setType(c.getString(c.getColumnIndex("type")));
		contentPojo.setCloudPath(c.getString(c
				.getColumnIndex("cloud_path")));
		contentPojo.setStoragePath(c.getString(c
				.getColumnIndex("storage_path")));
		contentPojo.setContentColor(c.getString(c
				.getColumnIndex("content_color")));
		contentPojo.setIsDownloaded(c.getInt(c
				.getColumnIndex("is_downloaded")));
		contentPojo.setContentDisplayName(c.getString(c
				.getColumnIndex("display_content_name")));
		contentPojo.setUpdateStatus(c.getInt(c
				.getColumnIndex("update_status")));
		contentPojo.setSyncTimeStamp(c.getString(c
				.getColumnIndex("sync_timestamp")));
		return contentPojo;
	}

	/**
	 * Returns all rows not flagged deleted, unsorted; an empty result gives an empty list.
	 */
	public List<Content_Table_Pojo> getAllContentPojo() {

		List<Content_Table_Pojo> listContentPojo = new ArrayList<Content_Table_Pojo>();
		Cursor c = mContext.getContentResolver().query(
				Content_Table_Provider.CONTENT_URI, null, "is_deleted=0",
				null, null);
		if (c.moveToFirst()) {
			do {
				listContentPojo.add(getPojoFromCursor(c));
			} while (c.moveToNext());
		}
		c.close();
		return listContentPojo;
	}
}

/*
 * Maps rows of the attribute-to-content link table to and from Attribute_Content_Link_Table_Pojo
 * objects. All reads and writes go through the ContentResolver at the provider's CONTENT_URI
 * rather than opening the database directly. CREATE_TABLE holds the schema, and the column names
 * used in getConentValueObject and in the cursor reads must match it. update and delete select
 * rows by the id column.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Attribute_Content_Link_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Attribute_Content_Link_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Attribute_Content_Link_Table {

	public static String TABLE_NAME = "ba_tbl_attributes_content_link";
	/**
	 * id is UNIQUE while localid carries no constraint, so rows are identified by id in update and
	 * delete; inserting a second row with an existing id conflicts with that constraint.
	 */
	public static String CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME
			+ " (localid INTEGER NULL,id INTEGER UNIQUE,attibute_id INTEGER NULL,content_id INTEGER NULL,value TEXT NULL, is_deleted INTEGER NULL,last_modified TEXT NULL, sync_status INTEGER );";

	private Context mContext;

	public Attribute_Content_Link_Table(Context mContext) {
		this.mContext = mContext;
	}

	public void insert(Attribute_Content_Link_Table_Pojo attributeContentPojo) {
		mContext.getContentResolver().insert(
				Attribute_Content_Link_Table_Provider.CONTENT_URI,
				getConentValueObject(attributeContentPojo));
	}

	/**
	 * Writes every column, localid included, so update replaces the whole row rather than only
	 * changed fields; keys must keep the spelling in CREATE_TABLE, such as attibute_id.
	 */
	private ContentValues getConentValueObject(
			Attribute_Content_Link_Table_Pojo attributeContentPojo) {
		ContentValues cv = new ContentValues();
		cv.put("localid", attributeContentPojo.getLocalId());

		cv.put("id", attributeContentPojo.getId());
		cv.put("attibute_id", attributeContentPojo.getAttributeId());
		cv.put("content_id", attributeContentPojo.getContentId());
		cv.put("value", attributeContentPojo.getValue());
		cv.put("is_deleted", attributeContentPojo.getIsDelete());
		cv.put("last_modified", attributeContentPojo.getLastModified());
		cv.put("sync_status", attributeContentPojo.getSycnStatus());

		return cv;
	}

	/**
	 * The int id becomes the selection argument through string concatenation, e.g. id 42 gives
	 * "42"; when no row has that id nothing changes and no error is raised.
	 */
	public void update(Attribute_Content_Link_Table_Pojo attributeContentPojo) {
		mContext.getContentResolver().update(
				Attribute_Content_Link_Table_Provider.CONTENT_URI,
				getConentValueObject(attributeContentPojo), "id=?",
				new String[] { attributeContentPojo.getId() + "" });
	}

	public void delete(Attribute_Content_Link_Table_Pojo attributeContentPojo) {
		mContext.getContentResolver().delete(
				Attribute_Content_Link_Table_Provider.CONTENT_URI, "id=?",
				new String[] { attributeContentPojo.getId() + "" });
	}

	/**
	 * Returns every row, including those whose is_deleted flag is set, in whatever order the
	 * provider yields; an empty table gives an empty list because moveToFirst returns false.
	 */
	public List<Attribute_Content_Link_Table_Pojo> getAllAttributeContentLinkPojo() {

		List<Attribute_Content_Link_Table_Pojo> listAttributeContentLinkPojo = new ArrayList<Attribute_Content_Link_Table_Pojo>();
		Cursor c = mContext.getContentResolver().query(
				Attribute_Content_Link_Table_Provider.CONTENT_URI, null, null,
				null, null);
		// A do-while is used because moveToFirst has already placed the cursor on the first row,
		// which a plain while on moveToNext would skip.
		if (c.moveToFirst()) {
			do {
				Attribute_Content_Link_Table_Pojo attributeContentLinkPojo = new Attribute_Content_Link_Table_Pojo();
				attributeContentLinkPojo
						.setLocalId(c.getInt(c.getColumnIndex("localid")));
				attributeContentLinkPojo.setId(c.getInt(c.getColumnIndex("id")));
				attributeContentLinkPojo.setAttributeId(c.getInt(c
						.getColumnIndex("attibute_id")));
				attributeContentLinkPojo.setContentId(c.getInt(c
						.getColumnIndex("content_id")));

				attributeContentLinkPojo.setValue(c.getString(c
						.getColumnIndex("value")));
				attributeContentLinkPojo.setIsDelete(c.getInt(c
						.getColumnIndex("is_deleted")));
				attributeContentLinkPojo.setLastModified(c.getString(c
						.getColumnIndex("last_modified")));
				attributeContentLinkPojo.setSycnStatus(c.getInt(c
						.getColumnIndex("sync_status")));
				listAttributeContentLinkPojo.add(attributeContentLinkPojo);
			} while (c.moveToNext());
		}
		c.close();
		return listAttributeContentLinkPojo;
	}
}

/*
 * Stores item tags through Tag_Table_Provider. Tag_Table_Pojo objects become ContentValues for
 * writes and come back through getPojoFromCursor for reads. Rows are addressed by item_id rather
 * than by a key of their own, so update and delete touch every tag row of one item.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Tag_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Tag_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class TagsTable {
	public static String TABLE_NAME = "ba_tbl_tags";

	public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ " (item_id TEXT," + "tag TEXT NULL," + "tag_key TEXT NULL);";

	private Context mContext;

	public TagsTable(Context mContext) {
		this.mContext = mContext;
	}

	public void insert(Tag_Table_Pojo tagPojo) {
		// Before inserting, every row is read and compared with List.contains, which relies on
		// Tag_Table_Pojo.equals. If an equal pojo is already stored, nothing is written, and each
		// insert costs a full table read.
		List<Tag_Table_Pojo>fullDataList = getAllTagPojo();
		if(!fullDataList.contains(tagPojo)){
			mContext.getContentResolver().insert(Tag_Table_Provider.CONTENT_URI,
					getConentValueObject(tagPojo));
		}
	}

	private ContentValues getConentValueObject(Tag_Table_Pojo tagPojo) {
		ContentValues cv = new ContentValues();

		cv.put("item_id", tagPojo.getItemId());
		cv.put("tag", tagPojo.getTag());
		cv.put("tag_key", tagPojo.getKey());

		return cv;
	}

	public void update(Tag_Table_Pojo tagPojo) {
		// The selection matches on item_id only, so all tag rows of that item get the same tag and
		// tag_key.
		mContext.getContentResolver().update(Tag_Table_Provider.CONTENT_URI,
				getConentValueObject(tagPojo), "item_id=?",
				new String[] { tagPojo.getItemId() });
	}

	public void delete(String itemID) {
		// Appending "" leaves a string unchanged, but a null itemID becomes the text "null".
		mContext.getContentResolver().delete(Tag_Table_Provider.CONTENT_URI,
				"item_id=?", new String[] { itemID +"" });
	}

	public List<Tag_Table_Pojo> getAllTagPojo() {
		List<Tag_Table_Pojo> listTagPojo = new ArrayList<Tag_Table_Pojo>();
		Cursor c = mContext.getContentResolver().query(
				Tag_Table_Provider.CONTENT_URI, null, null, null, null);
		if (c.moveToFirst()) {
			do {
				listTagPojo.add(getPojoFromCursor(c));
			} while (c.moveToNext());
		}
		c.close();
		return listTagPojo;
	}
    private Tag_Table_Pojo getPojoFromCursor(Cursor c){
        Tag_Table_Pojo pojo = new Tag_Table_Pojo();
        pojo.setItemId(c.getString(c.getColumnIndex("item_id")));
        pojo.setTag(c.getString(c.getColumnIndex("tag")));
        pojo.setkey(c.getString(c.getColumnIndex("tag_key")));
        return pojo;
    }
}

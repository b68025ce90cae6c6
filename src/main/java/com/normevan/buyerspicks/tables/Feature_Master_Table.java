/*
 * Moves feature master rows between Feature_Master_Table_Pojo objects and the
 * ba_tbl_feature_master table through the ContentResolver at
 * Feature_Master_Table_Provider.CONTENT_URI, never opening the database directly. Insert and
 * update share one ContentValues builder, so both send the same six columns. Update and delete
 * pick the row by the pojo's id, and the read method turns every returned row back into a pojo.
 * CREATE_TABLE and the column constants must agree on column names, because the builder and the
 * reader only go through the constants.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Feature_Master_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Feature_Master_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Feature_Master_Table {
	
	/**
	 * Every insert, update, delete and query reaches the provider through this context's
	 * ContentResolver.
	 */
	private Context mContext;

	public Feature_Master_Table(Context c) {
		mContext = c;
	}
	
	public static String TABLE_NAME = "ba_tbl_feature_master";
	
	/**
	 * id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and must be unique, while
	 * localid is an ordinary column with no key or uniqueness rule.
	 */
	public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" (localid INTEGER NULL,id INTEGER PRIMARY KEY," +
																"feature TEXT NULL,created_date TEXT NULL," +
																"active INTEGER NULL,last_modified TEXT NULL);";
	
	public void insert(Feature_Master_Table_Pojo obj_Feature_Master_Pojo){
		mContext.getContentResolver().insert(Feature_Master_Table_Provider.CONTENT_URI, getConentValueObject(obj_Feature_Master_Pojo));
	}
	
	/**
	 * Builds the value set for both insert and update, so a column added here is written by both
	 * paths at once.
	 */
	private ContentValues getConentValueObject(Feature_Master_Table_Pojo obj_Feature_Master_Pojo){
		ContentValues cv = new ContentValues();
		
		cv.put(LOCALID, obj_Feature_Master_Pojo.getLocalId());
		cv.put(ID, obj_Feature_Master_Pojo.getId());
		cv.put(FEATURE, obj_Feature_Master_Pojo.getFeature());
		cv.put(CREATED_DATE, obj_Feature_Master_Pojo.getCreateDate());
		cv.put(ACTIVE, obj_Feature_Master_Pojo.getActive());
		cv.put(LAST_MODIFIED, obj_Feature_Master_Pojo.getLastModify());
		
		return cv;
	}
	
	/**
	 * Sends the full value set, id included, so every column is rewritten from the pojo; the match
	 * argument is the id turned into text, e.g. id 7 gives "7".
	 */
	public void update(Feature_Master_Table_Pojo obj_Feature_Master_Pojo){
		mContext.getContentResolver().update(Feature_Master_Table_Provider.CONTENT_URI, 
				getConentValueObject(obj_Feature_Master_Pojo), 
				ID +"=?", 
				new String[]{obj_Feature_Master_Pojo.getId()+""});
	}
	
	public void delete(Feature_Master_Table_Pojo obj_Feature_Master_Pojo){
		mContext.getContentResolver().delete(Feature_Master_Table_Provider.CONTENT_URI, 
				 ID +"=?", 
				 new String[]{obj_Feature_Master_Pojo.getId()+""});		
	}
	
	/**
	 * Passes no projection, selection or sort order, so all columns of all rows return in the
	 * provider's order; an empty table gives an empty list, not null.
	 */
	public List<Feature_Master_Table_Pojo> getAllFeatureMasterPojo(){
		List<Feature_Master_Table_Pojo> listFeatureMasterPojo = new ArrayList<Feature_Master_Table_Pojo>();
		Cursor c = mContext.getContentResolver().query(Feature_Master_Table_Provider.CONTENT_URI, null, null, null, null);
		if(c.moveToFirst()){
			do{
				Feature_Master_Table_Pojo obj_Feature_Master_Pojo = new Feature_Master_Table_Pojo();
				obj_Feature_Master_Pojo.setLocalId(c.getInt(c.getColumnIndex(LOCALID)));
				obj_Feature_Master_Pojo.setId(c.getInt(c.getColumnIndex(ID)));
				obj_Feature_Master_Pojo.setFeature(c.getString(c.getColumnIndex(FEATURE)));
				obj_Feature_Master_Pojo.setCreateDate(c.getString(c.getColumnIndex(CREATED_DATE)));
				obj_Feature_Master_Pojo.setActive(c.getInt(c.getColumnIndex(ACTIVE)));
				obj_Feature_Master_Pojo.setLastModify(c.getString(c.getColumnIndex(LAST_MODIFIED)));
				
				listFeatureMasterPojo.add(obj_Feature_Master_Pojo);
			} while(c.moveToNext());
		}
		c.close();
		return listFeatureMasterPojo;
	}
	
	public static final String LOCALID = "localid";
	public static final String ID = "id";
	public static final String FEATURE = "feature";
	public static final String CREATED_DATE = "created_date";
	public static final String ACTIVE = "active";
	public static final String LAST_MODIFIED = "last_modified";

}

/*
 * Keeps industry rows in ba_tbl_industry_master and moves them to and from
 * Industry_Master_Table_Pojo through the ContentResolver at
 * Industry_Master_Table_Provider.CONTENT_URI. Insert and update share one ContentValues builder
 * covering all eight columns. Update and delete match the row by id. Beyond listing every row, the
 * class looks up a single industry's display text by id, with fixed fallbacks when the row or its
 * text is missing.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Industry_Master_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Industry_Master_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Industry_Master_Table {
	
	private Context mContext;

	public Industry_Master_Table(Context c) {
		mContext = c;
	}
	
	public static String TABLE_NAME = "ba_tbl_industry_master";
	
	/**
	 * The modified column is spelled last_modied here and in LAST_MODIED, so both must change
	 * together; user_id is TEXT and sync_status has no NULL rule.
	 */
	public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" (localid INTEGER NULL,id INTEGER PRIMARY KEY," +
			"industry TEXT NULL,created_date TEXT NULL," +
			" is_deleted INTEGER NULL,last_modied" +
			" TEXT NULL, user_id TEXT NULL," +
			" sync_status INTEGER);";
	
	public void insert(Industry_Master_Table_Pojo obj_Industry_Master_Table_Pojo){
		mContext.getContentResolver().insert(Industry_Master_Table_Provider.CONTENT_URI, getConentValueObject(obj_Industry_Master_Table_Pojo));
	}
	
	/**
	 * Both insert and update send all eight columns, so any pojo field left unset overwrites its
	 * stored value.
	 */
	private ContentValues getConentValueObject(Industry_Master_Table_Pojo obj_Industry_Master_Table_Pojo){
		ContentValues cv = new ContentValues();
		
		cv.put(LOCALID, obj_Industry_Master_Table_Pojo.getLocalId());
		cv.put(ID, obj_Industry_Master_Table_Pojo.getId());
		cv.put(INDUSTRY, obj_Industry_Master_Table_Pojo.getIndustry());
		cv.put(CREATED_DATE, obj_Industry_Master_Table_Pojo.getCreateDate());
		cv.put(IS_DELETED, obj_Industry_Master_Table_Pojo.getIsDelete());
		cv.put(LAST_MODIED, obj_Industry_Master_Table_Pojo.getLastModify());
		cv.put(USER_ID, obj_Industry_Master_Table_Pojo.getUserId());
		cv.put(SYNC_STATUS, obj_Industry_Master_Table_Pojo.getSyncStatus());
		
		return cv;
	}
	
	/**
	 * The id is turned into text for the "id=?" argument, e.g. 3 becomes "3".
	 */
	public void update(Industry_Master_Table_Pojo obj_Industry_Master_Table_Pojo){
		mContext.getContentResolver().update(Industry_Master_Table_Provider.CONTENT_URI, 
				getConentValueObject(obj_Industry_Master_Table_Pojo), 
				ID +"=?", 
				new String[]{obj_Industry_Master_Table_Pojo.getId()+""});
	}
	
	public void delete(Industry_Master_Table_Pojo obj_Industry_Master_Table_Pojo){
		mContext.getContentResolver().delete(Industry_Master_Table_Provider.CONTENT_URI, 
				 ID +"=?", 
				 new String[]{obj_Industry_Master_Table_Pojo.getId()+""});		
	}
	
	/**
	 * Returns "" when no row has this id or the lookup throws, and "No industry" when the row
	 * exists but its industry is NULL; e.g. an id with a NULL industry gives "No industry", an id
	 * with no row gives "".
	 */
	public String getIndustryName(String industryId){
		
		String industryName = "";
		// Declared before the try so it can be closed after a failed read; if the query itself
		// throws, c stays null and the close is skipped.
		Cursor c = null;
		try {
			 c = mContext.getContentResolver().query(Industry_Master_Table_Provider.CONTENT_URI, null, ID +"=?", new String[] {industryId}, null);
			if(c.moveToFirst()){
				industryName = c.getString(c.getColumnIndex(INDUSTRY));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(c != null){
			c.close();
		}
		
		// Only a NULL industry column makes this null; the "" start value left by no match is
		// returned unchanged.
		if(industryName == null){
			industryName = "No industry";
		}
		
		return industryName;
	}
	
	/**
	 * Queries all columns of all rows and maps each into a pojo, looking every index up by name;
	 * no rows gives an empty list.
	 */
	public List<Industry_Master_Table_Pojo> getAllIndustryMasterPojo(){
		List<Industry_Master_Table_Pojo> listIndustryMasterPojo = new ArrayList<Industry_Master_Table_Pojo>();
		Cursor c = mContext.getContentResolver().query(Industry_Master_Table_Provider.CONTENT_URI, null, null, null, null);
		if(c.moveToFirst()){
			do{
				Industry_Master_Table_Pojo obj_Industry_Master_Table_Pojo = new Industry_Master_Table_Pojo();
				obj_Industry_Master_Table_Pojo.setLocalId(c.getInt(c.getColumnIndex(LOCALID)));
				obj_Industry_Master_Table_Pojo.setId(c.getInt(c.getColumnIndex(ID)));
				obj_Industry_Master_Table_Pojo.setIndustry(c.getString(c.getColumnIndex(INDUSTRY)));
				obj_Industry_Master_Table_Pojo.setCreateDate(c.getString(c.getColumnIndex(CREATED_DATE)));
				obj_Industry_Master_Table_Pojo.setIsDelete(c.getInt(c.getColumnIndex(IS_DELETED)));
				obj_Industry_Master_Table_Pojo.setLastModify(c.getString(c.getColumnIndex(LAST_MODIED)));
				obj_Industry_Master_Table_Pojo.setUserId(c.getString(c.getColumnIndex(USER_ID)));
				obj_Industry_Master_Table_Pojo.setSyncStatus(c.getInt(c.getColumnIndex(SYNC_STATUS)));
				
				listIndustryMasterPojo.add(obj_Industry_Master_Table_Pojo);
			} while(c.moveToNext());
		}
		c.close();
		return listIndustryMasterPojo;
	}
	
	public static final String LOCALID = "localid";
	public static final String ID = "id";
	public static final String INDUSTRY = "industry";
	public static final String CREATED_DATE = "created_date";
	public static final String IS_DELETED = "is_deleted";
	public static final String LAST_MODIED = "last_modied";
	public static final String USER_ID = "user_id";
	public static final String SYNC_STATUS = "sync_status";

}

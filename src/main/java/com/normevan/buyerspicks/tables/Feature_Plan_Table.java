/*
 * Keeps rows that pair a feature_id with a plan_id in ba_tbl_feature_plan, reached through the
 * ContentResolver at Feature_Plan_Table_Provider.CONTENT_URI. One private builder turns a
 * Feature_Plan_Table_Pojo into ContentValues for both insert and update. Update and delete select
 * the row by the pojo's id. The read method queries everything and maps each row back into a pojo.
 * The column constants at the end are the only names the builder and reader use, so they must
 * match CREATE_TABLE.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Feature_Plan_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Feature_Plan_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Feature_Plan_Table {
	
	private Context mContext;

	public Feature_Plan_Table(Context c) {
		mContext = c;
	}
	
	public static String TABLE_NAME = "ba_tbl_feature_plan";
	
	/**
	 * feature_id and plan_id are TEXT, so both ids are stored and read back as strings; the last
	 * column is spelled last_modied, and LAST_MODIED keeps that exact spelling so writes and reads
	 * find it.
	 */
	public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" (localid INTEGER NULL,id INTEGER PRIMARY KEY," +
																"feature_id TEXT NULL,plan_id TEXT NULL," +
																"created_date TEXT NULL,active INTEGER NULL," +
																"last_modied TEXT NULL);";
	
	public void insert(Feature_Plan_Table_Pojo obj_Feature_Plan_Table_Pojo){
		mContext.getContentResolver().insert(Feature_Plan_Table_Provider.CONTENT_URI, getConentValueObject(obj_Feature_Plan_Table_Pojo));
	}
	
	/**
	 * Puts all seven columns, so insert and update always write the same set and a pojo field left
	 * unset still overwrites its column.
	 */
	private ContentValues getConentValueObject(Feature_Plan_Table_Pojo obj_Feature_Plan_Table_Pojo){
		ContentValues cv = new ContentValues();
		
		cv.put(LOCALID, obj_Feature_Plan_Table_Pojo.getLocalId());
		cv.put(ID, obj_Feature_Plan_Table_Pojo.getId());
		cv.put(FEATURE_ID, obj_Feature_Plan_Table_Pojo.getFeatureId());
		cv.put(PLAN_ID, obj_Feature_Plan_Table_Pojo.getPlanId());
		cv.put(CREATED_DATE, obj_Feature_Plan_Table_Pojo.getCreateDate());
		cv.put(ACTIVE, obj_Feature_Plan_Table_Pojo.getActive());
		cv.put(LAST_MODIED, obj_Feature_Plan_Table_Pojo.getLastModify());
		
		return cv;
	}
	
	/**
	 * The selection argument is the pojo's id turned into text, e.g. 12 becomes "12", bound to the
	 * ? in "id=?".
	 */
	public void update(Feature_Plan_Table_Pojo obj_Feature_Plan_Table_Pojo){
		mContext.getContentResolver().update(Feature_Plan_Table_Provider.CONTENT_URI, 
				getConentValueObject(obj_Feature_Plan_Table_Pojo), 
				ID +"=?", 
				new String[]{obj_Feature_Plan_Table_Pojo.getId()+""});
	}
	
	/**
	 * id is the primary key in CREATE_TABLE, so the "id=?" selection can match at most one row of
	 * that table.
	 */
	public void delete(Feature_Plan_Table_Pojo obj_Feature_Plan_Table_Pojo){
		mContext.getContentResolver().delete(Feature_Plan_Table_Provider.CONTENT_URI, 
				 ID +"=?", 
				 new String[]{obj_Feature_Plan_Table_Pojo.getId()+""});		
	}
	
	/**
	 * Each column index is looked up by name on every row, so the reads do not depend on column
	 * order in the table; no rows gives an empty list.
	 */
	public List<Feature_Plan_Table_Pojo> getAllFeaturePlanPojo(){
		List<Feature_Plan_Table_Pojo> listFeaturePlanPojo = new ArrayList<Feature_Plan_Table_Pojo>();
		Cursor c = mContext.getContentResolver().query(Feature_Plan_Table_Provider.CONTENT_URI, null, null, null, null);
		if(c.moveToFirst()){
			do{
				Feature_Plan_Table_Pojo obj_Feature_Plan_Table_Pojo = new Feature_Plan_Table_Pojo();
					obj_Feature_Plan_Table_Pojo.setLocalId(c.getInt(c.getColumnIndex(LOCALID)));
				obj_Feature_Plan_Table_Pojo.setId(c.getInt(c.getColumnIndex(ID)));
				obj_Feature_Plan_Table_Pojo.setFeatureId(c.getString(c.getColumnIndex(FEATURE_ID)));
				obj_Feature_Plan_Table_Pojo.setPlanId(c.getString(c.getColumnIndex(PLAN_ID)));
				obj_Feature_Plan_Table_Pojo.setCreateDate(c.getString(c.getColumnIndex(CREATED_DATE)));
				obj_Feature_Plan_Table_Pojo.setActive(c.getInt(c.getColumnIndex(ACTIVE)));
				obj_Feature_Plan_Table_Pojo.setLastModify(c.getString(c.getColumnIndex(LAST_MODIED)));
				
				listFeaturePlanPojo.add(obj_Feature_Plan_Table_Pojo);
			} while(c.moveToNext());
		}
		c.close();
		return listFeaturePlanPojo;
	}
	
	public static final String LOCALID = "localid";
	public static final String ID = "id";
	public static final String FEATURE_ID = "feature_id";
	public static final String PLAN_ID = "plan_id";
	public static final String CREATED_DATE = "created_date";
	public static final String ACTIVE = "active";
	public static final String LAST_MODIED = "last_modied";

}

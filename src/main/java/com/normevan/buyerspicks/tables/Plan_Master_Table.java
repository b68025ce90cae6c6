/*
 * Moves plan master rows between Plan_Master_Table_Pojo objects and ba_tbl_plan_master through the
 * ContentResolver at Plan_Master_Table_Provider.CONTENT_URI. A private builder fills ContentValues
 * with all eight columns for both insert and update. Update and delete select the row by the
 * pojo's id. The list method reads every row back into a pojo. Column names come only from the
 * constants at the end, which must stay in step with CREATE_TABLE.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Plan_Master_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Plan_Master_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Plan_Master_Table {
	
	private Context mContext;

	public Plan_Master_Table(Context c) {
		mContext = c;
	}
	
	public static String TABLE_NAME = "ba_tbl_plan_master";
	
	/**
	 * id is INTEGER PRIMARY KEY and so unique; plan_tags is INTEGER and size_allocated is REAL,
	 * the only column declared for fractional values.
	 */
	public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" (localid INTEGER NULL,id INTEGER PRIMARY KEY," +
																"plan TEXT NULL,created_date TEXT NULL," +
																"active INTEGER NULL,last_modified TEXT NULL," +
																"plan_tags INTEGER NULL,size_allocated REAL NULL);";
	
	public void insert(Plan_Master_Table_Pojo obj_Plan_Master_Table_Pojo){
		mContext.getContentResolver().insert(Plan_Master_Table_Provider.CONTENT_URI, getConentValueObject(obj_Plan_Master_Table_Pojo));
	}
	
	/**
	 * The same value set serves insert and update, so each write sends every column, including id.
	 */
	private ContentValues getConentValueObject(Plan_Master_Table_Pojo obj_Plan_Master_Table_Pojo){
		ContentValues cv = new ContentValues();
		
		cv.put(LOCALID, obj_Plan_Master_Table_Pojo.getLocalId());
		cv.put(ID, obj_Plan_Master_Table_Pojo.getId());
		cv.put(PLAN, obj_Plan_Master_Table_Pojo.getPlan());
		cv.put(CREATED_DATE, obj_Plan_Master_Table_Pojo.getCreateDate());
		cv.put(ACTIVE, obj_Plan_Master_Table_Pojo.getActive());
		cv.put(LAST_MODIFIED, obj_Plan_Master_Table_Pojo.getLastModify());
		cv.put(PLAN_TAGS, obj_Plan_Master_Table_Pojo.getPlanTags());
		cv.put(SIZE_ALLOCATED, obj_Plan_Master_Table_Pojo.getSizeAllocated());
		
		return cv;
	}
	
	/**
	 * The row is chosen by the pojo's id as text, e.g. 4 becomes "4", while the values rewrite all
	 * eight columns.
	 */
	public void update(Plan_Master_Table_Pojo obj_Plan_Master_Table_Pojo){
		mContext.getContentResolver().update(Plan_Master_Table_Provider.CONTENT_URI, 
				getConentValueObject(obj_Plan_Master_Table_Pojo), 
				ID +"=?", 
				new String[]{obj_Plan_Master_Table_Pojo.getId()+""});
	}
	
	/**
	 * With id as primary key, this selection matches at most one row of the table as created here.
	 */
	public void delete(Plan_Master_Table_Pojo obj_Plan_Master_Table_Pojo){
		mContext.getContentResolver().delete(Plan_Master_Table_Provider.CONTENT_URI, 
				 ID +"=?", 
				 new String[]{obj_Plan_Master_Table_Pojo.getId()+""});		
	}
	
	/**
	 * Passes no projection, selection or order, so all rows return in the provider's order;
	 * indexes are looked up by column name on every row, and no rows gives an empty list.
	 */
	public List<Plan_Master_Table_Pojo> getAllPlanMasterPojo(){
		List<Plan_Master_Table_Pojo> listPlanMasterPojo = new ArrayList<Plan_Master_Table_Pojo>();
		Cursor c = mContext.getContentResolver().query(Plan_Master_Table_Provider.CONTENT_URI, null, null, null, null);
		if(c.moveToFirst()){
			do{
				Plan_Master_Table_Pojo obj_Plan_Master_Table_Pojo = new Plan_Master_Table_Pojo();
				obj_Plan_Master_Table_Pojo.setLocalId(c.getInt(c.getColumnIndex(LOCALID)));
				obj_Plan_Master_Table_Pojo.setId(c.getInt(c.getColumnIndex(ID)));
				obj_Plan_Master_Table_Pojo.setPlan(c.getString(c.getColumnIndex(PLAN)));
				obj_Plan_Master_Table_Pojo.setCreateDate(c.getString(c.getColumnIndex(CREATED_DATE)));
				obj_Plan_Master_Table_Pojo.setActive(c.getInt(c.getColumnIndex(ACTIVE)));
				obj_Plan_Master_Table_Pojo.setLastModify(c.getString(c.getColumnIndex(LAST_MODIFIED)));
				obj_Plan_Master_Table_Pojo.setPlanTags(c.getInt(c.getColumnIndex(PLAN_TAGS)));
				obj_Plan_Master_Table_Pojo.setSizeAllocated(c.getInt(c.getColumnIndex(SIZE_ALLOCATED)));
				
				listPlanMasterPojo.add(obj_Plan_Master_Table_Pojo);
			} while(c.moveToNext());
		}
		c.close();
		return listPlanMasterPojo;
	}
	
	public static final String LOCALID = "localid";
	public static final String ID = "id";
	public static final String PLAN = "plan";
	public static final String CREATED_DATE = "created_date";
	public static final String ACTIVE = "active";
	public static final String LAST_MODIFIED = "last_modified";
	public static final String PLAN_TAGS = "plan_tags";
	public static final String SIZE_ALLOCATED = "size_allocated";
}

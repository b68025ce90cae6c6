/*
 * Moves plan-user link rows between Plan_User_Table_Pojo objects and the table behind
 * Plan_User_Table_Provider.CONTENT_URI, always going through the context's ContentResolver.
 * CREATE_TABLE gives the schema. getConentValueObject turns a pojo into the column map that both
 * insert and update send. Update and delete pick the row by its id, and getAllPlanUserTablePojo
 * reads every row back into new pojos under the same column names.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.Plan_User_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.Plan_User_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Plan_User_Table {
    public static String TABLE_NAME = "ba_tbl_plan_user";

    /**
     * Column names here must stay in step with the keys in getConentValueObject and the names read
     * in getAllPlanUserTablePojo. id is the INTEGER PRIMARY KEY, so two rows cannot share one id.
     */
    public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + " (localid INTEGER NULL," + "id INTEGER PRIMARY KEY,"
            + "plan_id TEXT NULL,"+"user_id TEXT NULL,"+
            "created_date TEXT NULL," + "active INTEGER NULL,"
            + "last_modified TEXT NULL" + ");";

    private Context mContext;

    public Plan_User_Table(Context mContext) {
        this.mContext = mContext;
    }

    public void insert(Plan_User_Table_Pojo planUserPojo) {
        mContext.getContentResolver().insert(
                Plan_User_Table_Provider.CONTENT_URI,
                getConentValueObject(planUserPojo));
    }

    /**
     * Every column is put, id included, so an update rewrites all fields of the matched row with
     * the pojo's values.
     */
    private ContentValues getConentValueObject(Plan_User_Table_Pojo planUserPojo) {
        ContentValues cv = new ContentValues();

        cv.put("localid", planUserPojo.getLocalId());
        cv.put("id", planUserPojo.getId());
        cv.put("plan_id", planUserPojo.getPlanId());
        cv.put("user_id", planUserPojo.getUserId());
        cv.put("created_date", planUserPojo.getCreateDate());
        cv.put("active", planUserPojo.getActive());
        cv.put("last_modified", planUserPojo.getLastModify());
        return cv;
    }

    public void update(Plan_User_Table_Pojo planUserPojo) {
        // The id is turned into a string for the selection argument, so id 7 gives "7" and only
        // the row where id=7 changes.
        mContext.getContentResolver().update(
                Plan_User_Table_Provider.CONTENT_URI,
                getConentValueObject(planUserPojo), "id=?",
                new String[] { planUserPojo.getId() + "" });
    }

    public void delete(Plan_User_Table_Pojo planUserPojo) {
        mContext.getContentResolver().delete(
                Plan_User_Table_Provider.CONTENT_URI, "id=?",
                new String[] { planUserPojo.getId() + "" });
    }

    public List<Plan_User_Table_Pojo> getAllPlanUserTablePojo() {
        List<Plan_User_Table_Pojo> listPlanUserPojo = new ArrayList<Plan_User_Table_Pojo>();
        // Null projection, selection and sort order ask for all columns of all rows in the
        // provider's default order. An empty result skips the loop and returns an empty list.
        Cursor c = mContext.getContentResolver().query(
                Plan_User_Table_Provider.CONTENT_URI, null, null, null, null);

        Plan_User_Table_Pojo planUserPojo;
        if (c.moveToFirst()) {
            do {
                planUserPojo = new Plan_User_Table_Pojo();
                planUserPojo.setLocalId(c.getInt(c.getColumnIndex("localid")));
                planUserPojo.setId(c.getInt(c.getColumnIndex("id")));
                planUserPojo.setPlanId(c.getString(c.getColumnIndex("plan_id")));
                planUserPojo.setUserId(c.getString(c.getColumnIndex("user_id")));
                planUserPojo.setCreateDate(c.getString(c.getColumnIndex("created_date")));
                planUserPojo.setActive(c.getInt(c.getColumnIndex("active")));
                planUserPojo.setLastModify(c.getString(c.getColumnIndex("last_modified")));
                listPlanUserPojo.add(planUserPojo);
            } while (c.moveToNext());
        }
        c.close();
        return listPlanUserPojo;
    }
}

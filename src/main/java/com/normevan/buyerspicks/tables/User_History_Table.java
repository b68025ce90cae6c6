/*
 * Keeps user action history rows in step with User_History_Table_Pojo objects through the
 * ContentResolver and User_History_Table_Provider.CONTENT_URI. getConentValueObject builds the
 * column map shared by insert and update, and update and delete select the row by its id.
 * getAllUserHistoryPojo copies every stored row into a new pojo. CREATE_TABLE holds the matching
 * schema, whose column names are the keys used in both directions.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.User_History_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.User_History_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class User_History_Table {
    public static String TABLE_NAME = "tbl_user_history";

    /**
     * id is the INTEGER PRIMARY KEY and keeps rows apart, while every other column may be null.
     */
    public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + " (localid INTEGER NULL," + "id INTEGER PRIMARY KEY,"
            + "user_id TEXT NULL,"+"action TEXT NULL,"+
            "timestamp TEXT NULL" + ");";

    private Context mContext;

    public User_History_Table(Context mContext) {
        this.mContext = mContext;
    }

    public void insert(User_History_Table_Pojo userHistoryPojo) {
        mContext.getContentResolver().insert(
                User_History_Table_Provider.CONTENT_URI,
                getConentValueObject(userHistoryPojo));
    }

    /**
     * All five columns are put, id included, so the pojo's own id is sent with every insert and
     * update.
     */
    private ContentValues getConentValueObject(User_History_Table_Pojo userHistoryPojo) {
        ContentValues cv = new ContentValues();

        cv.put("localid", userHistoryPojo.getLocalId());
        cv.put("id", userHistoryPojo.getId());
        cv.put("user_id", userHistoryPojo.getUserId());
        cv.put("action", userHistoryPojo.getAction());
        cv.put("timestamp", userHistoryPojo.getTimeStamp());

        return cv;
    }

    public void update(User_History_Table_Pojo userHistoryPojo) {
        mContext.getContentResolver().update(
                User_History_Table_Provider.CONTENT_URI,
                getConentValueObject(userHistoryPojo), "id=?",
                new String[] { userHistoryPojo.getId() + "" });
    }

    public void delete(User_History_Table_Pojo userHistoryPojo) {
        mContext.getContentResolver().delete(
                User_History_Table_Provider.CONTENT_URI, "id=?",
                new String[] { userHistoryPojo.getId() + "" });
    }

    public List<User_History_Table_Pojo> getAllUserHistoryPojo() {
        List<User_History_Table_Pojo> listUserHistoryPojo = new ArrayList<User_History_Table_Pojo>();
        // All columns and rows come back in the provider's default order. A fresh pojo per row
        // keeps list entries from sharing state.
        Cursor c = mContext.getContentResolver().query(
                User_History_Table_Provider.CONTENT_URI, null, null, null, null);

        User_History_Table_Pojo userHistoryPojo;
        if (c.moveToFirst()) {
            do {
                userHistoryPojo = new User_History_Table_Pojo();
                userHistoryPojo.setLocalId(c.getInt(c.getColumnIndex("localid")));
                userHistoryPojo.setId(c.getInt(c.getColumnIndex("id")));
                userHistoryPojo.setUserId(c.getString(c.getColumnIndex("user_id")));
                userHistoryPojo.setAction(c.getString(c.getColumnIndex("action")));
                userHistoryPojo.setTimeStamp(c.getString(c.getColumnIndex("timestamp")));
                listUserHistoryPojo.add(userHistoryPojo);
            } while (c.moveToNext());
        }
        // The cursor is closed after the copy, so the returned list no longer depends on it.
        c.close();
        return listUserHistoryPojo;
    }
}

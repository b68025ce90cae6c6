/*
 * Moves user type master rows between User_Type_Master_Table_Pojo objects and the table behind
 * User_Type_Master_Table_Provider.CONTENT_URI via the ContentResolver. getConentValueObject builds
 * the column map that insert and update both send, and update and delete match the row on id.
 * getAllUserTypeMasterPojo reads every row back into a list. The user table's user_type foreign
 * key points at this table's id, so these ids are what user rows refer to.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.User_Type_Master_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.User_Type_Master_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

public class User_Type_Master_Table {
    public static String TABLE_NAME = "ba_tbl_user_type_master";

    /**
     * TABLE_NAME must stay the name the user table's foreign key references. is_deleted is an
     * ordinary stored column, and delete below removes the row outright rather than changing it.
     */
    public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + " (localid INTEGER NULL," + "id INTEGER PRIMARY KEY,"
            + "user_type TEXT NULL,"+ "created_date TEXT NULL,"
            +"is_deleted INTEGER NULL,"+
            "last_modified TEXT NULL" + ");";

    private Context mContext;

    public User_Type_Master_Table(Context mContext) {
        this.mContext = mContext;
    }

    public void insert(User_Type_Master_Table_Pojo userTypeMasterPojo) {
        mContext.getContentResolver().insert(
                User_Type_Master_Table_Provider.CONTENT_URI,
                getConentValueObject(userTypeMasterPojo));
    }

    private ContentValues getConentValueObject(User_Type_Master_Table_Pojo userTypeMasterPojo) {
        ContentValues cv = new ContentValues();

        cv.put("localid", userTypeMasterPojo.getLocalId());
        cv.put("id", userTypeMasterPojo.getId());
        cv.put("user_type", userTypeMasterPojo.getUserType());
        cv.put("created_date", userTypeMasterPojo.getCreateDate());
        cv.put("is_deleted", userTypeMasterPojo.getIsDelete());
        cv.put("last_modified", userTypeMasterPojo.getLastModify());

        return cv;
    }

    public void update(User_Type_Master_Table_Pojo userTypeMasterPojo) {
        mContext.getContentResolver().update(
                User_Type_Master_Table_Provider.CONTENT_URI,
                getConentValueObject(userTypeMasterPojo), "id=?",
                new String[] { userTypeMasterPojo.getId() + "" });
    }

    public void delete(User_Type_Master_Table_Pojo userTypeMasterPojo) {
        // Removing a row whose id a user row still holds in user_type is refused by SQLite only
        // when foreign-key enforcement is on.
        mContext.getContentResolver().delete(
                User_Type_Master_Table_Provider.CONTENT_URI, "id=?",
                new String[] { userTypeMasterPojo.getId() + "" });
    }

    public List<User_Type_Master_Table_Pojo> getAllUserTypeMasterPojo() {
        List<User_Type_Master_Table_Pojo> listUserTypeMasterPojo = new ArrayList<User_Type_Master_Table_Pojo>();
        // Every column and row is returned in the provider's default order, whatever its
        // is_deleted value, since no selection filters on it.
        Cursor c = mContext.getContentResolver().query(
                User_Type_Master_Table_Provider.CONTENT_URI, null, null, null, null);

        User_Type_Master_Table_Pojo userTypeMasterPojo;
        if (c.moveToFirst()) {
            do {
                userTypeMasterPojo = new User_Type_Master_Table_Pojo();
                userTypeMasterPojo.setLocalId(c.getInt(c.getColumnIndex("localid")));
                userTypeMasterPojo.setId(c.getInt(c.getColumnIndex("id")));
                userTypeMasterPojo.setUserType(c.getString(c.getColumnIndex("user_type")));
                userTypeMasterPojo.setCreateDate(c.getString(c.getColumnIndex("created_date")));
                userTypeMasterPojo.setIsDelete(c.getInt(c.getColumnIndex("is_deleted")));
                userTypeMasterPojo.setLastModify(c.getString(c.getColumnIndex("last_modified")));
                listUserTypeMasterPojo.add(userTypeMasterPojo);
            } while (c.moveToNext());
        }
        // The cursor is closed once all rows are copied, and an empty table yields an empty list.
        c.close();
        return listUserTypeMasterPojo;
    }
}

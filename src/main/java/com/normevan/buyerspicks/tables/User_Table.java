/*
 * Reads and writes the user record through User_Table_Provider, translating between
 * User_Table_Pojo and the ba_tbl_user columns. getConentValueObject supplies the full column map
 * for insert and update, and update and delete find the row by id. getUserPojo reads the stored
 * rows into a single pojo. CREATE_TABLE ties subscription_type and user_type to the id columns of
 * the plan master and user type master tables.
 */
package com.normevan.buyerspicks.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normevan.buyerspicks.provider.User_Table_Provider;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;

public class User_Table {
	public static String TABLE_NAME = "ba_tbl_user";

	/**
	 * The foreign keys need ba_tbl_plan_master and ba_tbl_user_type_master to exist with an id
	 * column, and SQLite checks them only while foreign-key enforcement is switched on for the
	 * connection. Any column added here also needs a key in getConentValueObject and a read in
	 * getUserPojo.
	 */
	public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ " (localid INTEGER NULL," + "id INTEGER PRIMARY KEY,"
			+ "email TEXT NULL," + "password TEXT NULL," + "f_name TEXT NULL,"
			+ "l_name TEXT NULL," + "device TEXT NULL," + "last_login TEXT NULL,"
			+ "active INTEGER NULL," + "created_date TEXT NULL,"
			+ "verification_key TEXT NULL," + "active_date TEXT NULL,"
			+ "old_password TEXT NULL," + "last_modified TEXT NULL,"
			+ "created_by TEXT NULL,"
            + "subscription_type INTEGER,"
			+ "user_type INTEGER," +
			"security_pin TEXT," +
			"password_mod INTEGER NULL," +
			"profile_image TEXT NULL,"+
            "gender TEXT NULL,"+
            "contact_no TEXT NULL, "+
            "dob TEXT NULL,"+
            "user_space_used INTEGER,"+
			"is_updated INTEGER," +
			" FOREIGN KEY(subscription_type) REFERENCES ba_tbl_plan_master(id)," +
			" FOREIGN KEY(user_type) REFERENCES ba_tbl_user_type_master(id)" +
			");";

	private Context mContext;

	public User_Table(Context mContext) {
		this.mContext = mContext;
	}

	public void insert(User_Table_Pojo userPojo) {
		mContext.getContentResolver().insert(User_Table_Provider.CONTENT_URI,
				getConentValueObject(userPojo));
	}

	/**
	 * Every column is put, so an update replaces all stored fields of the matched user, writing
	 * null for any field the pojo returns as null.
	 */
	private ContentValues getConentValueObject(User_Table_Pojo userPojo) {
		ContentValues cv = new ContentValues();

		cv.put("localid", userPojo.getLocalId());
		cv.put("id", userPojo.getId());
		cv.put("email", userPojo.getEmail());
		cv.put("password", userPojo.getPassword());
		cv.put("f_name", userPojo.getFirstName());
		cv.put("l_name", userPojo.getLastName());
		cv.put("device", userPojo.getDevice());
		cv.put("last_login", userPojo.getLastLogin());
		cv.put("active", userPojo.getActive());
		cv.put("created_date", userPojo.getCreateDate());
		cv.put("verification_key", userPojo.getVerificationKey());
		cv.put("active_date", userPojo.getActiveDate());
		cv.put("old_password", userPojo.getOldPassword());
		cv.put("last_modified", userPojo.getLastModify());
		cv.put("created_by", userPojo.getCreatedBy());
		cv.put("subscription_type",userPojo.getSubscriptionType());
		cv.put("user_type", userPojo.getUserType());
		cv.put("security_pin", userPojo.getSecurityPin());
		cv.put("password_mod", userPojo.getPasswordMod());
		cv.put("profile_image", userPojo.getProfileImage());
        cv.put("gender",userPojo.getGender());
        cv.put("contact_no",userPojo.getContactNo());
        cv.put("dob",userPojo.getDob());
        cv.put("user_space_used",userPojo.getUserSpaceUse());
		cv.put("is_updated",userPojo.getIsUpdated());
		return cv;
	}

	public void update(User_Table_Pojo userPojo) {
		// The id becomes the single selection argument, so id 12 gives "12" and only the row with
		// id=12 is changed.
		mContext.getContentResolver().update(User_Table_Provider.CONTENT_URI,
				getConentValueObject(userPojo), "id=?",
				new String[] { userPojo.getId() + "" });
	}

	public void delete(User_Table_Pojo userPojo) {
		mContext.getContentResolver().delete(User_Table_Provider.CONTENT_URI,
				"id=?", new String[] { userPojo.getId() + "" });
	}

	/**
	 * The same pojo is filled on every pass, so with several rows the result holds the last row
	 * the cursor returns. With no rows the loop is skipped, and a new pojo with its default field
	 * values comes back.
	 */
	public User_Table_Pojo getUserPojo(){
		User_Table_Pojo userData = new User_Table_Pojo();
		Cursor c = mContext.getContentResolver().query(User_Table_Provider.CONTENT_URI,null, null, null, null);
		if (c.moveToFirst()) {
			do {
				userData.setLocalId(c.getInt(c.getColumnIndex("localid")));
				userData.setId(c.getInt(c.getColumnIndex("id")));
				userData.setEmail(c.getString(c.getColumnIndex("email")));
				userData.setPassword(c.getString(c.getColumnIndex("password")));
				userData.setFirstName(c.getString(c.getColumnIndex("f_name")));
				userData.setLastName(c.getString(c.getColumnIndex("l_name")));
				userData.setDevice(c.getString(c.getColumnIndex("device")));
				userData.setLastLogin(c.getString(c.getColumnIndex("last_login")));
				// active is stored as INTEGER and read with getString, which returns its text
				// form, so a stored 1 comes back as "1".
				userData.setActive(c.getString(c.getColumnIndex("active")));
				userData.setCreateDate(c.getString(c.getColumnIndex("created_date")));
				userData.setVerificationKey(c.getString(c
						.getColumnIndex("verification_key")));
				userData.setActiveDate(c.getString(c.getColumnIndex("active_date")));
				userData.setOldPassword(c.getString(c
						.getColumnIndex("old_password")));
				userData.setLastModify(c
						.getString(c.getColumnIndex("last_modified")));
				userData.setCreatedBy(c.getString(c.getColumnIndex("created_by")));
				userData.setSubscriptionType(c.getString(c.getColumnIndex("subscription_type")));
				userData.setUserType(c.getInt(c.getColumnIndex("user_type")));
				userData.setSecurityPin(c.getString(c
						.getColumnIndex("security_pin")));
				userData.setPasswordMod(c.getInt(c.getColumnIndex("password_mod")));
				userData.setProfileImage(c.getString(c.getColumnIndex("profile_image")));
				userData.setGender(c.getString(c.getColumnIndex("gender")));
				userData.setContactNo(c.getString(c.getColumnIndex("contact_no")));
				userData.setDob(c.getString(c.getColumnIndex("dob")));
				userData.setUserSpaceUse(c.getInt(c.getColumnIndex("user_space_used")));
				userData.setIsUpdated(c.getInt(c.getColumnIndex("is_updated")));
			} while (c.moveToNext());
		}
		// The cursor is closed before returning, since every value has already been copied into
		// userData.
		c.close();
		return userData;
	}
}

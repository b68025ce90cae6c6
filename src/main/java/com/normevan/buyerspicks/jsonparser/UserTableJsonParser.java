/*
 * Checks a user-update reply and, when the server reports "updated", clears the local user's
 * update flag and writes it back through User_Table, choosing update or insert by comparing it
 * with the user parsed from the reply.
 */
package com.normevan.buyerspicks.jsonparser;

import android.content.Context;

import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTableJsonParser {

	private Context mContext;
	private JSONObject jsonRootObj;
	public UserTableJsonParser(Context mContext) {
		this.mContext = mContext;
	}

	public void readJsonStream(String jsonResponse) {
		try {
			jsonRootObj = new JSONObject(jsonResponse);
			// Requires error[0].response to equal "updated" ignoring case; any other value or a
			// parse error leaves the table unchanged.
			if(jsonRootObj.getJSONArray("error").getJSONObject(0).getString("response").equalsIgnoreCase("updated")){
				User_Table_Pojo userPojoFromNetwork = getUserPojo(jsonRootObj.getJSONArray("user").getJSONObject(0));
				User_Table_Pojo userPojo = new User_Table(mContext).getUserPojo();
				userPojo.setIsUpdated(0);
				if(userPojo.equals(userPojoFromNetwork)){
					new User_Table(mContext).update(userPojo);
				}else{
					new User_Table(mContext).insert(userPojo);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads only "user_id"; every other field keeps its default.
	 */
	private User_Table_Pojo getUserPojo(JSONObject jsonObj) throws JSONException {
		
		User_Table_Pojo utp = new User_Table_Pojo();
		
		utp.setId(jsonObj.getInt("user_id"));
		
		return utp;
	}
}

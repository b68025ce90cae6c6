/*
 * Builds name-value POST parameter lists for the sync server and starts two requests through
 * CustomAsyncTask: a user data download and a user table upload. The download list combines
 * account credentials from AccountManager with the last request ids kept in the "auto_sync" shared
 * preferences. The upload list comes from the local user row. Each task gets this object as
 * listener plus a task id, and onTaskComplete uses that id to decide whether to parse the reply.
 * The getters build similar lists without sending them, and the static methods turn vendor rows
 * into parameters.
 */
package com.normevan.buyerspicks.autosync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.normevan.buyerspicks.jsonparser.UserDataSyncJsonParser;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Table_Pojo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class SyncNow implements CustomAsyncTaskListener<String> {

	/**
	 * Used to reach AccountManager, shared preferences and the local tables.
	 */
	private Context mContext;
	/**
	 * Read only by the download paths, which take the email and password from this account rather
	 * than from the local user row.
	 */
	private Account account;
	/**
	 * Task id of the user data download; onTaskComplete parses a result only when its id equals
	 * this value. The user table upload runs under UPLOAD, so its reply is not parsed as sync data.
	 */
	private int DOWNLOAD = 0;
	/**
	 * Task id of the user table upload; onTaskComplete ignores any reply that carries it.
	 */
	private int UPLOAD = 1;
	
	public SyncNow(Context mContext, Account account) {
		this.mContext = mContext;
		this.account = account;
	}

	/**
	 * The email comes from the account's KEY_ACCOUNT_NAME user data, which
	 * SyncUtils.CreateSyncAccount stores when it adds the account.
	 */
	public void initUserDataSyncDownload() {
		AccountManager am = AccountManager.get(mContext);
		// A request id key that was never saved falls back to "0", so a first run sends "0" for
		// all six ids.
		SharedPreferences lastIds = mContext.getSharedPreferences("auto_sync",
				Context.MODE_PRIVATE);
		
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("email", am.getUserData(account,
				AccountManager.KEY_ACCOUNT_NAME)));
		postParameters.add(new BasicNameValuePair("password", am
				.getPassword(account)));
		postParameters.add(new BasicNameValuePair("vendor_master_request_id",
				lastIds.getString("vendor_master_request_id", "0")));
		postParameters.add(new BasicNameValuePair("vendor_request_id",
				lastIds.getString("vendor_request_id", "0")));
		postParameters.add(new BasicNameValuePair("content_request_id",
				lastIds.getString("content_request_id", "0")));
		postParameters.add(new BasicNameValuePair(
				"attribute_content_request_id", lastIds.getString(
						"attribute_content_request_id", "0")));
		postParameters.add(new BasicNameValuePair("attribute_request_id",
				lastIds.getString("attribute_request_id", "0")));
		postParameters.add(new BasicNameValuePair("industry_request_id", lastIds
				.getString("industry_request_id", "0")));

		// Passing this listener with the DOWNLOAD id is what routes the reply into
		// onTaskComplete's parsing branch.
		new CustomAsyncTask(mContext, this, DOWNLOAD, postParameters).execute("https://sync-service.example/userdatasync");
	}

	/**
	 * Sends the full local user row, credentials included, taken from User_Table instead of the
	 * account.
	 */
	public void initUserTableUpload() {
		User_Table_Pojo utp = new User_Table(mContext).getUserPojo();
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("email", utp.getEmail()));
		postParameters.add(new BasicNameValuePair("password", utp
				.getPassword()));
		postParameters.add(new BasicNameValuePair("f_name", utp
				.getFirstName()));
		postParameters.add(new BasicNameValuePair("l_name", utp.getLastName()));
		postParameters.add(new BasicNameValuePair("device", utp
				.getDevice()));
		postParameters.add(new BasicNameValuePair("last_login",
				utp.getLastLogin()));
		postParameters.add(new BasicNameValuePair("active", utp.getActive()));
		postParameters.add(new BasicNameValuePair("created_date",
				utp.getCreateDate()));
		postParameters.add(new BasicNameValuePair("verification_key",
				utp.getVerificationKey()));
		postParameters.add(new BasicNameValuePair("active_date",
				utp.getActiveDate()));
		postParameters.add(new BasicNameValuePair("old_password",
				utp.getOldPassword()));
		postParameters.add(new BasicNameValuePair("last_modified",
				utp.getLastModify()));
		postParameters.add(new BasicNameValuePair("created_by",
				utp.getCreatedBy()));
		postParameters.add(new BasicNameValuePair("subscirption_type",
				utp.getSubscriptionType()));
		// Concatenating with an empty string turns the value into its text form.
		postParameters.add(new BasicNameValuePair("user_type", utp.getUserType() + ""));
		
		// UPLOAD as the id means the server's reply reaches onTaskComplete but is not parsed.
		new CustomAsyncTask(mContext, this, UPLOAD, postParameters).execute("https://sync-service.example/saveuser");
	}
	
	/**
	 * Only DOWNLOAD replies are handed to UserDataSyncJsonParser; a JSONException is printed and
	 * nothing more happens here.
	 */
	@Override
	public void onTaskComplete(int taskID, String result) {
		if(taskID == DOWNLOAD) {
			try {
				new UserDataSyncJsonParser(mContext).readJsonStream(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the same keys and values that initUserDataSyncDownload sends, so the two must be
	 * changed together.
	 */
	public List<NameValuePair> getUserDataSyncPostParameters() {
		AccountManager am = AccountManager.get(mContext);
		SharedPreferences lastIds = mContext.getSharedPreferences("auto_sync",
				Context.MODE_PRIVATE);
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("email", am.getUserData(account,
				AccountManager.KEY_ACCOUNT_NAME)));
		postParameters.add(new BasicNameValuePair("password", am
				.getPassword(account)));
		postParameters.add(new BasicNameValuePair("vendor_master_request_id",
				lastIds.getString("vendor_master_request_id", "0")));
		postParameters.add(new BasicNameValuePair("vendor_request_id",
				lastIds.getString("vendor_request_id", "0")));
		postParameters.add(new BasicNameValuePair("content_request_id",
				lastIds.getString("content_request_id", "0")));
		postParameters.add(new BasicNameValuePair(
				"attribute_content_request_id", lastIds.getString(
						"attribute_content_request_id", "0")));
		postParameters.add(new BasicNameValuePair("attribute_request_id",
				lastIds.getString("attribute_request_id", "0")));
		postParameters.add(new BasicNameValuePair("industry_request_id", lastIds
				.getString("industry_request_id", "0")));
		return postParameters;
	}
	
	/**
	 * Sends only the stored user_id; if that key was never saved the value is an empty string.
	 */
	public List<NameValuePair> getUsageSpacePostParameters() {
		SharedPreferences lastIds = mContext.getSharedPreferences("auto_sync",
				Context.MODE_PRIVATE);
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("id",
				lastIds.getString("user_id", "")));
		return postParameters;
	}
	
	/**
	 * Unlike initUserTableUpload, this sends only profile fields keyed by user_id and no
	 * credentials; it returns null when User_Table has no user row.
	 */
	public List<NameValuePair> getUploadUserTablePostParameters() {
		User_Table_Pojo utp = new User_Table(mContext).getUserPojo();
		if(utp == null)
			return null;
		
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_id", utp.getId() + ""));
		postParameters.add(new BasicNameValuePair("f_name", utp
				.getFirstName()));
		postParameters.add(new BasicNameValuePair("l_name", utp
				.getLastName()));
		postParameters.add(new BasicNameValuePair("gender", utp
				.getGender()));
		postParameters.add(new BasicNameValuePair("dob", utp
				.getDob()));
		return postParameters;
	}

	/**
	 * Static and stateless: a null row gives null, otherwise numeric fields become text through
	 * string concatenation, so an id of 42 is sent as "42".
	 */
	public static List<NameValuePair> getVendorMasterPostParameters(Vendor_Master_Table_Pojo vmtp) {
		if(vmtp == null)
			return null;
		
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("id", vmtp
				.getId() + ""));
		postParameters.add(new BasicNameValuePair("created_date", vmtp
				.getCreateDate()));
		postParameters.add(new BasicNameValuePair("user_id", vmtp.getUserId()
				+ ""));
		postParameters.add(new BasicNameValuePair("sync_timestamp", vmtp
				.getSyncTimeStamp()));
		postParameters.add(new BasicNameValuePair("update_status", vmtp
				.getUpdateStatus() + ""));
		postParameters.add(new BasicNameValuePair("sync_status", vmtp
				.getSyncStatus() + ""));
		postParameters.add(new BasicNameValuePair("vendor_title", vmtp
				.getVendorTitle()));
		postParameters.add(new BasicNameValuePair("v_card_back", vmtp
				.getvCardBack()));
		postParameters.add(new BasicNameValuePair("v_card_front", vmtp
				.getvCardFront()));
		postParameters.add(new BasicNameValuePair("v_front_local", vmtp
				.getvFrontLocal()));
		postParameters.add(new BasicNameValuePair("v_back_local", vmtp
				.getvBackLocal()));
		postParameters.add(new BasicNameValuePair("current_location", vmtp
				.getCurrentLocation()));
		postParameters.add(new BasicNameValuePair("industry_id", vmtp
				.getIndustryId()));
		postParameters.add(new BasicNameValuePair("delete_date", vmtp
				.getDeleteDate()));
		postParameters.add(new BasicNameValuePair("is_deleted", vmtp
				.getIsDelete() + ""));
		postParameters.add(new BasicNameValuePair("last_modified_date", vmtp
				.getLastModifyDate()));
		postParameters.add(new BasicNameValuePair("geo_latitude", vmtp
				.getGeoLatitude()));
		postParameters.add(new BasicNameValuePair("geo_longitude", vmtp
				.getGeoLongitude()));
		postParameters.add(new BasicNameValuePair("last_modified_security_pin",
				vmtp.getLastModifySecurityPin()));
		postParameters.add(new BasicNameValuePair("old_security_pin", vmtp
				.getOldSecurityPin()));
		postParameters.add(new BasicNameValuePair("security_pin", vmtp
				.getSecurityPin()));
		// A second created_date pair with the same value; the list keeps both because an ArrayList
		// allows duplicate entries.
		postParameters.add(new BasicNameValuePair("created_date", vmtp
				.getCreateDate()));
		postParameters.add(new BasicNameValuePair("path", vmtp.getPath()));
		// old_id always carries the same value as id.
		postParameters.add(new BasicNameValuePair("old_id", vmtp.getId() + ""));
		postParameters.add(new BasicNameValuePair("vendor_name",
				vmtp.getVendorName()));
		postParameters.add(new BasicNameValuePair("tags", vmtp.getTags()));
		postParameters.add(new BasicNameValuePair("description", vmtp.getDescription()));
		
		return postParameters;
	}
	
	/**
	 * Same pattern as the vendor master list: null in gives null out, numbers are sent as text,
	 * and old_id repeats id.
	 */
	public static List<NameValuePair> getVendorPostParameters(Vendor_Table_Pojo vtp) {
		if(vtp == null)
			return null;
		
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		
		postParameters.add(new BasicNameValuePair("id", vtp.getId() + ""));
		postParameters.add(new BasicNameValuePair("vendor_id", vtp
				.getVendorId()));
		postParameters.add(new BasicNameValuePair("website", vtp
				.getWebsite()));
		postParameters.add(new BasicNameValuePair("email_id", vtp
				.getEmailId()));
		postParameters.add(new BasicNameValuePair("address", vtp
				.getAddress()));
		postParameters.add(new BasicNameValuePair("contact_no", vtp
				.getContactNo()));
		postParameters.add(new BasicNameValuePair("sync_status", vtp
				.getSyncStatus() + ""));
		postParameters.add(new BasicNameValuePair("street1", vtp
				.getStreetOne()));
		postParameters.add(new BasicNameValuePair("street2", vtp
				.getStreetTwo()));
		postParameters.add(new BasicNameValuePair("city", vtp.getCity()));
		postParameters.add(new BasicNameValuePair("state", vtp.getState()));
		postParameters.add(new BasicNameValuePair("country", vtp
				.getCountry()));
		postParameters.add(new BasicNameValuePair("old_id", vtp.getId() + ""));
		
		return postParameters;
	}
	
	
	
	
}

/*
 * Maps vendor-master server replies onto local tables and builds vendor-master delete requests.
 * readJsonStream re-keys a new vendor master from its "old_id" to the server "id" across
 * Vendor_Master_Table, Vendor_Table, Content_Table and TagsTable. deleteVendorParser and
 * getPostParam encode selected ids the same way, one posting at once and the other returning the
 * parameters, while readDeleteJsonStream removes each row listed in a delete reply.
 */
package com.normevan.buyerspicks.jsonparser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.TagsTable;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.Vendor_Table;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VendorMasterJsonParser {

	/**
	 * Package-private context used to open each table and the network task.
	 */
	Context mContext;

	public VendorMasterJsonParser(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Every key is read before the table writes begin, so a reply missing any key leaves all four
	 * tables untouched.
	 */
	public void readJsonStream(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject responseObject = jsonObject.getJSONArray(
					"error").getJSONObject(0);
			if (responseObject.length() > 0) {
				String response_ = responseObject
						.getString("response");
				if (response_
						.equalsIgnoreCase("fail")) {

				} else {
					JSONObject jsonVendorObject = jsonObject.getJSONArray(
							"data").getJSONObject(0);
					String oldId = jsonVendorObject
							.getString("old_id");

					Vendor_Master_Table_Pojo vmtp = new Vendor_Master_Table_Pojo();
					vmtp.setId(jsonVendorObject
							.getInt("id"));
					vmtp.setVendorName(jsonVendorObject
							.getString("vendor_name"));
					vmtp.setDescription(jsonVendorObject
							.getString("description"));
					vmtp.setUserId(jsonVendorObject
							.getString("user_id"));
					vmtp.setVendorTitle(jsonVendorObject
							.getString("vendor_title"));
					vmtp.setTags(jsonVendorObject
							.getString("tags"));
					vmtp.setCreateDate(jsonVendorObject
							.getString("created_date"));
					vmtp.setSecurityPin(jsonVendorObject
							.getString("security_pin"));
					vmtp.setOldSecurityPin(jsonVendorObject
							.getString("old_security_pin"));
					vmtp.setLastModifySecurityPin(jsonVendorObject
							.getString("last_modified_security_pin"));
					vmtp.setGeoLatitude(jsonVendorObject
							.getString("geo_latitude"));
					vmtp.setGeoLongitude(jsonVendorObject
							.getString("geo_longitude"));
					vmtp.setLastModifyDate(jsonVendorObject
							.getString("last_modified_date"));
					vmtp.setIsDelete(jsonVendorObject
							.getInt("is_deleted"));
					vmtp.setDeleteDate(jsonVendorObject
							.getString("delete_date"));
					vmtp.setIndustryId(jsonVendorObject
							.getString("industry_id"));
					vmtp.setCurrentLocation(jsonVendorObject
							.getString("current_location"));
					vmtp.setPath(jsonVendorObject
							.getString("path"));
					vmtp.setSyncStatus(jsonVendorObject
							.getInt("sync_status"));
					vmtp.setvBackLocal(jsonVendorObject
							.getString("v_back_local"));
					vmtp.setvCardBack(jsonVendorObject
							.getString("v_card_back"));
					vmtp.setvCardFront(jsonVendorObject
							.getString("v_card_front"));
					vmtp.setvFrontLocal(jsonVendorObject
							.getString("v_front_local"));
					vmtp.setUpdateStatus(jsonVendorObject
							.getInt("update_status"));

					// All four tables get the same old_id to new id mapping; skipping one leaves
					// rows still keyed to old_id.
					new Vendor_Master_Table(mContext).updateToNewID(vmtp, oldId);
					// Related rows receive the new id as a decimal string, e.g. id 42 becomes
					// "42".
					new Vendor_Table(mContext).updateNewVendorMasterIDs(oldId, vmtp.getId()+"");
					new Content_Table(mContext).updateNewVendorMasterID(oldId, vmtp.getId()+"");
					// Tags stored under the old id are dropped and then rebuilt from the "tags"
					// text under the new id; reversing these two calls would delete the new tags
					// too.
					new TagsTable(mContext).delete(oldId);
					Utils.InsertintoTagsTable(mContext, vmtp.getId() + "", vmtp.getTags());

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each id adds two separate array entries, {"id":n} followed by {"friend_share_del_flag":0};
	 * ids 3 and 5 give
	 * [{"id":3},{"friend_share_del_flag":0},{"id":5},{"friend_share_del_flag":0}]. The result
	 * reaches callBack tagged with taskId.
	 */
	public void deleteVendorParser(
			CustomAsyncTaskListener<String> callBack, Activity mActivity,
			Dialog dialog, Set<Integer> selectedIDs, int taskId) {
		try {
			ArrayList<JSONObject> arrayList_vendorMaster = new ArrayList<JSONObject>();
			for (Integer i : selectedIDs) {
				JSONObject itemJsonObj = new JSONObject();
				JSONObject jsonObjectflag = new JSONObject();
				itemJsonObj.put("id", i);
				jsonObjectflag.put(
						"friend_share_del_flag",
						0);
				arrayList_vendorMaster.add(itemJsonObj);
				arrayList_vendorMaster.add(jsonObjectflag);

			}
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams
					.add(new BasicNameValuePair(
							"vendor_master_id",
							arrayList_vendorMaster.toString()));

			new CustomAsyncTask(mContext, callBack, taskId, postParams)
					.execute("http://backend.example/delvendormaster");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same payload as deleteVendorParser, returned instead of sent; an empty list gives a
	 * "vendor_master_id" of "[]".
	 */
	public List<NameValuePair> getPostParam(List<Integer> selectedIDs) {
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		try {
			ArrayList<JSONObject> arrayList_vendorMaster = new ArrayList<JSONObject>();
			for (Integer i : selectedIDs) {
				JSONObject itemJsonObj = new JSONObject();
				JSONObject jsonObjectflag = new JSONObject();
				itemJsonObj.put("id", i);
				jsonObjectflag.put(
						"friend_share_del_flag",
						0);
				arrayList_vendorMaster.add(itemJsonObj);
				arrayList_vendorMaster.add(jsonObjectflag);

			}
			postParams
					.add(new BasicNameValuePair(
							"vendor_master_id",
							arrayList_vendorMaster.toString()));

			return postParams;
		} catch (Exception e) {

			e.printStackTrace();
		}

		return postParams;
	}

	/**
	 * Deletes the local row for each "id" in the "vendor" array; if one entry fails, later entries
	 * are not processed but earlier deletions remain.
	 */
	public void readDeleteJsonStream(String result) {

		try {
			JSONObject root = new JSONObject(result);
			JSONArray jsonArray = root
					.getJSONArray("vendor");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject delete_Object = jsonArray.getJSONObject(i);
				Log.e("vendor_delete : ", delete_Object.getString("id"));
				new Vendor_Master_Table(mContext).delete(delete_Object
						.getString("id"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

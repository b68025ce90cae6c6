/*
 * Turns a server reply for one saved content item into a local row keyed by the server's id, and
 * builds the form field that lists content ids for deletion. readJsonStream hands the parsed pojo
 * and its "old_id" to Content_Table so the local row can be re-keyed. The two delete helpers
 * encode ids the same way: one returns the parameters, the other posts them at once through
 * CustomAsyncTask.
 */
package com.normevan.buyerspicks.jsonparser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContentJsonParser {

	private Context mContext;
	public ContentJsonParser(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Any missing key or type mismatch throws inside the try, so nothing is written and the
	 * failure is swallowed silently. Only the first object of "data" is used.
	 */
	public void readJsonStream(String response){
		
		try{
			JSONObject jsonObject = new JSONObject(response);
			@SuppressWarnings("unused")
			JSONArray jsonErrorObj = jsonObject.getJSONArray("error");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			JSONObject jsonContentObject = jsonArray.getJSONObject(0);
			
			String oldId = jsonContentObject.getString("old_id");
			
			Content_Table_Pojo ctp = new Content_Table_Pojo();
			ctp.setId(jsonContentObject.getString("id"));
			ctp.setContentName(jsonContentObject.getString("content_name"));
			ctp.setVendorId(jsonContentObject.getString("vendor_id"));
			ctp.setIndustryId(jsonContentObject.getInt("industry_id"));
			ctp.setTag(jsonContentObject.getString("tags"));
			ctp.setTitle(jsonContentObject.getString("title"));
			ctp.setContentSize(jsonContentObject.getInt("content_size"));
			ctp.setDescription(jsonContentObject.getString("description"));
			ctp.setWebsite(jsonContentObject.getString("website"));
			ctp.setCreateDate(jsonContentObject.getString("created_date"));
			ctp.setUpdateDate(jsonContentObject.getString("update_date"));
			ctp.setIsDelete(jsonContentObject.getInt("is_deleted"));
			ctp.setDeleteDate(jsonContentObject.getString("delete_date"));
			ctp.setPath(jsonContentObject.getString("path"));
			ctp.setType(jsonContentObject.getString("type"));
			ctp.setStoragePath(jsonContentObject.getString("storage_path"));
			ctp.setSyncStatus(jsonContentObject.getInt("sync_status"));
			ctp.setCloudPath(jsonContentObject.getString("cloud_path"));
			// Upload and download flags are set to 1 here rather than read from the reply.
			ctp.setIsUploaded(1);
			ctp.setIsDownloaded(1);
			ctp.setContentDisplayName(jsonContentObject.getString("display_content_name"));

			// old_id names the row stored locally before the server assigned "id".
			new Content_Table(mContext).updateNewID(ctp, oldId);
		}catch(Exception e){
		}
	}
	
	/**
	 * Each id becomes {"id": value} and the whole list is sent as one "content_id" field holding
	 * the list's text, e.g. ids "7" and "9" give [{"id":"7"},{"id":"9"}]; an empty list gives
	 * "[]".
	 */
	public List<NameValuePair> getContentDeletePostParams(List<String> listContentDeleteIds){
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		
		try{
			ArrayList<JSONObject> contentIdList = new ArrayList<JSONObject>();
			for(String i : listContentDeleteIds){
				JSONObject itemJsonObj = new JSONObject();
				itemJsonObj.put("id", i);
				
				contentIdList.add(itemJsonObj);
			}
			System.out.println("contentIdList " + contentIdList);
			postParams.add(new BasicNameValuePair("content_id", contentIdList.toString()));

			return postParams;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return postParams;
	}

	
	/**
	 * Same encoding as getContentDeletePostParams, but the request starts at once and its result
	 * reaches callBack tagged with taskId; the Set's iteration order decides the order of ids.
	 */
	public void deleteContentParser(
			CustomAsyncTaskListener<String> callBack, Activity mActivity,
			Dialog dialog, Set<String> selectedIDs, int taskId){
		
		try{
			ArrayList<JSONObject> contentIdList = new ArrayList<JSONObject>();
			for(String i : selectedIDs){
				JSONObject itemJsonObj = new JSONObject();
				itemJsonObj.put("id", i);
				
				contentIdList.add(itemJsonObj);
			}
			System.out.println("contentIdList " + contentIdList);
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("content_id", contentIdList.toString()));
			
			new CustomAsyncTask(mContext, callBack, taskId, postParams).execute("http://backend.example/delcontent");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

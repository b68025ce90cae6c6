/*
 * Builds and sends a friend-share request from a dialog's inputs, and reads the server's share
 * list and accept/decline replies into Friend_Share_Table. writeJsonStream gathers receiver
 * emails, the sender account and selected item ids into one JSON object, posts it through
 * CustomAsyncTask, then closes the dialog. readJsonStream checks the first "error" entry for
 * "pass", parses the "friend_share" entries and inserts or updates each against rows read through
 * FriendShareDBManager. readAcceptDeclineJsonStream updates one row's id and status.
 */
package com.normevan.buyerspicks.jsonparser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.normevan.buyerspicks.R;
import com.normevan.buyerspicks.db.FriendShareDBManager;
import com.normevan.buyerspicks.db.FriendSharePojo;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;
import com.normevan.buyerspicks.tables.Friend_Share_Table;
import com.normevan.buyerspicks.tables.pojo.Friend_Share_Table_Pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendShareJsonParser {

	private Context mContext;
	private int itemID;

	public FriendShareJsonParser() {
	}

	public FriendShareJsonParser(Context mContext, int itemID) {
		this.itemID = itemID;
		this.mContext = mContext;
	}

	/**
	 * editTextIDs is the count of extra email fields looked up by view ids 1 to editTextIDs; the
	 * main R.id.editTextEmail field is always appended after them. itemType is copied into
	 * item_type.
	 */
	public void writeJsonStream(CustomAsyncTaskListener<String> callBack,
			Activity mActivity, Dialog dialog, Set<String> selectedIDs,
			int taskId, int itemType, int editTextIDs) {

		try {

			EditText dialog_emailid = (EditText) dialog
					.findViewById(R.id.editTextEmail);
			CheckBox dialog_can_share = (CheckBox) dialog
					.findViewById(R.id.canShare);
			
			JSONArray receiverArray = new JSONArray();
			JSONArray itemArray = new JSONArray();

			JSONObject jsonMainObject = new JSONObject();

			JSONObject receiverJsonObj1 = new JSONObject();

			// Extra receiver fields are numbered from 1 to editTextIDs
			if (editTextIDs > 0) {
				for (int i = 1; i <= editTextIDs; i++) {
					JSONObject receiverJsonObj = new JSONObject();
					EditText et = (EditText) dialog.findViewById(i);
					// Only entries longer than one character are kept, so empty or
					// single-character fields are skipped.
					if ((et.getText().toString()).length() > 1) {
						receiverJsonObj.put("email", et.getText().toString());
						receiverArray.put(receiverJsonObj);
					}
				}
			}
			// The main email is added without a length check, so an empty field still yields
			// {"email":""}.
			receiverJsonObj1.put("email", dialog_emailid.getText().toString());
			receiverArray.put(receiverJsonObj1);

			// The sender is the "account_name" stored in the "user_data" preferences, or "" if it
			// was never set.
			SharedPreferences pref = mActivity.getSharedPreferences(
					"user_data", Context.MODE_PRIVATE);
			jsonMainObject.put("sender_email",
					pref.getString("account_name", ""));
			jsonMainObject.put("share_permission",
					(dialog_can_share.isChecked() ? 1 : 0));
			jsonMainObject.put("sync_status", 0);
			jsonMainObject.put("update_status", 0);

			for (String i : selectedIDs) {
				JSONObject itemJsonObj = new JSONObject();
				itemJsonObj.put("id", i);
				itemArray.put(itemJsonObj);
			}

			jsonMainObject.put("receiver_email_ids", receiverArray);

			jsonMainObject.put("item_id", itemArray);

			jsonMainObject.put("is_deleted", 0);
			jsonMainObject.put("item_type", itemType);
			Log.e("JSON", jsonMainObject.toString());
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			// The single object is sent wrapped in brackets, as a one-element JSON array.
			postParams.add(new BasicNameValuePair(
					"friend_share", "["
							+ jsonMainObject.toString() + "]"));

			new CustomAsyncTask(mActivity, callBack, taskId, postParams)
					.execute("http://backend.example/friendsharesenderrequest");

			// Runs as soon as the task is started, not when it finishes, so the toast only reports
			// that sharing has begun before the keyboard is hidden and the dialog closed.
			showToast(mActivity, dialog, dialog_emailid);

		} catch (Exception e) {
			// An exception before execute means no request is sent and the dialog stays open.
			e.printStackTrace();
			Log.e("JSON EXEPTION", "WRITER ");
		}

	}

	private void showToast(Activity mActivity, Dialog dialog,
			EditText dialog_emailid) {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(dialog_emailid.getWindowToken(), 0);
		Toast.makeText(mActivity, "Sharing...", Toast.LENGTH_LONG).show();
		dialog.dismiss();
	}

	/**
	 * Returns null after showing a toast when the reply is not a pass, so callers must check for
	 * null.
	 */
	public ArrayList<Friend_Share_Table_Pojo> readJsonStream(Activity mActivity,
			String result) {
		ArrayList<Friend_Share_Table_Pojo> friendSharePojos = null;
		if (isPass(result)) {
			friendSharePojos = readFriendShareArray(result);
			updateFriendShareDb(mActivity, friendSharePojos);
		} else {
			Toast.makeText(mActivity, "Network issue,try again later.",
					Toast.LENGTH_LONG).show();
		}

		return friendSharePojos;
	}

	/**
	 * True only when error[0].response equals "pass" ignoring case; malformed JSON or a missing
	 * key counts as failure.
	 */
	private boolean isPass(String result) {
		boolean pass = false;
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getJSONArray("error").getJSONObject(0).getString("response")
					.equalsIgnoreCase("pass")) {
				pass = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return pass;
	}

	/**
	 * For each parsed pojo, scans every stored row for one that equals it; a match leads to
	 * update, otherwise insert. Work grows as parsed count times stored count, e.g. 10 replies
	 * against 50 rows make up to 500 comparisons.
	 */
	private void updateFriendShareDb(Activity mActivity,
			ArrayList<Friend_Share_Table_Pojo> friendSharePojos) {
		FriendShareDBManager dbManager = new FriendShareDBManager(mActivity);
		ArrayList<FriendSharePojo> pojosFromDb = dbManager.readData();
		for (int i = 0; i < friendSharePojos.size(); i++) {
			boolean isNew = true;
			for (int j = 0; j < pojosFromDb.size(); j++) {
				if (friendSharePojos.get(i).equals(pojosFromDb.get(j))) {
					new Friend_Share_Table(mActivity).update(friendSharePojos
							.get(i));
					isNew = false;
					break;
				}
			}
			if (isNew) {
				new Friend_Share_Table(mActivity).insert(friendSharePojos
						.get(i));
			}
		}
	}

	/**
	 * A parse failure partway keeps the pojos read so far; a missing "friend_share" key gives an
	 * empty list.
	 */
	public ArrayList<Friend_Share_Table_Pojo> readFriendShareArray(String result) {
		ArrayList<Friend_Share_Table_Pojo> pojos = new ArrayList<Friend_Share_Table_Pojo>();
		try {
			JSONObject root = new JSONObject(result);
			JSONArray readFriendArray = root
					.getJSONArray("friend_share");
			for (int i = 0; i < readFriendArray.length(); i++) {
				Friend_Share_Table_Pojo readFriendShareObject = readFriendShareObject(readFriendArray
						.getJSONObject(i));
				pojos.add(readFriendShareObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pojos;
	}

	/**
	 * Fields are set in order; if a key is missing, the remaining setters are skipped but the
	 * partly filled pojo is still returned.
	 */
	private Friend_Share_Table_Pojo readFriendShareObject(JSONObject object) {
		Friend_Share_Table_Pojo fsp = new Friend_Share_Table_Pojo();

		try {
			fsp.setId(object.getInt("id"));
			fsp.setItemId(object.getInt("item_id"));
			fsp.setItemType(object.getInt("item_type"));
			fsp.setReceiverEmail(object.getString("receiver_email"));
			fsp.setSenderEmail(object.getString("sender_email"));
			fsp.setSyncStatus(object.getInt("sync_status"));
			fsp.setSharePermission(object.getInt("share_permission"));
			fsp.setIsDelete(object.getInt("is_deleted"));
			fsp.setStatus(object.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return fsp;
	}

	/**
	 * Acts only when friend_request_status[0].error is "pass"; the passed pojo is changed in place
	 * with the server id and status before updateStatus.
	 */
	public void readAcceptDeclineJsonStream(Context mContext, String result,
			Friend_Share_Table_Pojo friendSharePojo) {
		try {
			JSONObject root = new JSONObject(result);
			JSONArray readerArray = root
					.getJSONArray("friend_request_status");
			if (((JSONObject) readerArray.get(0)).getString("error")
					.equalsIgnoreCase("pass")) {
				int id = ((JSONObject) readerArray.get(0)).getInt("id");
				int status = ((JSONObject) readerArray.get(0)).getInt("status");

				friendSharePojo.setId(id);
				friendSharePojo.setStatus(status);

				new Friend_Share_Table(mContext).updateStatus(friendSharePojo);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

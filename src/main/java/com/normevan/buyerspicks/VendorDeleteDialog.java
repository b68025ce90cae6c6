/*
 * Asks the user to confirm deleting selected items, either content (type 0) or vendors (type 1),
 * using three id-keyed maps and an item type passed as arguments. On confirm, each item with sync
 * status "1" is marked deleted in its table and its id is gathered. All gathered ids then go to
 * the server in a single request. Items not yet synced are removed at once from their table, their
 * tags and the SD card. The server reply comes back through onTaskComplete, which removes each
 * returned id as content together with its file. For content, each item also closes the host
 * screen's action mode and reloads its grid.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.normevan.buyerspicks.jsonparser.ContentJsonParser;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.TagsTable;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class VendorDeleteDialog extends DialogFragment implements
		View.OnClickListener, CustomAsyncTaskListener<String> {
	private View rootView;
	private Activity mActivity;
	private Bundle extraBundle;
	private Context mContext;
	private HashMap<String, String> selectedItems;
	private HashMap<String, String> selectedItemsPath;
	private HashMap<String, String> selectedItemsSyncStatus;
	/**
	 * Filled from the selected ids when Delete is pressed.
	 */
	ArrayList<String> idsList;
	/**
	 * 0 selects the content table and 1 the vendor table in updateIsdeleted and deletebyId.
	 */
	private int item_type=0;
	private List<Content_Table_Pojo> contentPojoList;
	private Vendor_Master_Table_Pojo vendorMasterPojo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mActivity = activity;
		extraBundle = activity.getIntent().getExtras();
		idsList = new ArrayList<String>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedItems = (HashMap<String, String>) getArguments()
				.getSerializable("selected_item");
		selectedItemsSyncStatus = (HashMap<String, String>) getArguments()
				.getSerializable("selected_item_sync_status");
		selectedItemsPath = (HashMap<String, String>) getArguments()
				.getSerializable("selected_item_path");
		// The argument must be stored as an Integer so this cast and unboxing succeed.
		item_type=(Integer)getArguments()
				.getSerializable("item_type");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		rootView = inflater.inflate(R.layout.fragment_delete_dialog, null);
		builder.setView(rootView);

		builder.setPositiveButton(R.string.Delete,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						 // The dialog's own copy of the selected ids. Only the synced ones are sent
						 // to the server, once, after the loop.
						 Set<String> allIds =  selectedItems.keySet(); 
						 for(String itemId:allIds){ 
							 idsList.add(itemId);
							 }
						 Set<String> syncedIds = new HashSet<String>();

						List<String> allNames = new ArrayList<String>();

						for (int i = 0; i < idsList.size(); i++) {
							allNames.add(selectedItems.get(idsList.get(i)));
							// Synced items are flagged and deleted on the server; local-only items are removed directly
							if (selectedItemsSyncStatus.get(idsList.get(i))
									.equalsIgnoreCase("1")) {
								updateIsdeleted(idsList.get(i), item_type);
								syncedIds.add(idsList.get(i));
								// For content the host must be VendorAllContentActivity; the cast
								// and the reload run after each item, so the grid reflects every
								// deletion so far.
								if(item_type==0){
									VendorAllContentActivity.closeActionmode();
									VendorAllContentActivity vacm = (VendorAllContentActivity) mActivity;
									vacm.setUpViews();
								}
								
							} else {
								deletebyId(idsList.get(i), item_type,selectedItemsPath.get(idsList.get(i)));
								if(item_type==0){
									VendorAllContentActivity.closeActionmode();
									VendorAllContentActivity vacm = (VendorAllContentActivity) mActivity;
									vacm.setUpViews();
								}
							
							}
						}
						// With no synced items, no server request is sent and onTaskComplete is
						// never reached.
						if (!syncedIds.isEmpty()) {
							ContentJsonParser cjp = new ContentJsonParser(mContext);
							// Sends one delete for the synced ids. The reply comes back through
							// onTaskComplete with task id 1.
							cjp.deleteContentParser(VendorDeleteDialog.this, getActivity(), getDialog(), syncedIds,1);
						}

					}
				}).setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		return builder.create();
	}

	/**
	 * Soft delete: loads the row by id, sets its delete flag to 1 and writes it back. Any item
	 * type other than 0 or 1 changes nothing.
	 */
	void updateIsdeleted(String _id, int item_type) {
		Log.d("VENDOR ID UPDATE ", "" + _id);
		Content_Table_Pojo contentPojo;
		Vendor_Master_Table_Pojo vendorMasterPojo;
		switch (item_type) {
		case 0:
			contentPojo = new Content_Table(mContext)
					.getContentPojoByContentID(_id + "");
			contentPojo.setIsDelete(1);
			new Content_Table(mContext).update(contentPojo);
			break;
		case 1:
			vendorMasterPojo = new Vendor_Master_Table(getActivity())
					.getVendorMasterByID(_id + "");
			vendorMasterPojo.setIsDelete(1);
			new Vendor_Master_Table(mContext).update(vendorMasterPojo);
			break;
		}
	}

	/**
	 * Hard delete: removes the row and its tags. A vendor (type 1) also loses the tags of every
	 * content item under it. For every type, the file at filePath is removed from the SD card.
	 */
	void deletebyId(String _id, int item_type,String filePath) {
		Log.d("ID DELETE ", "" + _id);
		Log.d("filePath ", filePath);
		
		switch (item_type) {
		case 0:
			new Content_Table(mContext).delete(_id + "");
			new TagsTable(mContext).delete(_id + "");
			break;
		case 1:
			new Vendor_Master_Table(mContext).delete(_id + "");
			new TagsTable(mContext).delete(_id + "");
			deleteContentTags(_id + "");
			break;
		}
		Utils.deleteContentFromSD(filePath);
	}
	
	/**
	 * Looks up the vendor's content rows and deletes the tag entries for each content id. Only
	 * tags are touched here, not the content rows.
	 */
	public void deleteContentTags(String vendorId) {
		contentPojoList = new Content_Table(mContext)
				.getContentPojosByVendorID(vendorId);

		for (int i = 0; i < contentPojoList.size(); i++)
			new TagsTable(mContext).delete(contentPojoList.get(i).getId() + "");
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Ends the action mode of AllVendorFragment whatever the item type was.
	 */
	@Override
	public void onDestroy() {
		AllVendorFragment.closeActionmode();
		super.onDestroy();
	}

	@Override
	public void onTaskComplete(int taskID, String result) {
		// Only task id 1, the content delete request, is handled; any other id is ignored.
		switch (taskID) {
		 case 1:
			System.out.println("RESULT "+result);
			readContentDeleteResponse(result);
			break;
		 }
		
	}
	/**
	 * Expects {"content":[{"id":...}]}. Each id is removed as content, with the file at its selected
	 * path. A parse error stops the loop and is only printed.
	 */
	void readContentDeleteResponse(String response) {
		try {

			JSONObject json = new JSONObject(response);
			JSONArray jsonArray = json.getJSONArray("content");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject delete_Object = jsonArray.getJSONObject(i);

				Log.e("TEST : ", delete_Object.getString("id"));

				// Finds the file path by the returned id in the selection map, so an id that was
				// not selected gets a null path.
				deletebyId(delete_Object.getString("id"), 0, selectedItemsPath.get(delete_Object.getString("id")));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

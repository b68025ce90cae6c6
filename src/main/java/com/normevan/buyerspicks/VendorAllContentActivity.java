/*
 * Lists every content item stored for one vendor, chosen by the vendor id in the launching intent,
 * as a one-column list or a three-column grid. The last layout used is kept in shared preferences.
 * setUpViews reloads the rows from the content table and builds a file path, id list and name list
 * that share the grid's positions. A tap opens the gallery at that path. A multi-select fills
 * three maps keyed by content id, which the action-mode buttons pass on to upload, delete and
 * share. Menu entries reopen the vendor creation screen with a NAVIGATION tag that names the
 * wanted mode.
 */
package com.normevan.buyerspicks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.normevan.buyerspicks.adapter.VendorConentAdapter;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VendorAllContentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.MultiChoiceModeListener {

	private GridView contentGridView;
	/**
	 * Menu items are kept after inflation so onCreateOptionsMenu can hide edit and more for vendor
	 * id "0".
	 */
	private MenuItem edit, more, lockOrUnlocked, sort;
	private String vendorName, vendorID, vendorPathName;
	/**
	 * Full path of each content file, at the same index as contentPojoList, contentIdList and
	 * contentnameList.
	 */
	private ArrayList<String> filePathFromRoot;
	private ArrayList<String> cloudPath;
	private List<Content_Table_Pojo> contentPojoList;
	private VendorConentAdapter mAdapter;
	TextView emptyText;
	private ActionBar actionBar;
	private User_Table_Pojo userPojo;
	/**
	 * The three selection maps share content ids as keys and hold the name, the sync status as
	 * text, and the file path; each is replaced whenever a new action mode starts.
	 */
	private HashMap<String, String> selectedItems;
	private HashMap<String, String> selectedItemsSyncStatus;
	private HashMap<String, String> selectedItemsPath;
	/**
	 * Static so closeActionmode can end the mode from another class; it holds the mode from the
	 * most recent action button press.
	 */
	public static ActionMode actionMode;
	private SharedPreferences sharedPref;
	ArrayList<String> contentIdList;
	private ArrayList<String> contentnameList;
	Intent intent;
	String rootPath;
	Vendor_Master_Table_Pojo vendorMasterPojo;
	/**
	 * Stays 0 unless the vendor record has a non-empty industry id.
	 */
	int industryId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vendor_all_content);
		sharedPref = getSharedPreferences("contentView", Context.MODE_PRIVATE);
		// Extras must be read first, because setUpViews needs vendorID and vendorPathName and
		// addActionBar needs vendorName.
		getAllExtras();
		setUpViews();
		addActionBar();
	}

	/**
	 * Rebuilds the rows, path lists and adapter from the tables each time it runs. onCreate,
	 * onResume and the delete dialog all call it, so a changed table shows up on screen. The lists
	 * are created anew here, so positions never carry over from an older load.
	 */
	public void setUpViews() {
		contentPojoList = new Content_Table(this)
				.getContentPojosByVendorID(vendorID);
		contentPojoList = new Content_Table(this)
				.getContentPojosByVendorID(vendorID);
		userPojo = new User_Table(this).getUserPojo();
		emptyText = (TextView) findViewById(R.id.emptyText);
		contentGridView = (GridView) findViewById(R.id.contentGridView);
		contentGridView.setOnItemClickListener(this);
		contentGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		contentGridView.setMultiChoiceModeListener(this);
		filePathFromRoot = new ArrayList<String>();
		contentIdList = new ArrayList<String>();
		contentnameList = new ArrayList<String>();

		// Example: with a vendorSDPath of "/sdcard/bp" and a path name of "acme", rootPath is
		// "/sdcard/bp/acme", and a content item named "a.jpg" maps to "/sdcard/bp/acme/a.jpg".
		rootPath = Constants.vendorSDPath + "/" + vendorPathName;

		vendorMasterPojo = new Vendor_Master_Table(this)
				.getVendorMasterByID(vendorID);
		System.out.println("vendorID " + vendorID);
		// parseInt throws NumberFormatException if the stored industry id is not a whole number.
		if (vendorMasterPojo != null && vendorMasterPojo.getIndustryId() != null && vendorMasterPojo.getIndustryId().length() != 0)
			industryId = Integer.parseInt(vendorMasterPojo.getIndustryId());
		
		// All three lists are appended in one pass so index i in each refers to the same content
		// row; onItemClick and onItemCheckedStateChanged depend on this.
		for (Content_Table_Pojo ctp : contentPojoList) {
			filePathFromRoot.add(rootPath + File.separator
					+ ctp.getContentName());
			contentIdList.add(ctp.getId());
			contentnameList.add(ctp.getContentName());
		}

		// INVISIBLE hides the empty message but keeps its place in the layout.
		if (filePathFromRoot.size() == 0)
			emptyText.setVisibility(View.VISIBLE);
		else
			emptyText.setVisibility(View.INVISIBLE);
		// Restores the saved layout, with the grid as the default before any choice is stored.
		if (sharedPref.getBoolean("is_list", false)) {
			showContentInList();
		} else {
			showContentInGrid();
		}
	}

	/**
	 * Without extras the vendor fields stay null.
	 */
	private void getAllExtras() {
		if (getIntent().getExtras() != null) {
			vendorName = getIntent().getExtras().getString("VENDOR_NAME");
			vendorID = getIntent().getExtras().getString("VENDOR_ID");
			vendorPathName = getIntent().getExtras().getString("VENDOR_PATH");
		}
	}

	private void addActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle(vendorName);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.vendor_content_menu, menu);
		edit = menu.findItem(R.id.edit);
		more = menu.findItem(R.id.more);
		lockOrUnlocked = menu.findItem(R.id.lockOrUnlocked);
		sort=menu.findItem(R.id.sort);
		if (vendorID.equalsIgnoreCase("0")) {
			edit.setVisible(false);
			more.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		// Each launch case sends the same vendor name and id, plus rootPath (the full folder, not
		// the bare path name) as VENDOR_PATH. Only the NAVIGATION tag differs.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.note:
			intent = new Intent(this, CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "NOTE_FROM_CONTENT_SCREEN");
			intent.putExtra("VENDOR_NAME", vendorName);
			intent.putExtra("VENDOR_PATH", rootPath);
			intent.putExtra("VENDOR_ID", vendorID);
			startActivity(intent);
			return true;
		case R.id.edit:
			intent = new Intent(this, CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "EDITVENDOR");
			intent.putExtra("VENDOR_NAME", vendorName);
			intent.putExtra("VENDOR_PATH", rootPath);
			intent.putExtra("VENDOR_ID", vendorID);
			startActivity(intent);
			return true;
		case R.id.camera:
			intent = new Intent(this, CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "CAMERA_FROM_CONTENT_SCREEN");
			intent.putExtra("VENDOR_NAME", vendorName);
			intent.putExtra("VENDOR_PATH", rootPath);
			intent.putExtra("VENDOR_ID", vendorID);
			startActivity(intent);
			return true;
		case R.id.video:
			intent = new Intent(this, CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "VIDEO_FROM_CONTENT_SCREEN");
			intent.putExtra("VENDOR_NAME", vendorName);
			intent.putExtra("VENDOR_PATH", rootPath);
			intent.putExtra("VENDOR_ID", vendorID);
			startActivity(intent);
			return true;
		case R.id.audio:
			intent = new Intent(this, CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "AUDIO_FROM_CONTENT_SCREEN");
			intent.putExtra("VENDOR_NAME", vendorName);
			intent.putExtra("VENDOR_PATH", rootPath);
			intent.putExtra("VENDOR_ID", vendorID);
			startActivity(intent);
			return true;
		// When a PIN is present nothing happens here. With a null or empty PIN the user gets a
		// toast instead.
		case R.id.lockOrUnlocked:
			if (userPojo.getSecurityPin() != null
					&& userPojo.getSecurityPin().length() != 0) {
				// Pin already set; nothing to do here
			} else {
				Toast.makeText(
						getApplicationContext(),
						"Go to the setting And set your Secure Pin First for lock the Vendor",
						Toast.LENGTH_LONG).show();
			}
			return (true);
			
		// The list and grid cases break out to the shared return true below.
		case R.id.MENU_VIEW_LIST:

			showContentInList();
			break;
		case R.id.MENU_VIEW_THUMB:
			showContentInGrid();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Uses one column and passes true to the adapter for the list form. The choice is stored at
	 * once, and commit writes it synchronously.
	 */
	private void showContentInList() {
		contentGridView.setNumColumns(1);
		mAdapter = new VendorConentAdapter(this, contentPojoList,
				filePathFromRoot, vendorPathName, true);
		contentGridView.setAdapter(mAdapter);

		SharedPreferences.Editor et = sharedPref.edit();
		et.putBoolean("is_list", true);
		et.commit();
	}

	/**
	 * Grid form: three columns, false to the adapter, and the same flag stored as false.
	 */
	private void showContentInGrid() {
		contentGridView.setNumColumns(3);
		mAdapter = new VendorConentAdapter(this, contentPojoList,
				filePathFromRoot, vendorPathName, false);
		contentGridView.setAdapter(mAdapter);

		SharedPreferences.Editor et = sharedPref.edit();
		et.putBoolean("is_list", false);
		et.commit();

	}

	/**
	 * onCreate has already called setUpViews, so on a first start the rows load twice. On a return
	 * from another screen this load picks up added or deleted content.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setUpViews();
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * The position indexes filePathFromRoot. The full path list goes along too, so the gallery
	 * receives every file of this vendor along with the tapped one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(VendorAllContentActivity.this,
				GalleryActivity.class);
		intent.putExtra("vendor_id", vendorID);
		
		intent.putExtra("image_uri", filePathFromRoot.get(position));
		intent.putStringArrayListExtra("all_root_file_path",filePathFromRoot );
		intent.putExtra("industryId", industryId);
		startActivity(intent);
	}

	/**
	 * Saves the mode before handling the button, so a dialog opened here can close it through
	 * closeActionmode. Dropbox gets only the path map; delete and share get all three maps and the
	 * number 0.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode,
			android.view.MenuItem item) {
		actionMode = mode;
		mode.setTitle("Selected itmes");
		switch (item.getItemId()) {
		case R.id.btn_dropbox:
			uploadToDropbox(selectedItemsPath, false, mode);
			break;

		case R.id.btn_delete:
			showDeleteDialog(selectedItems, selectedItemsSyncStatus,
					selectedItemsPath, 0);
			break;
		case R.id.btn_friendshare:
			showShareDialog(selectedItems, selectedItemsSyncStatus,
					selectedItemsPath, 0);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The mode starts with the first item checked, so the subtitle begins at one. Fresh maps mean
	 * every selection session starts empty.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, android.view.Menu menu) {
		mode.setTitle("Select Items");
		mode.setSubtitle("One item selected");

		mode.getMenuInflater().inflate(R.menu.allvendor_contextual_menu, menu);

		selectedItems = new HashMap<String, String>();
		selectedItemsSyncStatus = new HashMap<String, String>();
		selectedItemsPath = new HashMap<String, String>();

		return true;
	}

	/**
	 * Only the name map is cleared here; the other two are replaced when the next mode is created.
	 */
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		selectedItems.clear();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, android.view.Menu menu) {
		return true;
	}

	/**
	 * Does nothing if no action button has been pressed yet.
	 */
	public static void closeActionmode() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Example: three checked items give "3 items selected"; a count of 0 also goes to default and
	 * reads "0 items selected".
	 */
	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		int selectCount = contentGridView.getCheckedItemCount();
		switch (selectCount) {
		case 1:
			mode.setSubtitle("One item selected");
			break;
		default:
			mode.setSubtitle("" + selectCount + " items selected");
			break;
		}
		if (checked) {
			selectedItems.put(contentIdList.get(position),
					contentnameList.get(position));
			// The sync status is turned into text by concatenation, e.g. 1 becomes "1", which the
			// delete dialog compares against.
			selectedItemsSyncStatus.put(contentIdList.get(position), ""+contentPojoList.get(position).getSyncStatus());
			selectedItemsPath.put(contentIdList.get(position),
					filePathFromRoot.get(position));
		} else {
			// Unchecking removes the id from all three maps so they stay the same size.
			selectedItems.remove(contentIdList.get(position));
			selectedItemsSyncStatus.remove(contentIdList.get(position));
			selectedItemsPath.remove(contentIdList.get(position));
		}

	}

}

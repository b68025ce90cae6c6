/*
 * Lists vendors in a grid or one-column list, loaded through a CursorLoader from one of three
 * provider URIs. The URI depends on the checked tab (all vendors, or shares split into
 * shared-with-me and shared-by-me) and on `sortOrder`. Views are bound in `setUpViews`, which
 * `onCreateView` and every `onResume` call. `onViewCreated` then starts loader 0, and `refreshUI`
 * restarts it after tab clicks, sort choices and the end of a sync. Each finished load swaps the
 * adapter cursor, rereads all content rows and queues downloads for those not yet downloaded. A
 * sync status observer is registered in `onResume` and removed in `onPause`; it swaps the refresh
 * menu item for a progress view. Multi-select mode fills three maps keyed by vendor id and hands
 * them to the hosting `HomeScreenNewActivity`.
 */
package com.normevan.buyerspicks;

import android.accounts.Account;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncStatusObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.normevan.buyerspicks.adapter.AllVendorSyncAdapter;
import com.normevan.buyerspicks.autosync.AppAuthenticatorService;
import com.normevan.buyerspicks.autosync.SyncUtils;
import com.normevan.buyerspicks.model.Downloader;
import com.normevan.buyerspicks.provider.Vendor_Master_Table_Provider;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;
import com.normevan.buyerspicks.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllVendorFragment extends GridFragment implements
		View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>,
		AbsListView.MultiChoiceModeListener {

	public static final String IMAGE_RESOURCE_ID = "iconResourceID";
	public static final String ITEM_NAME = "itemName";
	private RadioGroup searchFilterRadioGroup;
	private RadioGroup shareWithMeByMeRadioGroup;
	private RadioButton mysharesRadioButton;
	private RadioButton shareByMeRadioButton;
	private RadioButton shareWithMeRadioButton;
	private RadioButton allVendorsRadioButton;
	private RelativeLayout createNewVendorView;
	private RelativeLayout allVendorView;
	private RelativeLayout selectionViewLayout;
	private View rootView;
	private Context mContext;
	private TextView newSharedItemCount;
	private TextView userName;
	/**
	 * Every adapter built here starts with this field's cursor; the loaded cursor arrives later
	 * through `changeCursor` in `onLoadFinished`.
	 */
	private Cursor dataCursor;
	private AutoCompleteTextView editsearch;
	private GridView dataGridView;
	private MenuItem search;
	private MenuItem more;
	private MenuItem sort;
	/**
	 * Passed as the sort clause of every CursorLoader; null leaves the order to the provider, and
	 * the sort menu sets it to "created_date", "vendor_title" or "vendor_title DESC".
	 */
	private String sortOrder = null;
	private SharedPreferences sharedPref;
	/**
	 * The id is aliased to `_id` because click and selection handling read the `_id`,
	 * `vendor_title`, `path` and `sync_status` columns by name, whichever projection produced the
	 * cursor.
	 */
	private static final String[] PROJECTION_ALL_VENDOR = new String[] {
			"id as _id", "vendor_title", "path",
			"sync_status", "industry_id", "description", "sync_timestamp", "created_date" };
	/**
	 * The `v.` and `s.` prefixes require the provider query behind these URIs to expose vendor and
	 * share tables under those aliases; output names match the all-vendor projection so the same
	 * adapter and handlers work.
	 */
	private static final String[] PROJECTION_FRIENDSHARE = new String[] {
			"DISTINCT v.id _id", "v.vendor_title",
			"v.path", "s.item_id", "s.id sid",
			"industry_id", "v.sync_status",
			"v.description", "v.sync_timestamp", "v.created_date" };
	private static final String[] PROJECTION_FRIENDSHARE_WITHME = new String[] {
			"DISTINCT v.id _id", "v.vendor_title",
			"v.path", "s.status",
			"s.item_id", "s.id sid", "industry_id",
			"v.sync_status", "v.description", "v.sync_timestamp", "v.created_date" };
	private AllVendorSyncAdapter mAdapter;
	static int randomNumber;
	private Intent intent;
	private Menu mOptionsMenu;
	private Object mSyncObserverHandle;
	private String sortBy;
	/**
	 * Static so that `closeActionmode` can end the selection without an instance; set when a mode
	 * is created or used, cleared when it is destroyed.
	 */
	public static ActionMode actionMode;
	/**
	 * This map and the two below are keyed by the vendor id as a decimal string, are created in
	 * `onCreateActionMode`, and are null before the first selection mode starts.
	 */
	private HashMap<String, String> selectedItems;
	private HashMap<String, String> selectedItemSyncStatus;
	    
	private HashMap<String, String> selectedItemsPath;
	private User_Table_Pojo userTablePojo;
	/**
	 * Starts empty, so a refresh-triggered download pass before the first load finishes has
	 * nothing to do.
	 */
	private List<Content_Table_Pojo> allCtp = new ArrayList<Content_Table_Pojo>();
	private DownloadManager downloadManager;
	private ProgressBar progressBar;
	ArrayList<Integer> syncstatusList = new ArrayList<Integer>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Opened here, before `onCreateView` runs, because `setUpViews` reads the "is_list" flag
		// from it.
		sharedPref = activity.getSharedPreferences("allVendorView",
				Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_allvendor, container,
				false);
		// Without this call the fragment's `onCreateOptionsMenu` is never invoked and
		// `mOptionsMenu` stays null.
		setHasOptionsMenu(true);
		setUpViews();
		return rootView;
	}

	@Override
	public void onGridItemClick(GridView g, View v, int position, long id) {
		super.onGridItemClick(g, v, position, id);
		// CURSOR HOLDS DATABASE TABLE VALUES OF THAT LIST ITEM
		Cursor c = (Cursor) mAdapter.getItem(position);

		Intent intent = new Intent(getActivity(), VendorAllContentActivity.class);
		intent.putExtra("VENDOR_NAME",
				c.getString(c.getColumnIndexOrThrow("vendor_title")));
		intent.putExtra("VENDOR_ID",
				c.getString(c.getColumnIndexOrThrow("_id")));
		intent.putExtra("VENDOR_PATH",
				c.getString(c.getColumnIndexOrThrow("path")));
		startActivity(intent);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The false flag builds grid cells, matching the `sortViaGrid` call; `initLoader` reuses
		// loader 0 if it already exists rather than querying again.
		mAdapter = new AllVendorSyncAdapter(mContext, dataCursor, 0, false);
		setGridAdapter(mAdapter);
		getLoaderManager().initLoader(0, null, this);
	}

	private void setUpViews() {
		// Runs on every resume as well as at view creation, so listeners, the starting tab and the
		// layout are reapplied each time the fragment returns.
		mContext = getActivity();
		downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		userTablePojo = new User_Table(mContext).getUserPojo();
		showGreetingUserName();
		createNewVendorView = (RelativeLayout) rootView
				.findViewById(R.id.createNewVendorView);
		newSharedItemCount = (TextView) rootView.findViewById(R.id.counter);
		allVendorView = (RelativeLayout) rootView
				.findViewById(R.id.allvendorView);
		selectionViewLayout = (RelativeLayout) rootView
				.findViewById(R.id.selectionViewLayout);
		allVendorsRadioButton = (RadioButton) rootView
				.findViewById(R.id.allVendorsView);
		mysharesRadioButton = (RadioButton) rootView.findViewById(R.id.myShareView);
		searchFilterRadioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
		shareWithMeByMeRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.radioGroupShareWithMeByMe);
		shareByMeRadioButton = (RadioButton) rootView.findViewById(R.id.radioButton_sharebyme);
		shareWithMeRadioButton = (RadioButton) rootView.findViewById(R.id.radioButton_sharewithme);
		dataGridView = (GridView) rootView.findViewById(android.R.id.list);
		
		allVendorsRadioButton.setOnClickListener(this);
		mysharesRadioButton.setOnClickListener(this);
		shareByMeRadioButton.setOnClickListener(this);
		shareWithMeRadioButton.setOnClickListener(this);
		createNewVendorView.setOnClickListener(this);

		dataGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		dataGridView.setMultiChoiceModeListener(this);
		dataGridView.setNumColumns(2);
		// The home activity's static option picks the starting tab: "ALLVENDOR" in any letter case
		// selects all vendors; any other value selects shares and hides the badge and the create
		// button.
		if (HomeScreenNewActivity.whichOption.equalsIgnoreCase("ALLVENDOR")) {
			allVendorsRadioButton.setChecked(true);
		} else {
			mysharesRadioButton.setChecked(true);
			newSharedItemCount.setVisibility(View.GONE);
			createNewVendorView.setVisibility(View.GONE);
		}
		if (allVendorsRadioButton.isChecked()) {
			// The layout last chosen in the list/grid toggle is restored; both sort methods write
			// the flag back and start the loader.
			boolean isList = sharedPref.getBoolean("is_list", false);
			if (isList) {
				sortViaList();

			} else {
				sortViaGrid();
			}
			createNewVendorView.setVisibility(View.VISIBLE);
			shareWithMeByMeRadioGroup.setVisibility(View.GONE);
		} else {
			
			shareWithMeByMeRadioGroup.setVisibility(View.VISIBLE);
	
		}

	}

	private void showNotificationBadgeCount() {
		// A zero count hides the badge; any other count is shown as text, outside the shares tab.
		if (HomeScreenNewActivity._count != 0) {
			newSharedItemCount.setText(HomeScreenNewActivity._count + "");
			newSharedItemCount.setVisibility(mysharesRadioButton.isChecked() ? View.GONE : View.VISIBLE);
		} else {
			newSharedItemCount.setVisibility(View.INVISIBLE);
		}
	}

	private void setUpProgressBar() {
		progressBar = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleHorizontal);
		// The bar is 24 pixels high across the full width; it is laid over the whole window by
		// adding it to the decor view.
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				24));

		progressBar.setIndeterminate(true);
		final FrameLayout decorView = (FrameLayout) getActivity().getWindow()
				.getDecorView();
		decorView.addView(progressBar);

		ViewTreeObserver observer = progressBar.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				View contentView = decorView
						.findViewById(android.R.id.content);
				// Runs after the first layout, when the content view has a position, and puts the
				// bar 10 pixels above it; the listener then removes itself so this happens only
				// once.
				progressBar.setY(contentView.getY() - 10);

				ViewTreeObserver observer = progressBar.getViewTreeObserver();
				observer.removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setUpViews();
		// Calling the observer directly sets the refresh button to the current sync state before
		// any status change is reported.
		mSyncStatusObserver.onStatusChanged(0);
		// The returned handle is kept so `onPause` can unregister exactly this listener.
		mSyncObserverHandle = ContentResolver.addStatusChangeListener(
				ContentResolver.SYNC_OBSERVER_TYPE_PENDING
						| ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE,
				mSyncStatusObserver);
		showNotificationBadgeCount();
		showGreetingUserName();
		// Restarting the loader reloads the list so changes made while the fragment was paused
		// show up.
		refreshUI();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mSyncObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(mSyncObserverHandle);
			// Nulling the handle makes a second `onPause` without a resume skip the removal.
			mSyncObserverHandle = null;
		}
	}

	private void showGreetingUserName() {
		userName = (TextView) rootView.findViewById(R.id.name);
		// Depends on `userTablePojo`, which `setUpViews` loads, so this must not run before it.
		userName.setText(userTablePojo.getFirstName());

	}

	private void sortViaGrid() {
		dataGridView.setNumColumns(2);
		mAdapter = new AllVendorSyncAdapter(mContext, dataCursor, 0, false);
		setGridAdapter(mAdapter);
		getLoaderManager().initLoader(0, null, this);
		SharedPreferences.Editor et = sharedPref.edit();
		et.putBoolean("is_list", false);
		// `commit` writes synchronously, so the flag is stored before the method returns.
		et.commit();
	}

	private void sortViaList() {
		dataGridView.setNumColumns(1);
		mAdapter = new AllVendorSyncAdapter(mContext, dataCursor, 0, true);
		setGridAdapter(mAdapter);
		getLoaderManager().initLoader(0, null, this);
		SharedPreferences.Editor et = sharedPref.edit();
		et.putBoolean("is_list", true);
		et.commit();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.vendormenu_sorting, menu);
		// Kept so `setRefreshActionButtonState` can find the refresh item later.
		mOptionsMenu = menu;
		more = menu.findItem(R.id.more);
		sort = menu.findItem(R.id.sort);
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allVendorsView:
			createNewVendorView.setVisibility(View.VISIBLE);
			shareWithMeByMeRadioGroup.setVisibility(View.GONE);
			refreshUI();
			break;
		case R.id.myShareView:
			// Any open selection is ended before the query changes, because selected positions
			// refer to rows of the current cursor.
			closeActionmode();
			createNewVendorView.setVisibility(View.GONE);
			shareWithMeByMeRadioGroup.setVisibility(View.VISIBLE);
			refreshUI();
			// Set after `refreshUI` so the badge stays hidden on the shares tab until
			// `onLoadFinished` recomputes it.
			newSharedItemCount.setVisibility(View.GONE);
			
			break;
		case R.id.radioButton_sharewithme:	
			refreshUI();
			break;
		case R.id.radioButton_sharebyme:
			refreshUI();	
			break;
		case R.id.createNewVendorView:
			closeActionmode();
			
			// Vendor creation opens with an id built from `randomNumber` as a string (0 gives
			// "0"), empty path and file name, and the localized new-vendor title.
			Intent intent = new Intent(getActivity(),CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "NEWVENDOR");
			intent.putExtra("VENDOR_ID", ""+ randomNumber);
			intent.putExtra("VENDOR_PATH", "");
			intent.putExtra("VENDOR_NAME", getResources().getString(R.string.NewVendor));
			intent.putExtra("VENDOR_FILENAME", "");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.note:
			// The note, camera, video, audio and new-vendor items start the same activity with the
			// same extras; only the NAVIGATION value differs.
			intent = new Intent(getActivity(), CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "NAV_NOTE");
			intent.putExtra("VENDOR_ID", ""+ randomNumber);
			intent.putExtra("VENDOR_PATH", "");
			intent.putExtra("VENDOR_NAME", getResources().getString(R.string.NewVendor));
			intent.putExtra("VENDOR_FILENAME", "");
			startActivity(intent);
			break;

		case R.id.camera:
			intent = new Intent(getActivity(), CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "NAV_CAMERA");
			intent.putExtra("VENDOR_ID", ""+ randomNumber);
			intent.putExtra("VENDOR_PATH", "");
			intent.putExtra("VENDOR_NAME", getResources().getString(R.string.NewVendor));
			intent.putExtra("VENDOR_FILENAME", "");
			startActivity(intent);
			break;

		case R.id.video:
			intent = new Intent(getActivity(), CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "NAV_VIDEO");
			intent.putExtra("VENDOR_ID", ""+ randomNumber);
			intent.putExtra("VENDOR_PATH", "");
			intent.putExtra("VENDOR_NAME", getResources().getString(R.string.NewVendor));
			intent.putExtra("VENDOR_FILENAME", "");
			startActivity(intent);
			break;

		case R.id.audio:
			intent = new Intent(getActivity(), CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "NAV_AUDIO");
			intent.putExtra("VENDOR_ID", ""+ randomNumber);
			intent.putExtra("VENDOR_PATH", "");
			intent.putExtra("VENDOR_NAME", getResources().getString(R.string.NewVendor));
			intent.putExtra("VENDOR_FILENAME", "");
			startActivity(intent);
			break;

		case R.id.MENU_VIEW_LIST:
			Toast.makeText(getActivity(), "You Clicked On View List SubMenu Item", Toast.LENGTH_LONG)
					.show();
			break;

		case R.id.MENU_VIEW_THUMB:
			Toast.makeText(getActivity(), "You Clicked On View Thumbnail SubMenu Item",
					Toast.LENGTH_LONG).show();
			break;

		case R.id.menu_refresh:
			// Only requests a sync; the download pass posted below runs after this callback
			// returns and uses `allCtp` from the last finished load, not from this sync.
			SyncUtils.TriggerRefresh(mContext);
			Handler h = new Handler();
			h.post(new Runnable() {

				@Override
				public void run() {
					startDownloading();

				}
			});

			break;
		case R.id.new_vendor:

			intent = new Intent(getActivity(), CreateVendorMainActivity.class);
			intent.putExtra("NAVIGATION", "NAV_NEWVENDOR");
			intent.putExtra("VENDOR_ID", "" + randomNumber);
			intent.putExtra("VENDOR_PATH", "");
			intent.putExtra("VENDOR_NAME", getResources().getString(R.string.NewVendor));
			intent.putExtra("VENDOR_FILENAME", "");
			startActivity(intent);
			break;
		case R.id.list:

			// Toggle between list and grid layout
			if (dataGridView.getNumColumns() > 1) {
				item.setTitle("Thumbnail");
				sortViaList();

			} else {

				sortViaGrid();
				item.setTitle("List");
			}

			break;
		case R.id.menuDateCreated:
			// Each sort item stores the clause and restarts the loader, which passes the new
			// `sortOrder` to the CursorLoader.
			sortOrder = "created_date";
			refreshUI();
			Utils.pulldb();
			break;
		case R.id.menuAToZ:
			sortOrder = "vendor_title";
			refreshUI();
			break;
		case R.id.menuZToA:
			sortOrder = "vendor_title DESC";
			refreshUI();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {

		/** Callback invoked with the sync adapter status changes. */
		@Override
		public void onStatusChanged(int which) {
			
			// Sync status callbacks arrive off the main thread, so the menu update is posted to
			// the UI thread; a callback that comes after the fragment left its activity is dropped.
			Activity activity = getActivity();
			if (activity == null)
				return;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					/**
					 * The SyncAdapter runs on a background thread. To update
					 * the UI, onStatusChanged() runs on the UI thread.
					 */
					Account account = AppAuthenticatorService
							.GetAccount(getActivity());
					if (account == null) {
						// GetAccount() returned an invalid value. This shouldn't
						// happen, but
						// we'll set the status to "not refreshing".
						setRefreshActionButtonState(false);
						return;
					}

					// Test the ContentResolver to see if the sync adapter is
					// active or pending.
					// Set the state of the refresh button accordingly.
					boolean syncActive = ContentResolver.isSyncActive(account,
							"com.examples.providers.Vendor_Master_Table_Provider");
					boolean syncPending = ContentResolver.isSyncPending(
							account, "com.examples.providers.Vendor_Master_Table_Provider");
					setRefreshActionButtonState(syncActive || syncPending);
				}
			});

		}
	};

	/**
	 * Manually set the state of the ActionBar refresh button. When the
	 * refresh ends, the list is reloaded.
	 * 
	 * @param refreshing
	 *            True to show the indeterminate progress indicator, false to
	 *            show the refresh button.
	 */
	public void setRefreshActionButtonState(boolean refreshing) {
		// Null until the options menu has been created; any sync state reported earlier is
		// dropped.
		if (mOptionsMenu == null) {
			return;
		}

		final MenuItem refreshItem = mOptionsMenu
				.findItem(R.id.menu_refresh);
		if (refreshItem != null) {
			if (refreshing) {
				refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			} else {
				// Clearing the progress view also reloads the list, so rows written by a finished
				// sync appear; this happens on every resume when no sync is running.
				refreshItem.setActionView(null);
				refreshUI();
			}
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cl = null;
		// Called by `initLoader` the first time and by each `restartLoader`, so the radio state
		// and `sortOrder` are read anew on each refresh. In the shares tab, share-with-me uses
		// URI2 with the status column; otherwise the share-by-me query runs.
		if (allVendorsRadioButton.isChecked()) {
			cl = new CursorLoader(getActivity(),
					Vendor_Master_Table_Provider.CONTENT_URI3,
					PROJECTION_ALL_VENDOR, null, null, sortOrder);
		} else {
			// share with me
			if (shareWithMeRadioButton.isChecked()) {
				cl = new CursorLoader(
						getActivity(),
						Vendor_Master_Table_Provider.CONTENT_URI2,
						PROJECTION_FRIENDSHARE_WITHME, null, null, sortOrder);
			} else {
				// share by me
				cl = new CursorLoader(
						getActivity(),
						Vendor_Master_Table_Provider.CONTENT_URI4,
						PROJECTION_FRIENDSHARE, null, null, sortOrder);
			}
		}

		return cl;

	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		mAdapter.changeCursor(cursor);
		// Every reload, including each sort or tab change, rereads all content rows and runs the
		// download pass again.
		allCtp = new Content_Table(mContext).getAllContentPojo();
		startDownloading();
		showNotificationBadgeCount();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		// Drops the adapter's reference so the loader's cursor is no longer used after a reset.
		mAdapter.changeCursor(null);
	}

	private void startDownloading() {

		// This reads the list set by onLoadFinished, empty until the first load has finished.
		for (Content_Table_Pojo ctp : allCtp) {
			// An `isDownloaded` value of 0 queues a download; any other value only logs the cloud
			// path.
			if (ctp.getIsDownloaded() == 0) {
				new Downloader(mContext).initDownload(ctp);
			} else {
				Log.i("File already downloaded", ctp.getCloudPath());
			}
		}

	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, android.view.MenuItem item) {
		actionMode = mode;
		// The cast ties this fragment to `HomeScreenNewActivity` as host; any other host activity
		// throws `ClassCastException` here.
		HomeScreenNewActivity activity = (HomeScreenNewActivity) getActivity();
		mode.setTitle("Selected itmes");
		switch (item.getItemId()) {

		case R.id.btn_dropbox:
			activity.uploadToDropbox(selectedItemsPath, true, mode);
			break;
		case R.id.btn_delete:
			activity.showDeleteDialog(selectedItems, selectedItemSyncStatus,
					selectedItemsPath, 1);
			break;
		case R.id.btn_friendshare:
			activity.showShareDialog(selectedItems, selectedItemSyncStatus,
					selectedItemsPath, 1);
			break;
		}
		// Returns true for every item, including ids not matched above.
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, android.view.Menu menu) {
		mode.setTitle("Select Items");
		mode.setSubtitle("One item selected");
		mode.getMenuInflater().inflate(R.menu.allvendor_contextual_menu, menu);
		// Fresh maps for each mode, so selections from an earlier mode never carry over.
		selectedItems = new HashMap<String, String>();
		selectedItemSyncStatus = new HashMap<String, String>();
	
		selectedItemsPath = new HashMap<String, String>();
		actionMode = mode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		actionMode = null;
		// Clearing the static reference makes later `closeActionmode` calls do nothing; the maps
		// are emptied and the list reloaded.
		clearListAndRefreshUI();
	}

	public void clearListAndRefreshUI() {
		selectedItems.clear();
		selectedItemSyncStatus.clear();
		syncstatusList.clear();
		refreshUI();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, android.view.Menu menu) {

		return true;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {

		Cursor c = (Cursor) mAdapter.getItem(position);

		// On the shared-with-me list, checking or unchecking the first row only shows a toast, so
		// its id never enters the maps even though the grid counts it as checked.
		if (mysharesRadioButton.isChecked() && shareWithMeRadioButton.isChecked()
				&& position == 0) {
			Toast.makeText(mContext, "Shared Content", Toast.LENGTH_LONG)
					.show();
		} else {
			// The count comes from the grid itself; for example, 3 checked rows gives "3 items
			// selected".
			int selectCount = dataGridView.getCheckedItemCount();
			switch (selectCount) {
			case 1:
				mode.setSubtitle("One item selected");
				break;
			default:
				mode.setSubtitle("" + selectCount + " items selected");
				break;
			}

			if (checked) {
				// Keys are the `_id` integer as text (id 7 gives "7"), so checking a row again
				// overwrites its entries; the path map joins `Constants.vendorSDPath`, "/" and the
				// path column.
				selectedItems.put(
						c.getInt(c.getColumnIndexOrThrow("_id")) + "",
						c.getString(c
								.getColumnIndexOrThrow("vendor_title")));
				selectedItemSyncStatus.put(
						c.getInt(c.getColumnIndexOrThrow("_id")) + "",
						c.getString(c.getColumnIndexOrThrow("sync_status")));
				selectedItemsPath
						.put(c.getInt(c.getColumnIndexOrThrow("_id")) + "",
								Constants.vendorSDPath
										+ "/"
										+ c.getString(c
												.getColumnIndexOrThrow("path")));
			} else {
				// Unchecking removes the same key from each map; a key that is not present is
				// ignored.
				selectedItems.remove(c.getInt(c.getColumnIndexOrThrow("_id"))
						+ "");
				selectedItemSyncStatus.remove(c.getInt(c.getColumnIndexOrThrow("_id"))
						+ "");
				selectedItemsPath.remove(c.getInt(c.getColumnIndexOrThrow("_id"))
						+ "");

			}

		}

	}

	public static void closeActionmode() {
		// Does nothing when no mode is open; `finish` leads to `onDestroyActionMode`, which clears
		// the selection.
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	public void refreshUI() {
		// `restartLoader` discards the current loader and calls `onCreateLoader` again, so the
		// query follows the current tab and sort order.
		getLoaderManager().restartLoader(0, null, this);
	}

}

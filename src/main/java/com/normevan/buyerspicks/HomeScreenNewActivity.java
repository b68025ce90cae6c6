/*
 * The home screen, built around a navigation drawer. onCreate requests a sync refresh when master
 * sync is off, loads the user record for the drawer header, stores the count of new shared items
 * in the static _count and routes drawer taps to SelectItem. SelectItem maps positions to actions.
 * Positions 1 and 2 set the static whichOption and swap in an AllVendorFragment, 3 opens a dialog
 * listing tags, 4 triggers a sync, and 6 to 8 open pricing, open settings or sign out. Only
 * positions 1 and 2 change the checked row and the title. The action-bar SearchView reloads
 * suggestions on each text change and opens SearchResultActivity when a query is submitted.
 */
package com.normevan.buyerspicks;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.normevan.buyerspicks.adapter.NavigationAdapter;
import com.normevan.buyerspicks.adapter.SearchSuggestionAdapter;
import com.normevan.buyerspicks.autosync.SyncUtils;
import com.normevan.buyerspicks.provider.Search_Suggestion_Provider;
import com.normevan.buyerspicks.tables.Friend_Share_Table;
import com.normevan.buyerspicks.tables.TagsTable;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.pojo.Tag_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.utils.GraphicsUtil;
import com.normevan.buyerspicks.utils.Constants;
import com.normevan.buyerspicks.utils.Utils;
import com.normevan.buyerspicks.views.ActionBarDrawerToggleCompat;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenNewActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggleCompat mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private NavigationAdapter navigationAdapter;
	private int lastPosition=1;
	private Fragment newContent = null;
	private LinearLayout linearDrawer;
	private RelativeLayout userDrawer;
	private ImageView profilePicture;
	private User_Table_Pojo userTablePojo;
	private TextView profileName;
	private Intent intent;
	private String userProfilePicFilePath;
	private int counterForShare;

	/**
	 * Holds the action button options menu
	 */
	private Menu mOptionsMenu;

	Dialog dialog;
	/**
	 * Static and package-visible. SelectItem sets it to "ALLVENDOR" for position 1 and "MYSHARE"
	 * for position 2 just before the fragment switch.
	 */
	static String whichOption="";

	/**
	 * A static count of new shared items, loaded in onCreate from Friend_Share_Table for the
	 * user's email and exposed through getCounterItemDownloads and setCounterItemDownloads.
	 */
	public static int _count;

	// Opens the profile screen from the user header in the drawer
	private View.OnClickListener userOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent = new Intent(HomeScreenNewActivity.this, ProfileActivity.class);
			startActivity(intent);
			mDrawerLayout.closeDrawer(linearDrawer);
		}
	};

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homescreen);
		// A refresh is requested only when the device's master sync setting is off.
		if (!SyncUtils.isMasterSyncEnabled(this))
			SyncUtils.TriggerRefresh(this);

		// Both start as the activity title. setTitle later changes only mTitle, so an open drawer
		// shows the activity title and closing it restores the section title.
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		linearDrawer = (LinearLayout) findViewById(R.id.linearDrawer);
		userDrawer = (RelativeLayout) findViewById(R.id.userDrawer);
		profilePicture = (ImageView) findViewById(R.id.profilepicture);
		profileName = (TextView) findViewById(R.id.first_name);
		userDrawer.setOnClickListener(userOnClick);
		userTablePojo = new User_Table(this).getUserPojo();
		getAllPreferences();
		setProfileOnDrawer();
		_count = new Friend_Share_Table(this).getNewSharedItemCount(userTablePojo.getEmail());
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		if (mDrawerList != null) {
			navigationAdapter = NavigationList.getNavigationAdapter(this);
		}
		mDrawerList.setAdapter(navigationAdapter); 
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggleCompat(
				this,
				mDrawerLayout,
				R.drawable.ic_drawer,
				R.string.drawer_open,
				R.string.drawer_close
				) {

			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
			}

			// Reloads the user from the table on each opening, so a name edited elsewhere appears
			// in the header.
			public void onDrawerOpened(View drawerView) {
				navigationAdapter.notifyDataSetChanged();
				getActionBar().setTitle(mDrawerTitle);
				userTablePojo = new User_Table(HomeScreenNewActivity.this).getUserPojo();
				setProfileOnDrawer();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);


		// Only on the first creation; after recreation the fragment manager restores the content
		// fragment, and newContent stays null.
		if (savedInstanceState == null) {
			SelectItem(1);
		}

	}
	
	private void doSearch(String q){
		Toast.makeText(this, q, Toast.LENGTH_LONG).show();
    }

	private void getAllPreferences(){
		userProfilePicFilePath=Constants.profilePicSDPath;
	}

	private void setProfileOnDrawer(){
		// decodeFile returns null for a missing or unreadable file, in which case the current
		// picture is left as it is.
		Bitmap bmp = BitmapFactory.decodeFile(Constants.profilePicSDPath);
		GraphicsUtil graphicUtil = new GraphicsUtil();
		if(bmp!=null){
			profilePicture.setImageBitmap(graphicUtil.getCircleBitmap(bmp, 16));
		}
		if(userTablePojo!=null){
			profileName.setText(userTablePojo.getFirstName());
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.homescreen_menus, menu);
		// loadData reads the SearchView from this stored menu, so it depends on this method having
		// already run.
		this.mOptionsMenu = menu;
		
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(this);
		return true;
	}

	/**
	 * Runs on every text change and replaces the suggestions adapter with a fresh cursor; the
	 * replaced adapter's cursor is closed.
	 */
	private void loadData(String query) {
		
		// The query with a trailing %, so "sho" becomes "sho%", is the only selection argument.
		// Projection and selection are null, which leaves the matching to
		// Search_Suggestion_Provider.
		Cursor c = getContentResolver().query(Search_Suggestion_Provider.CONTENT_URI,  null, null, new String[]{query + "%"}, null);
		
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) mOptionsMenu.findItem(R.id.menu_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		SimpleCursorAdapter suggestions = new SimpleCursorAdapter(this, 
                R.layout.spinner_industry_text, c , new String[] { "suggestion" }, new int[] { android.R.id.text1 }, 0);
        searchView.setQueryHint("Search anything");
        if (searchView.getSuggestionsAdapter() != null)
            searchView.getSuggestionsAdapter().changeCursor(null);
        // Each keystroke builds a new adapter over a new cursor from the provider.
        searchView.setSuggestionsAdapter(new SearchSuggestionAdapter(this, R.layout.search_suggestion_list_row, c , new String[] { "suggestion" }, new int[] { android.R.id.text1 }, 0));
		
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Intent searchResult = new Intent(this, SearchResultActivity.class);
		// SearchResultActivity reads the text from the "query" extra; the tag dialog uses the same
		// key.
		searchResult.putExtra("query", query);
		startActivity(searchResult);
		return true;
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			setLastPosition(position);
			SelectItem(position);
			mDrawerLayout.closeDrawer(linearDrawer);
			System.out.println("On Item ClickListener");
			if (lastPosition == position) {
				mDrawerLayout.closeDrawer(linearDrawer);
			} else {
				setLastPosition(position);
				SelectItem(position);
			}
		}
	}

	public void SelectItem(int position) {

		// Position 5 and any position not listed fall to default, and the drawer still closes at
		// the end.
		switch (position) {

		case 1:
			whichOption="ALLVENDOR";
			newContent = new AllVendorFragment();
			if (newContent != null)
				switchFragment(newContent);
			break;

		case 2:
			whichOption="MYSHARE";
			newContent = new AllVendorFragment ();
			if (newContent != null)
				switchFragment(newContent);
			break;

		case 3:
			showMyTagDialog();
			break;
		case 4:
			SyncUtils.TriggerRefresh(this);
			break;

		case 6:
			intent = new Intent(this, PlansPricingTabActivity.class);
			startActivity(intent);
			break;

		case 7:
			intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;

		case 8:
			signout();
			break;

		default:
			break;
		}

		// Only the two content sections mark the drawer row and retitle the action bar; the other
		// positions open a dialog or a screen, or trigger a sync, and leave the current selection
		// in place.
		if(position == 1 || position == 2) {
			navigationAdapter.resetarCheck();
			navigationAdapter.setChecked(position, true);
			mDrawerList.setItemChecked(position, true);
			setTitle(Utils.getTitleItem(this, position));
		}

		mDrawerLayout.closeDrawer(linearDrawer);
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after the restored state is applied, so the drawer indicator matches whether the
		// drawer is open or closed.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every option item goes to the drawer toggle, and its result decides whether the
		// selection counts as handled.
		return mDrawerToggle.onOptionsItemSelected(item);
	}

	public void setLastPosition(int pos){
		lastPosition=pos;
	}

	public int getCounterItemDownloads() {
		return _count;
	}

	public void setCounterItemDownloads(int value) {
		_count = value;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the picture from its file whenever the activity returns to the front; the name
		// still comes from the last userTablePojo loaded.
		setProfileOnDrawer();
	}

	public void switchFragment(Fragment fragment) {
		if (this == null)
			return;
		switchContent(fragment);
	}

	public void switchContent(Fragment fragment) {
		// replace removes any fragment already in content_frame, and commit schedules the change
		// instead of running it at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	public AllVendorFragment getAllVendorFragment() {
		// newContent is only ever given an AllVendorFragment here, but it is null until SelectItem
		// has run for position 1 or 2.
		return (AllVendorFragment) newContent;
	}

	private void showMyTagDialog() {
		dialog = new Dialog(HomeScreenNewActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.setContentView(R.layout.mytag_dialog);
		dialog.setCanceledOnTouchOutside(false);

		ArrayList<String> tags = new ArrayList<String>();
		TagsTable tagTable = new TagsTable(this);
		List<Tag_Table_Pojo> allTagPojo = tagTable.getAllTagPojo();

		final ListView myTagListView = (ListView) dialog.findViewById(R.id.tagsListView);
		for (Tag_Table_Pojo tagPojo : allTagPojo) {
			// Tags whose key is "general" (any case) show the bare tag; the others show key:tag,
			// so key "color" with tag "red" becomes "color:red".
			if (!tagPojo.getKey().equalsIgnoreCase("general"))
				tags.add(tagPojo.getKey()+":"+tagPojo.getTag());
			else
				tags.add(tagPojo.getTag());
		}

		ArrayAdapter<String> myTagAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tags);
		myTagListView.setAdapter(myTagAdapter);

		myTagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView< ? > parent, View view, int pos, long id) {
				String item =  myTagListView.getItemAtPosition(pos).toString();

				Intent searchResult = new Intent(HomeScreenNewActivity.this, SearchResultActivity.class);
				// Every colon becomes "~", so "color:red" is searched as "color~red", while a
				// general tag passes unchanged.
				searchResult.putExtra("query", item.replaceAll(":", "~"));
				startActivity(searchResult);
			}
		});

		ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// dialog is a field rebuilt on each call, so this dismisses the most recently
				// created tag dialog.
				if(dialog.isShowing())
					dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Every text change, including deletions, runs a fresh provider query.
		loadData(newText);
		return true;
	}

	@Override
	public boolean onClose() {
		return false;
	}
}

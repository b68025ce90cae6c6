/*
 * Shows the search hits for the query passed in the "query" extra as a grid, loaded from
 * Search_Suggestion_Provider by a CursorLoader with id 0. Five radio buttons choose which provider
 * URI is queried. Any click on them restarts the loader, so onCreateLoader reads the checked
 * button again. Tapping a row opens the vendor screen when its "type" column is null, or otherwise
 * a gallery holding only that file. The steps in onCreate must keep their order: the action bar
 * comes before the title is set, and the query and the buttons must exist before the loader is
 * built.
 */
package com.normevan.buyerspicks;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.SearchView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.normevan.buyerspicks.adapter.SearchResultAdapter;
import com.normevan.buyerspicks.provider.Search_Suggestion_Provider;
import com.normevan.buyerspicks.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class SearchResultActivity extends GridActivity implements
		SearchView.OnQueryTextListener, View.OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	private ActionBar mActionBar;
	private Cursor mCursor;
	private Menu mOptionsMenu;
	private SearchResultAdapter mAdapter;
	/**
	 * Search text from the launching intent. onCreateLoader wraps it in % on both sides and passes
	 * it as the only selection argument.
	 */
	private String query;
	private RadioButton allRadioButton, allImageRadioButton,
			allAudioRadioButton, allVideoRadioButton, allNoteRadioButton;
	private GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		// The bar must exist before getExtra sets its title. getExtra must run before setUpViews,
		// whose loader builds its argument from query.
		setUpActionBar();
		getExtra();
		setUpViews();
	}

	private void setUpViews() {
		allRadioButton = (RadioButton) findViewById(R.id.allFiles);
		allRadioButton.setOnClickListener(this);
		allImageRadioButton = (RadioButton) findViewById(R.id.allimages);
		allImageRadioButton.setOnClickListener(this);
		allAudioRadioButton = (RadioButton) findViewById(R.id.allaudios);
		allAudioRadioButton.setOnClickListener(this);
		allVideoRadioButton = (RadioButton) findViewById(R.id.allvideos);
		allVideoRadioButton.setOnClickListener(this);
		allNoteRadioButton = (RadioButton) findViewById(R.id.alltextfiles);
		allNoteRadioButton.setOnClickListener(this);
		mGridView = (GridView) findViewById(android.R.id.list);
		// Rows arrive later, when onLoadFinished swaps the loader's cursor into this adapter.
		mAdapter = new SearchResultAdapter(this, mCursor, 0);
		setAdapter(mAdapter);

		// initLoader calls onCreateLoader at once when no loader 0 exists, so the radio buttons
		// bound above must already be in place. An existing loader 0 is reused instead.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onListItemClick(GridView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		// The item is cast to a Cursor and read as the tapped row. Every read below depends on
		// that position.
		Cursor c = (Cursor) mAdapter.getItem(position);
		if (c.isNull(c.getColumnIndex("type"))) {
			// is a Vendor
			Intent intent = new Intent(SearchResultActivity.this,
					VendorAllContentActivity.class);
			// The vendor screen gets its title, id and folder path from this row under these extra
			// keys.
			intent.putExtra("VENDOR_NAME", c.getString(c
					.getColumnIndexOrThrow("vendor_title")));
			intent.putExtra("VENDOR_ID", c.getString(c
					.getColumnIndexOrThrow("_id")));
			intent.putExtra("VENDOR_PATH", c.getString(c
					.getColumnIndexOrThrow("path")));

			startActivity(intent);

		} else {
			// is a file

			ArrayList<String> root_file_path = new ArrayList<String>();
			Intent intent = new Intent(SearchResultActivity.this,
					GalleryActivity.class);
			// The gallery is told which vendor the file belongs to.
			intent.putExtra("vendor_id",
					c.getString(c.getColumnIndex("vendor_id")));

			// set the image path
			root_file_path.add(Constants.vendorSDPath
					+ File.separator
					+ c.getString(c
							.getColumnIndexOrThrow("path"))
					+ File.separator
					+ c.getString(c
							.getColumnIndexOrThrow("name")));
			// The path is vendorSDPath, then the row's path, then its name, joined by the file
			// separator. A path of "v12" and a name of "a.jpg" give vendorSDPath/v12/a.jpg. The
			// list holds just this one element, so the gallery shows only the tapped file.
			intent.putExtra("image_uri", root_file_path.get(0));
			intent.putStringArrayListExtra("all_root_file_path", root_file_path);
			intent.putExtra("industryId", 0);

			startActivity(intent);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void setUpActionBar() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);

	}

	private void getExtra() {
		Bundle b = getIntent().getExtras();
		query = b.getString("query");
		// getExtras is read without a null check, so the launching intent must carry a bundle with
		// "query".
		mActionBar.setTitle("Search Result for " + b.getString("query"));
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// CONTENT_URI2 is also the result when no button is checked. Otherwise the first checked
		// button in this order decides.
		Uri uri = Search_Suggestion_Provider.CONTENT_URI2;
		if (allRadioButton.isChecked()) {
			uri = Search_Suggestion_Provider.CONTENT_URI2;
		} else if (allImageRadioButton.isChecked()) {
			uri = Search_Suggestion_Provider.CONTENT_URI3;
		} else if (allAudioRadioButton.isChecked()) {
			uri = Search_Suggestion_Provider.CONTENT_URI4;
		} else if (allVideoRadioButton.isChecked()) {
			uri = Search_Suggestion_Provider.CONTENT_URI5;
		} else if (allNoteRadioButton.isChecked()) {
			uri = Search_Suggestion_Provider.CONTENT_URI6;
		}
		// Apart from the URI, the only input is a single selection argument. For the query "shoe"
		// it is "%shoe%".
		return new CursorLoader(
				this,
				uri,
				null,
				null,
				new String[] { "%" + query + "%" },
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Giving the adapter the new cursor redraws the grid with the latest hits.
		mAdapter.changeCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clearing the cursor keeps the adapter from reading one that the loader is releasing.
		mAdapter.changeCursor(null);
	}

	@Override
	public void onClick(View view) {
		// Every radio button click lands here. restartLoader drops loader 0 and calls
		// onCreateLoader again, which then sees the newly checked button.
		getLoaderManager().restartLoader(0, null, this);
	}
}

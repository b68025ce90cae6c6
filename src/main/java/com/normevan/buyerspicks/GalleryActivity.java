/*
 * Shows a vendor's media files full-screen in a ViewPager with a thumbnail strip below, and lets
 * the user edit images or text notes, share the current file and attach prefixed tags that are
 * stored on its content row. getData reads the launching intent, findStartPosition turns the
 * chosen image_uri into an index, and setUpViews builds lists that line up by index with
 * rootFilePathList, then wires the adapters and listeners. currentPosition, contentPojo and
 * tagsList are shared state: each page change reloads contentPojo, rebuilds tagsList from its
 * stored tag string and refreshes the tag grid through saveTags. The add-tag dialog edits tagsList
 * and writes it back as one comma-separated string, with "~" between prefix and tag.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.aviary.android.feather.FeatherActivity;
import com.aviary.android.feather.common.utils.StringUtils;
import com.aviary.android.feather.library.providers.FeatherContentProvider;
import com.google.analytics.tracking.android.Tracker;
import com.normevan.buyerspicks.adapter.GViewAdapter;
import com.normevan.buyerspicks.adapter.GalleryImageAdapter;
import com.normevan.buyerspicks.adapter.TagsGridAdapter;
import com.normevan.buyerspicks.tables.Attributes_Table;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.TagsTable;
import com.normevan.buyerspicks.tables.pojo.Attributes_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.utils.TextFileIO;
import com.normevan.buyerspicks.utils.Utils;
import com.normevan.buyerspicks.views.CustomHorizontalScrollview;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GalleryActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "GalleryActivity";
	/**
	 * rootFilePathList comes from the intent; fileTypeList holds one type per path. tagsList holds
	 * tags in display form "prefix : tag", and dummytagsList is the copy that backs the activity's
	 * tag grid.
	 */
	ArrayList<String> rootFilePathList, fileTypeList, tagsList,
			dummytagsList;
	private List<Content_Table_Pojo> contentPojoList;
	private ImageView previewImageView;
	private GalleryImageAdapter pagerAdapter;
	ArrayAdapter<String> customtagsAdapter;
	/**
	 * Static, so it is shared by all instances; each setUpViews replaces it with one built from
	 * this instance's industryTags.
	 */
	private static ArrayAdapter<String> industryAdapter;
 	private ViewPager viewPager;
	private Uri imageUri;
	private int startPosition;
	private CustomHorizontalScrollview customHorizontalScrollview;
	private GViewAdapter galleryAdapter;
	/**
	 * Lines up with rootFilePathList by index; every lookup with currentPosition depends on that.
	 */
	public ArrayList<String> contentIdList;
	private MenuItem delete;
	private int industry_id = 1;
	/**
	 * Replaced by the intent extra in getData. The value "0" switches the screen to single-file
	 * mode.
	 */
	private String vendorIdBundle = "0";
	private List<Attributes_Table_Pojo> attributesPojoList;
	ArrayList<String> industryTags;
	private LinearLayout addEmailField;
	private static final int ACTION_REQUEST_FEATHER = 100;
	private static final String API_SECRET = "YOUR_AVIARY_API_SECRET";
	private static final int ACTION_REQUEST_TEXT = 1000;

	private FrameLayout frameLayout;
	private Menu menu;
	Dialog dialog;
	private ArrayList<Uri> imageUriArrayList;
	Button addTag, down_arrow, btn_saveTags, dialog_close, dialog_send;
	GridView allTagsGrid; 
	EditText enter_tag, custom_industryTag;
	TextView dialog_title, dialog_msg;
	EditText dialog_emailid;
	GridView dialog_tagsgridview;
	String allTags;
	/**
	 * Each map is keyed by content id and holds the name, sync status and path of the files handed
	 * to the share dialog.
	 */
	private HashMap<String, String> selectedItems, selectedItemSyncStatus,
			selectedItemsPath;
	Spinner selectTags;
	private String mSessionId;
	private String mApiKey = "YOUR_AVIARY_API_KEY";

	String v_front_local, v_back_local,navigationFrom;
	Tracker tracker;
	Content_Table_Pojo contentPojo;

	private ViewPager mPager;
	private PagerAdapter mPagerAdapter; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The order matters: findStartPosition needs rootFilePathList from getData, and setUpViews
		// needs startPosition.
		getData();
		findStartPosition();
		setUpViews();

		// After 4.5 s the action bar and the thumbnail frame are hidden; a tap on the pager shows
		// them again.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				getActionBar().hide();
				frameLayout.setVisibility(View.INVISIBLE);
			}
		}, 4500);
	}

	private void getData() {

		
		// The intent must carry extras, and these keys are read without checks.
		vendorIdBundle = getIntent().getExtras().getString("vendor_id");

		imageUri = Uri.parse(getIntent().getExtras().get("image_uri")
				.toString());

		rootFilePathList = getIntent().getStringArrayListExtra(
				"all_root_file_path");

		 // Bundle.getInt returns 0 for a missing key, so a missing extra replaces the default of 1
		 // with 0.
		 industry_id = getIntent().getExtras().getInt(
				"industryId");
		fileTypeList = new ArrayList<String>();
		industryTags = new ArrayList<String>();
		tagsList = new ArrayList<String>();
		dummytagsList = new ArrayList<String>();

		
		

	}
	 
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.activity_gallery, menu);
		this.menu = menu;
		// The menu does not exist yet when setUpViews runs, and updateMenu skips a null menu, so
		// the edit item is set here for the start page.
		updateMenu(startPosition); 
		// Delete is always hidden, whatever the vendor.
		delete = menu.findItem(R.id.menu_delete);
		delete.setVisible(false);

		if (vendorIdBundle.equalsIgnoreCase("0")) {
			updateShareMenu();
		}

		return true;
	}

	private void updateShareMenu() { 

	 
		
		MenuItem editMenu = menu.findItem(R.id.menu_edit);
		editMenu.setVisible(false);

		MenuItem induMenu = menu.findItem(R.id.menu_industry_tag);
		induMenu.setVisible(false);

		MenuItem deleteMenu = menu.findItem(R.id.menu_delete);
		deleteMenu.setVisible(false);
	}

	private void setUpViews() {
		contentIdList = new ArrayList<String>();

		contentPojoList = new Content_Table(this)
				.getContentPojosByVendorID(vendorIdBundle);
		// contentIdList and fileTypeList are filled by index alongside rootFilePathList. Every
		// lookup with currentPosition assumes all three line up, so only the rows of the files
		// handed in are taken (search hands in one file of the vendor).
		for (Content_Table_Pojo ctp : contentPojoList) {
			boolean handedIn = false;
			for (String path : rootFilePathList)
				handedIn |= path.endsWith(File.separator + ctp.getContentName());
			if (!handedIn)
				continue;
			fileTypeList.add(ctp.getType());
			contentIdList.add(ctp.getId());

		}

		// to show image on large viewPager
		viewPager = (ViewPager) findViewById(R.id.pager);

		frameLayout = (FrameLayout) findViewById(R.id.framelayout_thumb);
		pagerAdapter = new GalleryImageAdapter(this, rootFilePathList,
				fileTypeList);
		galleryAdapter = new GViewAdapter(this, rootFilePathList, fileTypeList);
		viewPager.setAdapter(pagerAdapter);
		// to view image on small Scrollview
		customHorizontalScrollview = (CustomHorizontalScrollview) findViewById(R.id.scrollView);

		viewPager = (ViewPager) findViewById(R.id.pager);

		customHorizontalScrollview.setAdapter(this, galleryAdapter);
		customHorizontalScrollview.setCenter(startPosition);

		if (tagsList.isEmpty()) {
			tagsList.clear();
		}

		// contentIdList needs an entry at startPosition, or get throws IndexOutOfBoundsException.
		contentPojo = new Content_Table(this)
				.getContentPojoByContentID("" + contentIdList.get(startPosition));

		allTagsGrid = (GridView) findViewById(R.id.allTagsGrid);

		viewPager.setCurrentItem(startPosition);

		// Vendor "0" opens only the chosen file. The pager and the thumbnail strip are rebuilt
		// with just that path and its type, and onCreateOptionsMenu hides editing, tagging and
		// delete.
		if (vendorIdBundle.equalsIgnoreCase("0")) {
			ArrayList<String> file_path_single = new ArrayList<String>();
			file_path_single.add(rootFilePathList.get(startPosition));
			ArrayList<String> file_type_single = new ArrayList<String>();
			file_type_single.add(fileTypeList.get(startPosition));

			pagerAdapter = new GalleryImageAdapter(this, file_path_single,
					file_type_single);
			viewPager.setAdapter(pagerAdapter);
			galleryAdapter = new GViewAdapter(this, file_path_single,
					file_type_single);
			customHorizontalScrollview.setAdapter(this, galleryAdapter);

		}

		selectedItems = new HashMap<String, String>();
		selectedItemSyncStatus = new HashMap<String, String>();
		selectedItemsPath = new HashMap<String, String>();

		// Set before the listeners below so their first lookups use the start page.
		currentPosition = startPosition;

		viewPager.setOnTouchListener(new View.OnTouchListener() {

			float oldX = 0;
			float newX = 0;
			// The tap threshold in pixels. A press at x=100 and a release at x=103 count as a tap;
			// a release at x=160 is a swipe.
			float sens = 5;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					oldX = event.getX();

					break;

				case MotionEvent.ACTION_UP:
					newX = event.getX();

					// a tap (no horizontal movement) toggles the action bar and thumbnails
					if (Math.abs(oldX - newX) < sens) {
						if (frameLayout.isShown()) {
							getActionBar().hide();
							frameLayout.setVisibility(View.INVISIBLE);
						} else {
							getActionBar().show();
							frameLayout.setVisibility(View.VISIBLE);
						}
						// Consuming the up event of a tap keeps the pager from acting on it;
						// swipes return false so the pager still pages.
						return true;
					}

					oldX = 0;
					newX = 0;
					break;
				}

				return false;
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Log.e("PAGE SELECTED", "" + position);
				// updateMenu runs before currentPosition changes, but it takes the new position as
				// its argument.
				updateMenu(position);
				currentPosition = position;
				customHorizontalScrollview.setCenter(position);
				contentPojo = new Content_Table(GalleryActivity.this)
						.getContentPojoByContentID(""
								+ contentIdList.get(currentPosition));
				// Tags are rebuilt for the new page, and saveTags refreshes the grid and closes
				// any open dialog.
				addTagsFromPojo();
				saveTags();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// for industry tags

		attributesPojoList = new Attributes_Table(this).getAllAttributePojo();
		System.out.println("industry_id " + industry_id);

		// Keeps only the attributes of the intent's industry as spinner suggestions.
		for (Attributes_Table_Pojo attrtp : attributesPojoList) {
			if (attrtp.getIndustryId() == industry_id) {
				industryTags.add(attrtp.getAttribute());
			}
		}

		// Sorting ignores case, so ["color", "Brand"] becomes ["Brand", "color"].
		Collections.sort(industryTags, String.CASE_INSENSITIVE_ORDER);

		industryAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_industry_text, industryTags);

		// Fills the activity's tag grid for the start page.
		addTagsFromPojo();
		saveTags();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			consumed = true;
			break;

		case R.id.menu_edit:
			
			// The type is matched ignoring case. Types other than IMAGE and TEXT do nothing here.
			if (fileTypeList.get(currentPosition).toString().equalsIgnoreCase("IMAGE")) {
				// The editor writes its output back to the same URI, which replaces the file in
				// place.
				startFeather(Uri.parse(rootFilePathList.get(currentPosition)));
			} else if (fileTypeList.get(currentPosition).toString().equalsIgnoreCase("TEXT")) {
				 Intent i = new Intent(this, TextFileEditorActivity.class);
				 String text=TextFileIO.getStringFromTextFile(rootFilePathList.get(currentPosition));
				 i.putExtra("note", text );
				 i.putExtra("file_path", rootFilePathList.get(currentPosition) );
				 // The editor gets the note text and its path; the result comes back in
				 // onActivityResult as ACTION_REQUEST_TEXT.
				 startActivityForResult(i, ACTION_REQUEST_TEXT);
			}
			consumed = true;
			break; 
		case R.id.menu_industry_tag: 
			showAddTagDialog(); 
			consumed = true;
			break;
		case R.id.menu_friendshare:

			// The maps are emptied first, so only the current file, keyed by its content id, goes
			// to the share dialog.
			clearHashMaps();
			selectedItems.put(contentIdList.get(currentPosition),
					contentPojoList.get(currentPosition).getContentName());
			selectedItemSyncStatus.put(contentIdList.get(currentPosition),
					"" + contentPojoList.get(currentPosition).getSyncStatus());
			selectedItemsPath.put(contentIdList.get(currentPosition),
					rootFilePathList.get(currentPosition));

			showShareDialog(selectedItems, selectedItemSyncStatus,
					selectedItemsPath, 0);

			consumed = true;
			break;

		case R.id.menu_delete:
			consumed = true;
			break;

		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;

	}

	protected int currentPosition = 0;

	/**
	 * The thumbnail's tag must hold its position as an Integer. setCurrentItem fires
	 * onPageSelected, which updates the rest of the state.
	 */
	public void onThumbImageClicked(View v) {
		
		viewPager.setCurrentItem(((Integer) v.getTag()).intValue());
	}

	/**
	 * VIDEO and AUDIO hide the edit item; any other type shows it. Nothing happens while the menu
	 * is null or no types were loaded.
	 */
	protected void updateMenu(int position) {
		if (menu != null) {
			MenuItem editMenu = menu.findItem(R.id.menu_edit);

			if (fileTypeList.size()>0){
				if (fileTypeList
					.get(position).equalsIgnoreCase("VIDEO")
					|| fileTypeList.get(position).equalsIgnoreCase("AUDIO")) {
				editMenu.setVisible(false);
			} else {
				editMenu.setVisible(true);
			}

		}}
	}

	/**
	 * Needs rootFilePathList from getData(), which is why getData() runs first. The loop does not
	 * stop at the first match, so for paths [a, b, a] and image_uri a, startPosition ends as 2.
	 * With no match, startPosition stays 0.
	 */
	private void findStartPosition() {

		imageUriArrayList = new ArrayList<Uri>();

		for (String path : rootFilePathList) {
			// Uri equality compares string forms, so a path matches image_uri only when its text
			// is identical.
			imageUriArrayList.add(Uri.parse(path));
		}

		for (int i = 0; i < imageUriArrayList.size(); i++) {
			if (imageUriArrayList.get(i).equals(imageUri)) {
				startPosition = i;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		viewPager.setCurrentItem(position);
		// Also called directly because setCurrentItem does not fire onPageSelected when the page
		// is already selected.
		updateMenu(position);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		
		// Runs for every result so that edited files are drawn again from disk.
		pagerAdapter.notifyDataSetChanged();
		galleryAdapter.notifyDataSetChanged();
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case ACTION_REQUEST_FEATHER:
								
				pagerAdapter.notifyDataSetChanged();

				// Bitmap changed
				boolean changed = true;
				if (null != data) {
					Bundle extra = data.getExtras();

					if (null != extra) {

						// image was changed by the user ?
						changed = extra.getBoolean("bitmap-changed");

						for (String key : extra.keySet()) {
							Object value = extra.get(key);
							Log.d("DEVUSER", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
						}
					}
				}

				if (!changed) {
					Log.w("Print : ", "User did not modify the image, but just clicked on 'Done' button");
					
				}

				break;
			case ACTION_REQUEST_TEXT:
				pagerAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {

			switch (requestCode) {
			case ACTION_REQUEST_FEATHER:
				if (mSessionId != null) {
					// Deletes the editor's session record, found by the id made in startFeather,
					// when the edit is cancelled.
					deleteSession(mSessionId);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() { 
		super.onPause();
		// Leaving the screen hides the chrome; onResume shows it again.
		getActionBar().hide();
		frameLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getActionBar().show();
		frameLayout.setVisibility(View.VISIBLE);
	}

	void clearHashMaps() {
		if (!selectedItems.isEmpty()) {
			selectedItems.clear();
		}
		if (!selectedItemsPath.isEmpty()) {
			selectedItemsPath.clear();
		}
		if (!selectedItemSyncStatus.isEmpty()) {
			selectedItemSyncStatus.clear();
		}
	}

	private void deleteSession(final String session_id) {
		// The editor library's content provider builds the URI of that session's row.
		final Uri uri = FeatherContentProvider.SessionsDbColumns.getContentUri(
				this, session_id);
		getContentResolver().delete(uri, null, null);

	}

	private void startFeather(final Uri uri) {
		final Intent newIntent = new Intent(this, FeatherActivity.class);
		newIntent.setData(uri);
		newIntent.putExtra("extra-api-key-secret", API_SECRET);
		newIntent.putExtra("output", uri);
		newIntent.putExtra("output-format",
				Bitmap.CompressFormat.JPEG.name());
		newIntent.putExtra("output-quality", 90);
		newIntent.putExtra("white-label", true);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int max_size = Math.max(metrics.widthPixels, metrics.heightPixels);
		// Caps output at the larger screen side divided by 1.2. On a 1080×1920 screen that gives
		// 1920 / 1.2 = 1600.
		max_size = (int) (max_size / 1.2f);
		newIntent.putExtra("max-image-size", max_size);
		// A SHA-256 of the current time in milliseconds joined to mApiKey. It is stored so a
		// cancelled edit can delete the session.
		mSessionId = StringUtils.getSha256(System.currentTimeMillis() + mApiKey);
		newIntent.putExtra("output-hires-session-id", mSessionId);

		newIntent.putExtra("save-on-no-changes", true);

		this.startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);
	}

	private void showAddTagDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_add_industry_tag);
		dialog.show();

		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// get all button and edittext id
		selectTags = (Spinner) dialog.findViewById(R.id.select_tag);
		addTag = (Button) dialog.findViewById(R.id.addTag);
		dialog_tagsgridview = (GridView) dialog
				.findViewById(R.id.allindustryTags);
		enter_tag = (EditText) dialog.findViewById(R.id.enter_tag);
		down_arrow = (Button) dialog.findViewById(R.id.down_arrow);
		custom_industryTag = (EditText) dialog
				.findViewById(R.id.custom_industryTag);

		btn_saveTags = (Button) dialog.findViewById(R.id.btn_saveTags);

		// Listeners
		addTag.setOnClickListener(this);
		down_arrow.setOnClickListener(this);
		btn_saveTags.setOnClickListener(this);
 
		selectTags.setAdapter(industryAdapter);
		

		// With no suggestions, the spinner and arrow are hidden, so AddTagsToList takes the branch
		// that uses the custom prefix or "general".
		if (industryTags.size() == 0) {
			showToast("Tag Suggestions Not Available for Selected Indusstry!");
			selectTags.setVisibility(View.GONE);
			down_arrow.setVisibility(View.GONE);
			custom_industryTag.setHint("Enter Type");
		}
		
		// Rebuilt from the stored row, so entries added but not saved in an earlier dialog are
		// dropped.
		addTagsFromPojo();
		gridAdapter = new TagsGridAdapter(this, tagsList);

		// The grid gets its adapter here only when tags exist; the addTag button attaches it later
		// otherwise.
		if (tagsList.size() > 0) {
			dialog_tagsgridview.setAdapter(gridAdapter);
		}
		
		
        hideSoftKeyboard(this);

		dialog_close = (Button) dialog.findViewById(R.id.cancel);
		dialog_close.setOnClickListener(this);

		custom_industryTag.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {

				selectTags.setVisibility(View.GONE);
				custom_industryTag.setCursorVisible(true);
				custom_industryTag.setHint("Enter Type");
				return false;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Only tagsList is cleared; the activity grid keeps showing because it is backed
				// by the dummytagsList copy.
				tagsList.clear();
			}
		});

	}

	void addTagsFromPojo() {

		if (!tagsList.isEmpty()) {
			tagsList.clear();
		}

		// Tags are read only when contentPojo belongs to the current page; otherwise tagsList
		// stays empty.
		if (contentPojo.getId().equalsIgnoreCase(
				contentIdList.get(currentPosition))) {
			if (contentPojo.getTag() != null) {
				if (contentPojo.getTag().trim().length() > 0) {
					// A stored value "color~red,size~XL" becomes ["color : red", "size : XL"], and
					// the reverse below turns it into ["size : XL", "color : red"].
					String[] tagsArray = contentPojo.getTag().trim()
							.replace("~", " : ").split(",");
					for (int i = 0; i < tagsArray.length; i++) {
						tagsList.add(tagsArray[i]);
					}
				}
			}
		}

		System.out.println("tagsList SIZE " + tagsList.size());
		Collections.reverse(tagsList);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.cancel:
			// The close button also saves to the content row, but unlike btn_saveTags it leaves
			// TagsTable alone.
			AddTagsToList();

			System.out.println("tagsList " + tagsList);
			// Turns display form back into stored form: ["size : XL", "color : red"] becomes
			// "size~XL,color~red".
			allTags = TextUtils.join(",", tagsList).replace(" : ", "~");
			System.out.println("contentPojo.getId() " + contentPojo.getId());
			System.out.println("contentIdList.getId() "
					+ contentIdList.get(currentPosition));

			if (contentPojo.getId().equalsIgnoreCase(
					contentIdList.get(currentPosition))) {

				System.out.println(allTags);
				contentPojo.setTag(allTags);
				contentPojo.setUpdateStatus(1);
				new Content_Table(this).update(contentPojo);

			}
			

			dialog.dismiss();
			saveTags();
			break;

		case R.id.down_arrow:
			// Shows the spinner and clears the custom prefix so AddTagsToList takes the spinner's
			// selection as the prefix.
			selectTags.setVisibility(View.VISIBLE);
			custom_industryTag.setText("");
			custom_industryTag.setCursorVisible(false);
			custom_industryTag.setHint("");
			selectTags.performClick();
		    hideSoftKeyboard(this);
			break;

		case R.id.addTag:
			// Only an empty field is refused here. Whitespace-only input passes, but AddTagsToList
			// skips it when there is no comma.
			if (enter_tag.getText().toString().length() == 0) {
				showToast("Please Enter Tag ");

			} else {

				AddTagsToList();
				// Reattaching the adapter makes the dialog grid show the list that AddTagsToList
				// changed.
				dialog_tagsgridview.setAdapter(gridAdapter);

			}
			break; 

		case R.id.btn_saveTags:

			AddTagsToList();

			System.out.println("tagsList " + tagsList);
			allTags = TextUtils.join(",", tagsList).replace(" : ", "~");
			System.out.println("contentPojo.getId() " + contentPojo.getId());
			System.out.println("contentIdList.getId() "
					+ contentIdList.get(currentPosition));

			if (contentPojo.getId().equalsIgnoreCase(
					contentIdList.get(currentPosition))) {

				System.out.println(allTags);
				contentPojo.setTag(allTags);
				contentPojo.setUpdateStatus(1);
				new Content_Table(this).update(contentPojo);

				// The tag rows of this content are deleted, then inserted again only when allTags
				// is not blank, so saving with no tags leaves none.
				new TagsTable(this).delete(contentPojo.getId() + "");

				if (allTags.trim().length() > 0) {
					Utils.InsertintoTagsTable(this,
							contentIdList.get(currentPosition) + "", allTags);
				}
			}

			dialog.dismiss();
			saveTags();
			break;

		}

	}

	void AddTagsToList() {
		if (enter_tag.getText().toString().contains(",")) {

			// Each comma-separated piece gets the same prefix. For example, "red,blue" with
			// spinner item "color" adds "color : red" and "color : blue".
			String tag_value[] = enter_tag.getText().toString().split(",");

			if (selectTags.getVisibility() == View.VISIBLE) {

				for (int i = 0; i < tag_value.length; i++) {
					if (!tagsList.contains(""
							+ selectTags.getSelectedItem().toString() + " : "
							+ tag_value[i])) {
						tagsList.add(""
								+ selectTags.getSelectedItem().toString()
								+ " : " + tag_value[i]);

						enter_tag.setText("");
					} else {
						// Shown once for each duplicate piece; the other pieces are still added.
						showToast("Tag Already Added !!");
					}
				}
			} else {
				for (int i = 0; i < tag_value.length; i++) {

					if (!tagsList
							.contains(""
									+ (custom_industryTag.getText().toString().trim().length() == 0 ? "general" : custom_industryTag.getText().toString())
									+ " : " + tag_value[i])) {

						if (custom_industryTag.getText().toString().trim()
								.length() == 0) {
							tagsList.add("general : " + tag_value[i]);
						} else {

							tagsList.add(""
									+ custom_industryTag.getText().toString()
									+ " : " + tag_value[i]);
						}

						enter_tag.setText("");
					} else {
						showToast("Tag Already Added !!");
					}
				}
				// The custom prefix is cleared only after every piece has been handled.
				custom_industryTag.setText("");
			}

		} else {

			if (selectTags.getVisibility() == View.VISIBLE) {

				if (!tagsList.contains(""
						+ selectTags.getSelectedItem().toString() + " : "
						+ enter_tag.getText().toString())) {

					// A blank tag is not added, but the field is still cleared.
					if (enter_tag.getText().toString().trim().length() > 0) {
						tagsList.add(""
								+ selectTags.getSelectedItem().toString()
								+ " : " + enter_tag.getText().toString());
					}
					enter_tag.setText("");

				} else {
					showToast("Tag Already Added !!");
				}
			} else {

				if (!tagsList.contains(""
						+ (custom_industryTag.getText().toString().trim().length() == 0 ? "general" : custom_industryTag.getText().toString()) + " : "
						+ enter_tag.getText().toString())) {

					if (custom_industryTag.getText().toString().trim().length() == 0
							&& enter_tag.getText().toString().trim().length() > 0) {
						tagsList.add("general : "
								+ enter_tag.getText().toString());

					} else {
						if (enter_tag.getText().toString().trim().length() > 0) {
							tagsList.add(""
									+ custom_industryTag.getText().toString()
									+ " : " + enter_tag.getText().toString());
						}
					}
					custom_industryTag.setText("");
					enter_tag.setText("");

				} else {
					showToast("Tag Already Added !!");
				}

			}
		}
		// Reverses the whole list after each call. [a] plus b gives [a, b], then [b, a]; adding c
		// gives [b, a, c], then [c, a, b].
		Collections.reverse(tagsList);
	}
	 
	void saveTags() {
		 
		// Copies tagsList so the grid adapter's list is not cleared when a cancelled dialog clears
		// tagsList.
		if (!dummytagsList.isEmpty()) {dummytagsList.clear();}
		for (int i = 0; i < tagsList.size(); i++) {
			dummytagsList.add(tagsList.get(i));
		}
		
		
		 System.out.println(" dummytagsList in SAVE TAGS " +
		 dummytagsList);

		// Kept in stored "prefix~tag" form, matching what the dialog writes to the content row.
		allTags = TextUtils.join(",", tagsList).replace(" : ", "~");
		settagsAdapter();
		allTagsGrid.setAdapter(customtagsAdapter);
		
		// Runs after every page change as well, so an open tag dialog closes when the page moves.
		if (dialog != null) {
			dialog.dismiss();
		}

	}
	
	 
	/**
	 * Uses the window tokens of the dialog's two fields, so it works only after showAddTagDialog
	 * has looked them up.
	 */
	public void hideSoftKeyboard(Activity activity) {
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(custom_industryTag.getWindowToken(), 0);
	    imm.hideSoftInputFromWindow(enter_tag.getWindowToken(), 0);
	}

	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

	}

	TagsGridAdapter gridAdapter;

	void settagsAdapter() {

		System.out.println("dummytagsList " + dummytagsList.size());

		customtagsAdapter =  new ArrayAdapter<String>(GalleryActivity.this,
				R.layout.custom_industrytag,
				dummytagsList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View result = super.getView(position, convertView, parent);

				TextView text = (TextView) result.findViewById(R.id.tagView);

				if (dummytagsList.size() > 0) {
					// Hides the "general" prefix in the grid: "general : red" shows as "red",
					// while "color : red" shows in full.
					text.setText(dummytagsList.get(position).replace("general : ", ""));
				}

				// Tapping any tag opens the add-tag dialog for the current page.
				text.setOnClickListener(new View.OnClickListener() {  

					@Override
					public void onClick(View v) {
						showAddTagDialog();
					}
				});
				 
				return result;
			}
		};
	}

	public void refreshUI() {
		System.out.println("REFRESH UI :::: ");
		// Removes the current entry from all three lists at once so they stay lined up by index.
		contentIdList.remove(currentPosition);
		rootFilePathList.remove(currentPosition);
		fileTypeList.remove(currentPosition);

		viewPager.setAdapter(pagerAdapter);
		customHorizontalScrollview.setAdapter(this,
				galleryAdapter);

		// Steps back one index so currentPosition points at the entry before the removed one.
		currentPosition--;

	}

}

/*
 * Hosts the screen for creating or editing a vendor and attaching captured content to it: five tab
 * buttons swap a form, camera, video, audio or note fragment into one frame, and a horizontal
 * strip lists the vendor's saved files. The caller's NAVIGATION extra picks the first tab, and
 * whether a new VENDOR_ folder is made or an existing vendor's content is loaded from the
 * database. Form text, tags, addresses and file lists sit in static fields shared with
 * CreateVendorFragment, which saves them. The Done and Cancel menu items validate through that
 * fragment and may ask before saving. onDestroy resets the shared statics so the next vendor
 * starts blank.
 */
package com.normevan.buyerspicks;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.normevan.buyerspicks.adapter.ViewPagerAdapter;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.pojo.Attribute_Content_Link_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.utils.ContentFileData;
import com.normevan.buyerspicks.utils.Constants;
import com.normevan.buyerspicks.utils.Utils;
import com.normevan.buyerspicks.views.HorizontalListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateVendorMainActivity extends SherlockFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "CreateVendorMainActivity";
	public ViewPager viewPager;
	/**
	 * Static and shared with other classes; filled with one path per loaded content row and
	 * emptied in onDestroy.
	 */
	public static ArrayList<String> file_type = new ArrayList<String>();
	public static String navigationFrom, editVendorName, editVendorPath;
	public static int vendorId;
	public static ArrayList<String> file_path = new ArrayList<String>();
	private static ImageView btnVendor, btnCamera, btnVideo, btnAudio, btnNote;
	MenuItem done, cancel;
	Fragment fragment = null;
	/**
	 * Backing list of the strip adapter; the same list object is passed to ContentAdapter, so
	 * adding to it and notifying the adapter updates the strip.
	 */
	public static ArrayList<ContentFileData> contentData = new ArrayList<ContentFileData>();
	private Fragment mContent;
	public static String whichfragment = null;
	public static String vendorPath, vendorFileName;
	public static ArrayList<String> contentPath = new ArrayList<String>();
	public static ArrayList<String> contentName = new ArrayList<String>();
	public static ArrayList<String> contentType = new ArrayList<String>();
	public static ContentAdapter contentAdapter;
	private static Dialog venodrSaveOrNotConfirmDialog;
	private static Button btnYes, btnNo;
	private static ImageView btnCancel;
	private static TextView dialog_title, dialog_message;
	ViewPagerAdapter pagerAdapter;
	Vendor_Master_Table_Pojo vendorMasterPojo;
	/**
	 * Form values copied out of CreateVendorFragment's edit fields by assignValues;
	 * checkEmptyVendor tests them, and onDestroy resets them to empty so a later instance does not
	 * inherit them.
	 */
	public static String vendorTitleVal = "", vendorNameVal = "",
			vendorDescrVal = "", venodorTagsVal = "";
	public static int vendorIndustryval = 0;
	public static ArrayList<ArrayList<String>> vendorAddressList = new ArrayList<ArrayList<String>>();
	public static ArrayList<String> vendorTagsList = new ArrayList<String>();
	public static ArrayList<JSONObject> vendorMultipleAddressList = new ArrayList<JSONObject>();
	static HorizontalListView horizontalListview;
	private static boolean value;
	RelativeLayout changeCameraToVideoLayout;
	long timeStamp;
	String vendorName;
	Button cameraSwitch, videoSwitch;
	private List<Content_Table_Pojo> contentPojoList;
	Content_Table_Pojo contentPojo = new Content_Table_Pojo();
	Attribute_Content_Link_Table_Pojo attributeContentLinkPojo = new Attribute_Content_Link_Table_Pojo();

	Fragment newContent = null;
	private ActionBar actionBar;
	// Set when the vendor form is already shown, so the first vendor tab click does not replace it again
	private boolean skipCreateVendorSwitch = false;
	boolean validationStatus = false;
	static final  int DONE_ID = 2;
    static final  int CANCEL_ID = 3;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_new_vendor);
		// Any caller that passes extras must include VENDOR_ID as a decimal string, since parseInt
		// throws on a missing or non-numeric value.
		if (getIntent().getExtras() != null) {
			navigationFrom = getIntent().getExtras().getString("NAVIGATION");
			vendorId = Integer.parseInt(getIntent().getExtras().getString(
					"VENDOR_ID"));
			vendorName = getIntent().getExtras().getString("VENDOR_NAME");
			editVendorName = getIntent().getExtras().getString("VENDOR_NAME");
			editVendorPath = getIntent().getExtras().getString("VENDOR_PATH");

		}
		
		// A zero id means no vendor yet, so one is made from the first ten digits of the unique
		// time value; for example 1234567890123 becomes 1234567890, which fits below the int limit
		// of 2147483647. A value shorter than ten digits would make substring throw.
		if (vendorId == 0) {
			String unix_timeStamp = String.valueOf(
					Constants.uniqueCurrentTimeMS()).substring(0, 10);
			System.out.println("Next int value: " + unix_timeStamp);
			vendorId = Integer.parseInt(unix_timeStamp);
		}
		// Both setup calls read navigationFrom, so it must already be non-null here; being static,
		// it keeps the value from an earlier launch when no extras arrive.
		setUpViews();
		setUpValues();
		// A fresh start defaults to the form, but any matching branch below replaces this choice;
		// on a restore with an unmatched value fragment stays null and nothing is switched.
		if (savedInstanceState == null) {
			fragment = new CreateVendorFragment();
		}
		if (navigationFrom.equals("NEWVENDOR") || navigationFrom.equals("EDITVENDOR") || navigationFrom.equals("NAV_NEWVENDOR")) {
			setNewVenodrBackground();
			fragment = new CreateVendorFragment();
		}
		else if (navigationFrom.equals("NAV_CAMERA") || navigationFrom.equals("CAMERA_FROM_CONTENT_SCREEN")) {
			setCameraBackground();
			fragment = new TookPictureFragement();
		} else if (navigationFrom.equals("NAV_VIDEO") || navigationFrom.equals("VIDEO_FROM_CONTENT_SCREEN")) {
			setVideoBackground();
			fragment = new TookVideoFragment();
		} else if (navigationFrom.equals("NAV_AUDIO") || navigationFrom.equals("AUDIO_FROM_CONTENT_SCREEN")) {
			setAudioBackground();
			fragment = new TookAudioFragment();
		} else if (navigationFrom.equals("NAV_NOTE") || navigationFrom.equals("NOTE_FROM_CONTENT_SCREEN")) {
			setNoteBackground();
			fragment = new TookNoteFragment();
		}

		// Flagging the form here lets the first Vendor tab click skip a second replace of the same
		// screen.
		if (fragment != null) {
			if(fragment instanceof CreateVendorFragment){
		    	skipCreateVendorSwitch = true;
				}
			switchFragment(fragment);
		}
		

	}

	/**
	 * Must run before the tab background methods and onClick, which use the static button fields
	 * it assigns.
	 */
	private void setUpViews() {
		getSupportActionBar().setTitle(vendorName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		btnVendor = (ImageView) findViewById(R.id.btnVendor);
		btnCamera = (ImageView) findViewById(R.id.btnCamera);
		btnVideo = (ImageView) findViewById(R.id.btnVideo);
		btnAudio = (ImageView) findViewById(R.id.btnAudio);
		btnNote = (ImageView) findViewById(R.id.btnNote);
		horizontalListview = (HorizontalListView) findViewById(R.id.listview);
		// Edit and from-content-screen flows reload the vendor's stored content into the strip and
		// reuse its folder; every other value starts with an empty strip.
		if (navigationFrom.equalsIgnoreCase("EDITVENDOR")
				|| navigationFrom.equalsIgnoreCase("CAMERA_FROM_CONTENT_SCREEN")
				|| navigationFrom.equalsIgnoreCase("VIDEO_FROM_CONTENT_SCREEN")
				|| navigationFrom.equalsIgnoreCase("AUDIO_FROM_CONTENT_SCREEN")
				|| navigationFrom.equalsIgnoreCase("NOTE_FROM_CONTENT_SCREEN")) {
			contentData.clear();
			// Fills contentData before the adapter is built, so the strip shows the stored files
			// at once.
			getAllContentFromContentPojo();
			contentAdapter = new ContentAdapter(
					contentData);
			horizontalListview.setVisibility(View.VISIBLE);
			horizontalListview.setOnItemClickListener(this);
			horizontalListview.setAdapter(contentAdapter);
			System.out.println("vendorId " + vendorId);
			vendorMasterPojo = new Vendor_Master_Table(this)
					.getVendorMasterByID(vendorId + "");

			// The master row's path names the folder under Constants.vendorSDPath; it is
			// re-created if missing. Any exception is printed and leaves vendorPath as it was.
			try {
				if (vendorMasterPojo != null)
					vendorFileName = vendorMasterPojo.getPath();
				if (vendorFileName != null) {
					Utils.createDirIfNotExists(Constants.vendorSDPath
							+ "/"
							+ vendorFileName);
					System.out.println("vendorFileName " + vendorFileName);
					vendorPath = Constants.vendorSDPath + "/" + vendorFileName;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			contentData.clear();
			contentAdapter = new ContentAdapter(
					contentData);
			System.out.println(" contentData " + contentData.size());
			horizontalListview.setOnItemClickListener(this);
			horizontalListview.setAdapter(contentAdapter);
		}
		
		btnVendor.setOnClickListener(this);
		btnCamera.setOnClickListener(this);
		btnVideo.setOnClickListener(this);
		btnAudio.setOnClickListener(this);
		btnNote.setOnClickListener(this);
		

	}

	/**
	 * Create flows get a new folder under Constants.vendorSDPath named VENDOR_ plus the current
	 * millisecond value; edit flows keep the path set in setUpViews.
	 */
	void setUpValues() {
		System.out.println("navigationFrom " + navigationFrom);
		
		if (navigationFrom.equalsIgnoreCase("NEWVENDOR") || navigationFrom.equalsIgnoreCase("NAV_NEWVENDOR") 
				|| navigationFrom.equalsIgnoreCase("NAV_CAMERA") || navigationFrom.equalsIgnoreCase("NAV_VIDEO")
						 || navigationFrom.equalsIgnoreCase("NAV_AUDIO") || navigationFrom.equalsIgnoreCase("NAV_NOTE")) {
			timeStamp = Constants.uniqueCurrentTimeMS();
			vendorFileName = "VENDOR_" + timeStamp;

			// The returned flag is only logged; vendorPath is set whether or not the directory
			// call succeeds.
			boolean fileExists = Utils
					.createDirIfNotExists(Constants.vendorSDPath
					+ "/"
					+ vendorFileName);
			System.out.println("fileExists " + fileExists);
			vendorPath = Constants.vendorSDPath + "/" + vendorFileName;
		}

		System.out.println("vendorFileName setUpValues " + vendorFileName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.vendormenu, menu); 
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) { 
		case android.R.id.home:
			contentData.clear();
			finish();
			return true;
		case (R.id.done):
			// Only the create and edit flows validate and save; other navigation values close the
			// screen without saving.
			if (navigationFrom.equals("NEWVENDOR") || navigationFrom.equals("EDITVENDOR")|| navigationFrom.equals("NAV_NEWVENDOR") || navigationFrom.equalsIgnoreCase("NAV_CAMERA") || navigationFrom.equalsIgnoreCase("NAV_VIDEO")
					 || navigationFrom.equalsIgnoreCase("NAV_AUDIO")|| navigationFrom.equalsIgnoreCase("NAV_NOTE")){
				// A new, unattached fragment instance is used only to run validation and read its
				// status.
				fragment = new CreateVendorFragment();
				((CreateVendorFragment) fragment).validateCreateVendorCredentials();
				if (((CreateVendorFragment) fragment).getValidationStatus()) {
					// When validation passes but title, name and description are all blank, the
					// user is asked before saving; otherwise the master row and vendor data are
					// inserted and the screen closes.
					if (checkEmptyVendor()) {
						showVendorSaveOrNotConfirmDialog();
					} else {
						CreateVendorFragment.InsertIntoVendorMasterPojo(this);
						CreateVendorFragment.InsertIntoVendorPojo(this);
						finish();
					}
				}
			} else {
				finish();
			}
			return true;
		case (R.id.cancel):
			// Same validation as Done, but a form with any text asks whether to save while a fully
			// blank one just finishes; for other navigation values Cancel only returns true.
			if (navigationFrom.equals("NEWVENDOR") || navigationFrom.equals("EDITVENDOR")|| navigationFrom.equals("NAV_NEWVENDOR")){
				
					fragment = new CreateVendorFragment();
					((CreateVendorFragment) fragment)
							.validateCreateVendorCredentials();
					if (((CreateVendorFragment) fragment).getValidationStatus()) {
						if (!checkEmptyVendor()) {
							showVendorSaveOrNotConfirmDialog();
						} else {
							finish();
						}
					}
				
			} 
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	
	/**
	 * setBackground needs API 16, so the lint warning is suppressed and older levels take the
	 * flat-colour branch instead of the gradient.
	 */
	@SuppressLint("NewApi") 
     public void showVendorSaveOrNotConfirmDialog() {
		venodrSaveOrNotConfirmDialog = new Dialog(this);
		venodrSaveOrNotConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		venodrSaveOrNotConfirmDialog.setContentView(R.layout.confirm_dialog);
		// Touches outside the dialog do not dismiss it, so the user has to pick yes, no or the
		// close icon, all routed to onClick.
		venodrSaveOrNotConfirmDialog.setCanceledOnTouchOutside(false);
		RelativeLayout makegradiant=(RelativeLayout)venodrSaveOrNotConfirmDialog.findViewById(R.id.makegradiant);
		int sdk = android.os.Build.VERSION.SDK_INT;
		if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			makegradiant.setBackgroundColor(-12687250);
		} else {
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
						-10395024, -12496543,
						-12620689 });
		gd.setCornerRadius(0f);
		makegradiant.setBackground(gd);
		}
		dialog_title = (TextView) venodrSaveOrNotConfirmDialog.findViewById(R.id.dialog_title);
		dialog_title.setText("Save Vendor");
		dialog_message = (TextView) venodrSaveOrNotConfirmDialog.findViewById(R.id.dialog_message);
		dialog_message.setText("Do you want to save vendor?");
		View dialog_note = venodrSaveOrNotConfirmDialog.findViewById(R.id.dialog_note);
		dialog_note.setVisibility(View.GONE);
		
		btnYes = (Button) venodrSaveOrNotConfirmDialog.findViewById(R.id.btn_yes);
		btnNo = (Button) venodrSaveOrNotConfirmDialog.findViewById(R.id.btn_no);
		btnCancel = (ImageView) venodrSaveOrNotConfirmDialog.findViewById(R.id.btn_cancel);
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		venodrSaveOrNotConfirmDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// newContent starts null. Coming from onCreate with the form shown, the first click only
		// clears the flag; later clicks rebuild the form only after another tab has replaced
		// newContent.
		case R.id.btnVendor:
			setNewVenodrBackground();
			horizontalListview.setVisibility(View.VISIBLE);
			if (!(newContent instanceof CreateVendorFragment)) {
				newContent = new CreateVendorFragment();
				if (newContent != null) {
					if(!skipCreateVendorSwitch)
							switchFragment(newContent);
					skipCreateVendorSwitch = false;
				}

			}
			horizontalListview.setVisibility(View.VISIBLE);
			break;
		case R.id.btnCamera:
			setCameraBackground();
			newContent = new TookPictureFragement();
			if (newContent != null) {
				switchFragment(newContent);
				skipCreateVendorSwitch = false;
			}
			break;
		case R.id.btnVideo:
			setVideoBackground();
			newContent = new TookVideoFragment();
			if (newContent != null) {
				switchFragment(newContent);
				skipCreateVendorSwitch = false;
			}
			break;
		// Audio and note tabs hide the content strip; the vendor tab shows it again, while camera
		// and video leave its visibility unchanged.
		case R.id.btnAudio:
			horizontalListview.setVisibility(View.GONE);
			setAudioBackground();
			newContent = new TookAudioFragment();
			if (newContent != null) {
				switchFragment(newContent);
				skipCreateVendorSwitch = false;
			}
			break;
		case R.id.btnNote:
			horizontalListview.setVisibility(View.GONE);
			setNoteBackground();
			newContent = new TookNoteFragment();
			if (newContent != null) {
				switchFragment(newContent);
				skipCreateVendorSwitch = false;
			}
			break;
		// The close icon only dismisses, leaving the user on the screen with nothing saved.
		case R.id.btn_cancel:
			venodrSaveOrNotConfirmDialog.dismiss();
			break;
		// Yes saves the master row and vendor data through CreateVendorFragment's static methods,
		// then closes both the dialog and the screen.
		case R.id.btn_yes:
           CreateVendorFragment.InsertIntoVendorMasterPojo(this);
			CreateVendorFragment.InsertIntoVendorPojo(this);
			venodrSaveOrNotConfirmDialog.dismiss();
			finish();
			break;
		// No discards the entry by closing without any insert.
		case R.id.btn_no:
			venodrSaveOrNotConfirmDialog.dismiss();
			finish();
			break;
		}
	}

	/**
	 * inSampleSize 2 halves width and height, so a 2000 by 1000 photo decodes as 1000 by 500, a
	 * quarter of the pixels. The purgeable and shareable flags let the decoder drop and re-decode
	 * pixel memory on platform levels that honour them.
	 */
	private Bitmap decodeSampledBitmapFromResource(String FilePath) {

		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inMutable = false;
		opts.inSampleSize = 2;
		return BitmapFactory.decodeFile(FilePath, opts);
	}

	private void switchFragment(Fragment fragment) {
		if (this != null)
			switchContent(fragment);
	}

	/**
	 * replace removes whatever fragment sits in loading_frame; commit schedules the transaction,
	 * so the new fragment is not attached when this returns.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.loading_frame, fragment).commit();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		System.out.println("DESTROY ");
		vendorTitleVal = "";
		vendorNameVal = "";
		vendorDescrVal = "";
		venodorTagsVal = "";
		vendorIndustryval = 0;
		vendorTagsList.clear();
		vendorMultipleAddressList.clear();
		// A next vendor saved without opening the form would otherwise take this one's industry,
		// tags and address cards.
		CreateVendorFragment.selectedIndustryId = null;
		CreateVendorFragment.allTags = "";
		CreateVendorFragment.multipleAddressList = new ArrayList<JSONObject>();
		file_path.clear();
		file_type.clear();
		// The edit fields are static on the fragment and may be null if the form was never shown,
		// hence each check.
		if (CreateVendorFragment.etdTitle != null)
			CreateVendorFragment.etdTitle.setText("");
		if (CreateVendorFragment.etdDescription != null)
			CreateVendorFragment.etdDescription.setText("");
		if (CreateVendorFragment.etdName != null)
			CreateVendorFragment.etdName.setText("");
		super.onDestroy();
	}

	/**
	 * Exactly one tab gets Dark_Theme_Color and the other four TabUnselectedColor; the four
	 * methods below follow the same pattern for their own tab.
	 */
	private void setNewVenodrBackground() {
		btnVendor.setBackgroundColor(getResources().getColor(
				R.color.Dark_Theme_Color));
		btnCamera.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnVideo.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnAudio.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnNote.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
	}

	private void setCameraBackground() {
		btnVendor.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnCamera.setBackgroundColor(getResources().getColor(
				R.color.Dark_Theme_Color));
		btnVideo.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnAudio.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnNote.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
	}

	private void setVideoBackground() {
		btnVendor.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnCamera.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnVideo.setBackgroundColor(getResources().getColor(
				R.color.Dark_Theme_Color));
		btnAudio.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnNote.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
	}

	private void setAudioBackground() {
		btnVendor.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnCamera.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnVideo.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnAudio.setBackgroundColor(getResources().getColor(
				R.color.Dark_Theme_Color));
		btnNote.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
	}

	private void setNoteBackground() {
		btnVendor.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnCamera.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnVideo.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnAudio.setBackgroundColor(getResources().getColor(
				R.color.TabUnselectedColor));
		btnNote.setBackgroundColor(getResources().getColor(
				R.color.Dark_Theme_Color));
	}

	/**
	 * Decodes a file path off the main thread and posts the bitmap to an ImageView held only
	 * weakly, so a pending task does not keep a discarded view in memory.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {

		private final WeakReference<ImageView> imageViewReference;
		private String url;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return decodeSampledBitmapFromResource(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task sets a null bitmap, which clears the view instead of showing a
			// stale image.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Builds each path as editVendorPath plus the separator plus the row's content name, adding
	 * one entry to file_path and one to contentData per row, so onItemClick can look up the tapped
	 * position in file_path.
	 */
	private void getAllContentFromContentPojo() {
		contentPojoList = new Content_Table(this)
				.getContentPojosByVendorID(vendorId + "");
		for (Content_Table_Pojo ctp : contentPojoList) {
			ContentFileData contentFileData=new ContentFileData();
			contentFileData.filepath = editVendorPath + File.separator + ctp.getContentName();
			file_path.add(editVendorPath + File.separator
					+ ctp.getContentName());
			contentFileData.filename = editVendorPath + File.separator
					+ ctp.getContentName();
			contentFileData.filetype=ctp.getType();
			contentData.add(contentFileData);
		}
		System.out.println("vendorFileName " + vendorFileName);
	}

	/* Content Horizontal ListView Adapter */

	public class ContentAdapter extends ArrayAdapter<ContentFileData> {
		private static final int IMAGE_INDEX = 0;
		private static final int VIDEO_INDEX = 1;
		private static final int AUDIO_INDEX = 2;
		private static final int TEXT_INDEX = 3;

		public ContentAdapter(List<ContentFileData> contents) {
			// The R.id.image argument only matters to the base adapter's default getView, which is
			// overridden below.
			super(CreateVendorMainActivity.this, R.layout.viewitem, R.id.image, contents);

		}

		@Override
		public int getViewTypeCount() {
			// Returns 4, one per type index, however many items the list holds.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			return (getItem(position).getFiletype()
					.equalsIgnoreCase("IMAGE")) ? IMAGE_INDEX
					: (getItem(position).getFiletype()
							.equalsIgnoreCase("VIDEO")) ? VIDEO_INDEX
							: (getItem(position).getFiletype()
									.equalsIgnoreCase("AUDIO")) ? AUDIO_INDEX
									: TEXT_INDEX;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			Bitmap thumbImage = null;
			// Every type inflates the same layout; the holder caches the image view so recycled
			// rows skip findViewById. View.GONE hides the delete button in this list.
			if (convertView == null) {
				// Every branch inflates the same layout, so a recycled row of one type still has
				// the image view another type expects.
				LayoutInflater l_Inflater = getLayoutInflater();
				if (getItemViewType(position) == IMAGE_INDEX) {
					convertView = l_Inflater.inflate(R.layout.viewitem, null);
				} else if (getItemViewType(position) == VIDEO_INDEX) {
					convertView = l_Inflater.inflate(R.layout.viewitem, null);
				} else if (getItemViewType(position) == AUDIO_INDEX) {
					convertView = l_Inflater.inflate(R.layout.viewitem, null);
				} else if (getItemViewType(position) == TEXT_INDEX) {
					convertView = l_Inflater.inflate(R.layout.viewitem, null);

				}

				holder = new ViewHolder();
				holder.albumsView = (ImageView) convertView
						.findViewById(R.id.itemImage);
				convertView.findViewById(R.id.delete_file).setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Log.e("WHICH TYPE", String.valueOf(getItemViewType(position)));
			if (getItemViewType(position) == IMAGE_INDEX) {
				// Image rows decode the full file on the UI thread and crop it to 150 by 150; the
				// other types crop a bundled placeholder drawable to the same size.
				thumbImage = ThumbnailUtils.extractThumbnail(
						BitmapFactory.decodeFile(getItem(position)
								.getFilepath()), 150,
						150);
			} else if (getItemViewType(position) == VIDEO_INDEX) {
				Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.default_video);
				thumbImage = ThumbnailUtils.extractThumbnail(b, 150, 150);
			} else if (getItemViewType(position) == AUDIO_INDEX) {
				Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.default_audio);
				thumbImage = ThumbnailUtils.extractThumbnail(b, 150, 150);
			} else if (getItemViewType(position) == TEXT_INDEX) {
				
				Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.default_note);
				thumbImage = ThumbnailUtils.extractThumbnail(b, 150, 150);
				// Only note rows clear the background drawable; other types keep the layout's
				// background.
				holder.albumsView.setBackgroundDrawable(null);
			}
			holder.albumsView.setImageBitmap(thumbImage);
			return convertView;
		}
	}

	/**
	 * Row cache for the strip; only albumsView is assigned in getView.
	 */
	public class ViewHolder {
		ImageView albumsView;
		ImageView delete_file;
		RelativeLayout blank_bg;
	}

	/**
	 * True only when title, name and description are all blank after trimming; tags and addresses
	 * do not count. assignValues runs first so the check sees the current edit text.
	 */
	public static boolean checkEmptyVendor() {
		value = false;
		assignValues();

		if (vendorTitleVal.trim().length() <= 0
				&& vendorNameVal.trim().length() <= 0
				&& vendorDescrVal.trim().length() <= 0) {
			value = true;
		}
		return value;
	}

	public static void assignValues() {
		// If any of the three fields is null, nothing is copied and the previous static values
		// stay, which are empty after onDestroy.
		if (CreateVendorFragment.etdTitle != null
				&& CreateVendorFragment.etdName != null
				&& CreateVendorFragment.etdDescription != null) {
			vendorTitleVal = CreateVendorFragment.etdTitle.getText().toString();
			vendorNameVal = CreateVendorFragment.etdName.getText().toString();
			vendorDescrVal = CreateVendorFragment.etdDescription.getText()
					.toString();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes file_path, so this relies on file_path listing files in the
		// strip's order.
		Log.d(TAG,
				"===file_path: " + file_path.get(position)
						+ " total_size = " + file_path.size()
						+ "item clicked position:" + position);
		// GalleryActivity gets the vendor id as a string, the tapped file and the whole path list.
		Intent intent = new Intent(this,
				GalleryActivity.class);
		intent.putExtra("vendor_id", ""+vendorId);
		intent.putExtra("image_uri",file_path.get(position));
		intent.putStringArrayListExtra("all_root_file_path",file_path);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

/*
 * Lets the user edit the stored profile. onCreate loads the single user record from User_Table
 * into the form and shows the saved profile picture as a circle. The update button checks both
 * names, writes the form back into the same User_Table_Pojo and saves it. A new picture comes from
 * the camera or the gallery, chosen in a small dialog whose buttons route back into onClick. Each
 * successful pick or capture goes to an external crop activity, and the crop result is shown and
 * written as PNG to Constants.profilePicSDPath; mCropImagedUri carries the crop target from
 * performCrop to onActivityResult and updateUserTablePojo.
 */
package com.normevan.buyerspicks;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.utils.GraphicsUtil;
import com.normevan.buyerspicks.utils.Constants;
import com.normevan.buyerspicks.utils.SaveUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditProfileActivity extends SherlockFragmentActivity implements
		View.OnClickListener {
	public static final int MEDIA_TYPE_IMAGE = 1;
	String filepath;
	/**
	 * Static, so it outlives this instance; onActivityResult reads it when the camera returns
	 * without data.
	 */
	private static Uri fileUri;
	/**
	 * Set as a side effect by both media-file helpers; whichever ran last decides its value.
	 */
	static File outFile;
	private static final String IMAGE_DIRECTORY_NAME = "CameraDemo";
	ImageView profilePicture, captureBtn, editProfile;
	EditText FirstName, LastName, phoneNumber;
	Button updateBtn;
	int id, pos, selectedValueId;
	String f_name, l_name, dob, gender, contact_no, loginEmailId,
			updateUserDataLink;
	String lastPicture;
	Dialog dialog;
	Bitmap pic;
	private Uri picUri;
	String selectedImagePath;
	// Activity result for gallery and camera
	final int GALLERY_CAPTURE = 2;
	final int CAMERA_CAPTURE = 1;
	/**
	 * Set by performCrop before the crop starts and read when PIC_CROP returns and when the
	 * profile is saved, so a non-null value means a crop was started in this instance.
	 */
	Uri mCropImagedUri;
	/**
	 * onActivityResult dispatches on the request code alone, so this must stay distinct from
	 * CAMERA_CAPTURE and GALLERY_CAPTURE.
	 */
	final int PIC_CROP = 3;
	private RadioGroup radioSexGroup;
	private RadioButton radioSexButton;
	TextView selectDate;
	String selectGender, picture = "";
	int currentYear;
	int currentMonth;
	int currentDay;
	Tracker tracker;
	private User_Table_Pojo userTablePojo;
	private Context mContext;
	int genderFrmDb;
	static int user_id;
	String user_filepath, user_firstname, user_lastname, user_dob,
			user_contactno, user_gender, image_str;
	/**
	 * With the .jpg suffix this names the fixed camera target, so each capture overwrites the
	 * previous one.
	 */
	static String fileName = "Image";
	byte[] byte_arr;

	/**
	 * Static, so the system can re-create it (rotation, process restore); onDateSet writes to
	 * selectDate through the activity it is attached to.
	 */
	@SuppressLint("ValidFragment")
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		/**
		 * Calendar months are zero-based, as DatePickerDialog expects; the initial day is one past
		 * today, while setMaxDate limits choices to now or earlier.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar calendar = Calendar.getInstance();
			int currentYear = calendar.get(Calendar.YEAR);
			int currentMonth = calendar.get(Calendar.MONTH);
			int currentDay = (calendar.get(Calendar.DAY_OF_MONTH)) + 1;

			DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(), this, currentYear, currentMonth, currentDay);
			datePickerDialog.getDatePicker().setMaxDate(
					System.currentTimeMillis());
			return datePickerDialog;
		}

		/**
		 * DatePicker months are zero-based, hence mm + 1; picking 5 March 1990 arrives as (1990,
		 * 2, 5) and is shown as 3/5/1990.
		 */
		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			((EditProfileActivity) getActivity()).populateSetDate(yy, mm + 1, dd);
		}
	}

	/**
	 * Writes month/day/year with no zero padding; this text is what updateUserTablePojo stores as
	 * the birth date.
	 */
	public void populateSetDate(int year, int month, int day) {
		selectDate.setText(new StringBuilder().append(month).append("/")
				.append(day).append("/").append(year));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		setTracker();
		// setUpViews must come before setProfilePicture and getUserDataFromPojo, which write into
		// the views and read userTablePojo, and getAllPreferences must come before
		// setProfilePicture because it sets lastPicture.
		setUpViews();
		setUpActionBar();
		getAllPreferences();
		setProfilePicture();
		getUpdateUserDataLink();
		getUserDataFromPojo();

		// The camera and gallery buttons live in the dialog and get this listener in showDialog
		// instead.
		selectDate.setOnClickListener(this);
		captureBtn.setOnClickListener(this);
		updateBtn.setOnClickListener(this);

	}

	private void setUpViews() {
		mContext = EditProfileActivity.this;
		// This same object is edited and written back by updateUserTablePojo.
		userTablePojo = new User_Table(mContext).getUserPojo();
		captureBtn = (ImageView) findViewById(R.id.takepic);
		profilePicture = (ImageView) findViewById(R.id.profilepicture);
		FirstName = (EditText) findViewById(R.id.firstname);
		LastName = (EditText) findViewById(R.id.lastname);
		phoneNumber = (EditText) findViewById(R.id.telno);
		updateBtn = (Button) findViewById(R.id.updateprofile);
		selectDate = (TextView) findViewById(R.id.date);
		radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);
		// Bound to the male button; updateUserTablePojo compares the checked id against it.
		radioSexButton = (RadioButton) findViewById(R.id.radioMale);
	}

	private void setUpActionBar() {
		String title = "My Profile";
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setIcon(R.drawable.app_logo);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void setTracker() {
		// Sends one app-view hit for this screen to Google Analytics; if no tracker is returned
		// nothing is sent.
		tracker = GoogleAnalytics.getInstance(this).getTracker(
				"UA-XXXXXXXX-X");
		if (tracker != null) {
			tracker.set(Fields.SCREEN_NAME, "Profile Edit Screen");
			tracker.send(MapBuilder.createAppView().build());
		}
	}

	private void getAllPreferences() {
		loginEmailId = SaveUtils.getUserLoginEmail(
				getResources().getString(R.string.PreferenceFileName),
				EditProfileActivity.this, "UserEmail", null);
		// The picture shown on open is read from the same fixed path the crop result is saved to.
		lastPicture = Constants.profilePicSDPath;

	}

	private void getUpdateUserDataLink() {
		updateUserDataLink = getResources().getString(
				R.string.update_userdata_link);
	}

	private void setProfilePicture() {
		if (lastPicture != null) {
			// decodeFile returns null when the file is missing or unreadable; the result is passed
			// to getCircleBitmap as is.
			Bitmap bmp = BitmapFactory.decodeFile(lastPicture);
			GraphicsUtil graphicUtil = new GraphicsUtil();
			profilePicture.setImageBitmap(graphicUtil.getCircleBitmap(bmp, 16));
		}
	}

	@Override
	public void onClick(View v) {
		// Serves the activity's own views and the two dialog buttons, told apart by view id.
		switch (v.getId()) {

		case R.id.takepic:
			showDialog();
			break;

		case R.id.date:
			DialogFragment newFragment = new SelectDateFragment();
			newFragment.show(getSupportFragmentManager(), "DatePicker");
			break;

		case R.id.updateprofile:
			// Whitespace-only names count as empty; the last name is checked only after the first
			// passes, so one toast shows at a time.
			if (FirstName.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(), "Enter First Name",
						Toast.LENGTH_SHORT).show();
			} else if (LastName.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(), "Enter Last Name",
						Toast.LENGTH_SHORT).show();
			} else {
				// The success toast and the return to the previous screen follow the save
				// unconditionally, since updateUserTablePojo reports no result.
				updateUserTablePojo();
				Toast.makeText(getApplicationContext(),
						"Profile Update Successfully", Toast.LENGTH_SHORT)
						.show();
				onBackPressed();
			}
			break;

		case R.id.open_Camera:
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Any type but MEDIA_TYPE_IMAGE would yield no file. The URI is kept so
			// the result handler can find the photo.
			fileUri = EditProfileActivity.this.getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
			// EXTRA_OUTPUT makes the camera write the full image to that file, so the result
			// Intent may carry no data, which onActivityResult handles.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			startActivityForResult(takePictureIntent, CAMERA_CAPTURE);
			// The dialog field is set by showDialog, the only place these two buttons come from.
			dialog.dismiss();
			break;

		case R.id.open_Gallery:
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The returned content URI goes on to getPath and performCrop.
			startActivityForResult(i, GALLERY_CAPTURE);
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a fresh dialog on each tap and keeps it in the field that the camera and gallery
	 * cases dismiss; touches outside it don't close it.
	 */
	private void showDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_choose_camera_gallery);

		dialog.setCanceledOnTouchOutside(false);

		dialog.findViewById(R.id.open_Camera).setOnClickListener(this);
		dialog.findViewById(R.id.open_Gallery).setOnClickListener(this);
		dialog.show();
	}

	/**
	 * Activity result for Picking and Capture the Image Performing the crop
	 * **/

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results of all three requests are ignored, leaving the picture
		// unchanged.
		if (resultCode == RESULT_OK) {
			// Source 1 makes performCrop crop straight into the profile picture file; the camera
			// branch passes 0 for a fresh timestamped file.
			if (requestCode == GALLERY_CAPTURE) {
				picUri = data.getData();
				// Holds the display name reported for the URI rather than a full path; it is only
				// stored.
				selectedImagePath = getPath(picUri);
				System.out.println("selectedImagePath " + picUri);
				// & call performCrop passing in the Gallery image's URI
				performCrop(picUri, 1);
			} else if (requestCode == CAMERA_CAPTURE) {
				if (data != null) {
					performCrop(data.getData(), 0);
				} else {
					if (fileUri == null) // the process was restarted while the camera ran; the path is fixed
						fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
					Uri newuri = Uri.parse("file://" + fileUri.getPath());
					performCrop(newuri, 0);

				}
			} else if (requestCode == PIC_CROP) {
				System.out.println("mCropImagedUri.getPath() "
						+ mCropImagedUri.getPath());
				// Reads the crop output from the file named in EXTRA_OUTPUT, because performCrop
				// asks for no returned data.
				pic = BitmapFactory.decodeFile(mCropImagedUri.getPath());
				GraphicsUtil graphicUtil = new GraphicsUtil();
				profilePicture
						.setImageBitmap(graphicUtil.getCircleBitmap(pic, 16));

				FileOutputStream fos = null;
				try {
					// This is the fixed path setProfilePicture shows next time; PNG is lossless,
					// so the quality 90 has no effect.
					fos = new FileOutputStream(Constants.profilePicSDPath);
					fos.flush();
					pic.compress(Bitmap.CompressFormat.PNG, 90, fos);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closing in finally releases the stream even when compress throws.
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}

	}

	/**
	 * Returns a file URI where the captured image is stored
	 */
	public Uri getOutputMediaFileUri(int type) {
		// For MEDIA_TYPE_IMAGE this wraps the fixed Image.jpg in the Buyers Picks profile folder.
		return Uri.fromFile(getOutputMediaFileOld(type));
	}

	/**
	 * The action bar's up arrow finishes the activity without saving; other items go to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Returns the fixed profile path for any type, or null if the Pictures/CameraDemo folder can't
	 * be created.
	 */
	private static File getOutputMediaFile(int type) {
		// External sdcard location
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		File outDirectory = new File(Environment.getExternalStorageDirectory()
				+ "/Buyers Picks/Profile Picture");
		if (!outDirectory.exists()) {
			outDirectory.mkdirs(); // If file doesnt exits then it will create
		}
		outFile = new File(Constants.profilePicSDPath);
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		return outFile;
	}

	/**
	 * Returns the _display_name column of the first row the content resolver gives for uri, a file
	 * name rather than a path.
	 */
	public String getPath(Uri uri) {

		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex("_display_name");

		return cursor.getString(idx);

	}

	/**
	 * Helping action for performing crop
	 * **/

	private void performCrop(Uri uri, int source) {
		// Asks an external app through the com.android.camera.action.CROP action to write a 200 by
		// 200 result into the file chosen below; with return-data false the image comes back only
		// through that file.
		try {
			// Start Crop Activity
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// Crop photo URI
			cropIntent.setDataAndType(uri, "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");
			// indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 0);
			cropIntent.putExtra("aspectY", 0);
			// indicate output X and Y
			cropIntent.putExtra("outputX", 200);
			cropIntent.putExtra("outputY", 200);
			// retrieve data on return
			cropIntent.putExtra("return-data", false);

			File f;
			// Source 0 crops into a new timestamped CROP_ file under mypics; any other value crops
			// straight into the profile picture path.
			if (source == 0)
				f = this.createNewFile("CROP_");
			else
				f = new File(Constants.profilePicSDPath);

			// Stored before the crop starts so onActivityResult and updateUserTablePojo can find
			// the output.
			mCropImagedUri = Uri.fromFile(f);

			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImagedUri);

			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, PIC_CROP);
		}
		// respond to users whose devices do not support the crop action
		catch (ActivityNotFoundException anfe) {
			// display an error message
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			// Raised by startActivityForResult when no installed app handles the crop action.
			Toast toast = Toast.makeText(this, errorMessage,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Fills the form from the loaded record; dob, contact and gender skip both null and the
	 * literal text "null", and a "Male" gender checks the first radio child while any other value
	 * checks the second, with genderFrmDb holding that index.
	 */
	public void getUserDataFromPojo() {
		user_id = userTablePojo.getId();
		f_name = userTablePojo.getFirstName();
		l_name = userTablePojo.getLastName();
		dob = userTablePojo.getDob();
		contact_no = userTablePojo.getContactNo();
		gender = userTablePojo.getGender();
		if (f_name != null) {
			FirstName.setText(f_name);
		}
		if (l_name != null) {
			LastName.setText(l_name);
		}
		if (dob != null && !dob.equalsIgnoreCase("null")) {
			selectDate.setText(dob);
		}
		if (contact_no != null && !contact_no.equalsIgnoreCase("null")) {
			phoneNumber.setText(contact_no);
		}
		int checkedid = radioSexGroup.getCheckedRadioButtonId();
		pos = radioSexGroup.indexOfChild(findViewById(checkedid));
		if (gender != null && !gender.equalsIgnoreCase("null")) {
			if (gender.equals("Male")) {
				((RadioButton) radioSexGroup.getChildAt(0)).setChecked(true);
				genderFrmDb = 0;
			} else {
				((RadioButton) radioSexGroup.getChildAt(1)).setChecked(true);
				genderFrmDb = 1;
			}
		}
	}

	/**
	 * Copies the form into userTablePojo, sets its updated flag to 1 and writes it through
	 * User_Table; the image path is the crop target if a crop was started, otherwise an empty
	 * string.
	 */
	public void updateUserTablePojo() {
		// Getting values from edittext fields
		if (mCropImagedUri != null) {

			Log.e("Profile Pic", "Pic Updated");
			user_filepath = mCropImagedUri.getPath();
		} else {

			Log.e("Profile Pic", "Pic Not Updated");
			user_filepath = "";
		}
		// Only a user whose record already had a first name gets the new one saved to preferences
		// under USER_FIRST_NAME; both branches read the same field text.
		if (f_name != null) {
			user_firstname = FirstName.getText().toString();
			SaveUtils.saveUserFirstName(getResources().getString(
					R.string.PreferenceFileName), EditProfileActivity.this,
					"USER_FIRST_NAME", user_firstname);
		} else {
			user_firstname = FirstName.getText().toString();
		}
		if (l_name != null)
			user_lastname = LastName.getText().toString();
		else
			user_lastname = LastName.getText().toString();

		user_dob = selectDate.getText().toString();
		user_contactno = phoneNumber.getText().toString();

		// The male button's id means Male and any other checked button Female; with none checked,
		// the gender loaded from the record is kept.
		selectedValueId = radioSexGroup.getCheckedRadioButtonId();
		if (selectedValueId != -1) {
			if(selectedValueId == radioSexButton.getId())
				user_gender = "Male";
			else
				user_gender = "Female";
		} else
			user_gender = gender;

		userTablePojo.setProfileImage(user_filepath);
		userTablePojo.setFirstName(user_firstname);
		userTablePojo.setLastName(user_lastname);
		userTablePojo.setContactNo(user_contactno);
		userTablePojo.setDob(user_dob);
		userTablePojo.setGender(user_gender);
		Date d = new Date();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		s.format(d);
		userTablePojo.setIsUpdated(1);

		new User_Table(mContext).update(userTablePojo);

	}

	/**
	 * Creates the Buyers Picks profile folder and the Pictures/CameraDemo folder if missing,
	 * returning null if the latter can't be made; for MEDIA_TYPE_IMAGE it returns Image.jpg in the
	 * profile folder, for other types null.
	 */
	private static File getOutputMediaFileOld(int type) {
		// External sdcard location
		File mediaFile = null;
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		File outDirectory = new File(Environment.getExternalStorageDirectory()
				+ "/Buyers Picks/Profile Picture");
		if (!outDirectory.exists()) {
			outDirectory.mkdirs(); // If file doesnt exits then it will create
		}
		outFile = new File(outDirectory.getAbsolutePath() + "/" + fileName
				+ ".jpg");
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + "profile" + ".jpg");
			mediaFile = outFile;
		}
		return mediaFile;
	}

	/**
	 * Returns a file named prefix, current milliseconds and .jpg in the mypics folder, such as
	 * CROP_<millis>.jpg; mkdir creates only that last folder level, and a same-named file is
	 * replaced by an empty one.
	 */
	private File createNewFile(String prefix) {
		File newDirectory = new File(Environment.getExternalStorageDirectory()
				+ "/mypics/");
		if (!newDirectory.exists()) {
			if (newDirectory.mkdir()) {
				Log.d("Directory Created",
						newDirectory.getAbsolutePath() + " directory created");
			}
		}
		File file = new File(newDirectory, (prefix
				+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
		if (file.exists()) {
			file.delete();
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}

/*
 * Shows the signed-in user's profile from the local user table (name, email, circular photo and a
 * storage-use bar) and lets the user open the edit screen or change the password in a dialog.
 * getUserDataFromPojo fills the screen and caches the stored password in userPwd and the row in
 * getProfilePojo, which the password flow later reads and updates. The change path runs in this
 * order: onClick on submit, then validatePassword against userPwd, then the annotation rules, then
 * onValidationSucceeded posting through CustomAsyncTask, then onTaskComplete parsing the reply.
 * onResume reloads the profile so edits made in EditProfileActivity show on return.
 */
package com.normevan.buyerspicks;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.normevan.buyerspicks.autosync.AppAuthenticatorService;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.utils.GraphicsUtil;
import com.normevan.buyerspicks.utils.Constants;
import com.normevan.buyerspicks.utils.SaveUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends SherlockFragmentActivity implements
		View.OnClickListener, Validator.ValidationListener,
		CustomAsyncTaskListener<String> {

	File destination;
	Uri mCropImagedUri;
	String selectedImagePath, userPhotoPath;
	Dialog dialog;
	public static final int MEDIA_TYPE_IMAGE = 1;
	static String fileName = "Image";
	static File outFile;
	ImageView cancel, user_photo;
	TextView FirstName, LastName,EmailId;
	Button changePassword, updateProfile, submit;
	String changePasswordLink;

	Tracker tracker;

	final int GALLERY_CAPTURE = 2;
	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 3;

	/**
	 * userPwd starts empty and is overwritten by getUserDataFromPojo; loginEmailId is filled by
	 * getAllPreferences.
	 */
	String password, userPwd = "", loginEmailId;

	private Context mContext;
	private String usedSize, subscriptionType;
	private User_Table_Pojo getProfilePojo;
	/**
	 * The rules run in their order values, so the password rule is checked before the
	 * six-character minimum. These fields are assigned only in showDialog, so validation depends
	 * on a dialog having been shown.
	 */
	@TextRule(minLength = 6, message = "Enter at least 6 characters.", order = 2)
	@Password(order = 1)
	EditText newPass;
	@ConfirmPassword(order = 3)
	@TextRule(message = "password mismatch", minLength = 6, order = 4)
	EditText confirmPass;
	EditText oldPass;
	ProgressBar pb;
	private ProgressBar userSpaceProgressBar;
	String new_pass, old_pass, confirm_pass;
	String userEmailId = "", newPwd = "";
	private Validator validator;
	TextView userSpaceTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: setUpViews must run first because the later steps use user_photo, the
		// text views and mContext.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		setTracker();
		setActionBar();
		setUpViews();
		getAllPreferences();
		setProfilePicture();
		getChangePasswordLink();
		getUserDataFromPojo();

		updateProfile.setOnClickListener(this);
		changePassword.setOnClickListener(this);

	}

	private void setUpViews() {
		// This validator is replaced by a new one each time the change-password dialog opens.
		validator = new Validator(this);
		validator.setValidationListener(this);
		mContext = this;
		user_photo = (ImageView) findViewById(R.id.profilepicture);
		updateProfile = (Button) findViewById(R.id.updateButton);
		changePassword = (Button) findViewById(R.id.changepassword);
		FirstName = (TextView) findViewById(R.id.first_name);
		LastName = (TextView) findViewById(R.id.last_name);
		EmailId = (TextView) findViewById(R.id.emailid);
		userSpaceProgressBar = (ProgressBar) findViewById(R.id.usedspaceprogress);
		userSpaceTextView = (TextView) findViewById(R.id.usedspacetext);
	}

	private void setTracker() {
		tracker = GoogleAnalytics.getInstance(this).getTracker(
				"UA-XXXXXXXX-X");
		if (tracker != null) {
			tracker.set(Fields.SCREEN_NAME, "Profile Screen");
			tracker.send(MapBuilder.createAppView().build());
		}
	}

	private void getAllPreferences() {
		// The stored login email is read from the preference file named by a string resource, with
		// null as the default.
		loginEmailId = SaveUtils.getUserLoginEmail(getResources().getString(
				R.string.PreferenceFileName), this, "UserEmail", null);
		// The photo path comes from a fixed constant, not from preferences.
		userPhotoPath = Constants.profilePicSDPath;
	}

	private void setActionBar() {
		String name = "My Profile";
		getSupportActionBar().setTitle(name);
		getSupportActionBar().setIcon(R.drawable.app_logo);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void getChangePasswordLink() {
		changePasswordLink = getResources().getString(
				R.string.change_password_link);
	}

	private void setProfilePicture() {
		// The picture is set only when a path is known; otherwise the layout's image stays.
		if (userPhotoPath != null) {
			Bitmap bmp = BitmapFactory.decodeFile(userPhotoPath);
			GraphicsUtil graphicsUtil = new GraphicsUtil();
			user_photo.setImageBitmap(graphicsUtil.getCircleBitmap(bmp, 16));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The home arrow enabled in setActionBar simply closes this screen.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		// On first launch this repeats the loads already done in onCreate; on later resumes it
		// picks up changes saved by the edit screen.
		super.onResume();
		getAllPreferences();
		setProfilePicture();
		getUserDataFromPojo();
	}

	private void showDialog() {
		// A new dialog is built on every tap, and the dialog fields and the validator are rebound
		// to its views.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_changepassword);
		dialog.setCanceledOnTouchOutside(false);

		cancel = (ImageView) dialog.findViewById(R.id.dialog_cancel);
		oldPass = (EditText) dialog.findViewById(R.id.oldPassword);
		newPass = (EditText) dialog.findViewById(R.id.newPassword);
		confirmPass = (EditText) dialog.findViewById(R.id.confirmPassword);
		submit = (Button) dialog.findViewById(R.id.submit_pin);
		pb = (ProgressBar) dialog.findViewById(R.id.progressBar);
		// a Validator keeps the fields it first validated, so each new dialog gets its own
		validator = new Validator(this);
		validator.setValidationListener(this);
		cancel.setOnClickListener(this);
		submit.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepassword:
			showDialog();
			break;
		case R.id.updateButton:
			Intent editIntent = new Intent(this, EditProfileActivity.class);
			startActivity(editIntent);
			break;

		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		case R.id.submit_pin:
			// The texts are kept in fields because validatePassword reads old_pass and
			// readJsonStream later stores new_pass.
			old_pass = oldPass.getText().toString();
			new_pass = newPass.getText().toString();
			confirm_pass = confirmPass.getText().toString();
			// The local old-password check runs first, and only if it passes do the annotation
			// rules on the new and confirm fields run.
			if (validatePassword())
				validator.validate();
			break;

		default:

		}
	}

	/* Validate passwords */

	private boolean validatePassword() {
		// This returns true only when old_pass is non-empty, at least 6 characters and equal to
		// the stored userPwd. For example, "abc" shows the minimum-length toast and returns false.
		// When no stored password is known it returns false without a toast.
		boolean valid = true;

		if (old_pass.length() != 0) {
			if (old_pass.length() >= 6) {

				// Validate old password is correct
				if (userPwd != null && !userPwd.equals("")) {
					if (old_pass.equals(userPwd))
						return valid;
					else
						Toast.makeText(getApplicationContext(),
								"Old Password is incorrect", Toast.LENGTH_LONG)
								.show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Old Password should be of minimum 6 characters!", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "Old Password is required",
					Toast.LENGTH_LONG).show();
		}
		return false;
	}

	public void getUserDataFromPojo() {
		// Texts are set only for non-null values, so missing columns leave the layout's defaults.
		getProfilePojo = new User_Table(mContext).getUserPojo();
		if (getProfilePojo.getFirstName() != null)
			FirstName.setText(getProfilePojo.getFirstName());
		if (getProfilePojo.getLastName() != null)

			LastName.setText(getProfilePojo.getLastName());
		if (getProfilePojo.getEmail() != null)
			EmailId.setText(getProfilePojo.getEmail());
		// These cache the stored password and email for validatePassword and
		// onValidationSucceeded.
		userPwd = getProfilePojo.getPassword();
		userEmailId = getProfilePojo.getEmail();
		if(getProfilePojo!=null)
		{
			// Progress is roughly the percent of the tier's quota. For tier "1" (200 MB), a use of
			// 104857600 bytes gives 104857600/204800 = 512, then 512/10 = 51. Any tier value other
			// than 1, 2 or 3 leaves the bar and text unchanged.
			if (getProfilePojo.getSubscriptionType().equalsIgnoreCase("1")) {
				int temp=(int) (Long.valueOf(getProfilePojo.getUserSpaceUse())/(1024*200));
			userSpaceProgressBar.setProgress(temp / 10);
			userSpaceTextView.setText(Constants.getSizeInGB(""+getProfilePojo.getUserSpaceUse(),"200 MB"));
			Log.e("percentage", temp / 10 + "");
		} else if (getProfilePojo.getSubscriptionType().equalsIgnoreCase("2")) {
			userSpaceTextView.setText(Constants.getSizeInGB(""+getProfilePojo.getUserSpaceUse(),"3.0 GB"));
			// For tier "2" (3 GB), 1610612736 bytes divided by 3145728 gives 512, which gives
			// progress 51.
			int temp=(int) (Long.valueOf(getProfilePojo.getUserSpaceUse())/(1024*3*1024));
			userSpaceProgressBar.setProgress(temp / 10);
			Log.e("percentage", temp / 10 + "");
		} else if (getProfilePojo.getSubscriptionType().equalsIgnoreCase("3")) {
			// For tier "3" (6 GB), 3221225472/6/1024/1024 = 512. The int cast happens before /10,
			// so progress is 51.
			double size = Double.valueOf(getProfilePojo.getUserSpaceUse()) / 6;
			size = size / 1024 / 1024;
			userSpaceProgressBar.setProgress((int) size / 10);
			userSpaceTextView.setText(Constants.getSizeInGB(""+getProfilePojo.getUserSpaceUse(), "6.0 GB"));
			Log.e("percentage", size / 10 + "");
		}}
	}

	/* Change the password */

	@Override
	public void onValidationSucceeded() {
		// The spinner is shown first and hidden again if the email, stored password or new
		// password is missing, in which case no request is sent.
		pb.setVisibility(View.VISIBLE);
		if (userEmailId != null && !userEmailId.equals("") && userPwd != null
				&& !userPwd.equals("")
				&& newPass.getText().toString().trim().length() > 0) {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("email", userEmailId));
			// The request sends the cached stored password as the current one, not the text typed
			// in the old-password field.
			postParameters.add(new BasicNameValuePair("password", userPwd));
			postParameters.add(new BasicNameValuePair("new_password", newPass
					.getText().toString()));
			// Task id 0 is passed back to onTaskComplete, which ignores it.
			new CustomAsyncTask(ProfileActivity.this, ProfileActivity.this, 0,
					postParameters)
					.execute("http://app-backend.example/changepassword");
		} else
			pb.setVisibility(View.GONE);

	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		if (failedView instanceof EditText) {
			// Whenever the confirm field is empty, the rule's message is replaced by "required",
			// whichever field failed.
			if (confirmPass.getText().toString().trim().length() <= 0) {
				message = "This field is required.";
			}
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onTaskComplete(int taskID, String result) {
		// The spinner is hidden before parsing, so it also clears when the reply cannot be parsed.
		pb.setVisibility(View.GONE);
		readJsonStream(result);

	}

	private void readJsonStream(String result) {
		try {
			// The reply is expected to be an object whose "error" array holds objects with a
			// "response" string.
			JSONObject everythingWrapperObj = new JSONObject(result);

			JSONArray errorJSONArray = everythingWrapperObj
					.getJSONArray("error");
			for (int i = 0; i < errorJSONArray.length(); ++i) {
				JSONObject rec = errorJSONArray.getJSONObject(i);
				String response = rec.getString("response");

				if (response.equalsIgnoreCase("pass")) {
					Toast.makeText(getApplicationContext(),
							"Password changed successful", Toast.LENGTH_LONG)
							.show();
					// On "pass" the new password is written to the cached row, to userPwd so the
					// next change checks against it, to the user table and to the account manager,
					// and then the dialog closes.
					getProfilePojo.setPassword(new_pass);
					userPwd = new_pass;
					new User_Table(this).update(getProfilePojo);
					AccountManager.get(this).setPassword(AppAuthenticatorService.GetAccount(this), new_pass);
					dialog.dismiss();
				} else if (response.equalsIgnoreCase("no_user")
						|| response.equalsIgnoreCase("fail")) {
					// On "no_user" or "fail" the dialog stays open for another try. Other
					// responses are ignored.
					Toast.makeText(getApplicationContext(),
							"Password change failed", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			// Parse errors are only printed, and the dialog stays open.
			e.printStackTrace();
		}

	}

}

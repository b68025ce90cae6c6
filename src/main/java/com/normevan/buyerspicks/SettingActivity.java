/*
 * Settings screen built from the settings XML that shows the last sync time, a contact dialog and
 * a PIN setup flow. userPojo is loaded once in onCreate and shared by the set_pin click handler
 * and MyPinEntryDelegate. The click handler reads its pin to choose the dialog mode, and the
 * delegate writes new pins into it and saves it through User_Table. The PIN dialog is a managed
 * dialog with id PIN_ENTRY_DIALOG, built by PinEntryDialogController with the delegate. Each time
 * it is shown again it is reset, and it reports its outcomes back through the delegate's did*
 * methods. Clicks inside the contact dialog come back through onClick, which switches on the view
 * id.
 */
package com.normevan.buyerspicks;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.normevan.buyerspicks.autosync.SyncUtils;
import com.normevan.buyerspicks.db.Internet;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;

import java.util.List;

public class SettingActivity extends SherlockPreferenceActivity implements
		Preference.OnPreferenceChangeListener, View.OnClickListener {

	/**
	 * Views of the contact dialog. They are looked up again each time the dialog is built.
	 */
	private RelativeLayout emailUsLayout, writeReviewLayout;
	private ImageView cancel;
	/**
	 * The most recently built contact dialog. The cancel branch of onClick dismisses this
	 * instance.
	 */
	private Dialog dialog;
	ActionBar actionBar;
	Preference contactUsPref, setPinPref;
	Preference LastSyncTime;

	/**
	 * The managed dialog id shared by showDialog, onPrepareDialog and dismissDialog.
	 */
	private static final int PIN_ENTRY_DIALOG = 1;
	/**
	 * The last pin set through the delegate. It becomes an empty string after a removal.
	 */
	private static String mySecurePin;

	private MyPinEntryDelegate delegate;
	static ListPreference languageOptionListPref;
	static ListPreference syncFreqListPref;
	static String syncFrequencyValue;
	/**
	 * Loaded once, it is the single copy that every pin change edits and saves.
	 */
	User_Table_Pojo userPojo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		addActionBar();
		// Later pin changes edit this same object before saving it. As a result,
		// getVerificationPin and the set_pin check see them without a reload.
		userPojo = new User_Table(this).getUserPojo();
		// The delegate must exist before any dialog is shown, because onCreateDialog hands it to
		// the controller.
		delegate = new MyPinEntryDelegate();
		languageOptionListPref = (ListPreference) findPreference("language_option");
		syncFreqListPref = (ListPreference) findPreference("sync_time");
		LastSyncTime = findPreference("last_sync");
		// The summary is set once here and does not change while the screen stays open.
		LastSyncTime.setSummary(SyncUtils.getLastSyncTime(SettingActivity.this));

		contactUsPref = findPreference("contact_us");
		contactUsPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference pref) {
						showContactUsDialog();
						return true;
					}

				});
		setPinPref = findPreference("set_pin");
		setPinPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference pref) {
						// a pin already exists: offer change/remove (mode 3), otherwise create one (mode 1)
						if (userPojo.getSecurityPin() != null
								&& userPojo.getSecurityPin().length() != 0) {
							delegate.setPinDialogMode(3);

							showDialog(PIN_ENTRY_DIALOG);
						} else {
							delegate.setPinDialogMode(1);
							showDialog(PIN_ENTRY_DIALOG);
						}
						// Returning true marks the click as handled.
						return true;
					}
				});

	}

	private void addActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("Settings");
		actionBar.setDisplayHomeAsUpEnabled(true);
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

	private void showContactUsDialog() {
		dialog = new Dialog(this);
		// A window feature must be requested before setContentView, so this call has to come
		// first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_contact_us);
		// Touches outside do not close the dialog. It stays open until the cancel icon or the back
		// key closes it.
		dialog.setCanceledOnTouchOutside(false);
		emailUsLayout = (RelativeLayout) dialog.findViewById(R.id.emailUs);
		writeReviewLayout = (RelativeLayout) dialog
				.findViewById(R.id.writeReview);
		cancel = (ImageView) dialog.findViewById(R.id.cancel);
		// All three views share this activity's onClick, which tells them apart by view id.
		cancel.setOnClickListener(this);
		emailUsLayout.setOnClickListener(this);
		writeReviewLayout.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			dialog.dismiss();
			break;
		case R.id.emailUs:
			if (Internet.checkConnection(this)) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				// prefer the Gmail app when it is installed
				final PackageManager pm = getPackageManager();
				final List<ResolveInfo> matches = pm.queryIntentActivities(
						emailIntent, 0);
				ResolveInfo best = null;
				// best is overwritten on every hit, so when several activities match, the last one
				// in the query's order wins.
				for (final ResolveInfo info : matches)
					if (info.activityInfo.packageName.endsWith(".gm")
							|| info.activityInfo.name.toLowerCase().contains(
									"gmail"))
						best = info;
				// With no match the intent stays implicit, and the system resolves the send
				// target.
				if (best != null) {
					emailIntent.setClassName(best.activityInfo.packageName,
							best.activityInfo.name);
				}
				
				// Only the recipient is filled in. The subject and body are left to the user.
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
				startActivity(emailIntent);
				
			} else {
				Toast.makeText(SettingActivity.this,
						"Please Check Internet Connection",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.writeReview:
			// Opens the store page for this app's own package id.
			String myUrl = "market://details?id=com.normevan.buyerspicks";
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(myUrl)));
			break;

		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The managed-dialog mechanism calls this the first time an id is shown. The id is
		// ignored, since PIN_ENTRY_DIALOG is the only one used.
		return PinEntryDialogController.getEntryDialog(this, delegate);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case PIN_ENTRY_DIALOG:
			// The dialog object is reused between showings, so the controller is reset before each
			// one. mDialogController must already be set through setPinEntryDialogController.
			delegate.mDialogController.reset();
			break;
		}
	}

	public class MyPinEntryDelegate implements PinEntryDialogController.PinEntryDelegate {
		/**
		 * The controller sets this through setPinEntryDialogController. onPrepareDialog relies on
		 * it being set before a second showing.
		 */
		private PinEntryDialogController mDialogController;
		/**
		 * Set to 1 or 3 by the set_pin click. The title and visibility methods also know modes 2
		 * and 16.
		 */
		private int pinDialogMode;

		@Override
		public void setPinEntryDialogController(
				PinEntryDialogController controller) {
			mDialogController = controller;
		}

		public void setPinDialogMode(int mode) {
			pinDialogMode = mode;
		}

		@Override
		public void didCreatePin(String createdPin) {
			// The new pin is saved at once. After that, the next set_pin click finds a non-empty
			// pin and opens mode 3.
			mySecurePin = createdPin;
			userPojo.setSecurityPin(mySecurePin);
			new User_Table(SettingActivity.this).update(userPojo);
		}

		@Override
		public void didFailToCreatePin() {
			Toast.makeText(SettingActivity.this, "No new pin created",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void didChangePin(String createdPin) {
			mySecurePin = createdPin;
			userPojo.setSecurityPin(mySecurePin);
			new User_Table(SettingActivity.this).update(userPojo);
		}

		@Override
		public void didFailToChangePin() {

		}

		@Override
		public void didRemovePin() {
			// The empty string fails the length check in the set_pin handler, so the next click
			// opens mode 1 again.
			mySecurePin = "";
			userPojo.setSecurityPin(mySecurePin);
			new User_Table(SettingActivity.this).update(userPojo);
		}

		@Override
		public void didFailToRemovePin() {
		}

		@Override
		public void didEnterCorrectPin() {
			Toast.makeText(SettingActivity.this, "Correct pin entered",
					Toast.LENGTH_SHORT).show();
			// dismissDialog keeps the dialog object for reuse, which is why onPrepareDialog resets
			// it before each showing.
			dismissDialog(PIN_ENTRY_DIALOG);

		}

		@Override
		public void didFailEnteringCorrectPin() {
			Toast.makeText(SettingActivity.this, "Incorrect pin!",
					Toast.LENGTH_SHORT).show();
			dismissDialog(PIN_ENTRY_DIALOG);

		}

		@Override
		public String getTitleForMode(int newMode) {
			// Any mode other than 1, 2, 3 or 16 yields null.
			String titleString = null;
			switch (newMode) {
			case 1:
				titleString = "Create a 4 digit pin to secure your vendor";
				break;
			case 2:
				titleString = "To authorize, Please enter your pin code";
				break;
			case 3:
				titleString = "Change or Remove Your Pin";
				break;
			case 16:
				titleString = "Please verify your 4 digit pin";
				break;
			}
			return titleString;
		}

		@Override
		public String getVisibiltyForMode(int newMode) {

			// The controller receives the strings "gone" or "visible". Only mode 3 yields
			// "visible", and unknown modes give null.
			String visibility = null;
			switch (newMode) {
			case 1:
				visibility = "gone";
				break;
			case 2:
				visibility = "gone";
				break;
			case 3:
				visibility = "visible";
				break;
			case 16:
				visibility = "gone";
				break;
			}
			return visibility;
		}

		@Override
		public int getMode() {
			return pinDialogMode;
		}

		@Override
		public String getVerificationPin() {
			// The stored pin. It is null or empty when none has been set.
			return userPojo.getSecurityPin();
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning true lets every change be saved.
		return true;
	}
}

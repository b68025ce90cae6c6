/*
 * Static helpers around one account type and AccountGeneral.CONTENT_AUTHORITY. They cover creating
 * the account with automatic and periodic sync, reading and changing sync settings, removing the
 * account, asking the user about master sync, forcing an immediate sync, and formatting the last
 * successful sync time. Most helpers look the account up by type and take the first match.
 */
package com.normevan.buyerspicks.autosync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SyncUtils {
	private static final long SYNC_FREQUENCY = 30 * 60;  // 30 minutes (in seconds)
	private static final String PREF_SETUP_COMPLETE = "setup_complete";

	/**
	 * addAccountExplicitly returns false when the account already exists; then the sync settings
	 * and stored credentials are left as they were. A refresh still runs if the setup_complete
	 * flag is missing; for example, after app data is cleared but the account survives, newAccount
	 * is false, setupComplete is false, so a sync is triggered and the flag is set again.
	 */
	public static void CreateSyncAccount(Context context, String userName, String password) {
		boolean newAccount = false;
		boolean setupComplete = PreferenceManager
				.getDefaultSharedPreferences(context).getBoolean(
						PREF_SETUP_COMPLETE, false);
		Account account = new Account(userName, "com.examples.providers.Vendor_Master_Table_Provider");
		AccountManager accountManager = (AccountManager) context
				.getSystemService(Context.ACCOUNT_SERVICE);
		
		if (accountManager.addAccountExplicitly(account, null, null)) {
			ContentResolver
					.setIsSyncable(account, AccountGeneral.CONTENT_AUTHORITY, 1);
			ContentResolver.setSyncAutomatically(account,
					AccountGeneral.CONTENT_AUTHORITY, true);
			ContentResolver.addPeriodicSync(account,
					AccountGeneral.CONTENT_AUTHORITY, new Bundle(),
					SYNC_FREQUENCY);  // Sync interval, in seconds.
			
			newAccount = true;
			// SyncNow reads the email back from this user data entry.
			accountManager.setUserData(account, AccountManager.KEY_ACCOUNT_NAME, userName);
			accountManager.setPassword(account, password);
		}
		// Schedule an initial sync if we detect problems with either our account
		// or our local data has been deleted. (Note that it's possible to clear
		// app data WITHOUT affecting the account list, so wee need to check
		// both.)
		
		if (newAccount || !setupComplete) {
			TriggerRefresh(context);
			// commit writes the flag synchronously before returning.
			PreferenceManager.getDefaultSharedPreferences(context).edit()
			.putBoolean(PREF_SETUP_COMPLETE, true).commit();
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isAutoSyncEnabled(Activity mActivity) {
		// Expects at least one account of this type; an empty array makes the index throw, and
		// with several accounts the first one is used.
		Account account = AccountManager.get(mActivity).getAccountsByType("com.examples.providers.Vendor_Master_Table_Provider")[0];
		return ContentResolver.getSyncAutomatically(account, AccountGeneral.CONTENT_AUTHORITY);
	}

	public static boolean isMasterSyncEnabled(Activity mActivity) {
		// Global switch: while it is off, automatic syncs for every account stay off whatever the
		// per-account setting says.
		return ContentResolver.getMasterSyncAutomatically();
	}

	public static void changeSyncFrequency(Activity mActivity, int intervalTime) {
		Account account = AccountManager.get(mActivity).getAccountsByType("com.examples.providers.Vendor_Master_Table_Provider")[0];
		// With the same account, authority and empty extras, addPeriodicSync updates the existing
		// periodic sync's interval instead of adding a second one; for example, 3600 means hourly.
		ContentResolver.addPeriodicSync(account, AccountGeneral.CONTENT_AUTHORITY, new Bundle(), intervalTime);  // Sync interval, in seconds.
	}
	
	@SuppressWarnings("deprecation")
	public static void setSyncFrequency() {}
	
	public static void removeAccount(Activity mActivity) {
		AccountManager am = AccountManager.get(mActivity);
		Account[] accounts = am.getAccountsByType("com.examples.providers.Vendor_Master_Table_Provider");
		
        if (accounts.length > 0) {
            Account accountToRemove = accounts[0];
            // Removal runs asynchronously with no callback, so the account may still be listed
            // right after this returns.
            am.removeAccount(accountToRemove, null, null);
        }
	}
	
	public static void showTurnOnDialog(Activity mActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("Turn Auto-sync on?");
		builder.setMessage("Changes you make to all apps and accounts, not just Buyers Picks, will be synchronised between the web, your other device and your phone.");
		builder.setPositiveButton("Turn on", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ContentResolver.setMasterSyncAutomatically(true);
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancel actively turns master sync off; it does not merely leave the
						// setting unchanged.
						ContentResolver.setMasterSyncAutomatically(false);
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public static void TriggerRefresh(Context context) {
		Bundle b = new Bundle();
		// These keys are the values of ContentResolver.SYNC_EXTRAS_MANUAL and
		// SYNC_EXTRAS_EXPEDITED, which ask for a sync that ignores the usual settings and backoff
		// and is queued first.
		b.putBoolean("force", true);
		b.putBoolean("expedited", true);
		
		Log.e("request sync", "Trigger referesh");
		ContentResolver.requestSync(AppAuthenticatorService.GetAccount(context), AccountGeneral.CONTENT_AUTHORITY, b);
	}
	
	@SuppressWarnings("deprecation")
	public static String getLastSyncTime(Activity mActivity) {
		Account account = AppAuthenticatorService.GetAccount(mActivity);
		ContentResolver.getPeriodicSyncs(account, AccountGeneral.CONTENT_AUTHORITY);
		long lastSyncTime = 0;
		// Starts at the current time, so if the account is null or the reflection fails, the text
		// shows now instead of a sync time.
		Date date = new Date();
		
		Method syncStatus = null;

		try {
			// getSyncStatus is hidden API, so it is looked up by reflection
			syncStatus = ContentResolver.class.getMethod("getSyncStatus", Account.class, String.class);
			if(account != null) { 
			    Object status = syncStatus.invoke(null, account, AccountGeneral.CONTENT_AUTHORITY);
			    Class<?> cl = Class.forName("android.content.SyncStatusInfo");
			   if(cl.isInstance(status)) {
				   Field field = cl.getField("lastSuccessTime");
				   // lastSuccessTime is in epoch milliseconds; a value of 0 turns into the epoch
				   // itself.
				   lastSyncTime = field.getLong(status);
				   date = new Date(lastSyncTime);
				   SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
				   sdf.format(date);
			       Log.d("", "get last sync time " + date.toString());
			   }
			}
		} catch (Exception e) {
		}

		// The deprecated Date getters give a zero-based month and years since 1900, hence the +1
		// and +1900; fields are not zero-padded, so five past nine prints as 9:5.
		return "Last synced : " + date.getDate() + "/" + (date.getMonth() + 1) + "/" + (date.getYear() + 1900) + "  " 
				+ (date.getHours()) + ":" + (date.getMinutes());
	}
}

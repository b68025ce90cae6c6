package com.normevan.buyerspicks.account;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.normevan.buyerspicks.autosync.AppAuthenticator;

/**
 * Service exposing the App Authenticator for the app's account
 *
 */
public class GenericAccountService extends Service {
	private static final String TAG = "GenericAccountService";
	public static final String ACCOUNT_NAME = "Buyers Picks";
	private static final String ACCOUNT_TYPE = "com.normevan.buyerspicks";

	/**
	 * Obtain a handle to the {@link Account} used for sync in this application
	 *
	 * @return Handle to application's account
	 */
	public static Account getAccount() {
		// A generic, non-localized account name is used instead of a user identity.
		final String accountName = ACCOUNT_NAME;
		// Every call builds an equal Account with the same name and type, so all sync code refers
		// to one app-wide account.
		return new Account(accountName, ACCOUNT_TYPE);
	}

	/*
	 * Instantiating the App Authenticator when this Android service is created
	 */
	private AppAuthenticator mAuthenticator;

	@Override
	public void onCreate() {
		Log.i(TAG, "Service created");
		// Only one authenticator exists per service instance. onBind depends on it, and Android
		// always runs onCreate before onBind.
		mAuthenticator = new AppAuthenticator(this);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "Service destroyed");
	}

	/*
	 * When the system binds to this Service to make the RPC call return the
	 * authenticator's IBinder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return mAuthenticator.getIBinder();
	}
}

/*
 * Gives the Android account framework the authenticator's binder through onBind. Also gives the
 * sync code a static helper that builds the app's Account from stored preferences.
 */
package com.normevan.buyerspicks.autosync;

import android.accounts.Account;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
public class AppAuthenticatorService extends Service {
    private AppAuthenticator mAuthenticator;

    public AppAuthenticatorService() {

    }


    @Override
    public IBinder onBind(Intent intent) {
        return new AppAuthenticator(this).getIBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new AppAuthenticator(this);
    }

    /**
     * Builds the Account from the account_name value in the private user_data preferences, falling
     * back to an empty name when none is stored. The account type comes from AccountGeneral.
     */
    public static Account GetAccount(Context context) {
        SharedPreferences userSharedPreferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        return new Account(userSharedPreferences.getString("account_name", ""), AccountGeneral.ACCOUNT_TYPE);
    }
}

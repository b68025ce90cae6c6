/*
 * Holds the constants shared by the sync code: the account type, the content provider authority, a
 * preference key and several sync interval values.
 */
package com.normevan.buyerspicks.autosync;

/**
 * Account type string.
 */
public class AccountGeneral {

    /**
     * Account name
     */
    public static final String ACCOUNT = "account";

    public static final String PREF_SETUP_COMPLETE = "setup_complete";

    public static String CONTENT_AUTHORITY = "com.examples.providers.Vendor_Master_Table_Provider";

    /**
     * Holds the same string as CONTENT_AUTHORITY, so the account type and the provider authority
     * are identical.
     */
    public static final String ACCOUNT_TYPE = "com.examples.providers.Vendor_Master_Table_Provider";

    public static final long MILLISECONDS_PER_SECOND = 1000L;
    public static final long SECONDS_PER_MINUTE = 60L;
    public static final long SYNC_INTERVAL_IN_MINUTES = 60L;

    /**
     * Works out to 60 × 60 × 1000 = 3,600,000 milliseconds, which is one hour.
     */
    public static final long SYNC_INTERVAL =
            SYNC_INTERVAL_IN_MINUTES *
                    SECONDS_PER_MINUTE *
                    MILLISECONDS_PER_SECOND;

    public static final long SYNC_INTERVAL_30MIN =
            30L;
    public static final long SYNC_INTERVAL_15MIN =
            15L;
    public static final long SYNC_INTERVAL_1MIN =
            1L;

    public static final long SYNC_INTERVAL_1hr =
            60L;
    public static final long SYNC_FREQUENCY =
            6000000000L;
}

/*
 * Keeps one shared instance of the DatabaseHelper subclass, handed out by getSharedObject.
 */
package com.normevan.buyerspicks.db;

import android.content.Context;

/**
 * The app's one database helper (NEWDB.db), shared by the callers that ask for it by this name.
 */
public class SyncManagerDBAdapter extends DatabaseHelper {
    private static SyncManagerDBAdapter sharedObject;
    private static Context sharedContext;

    private SyncManagerDBAdapter(Context context) {
        super(context);
    }

    /**
     * Builds the helper once and reuses it while the application context stays the same.
     * Synchronized, so two threads cannot each build one.
     */
    public static synchronized SyncManagerDBAdapter getSharedObject(Context context) {
        // Comparing application contexts rather than the passed context lets every activity get
        // the same instance.
        if (sharedObject == null || sharedContext != context.getApplicationContext()) {
            sharedContext = context.getApplicationContext();
            sharedObject = new SyncManagerDBAdapter(sharedContext);
        }
        return sharedObject;
    }
}

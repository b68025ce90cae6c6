/*
 * Bound service that hands the system the binder of a single StatAdapter, created under a lock on
 * the first onCreate and kept in a static field that later instances reuse.
 */
package com.normevan.buyerspicks.autosync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncService extends Service {
	private static final String TAG = "SyncService";
	private static StatAdapter sSyncAdapter = null;
	private static final Object sSyncAdapterLock = new Object();

	@Override
	public void onCreate() {
		synchronized (sSyncAdapterLock) {
			if (sSyncAdapter == null) {
				sSyncAdapter = new StatAdapter(getApplicationContext(), true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "Service destroyed");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return sSyncAdapter.getSyncAdapterBinder();
	}
}

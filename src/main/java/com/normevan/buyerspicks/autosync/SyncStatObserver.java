/*
 * Sync status observer whose callback ignores every change.
 */
package com.normevan.buyerspicks.autosync;

import android.content.SyncStatusObserver;

public class SyncStatObserver implements SyncStatusObserver {
	public void onStatusChanged(int which) {
	}
}

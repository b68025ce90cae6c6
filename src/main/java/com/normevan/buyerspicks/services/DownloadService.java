/*
 * IntentService passing its name to the superclass; its intent handler does nothing.
 */
package com.normevan.buyerspicks.services;

import android.app.IntentService;
import android.content.Intent;

public class DownloadService extends IntentService {

	public DownloadService(String name) {
		super(name);

	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}

/*
 * Relays a scan with no UI of its own: onCreate launches the external scan intent at once, and
 * onActivityResult copies the scanner's SCAN_RESULT string into a new result Intent before
 * finishing.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hands the scan to a barcode scanner app and returns the text it read in the extra "QRResponse".
 * Without a scanner app it says so and returns RESULT_CANCELED.
 */
public class BarcodeScanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 0);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.no_barcode_scanner, Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan or missing data leaves the result unset, so the caller gets the
		// Activity default, RESULT_CANCELED.
		if (resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, new Intent().putExtra("QRResponse", data.getStringExtra("SCAN_RESULT")));
		}
		finish();
	}
}

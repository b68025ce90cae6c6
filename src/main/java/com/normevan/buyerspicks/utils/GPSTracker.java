/*
 * Keeps nothing: the constructor takes a context and ignores it.
 */
package com.normevan.buyerspicks.utils;

import android.content.Context;

/**
 * Made by CreateVendorFragment and never asked anything: the location comes from
 * LoadingGoogleMapService.
 */
public class GPSTracker {

	public GPSTracker(Context context) {
	}
}

/*
 * Each start runs a one-shot lookup on a new thread: the last known fix is read, reverse-geocoded
 * into a comma-joined address, and broadcast with its latitude and longitude. With no fix at all
 * nothing is sent, but the thread still stops the service for its start id.
 */
package com.normevan.buyerspicks.services;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import java.io.IOException;
import java.util.List;

/**
 * Reads the last known location (GPS, else network) and its address on a background thread and
 * broadcasts them to CreateVendorFragment's ResponseReceiver, then stops.
 */
public class LoadingGoogleMapService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Geocoder does blocking network work, so it stays off the main thread that calls
		// onStartCommand.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
				Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) {
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (location != null) {
					String text = "";
					try {
						List<Address> addresses = new Geocoder(LoadingGoogleMapService.this)
								.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
						if (addresses != null && !addresses.isEmpty()) {
							Address address = addresses.get(0);
							// Lines run from 0 to getMaxAddressLineIndex() inclusive, so lines A
							// and B give "A, B". An IOException leaves the text empty, yet the
							// coordinates are still broadcast.
							for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
								text += (i > 0 ? ", " : "") + address.getAddressLine(i);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					Intent broadcast = new Intent("com.mamlambo.intent.action.MESSAGE_PROCESSED");
					broadcast.addCategory(Intent.CATEGORY_DEFAULT);
					broadcast.putExtra("omsg", text);
					broadcast.putExtra("LATITUDE", location.getLatitude());
					broadcast.putExtra("LONGITUDE", location.getLongitude());
					sendBroadcast(broadcast);
				}
				// stopSelf(startId) stops the service only if this is the latest start, so an
				// older thread cannot end a newer request.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

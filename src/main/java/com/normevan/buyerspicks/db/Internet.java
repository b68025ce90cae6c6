/*
 * Offers a connectivity check in the db package by returning Utils.isConnected for the given
 * context.
 */
package com.normevan.buyerspicks.db;

import android.content.Context;

import com.normevan.buyerspicks.utils.Utils;

public class Internet {

	public static boolean checkConnection(Context context) {
		return Utils.isConnected(context);
	}
}

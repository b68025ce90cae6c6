/*
 * Declares a support-library Loader typed to Cursor that only passes its context to the base class
 * and overrides none of the loading callbacks.
 */
package com.normevan.buyerspicks.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.Loader;

public class SharedVendorCustomLoader extends Loader<Cursor> {
	public SharedVendorCustomLoader(Context context) {
		super(context);
	}

}

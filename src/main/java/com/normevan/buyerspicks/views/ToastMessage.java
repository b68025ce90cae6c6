/*
 * Keeps one context so callers can show a short toast with a single call.
 */
package com.normevan.buyerspicks.views;

import android.content.Context;
import android.widget.Toast;

public class ToastMessage {

	private Context mContext;

	public ToastMessage(Context context) {
		mContext = context;
	}

	public void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}
}

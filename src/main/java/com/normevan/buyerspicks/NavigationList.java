/*
 * Builds the drawer adapter: nine titles fetched from Utils.getTitleItem by position, with
 * positions 0 and 5 flagged as headers, so the adapter draws them bold on the grey band.
 */
package com.normevan.buyerspicks;

import android.content.Context;

import com.normevan.buyerspicks.adapter.NavigationAdapter;
import com.normevan.buyerspicks.utils.Utils;

/**
 * The drawer rows, in the positions HomeScreenNewActivity.SelectItem handles: 0 and 5 are headers.
 */
public class NavigationList {

	public static NavigationAdapter getNavigationAdapter(Context context) {
		// The length 9 sizes both arrays, so getTitleItem is asked for indices 0 to 8.
		CharSequence[] titles = new CharSequence[9];
		boolean[] headers = new boolean[titles.length];
		for (int i = 0; i < titles.length; i++)
			titles[i] = Utils.getTitleItem(context, i);
		headers[0] = headers[5] = true;
		return new NavigationAdapter(context, titles, headers);
	}
}

/*
 * Backs the drawer list with three parallel arrays indexed by position: titles and header flags
 * from the caller, and checked flags kept here. setChecked and resetarCheck change the checked
 * flags and refresh the list, and getView picks each row's style from them.
 */
package com.normevan.buyerspicks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normevan.buyerspicks.R;

import java.util.Arrays;

/**
 * Rows of the navigation drawer: header rows in bold on a grey band, the checked row on a blue
 * background.
 */
public class NavigationAdapter extends BaseAdapter {

	private Context mContext;
	private CharSequence[] mTitles;
	private boolean[] mHeaders;
	/**
	 * Sized to titles in the constructor; headers must be at least as long, or getView throws.
	 */
	private boolean[] mChecked;

	public NavigationAdapter(Context context, CharSequence[] titles, boolean[] headers) {
		mContext = context;
		mTitles = titles;
		mHeaders = headers;
		mChecked = new boolean[titles.length];
	}

	public void resetarCheck() {
		Arrays.fill(mChecked, false);
		notifyDataSetChanged();
	}

	public void setChecked(int position, boolean checked) {
		// Marks one row without clearing the others; to move the highlight, call resetarCheck
		// first.
		mChecked[position] = checked;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; the cast relies on simple_list_item_1 having a TextView root.
		TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(mTitles[position]);
		row.setTypeface(null, mHeaders[position] ? Typeface.BOLD : Typeface.NORMAL);
		// Header rows ignore the checked flag and always get the header colour. Unchecked rows are
		// set transparent, which also clears a colour left on a recycled view.
		if (mHeaders[position])
			row.setBackgroundColor(mContext.getResources().getColor(R.color.TabUnselectedColor));
		else
			row.setBackgroundColor(mChecked[position] ? mContext.getResources().getColor(R.color.Color2) : Color.TRANSPARENT);
		return row;
	}
}

/*
 * Shows a list of tag strings in a grid, each cell with a remove button. The adapter keeps the
 * caller's list itself, so removing a tag here also changes the caller's list. Cells are recycled
 * through the package-level ViewHolder stored as the view's tag.
 */
package com.normevan.buyerspicks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.normevan.buyerspicks.R;

import java.util.ArrayList;

public class TagsGridAdapter extends BaseAdapter {

	/**
	 * Assigned directly in the constructor and never copied.
	 */
	ArrayList<String> mtagsList;
	Context mContext;
	private LayoutInflater mLayoutInflater;

	public TagsGridAdapter(Context context, ArrayList<String> tagsList) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mtagsList = tagsList;

	}

	@Override
	public int getCount() {

		return mtagsList.size();
	}

	@Override
	public Object getItem(int position) {

		return mtagsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates and caches the two child views only for a new cell; recycled cells reuse the
		// holder saved with setTag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.gridtag_item,
					parent, false);
			holder = new ViewHolder();
			holder.industryTagValue = (TextView) convertView
					.findViewById(R.id.tag);
			holder.removeTag = (Button) convertView
					.findViewById(R.id.remove_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Strips the "general : " prefix for display only, so "general : Shoes" shows as "Shoes"
		// while the list entry keeps its prefix.
		holder.industryTagValue.setText(mtagsList.get(position).replace(
				"general : ", ""));

		// The listener is set again on every bind so that it captures this cell's current
		// position. Removing an entry shifts later entries down one place, and
		// notifyDataSetChanged rebinds every cell with its new index.
		holder.removeTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				mtagsList.remove(position);
				notifyDataSetChanged();
			}

		});
		return convertView;
	}

}

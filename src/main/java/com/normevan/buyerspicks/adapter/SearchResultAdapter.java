/*
 * Binds a cursor of mixed search results into a grid that holds two kinds of cell. A row whose
 * "type" column is null is a vendor cell showing its title. Any other row is a content cell whose
 * thumbnail depends on the type. getItemViewType, newView and bindView all test that same column,
 * so a recycled cell always matches the row it is rebound to.
 */
package com.normevan.buyerspicks.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevan.buyerspicks.R;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.utils.ImageLoader;
import com.normevan.buyerspicks.utils.Constants;

import java.io.File;
import java.util.List;

public class SearchResultAdapter extends CursorAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	public SearchResultAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Two types match the two layouts that newView inflates, so the grid keeps separate recycle
	 * pools for vendor cells and content cells.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor) getItem(position);

		return getItemViewType(cursor);
	}

	/**
	 * Maps a null "type" to 0 (vendor cell) and any non-null value to 1 (content cell). This must
	 * agree with the isNull test in newView and bindView.
	 */
	private int getItemViewType(Cursor cursor) {
		String type = cursor.getString(cursor.getColumnIndex("type"));

		if (type == null) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A new ImageLoader is created on every bind and is used only for IMAGE rows.
		ImageLoader imageLoader = new ImageLoader(mContext);
		String imageFilePath = null;
		// Vendor rows set only the title text from "vendor_title".
		if (cursor.isNull(cursor.getColumnIndex("type"))) {
			ImageView vendorImage = (ImageView) view
					.findViewById(R.id.img_vendor);
			TextView titleTextView = (TextView) view
					.findViewById(R.id.vendor_name);
			titleTextView.setText(cursor.getString(cursor
					.getColumnIndexOrThrow("vendor_title")));
		} else {
			ImageView thumbImage = (ImageView) view.findViewById(R.id.image);
			// Types are compared ignoring case, so "image" and "IMAGE" both load a file. Any type
			// other than IMAGE, VIDEO or AUDIO falls through to the note drawable.
			if (cursor.getString(cursor.getColumnIndexOrThrow("type"))
					.equalsIgnoreCase("IMAGE")) {

				// For example, path "v1" and name "a.jpg" give vendorSDPath + "/v1/a.jpg" on a
				// system whose separator is "/".
				imageFilePath = Constants.vendorSDPath
						+ File.separator
						+ cursor.getString(cursor
								.getColumnIndexOrThrow("path"))
						+ File.separator
						+ cursor.getString(cursor.getColumnIndexOrThrow("name"));

				imageLoader.DisplayImage(imageFilePath, thumbImage);
			} else if (cursor.getString(cursor.getColumnIndexOrThrow("type"))
					.equalsIgnoreCase("VIDEO")) {
				thumbImage.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.default_video));
			} else if (cursor.getString(cursor.getColumnIndexOrThrow("type"))
					.equalsIgnoreCase("AUDIO")) {
				thumbImage.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.default_audio));
			} else {
				thumbImage.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.default_note));
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Uses the same null test as getItemViewType, so a vendor row always gets
		// vendor_in_gridview and a content row gets vendor_content_grid_item.
		return cursor.isNull(cursor.getColumnIndex("type")) ? mInflater
				.inflate(R.layout.vendor_in_gridview, parent, false) : mInflater
				.inflate(R.layout.vendor_content_grid_item, parent, false);

	}

	/**
	 * Fills an image view from the most recent content of a vendor. It looks up the last added
	 * contents for the id and uses the first entry, with the same type-to-image rules as bindView.
	 */
	private void getVendorImageUrl(int vendorID, ImageView thumbImage) {

		ImageLoader imageLoader = new ImageLoader(mContext);
		List<Content_Table_Pojo> ctps;
		ctps = new Content_Table(mContext)
				.getLastAddedContents(String.valueOf(vendorID));
		// When no content is found, the view shows the empty-state logo, and DisplayImage is then
		// called with a null path.
		if (ctps == null || ctps.isEmpty()) {
			thumbImage.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.app_logo_empty_state));
			imageLoader.DisplayImage(null, thumbImage);
		} else {
			Content_Table_Pojo ctp = ctps.get(0);

			if (ctp.getType().equalsIgnoreCase("IMAGE")) {
				String imageUrl = Constants.vendorSDPath + File.separator
						+ ctp.getPath() + File.separator + ctp.getContentName();
				imageLoader.DisplayImage(imageUrl, thumbImage);
			} else if (ctp.getType().equalsIgnoreCase("VIDEO")) {
				thumbImage.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.default_video));
			} else if (ctp.getType().equalsIgnoreCase("AUDIO")) {
				thumbImage.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.default_audio));
			} else {
				thumbImage.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.default_note));
			}
		}

	}

	/**
	 * Holds a single text view for callers that want to cache one row view.
	 */
	public static class ViewHolder {
		public TextView textView;
	}

}

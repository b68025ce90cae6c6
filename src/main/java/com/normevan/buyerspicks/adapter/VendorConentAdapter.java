/*
 * Shows a vendor's content items as a list or a grid, chosen once by isList. Each position reads
 * its file path from one list and its metadata record from another, so both lists must line up by
 * index. Every bind builds a 150x150 thumbnail from the file or a bundled drawable, chosen by the
 * content type. In list mode the title button opens a dialog that renames the item, writes the
 * change through Content_Table and refreshes the view.
 */
package com.normevan.buyerspicks.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevan.buyerspicks.R;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;

import java.util.List;

@SuppressWarnings("deprecation")
public class VendorConentAdapter extends ArrayAdapter<String> {

	/**
	 * Used as the log tag in the rename click handler.
	 */
	protected static final String TAG = null;
	// Fields
	private Context mContext;
	private LayoutInflater mInflater;
	private String rootPath;
	/**
	 * Sets the row count and item values; getView reads contentPojoList at the same index.
	 */
	private List<String> allFilePath;
	private List<Content_Table_Pojo> contentPojoList;
	/**
	 * Fixed for the adapter's lifetime, so every recycled view already has the layout for the
	 * current mode.
	 */
	private boolean isList;

	@Override
	public int getViewTypeCount() {
		// One type is enough because isList never changes, so every view in a given adapter uses
		// the same layout.
		return 1;
	}

	@Override
	public String getItem(int position) {
		return allFilePath.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);

	}

	@Override
	public int getCount() {
		return allFilePath.size();
	}

	public VendorConentAdapter(Context mContext,
			List<Content_Table_Pojo> contentPojoList,
			List<String> allFilePathList, String vendorFolderName,
			boolean isList) {
		// The base class gets the list layout and R.id.type, but getView is fully overridden, so
		// the base class never inflates these.
		super(mContext, R.layout.vendor_content_list_item, R.id.type,
				allFilePathList);
		this.isList = isList;
		this.allFilePath = allFilePathList;
		this.mContext = mContext;
		this.contentPojoList = contentPojoList;
		// For example, a folder named "shoes" gives vendorSDPath + "/shoes/".
		rootPath = Constants.vendorSDPath + "/" + vendorFolderName + "/";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		ViewHolder viewHolder;

		// Fetched before any view is reused, so the click handlers below capture the record for
		// this position.
		final Content_Table_Pojo content_Table_Pojo = contentPojoList
				.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// inflate the list or grid item layout
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// These views exist only in the list layout. In grid mode their holder fields stay
			// null, and they are touched only inside isList blocks.
			if (isList) {
				convertView = mInflater.inflate(
						R.layout.vendor_content_list_item, null);

				viewHolder.fileTypeName = (EditText) convertView
						.findViewById(R.id.type);
				viewHolder.filecreatedDate = (TextView) convertView
						.findViewById(R.id.createdDate);
				viewHolder.whichContent = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.allTags = (GridView) convertView
						.findViewById(R.id.all_content_tags);
				viewHolder.titleEditButton = (Button) convertView
						.findViewById(R.id.title_edit);
			} else {

				convertView = mInflater.inflate(
						R.layout.vendor_content_grid_item, null);
			}

			// These views are looked up in both layouts.
			viewHolder.albumsView = (ImageView) convertView
					.findViewById(R.id.image);

			viewHolder.acceptDeclineLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.linear_layout_accept_decline);
			viewHolder.acceptButton = (Button) convertView
					.findViewById(R.id.button_accept);
			viewHolder.declineButton = (Button) convertView
					.findViewById(R.id.button_decline);

			viewHolder.parentView = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayoutContentGrid);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (isList) {
			// A name that is null, blank or the literal text "null" shows as "Untitled". For
			// example, "  " becomes "Untitled" and "Brochure" stays as it is.
			if (content_Table_Pojo.getContentDisplayName() != null
					&& content_Table_Pojo.getContentDisplayName().trim()
							.length() != 0
					&& !content_Table_Pojo.getContentDisplayName().equals(
							"null")) {
				viewHolder.fileTypeName.setText(content_Table_Pojo
						.getContentDisplayName());
			} else {
				viewHolder.fileTypeName.setText("Untitled");
			}

			viewHolder.whichContent.setText(content_Table_Pojo.getType());
			viewHolder.fileTypeName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Captures this row's record so that the dialog edits the item that was tapped, not
			// whatever row the view shows later.
			viewHolder.titleEditButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Log.d(TAG, "====ItemClickedAt=" + pos + " name: "
							+ content_Table_Pojo.getContentDisplayName());
					showRenameDialog(content_Table_Pojo);

				}
			});

		}
		// build a 150x150 thumbnail depending on the content type
		Bitmap originalBitmap = null;
		Bitmap thumbImage = null;

		// IMAGE decodes the file at allFilePath for this position. VIDEO, AUDIO and TEXT decode
		// bundled drawables. ThumbnailUtils then scales and center-crops the result to 150x150.
		if (contentPojoList.get(position).getType().equalsIgnoreCase("IMAGE")) {

			originalBitmap = BitmapFactory.decodeFile(allFilePath.get(position));
			thumbImage = ThumbnailUtils.extractThumbnail(originalBitmap, 150,
					150);

		} else if (contentPojoList.get(position).getType()
				.equalsIgnoreCase("VIDEO")) {

			originalBitmap = BitmapFactory.decodeResource(mContext
					.getResources(), R.drawable.default_video);

			thumbImage = ThumbnailUtils.extractThumbnail(originalBitmap, 150,
					150);
		} else if (contentPojoList.get(position).getType()
				.equalsIgnoreCase("AUDIO")) {
			originalBitmap = BitmapFactory.decodeResource(mContext
					.getResources(), R.drawable.default_audio);

			thumbImage = ThumbnailUtils.extractThumbnail(originalBitmap, 150,
					150);
		} else if (contentPojoList.get(position).getType()
				.equalsIgnoreCase("TEXT")) {
			originalBitmap = BitmapFactory.decodeResource(mContext
					.getResources(), R.drawable.defaultdark_note);

			thumbImage = ThumbnailUtils.extractThumbnail(originalBitmap, 150,
					150);
		}
		// For any other type, thumbImage is still null, which clears a bitmap left over in a
		// recycled view.
		viewHolder.albumsView.setImageBitmap(thumbImage);
		return convertView;
	}

	/**
	 * A field is filled only if its layout contains the view; see the mode split in getView.
	 */
	private class ViewHolder {
		TextView textView;
		TextView filecreatedDate;
		ImageView albumsView;
		RelativeLayout parentView;
		RelativeLayout blank_bg;
		LinearLayout acceptDeclineLinearLayout;
		EditText fileTypeName;
		TextView whichContent;
		GridView allTags;
		Button acceptButton;
		Button declineButton;
		Button titleEditButton;
	}

	/**
	 * Reuses the dialog_enter_email layout, replacing its title and hint, and pre-fills the
	 * current display name.
	 */
	public void showRenameDialog(
			final Content_Table_Pojo content_Table_Pojo) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.setContentView(R.layout.dialog_enter_email);
		// Touches outside do not close the dialog; it closes through the submit or cancel button.
		dialog.setCanceledOnTouchOutside(false);
		TextView titleText = (TextView) dialog.findViewById(R.id.dialog_title);
		final EditText displayNameEditText = (EditText) dialog
				.findViewById(R.id.email_id);
		Button btnSubmit = (Button) dialog.findViewById(R.id.submit);
		Button btnCancel = (Button) dialog.findViewById(R.id.cancel);
		titleText.setText("Change display name");
		displayNameEditText.setHint("Enter display name");
		displayNameEditText.setText(content_Table_Pojo.getContentDisplayName());
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Edits the same record object held in contentPojoList and marks it with update
				// status 1. notifyDataSetChanged then redraws the row with the new name. An empty
				// entry is saved as "" and later shows as "Untitled".
				content_Table_Pojo.setContentDisplayName(displayNameEditText
						.getText().toString());
				content_Table_Pojo.setUpdateStatus(1);
				new Content_Table(mContext).update(content_Table_Pojo);

				notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}
}

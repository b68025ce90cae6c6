package com.normevan.buyerspicks.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normevan.buyerspicks.CreateVendorMainActivity;
import com.normevan.buyerspicks.R;

import java.util.ArrayList;

public class GViewAdapter extends BaseAdapter {
	private static final String TAG ="GViewAdapter";
	/**
	 * This class acts as an adapter between the data and the views of the
	 * camera activities' dynamic gallery of items the user has captured.
	 * 
	 */
	private ArrayList<String> filePath, fileType;
	private Activity activity;

	/**
	 * Both lists are kept by reference. Index i of path and type must describe the same item, and
	 * getCount follows filePath.
	 */
	public GViewAdapter(Activity activity, ArrayList<String> path, ArrayList<String> type) {

		this.activity = activity;
		filePath = path;
		fileType=type;
	}

	public int getCount() {
		/***
		 * total items the user has captured
		 */
		return filePath.size();
	}

	public Object getItem(int position) {
		return filePath.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflator = activity.getLayoutInflater();
		ViewHolder holder = null;
		View rowView = convertView;
		// A row is inflated only when none is handed in; the thumbnail and position tag are set
		// for this position either way.
		if (convertView == null) {
			// Get a new instance of the row layout view
			rowView = inflator.inflate(R.layout.gallery_row, null);
			holder = new ViewHolder();
			holder.thumbView = (ImageView) rowView.findViewById(R.id.imageView1);
			rowView.setTag(holder);
		} else {
			// View cached, get the holder and re-use it
			holder = (ViewHolder) rowView.getTag();
		}
		Bitmap thumbImage = null;
		Log.d(TAG, "===file_path: "+filePath.get(position) + " total_size = "+filePath.size()+"position:"+position);
		Log.d(TAG, "===file_type: IMAGE total_size = "+ CreateVendorMainActivity.file_type.size());
		
		if (fileType.get(position).toString().equalsIgnoreCase("IMAGE")) {
		// extractThumbnail centre-crops to 150x150 after the full-size image has been decoded.
		thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(filePath.get(position)),150,150);
		}
		
		else  if (fileType.get(position).toString().equalsIgnoreCase("VIDEO")) {
			final Bitmap largeIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.play_video);
		thumbImage = ThumbnailUtils.extractThumbnail(largeIcon,150,150);
		} else if (fileType.get(position).toString().equalsIgnoreCase("AUDIO")) {
			final Bitmap largeIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.play_audio);
			thumbImage = ThumbnailUtils.extractThumbnail(largeIcon,150,150);
		}else {
			thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(
			activity.getResources(), R.drawable.note_background),150,150);
		}
		holder.thumbView.setImageBitmap(thumbImage);
		// The tag holds the position this row now shows.
		holder.thumbView.setTag(position);

		return rowView;
	}

	public static class ViewHolder {
		public ImageView thumbView;
	}
}

/*
 * One method does all the work, sampling large images down so a decode never holds the full-size
 * pixels.
 */
package com.normevan.buyerspicks.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.normevan.buyerspicks.R;

import java.io.File;

/**
 * Shows a local image file in an ImageView, decoded at a reduced size. A null path, a missing
 * file or one that does not decode shows the empty-state logo.
 */
public class ImageLoader {
	/**
	 * Shortest side length, in pixels, that the halving loop keeps both sides at or above.
	 */
	private static final int REQUIRED_SIZE = 150;

	/**
	 * The context is not kept.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(String localPath, ImageView imageView) {
		Bitmap bitmap = null;
		// isFile is false for directories and missing paths, which then take the logo branch.
		if (localPath != null && new File(localPath).isFile()) {
			// Reads the size first, then halves it while both sides stay at least REQUIRED_SIZE.
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With this flag decodeFile only reads the image size into options and returns no
			// pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(localPath, options);
			int scale = 1;
			// For 1000x800: 500 and 400 pass, so scale becomes 2; 250 and 200 pass, so scale
			// becomes 4; 125 fails, so the image decodes at 250x200.
			while (options.outWidth / scale / 2 >= REQUIRED_SIZE
					&& options.outHeight / scale / 2 >= REQUIRED_SIZE) {
				scale *= 2;
			}
			// A fresh Options clears inJustDecodeBounds, so this second decode yields pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			bitmap = BitmapFactory.decodeFile(localPath, options);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.app_logo_empty_state);
		}
	}
}

/*
 * Turns a bitmap into a round one for display.
 */
package com.normevan.buyerspicks.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class GraphicsUtil {

	/**
	 * Crops the bitmap to a circle on its shorter side; a circle needs no corner radius, so pixels
	 * is not used. A null bitmap (no picture) gives null, which clears the ImageView it is set on.
	 */
	public Bitmap getCircleBitmap(Bitmap bitmap, int pixels) {
		if (bitmap == null)
			return null;
		// The output is a square of the shorter side. Its new ARGB_8888 pixels start transparent,
		// so everything outside the circle stays see-through.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader lays the source at the output's origin, so a 300x200 bitmap gives a 200x200
		// circle taken from its left 200 columns, not its middle.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}

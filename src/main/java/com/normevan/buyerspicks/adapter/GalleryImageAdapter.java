/*
 * Feeds a ViewPager with one page per captured item, building each page from the path and type at
 * the same position of two parallel lists. Images are decoded at half size, text files are shown
 * on a note background, and any other type gets a play button over a video thumbnail or an audio
 * picture; the button opens VideoPlayerActivity with the item's type and path. Pages are created
 * on demand and removed on destroy, with the returned view itself serving as the page key.
 */
package com.normevan.buyerspicks.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images.Thumbnails;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevan.buyerspicks.R;
import com.normevan.buyerspicks.VideoPlayerActivity;
import com.normevan.buyerspicks.utils.TextFileIO;

import java.util.ArrayList;

public class GalleryImageAdapter extends PagerAdapter {
	/**
	 * Parallel lists: filePath and fileType must keep the same length and order.
	 */
	private ArrayList<String> filePath, fileType;
	LinearLayout myPage;

	private Context context;
	LayoutInflater layoutInflater;

	private LruCache<String, Bitmap> mMemoryCache;

	public GalleryImageAdapter(Context context, ArrayList<String> path,
			ArrayList<String> type) {
		this.context = context;
		this.filePath = path;
		this.fileType = type;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reports every page as changed, so notifyDataSetChanged makes the pager rebuild all pages
		// and pick up removed or reordered items.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return filePath.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view it added, so the page object and its view are the same.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final BitmapFactory.Options bfo = new BitmapFactory.Options();
		// Halves each side, so a 3264x2448 photo decodes to 1632x1224.
		bfo.inSampleSize = 2;
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Bitmap bitmap = null;
		// Type names are compared ignoring case.
		if (fileType.get(position).toString().equalsIgnoreCase("IMAGE")) {
			bitmap = BitmapFactory
					.decodeFile(filePath.get(position), bfo);
			imageView.setImageBitmap(bitmap);

		} else if (fileType.get(position).toString()
				.equalsIgnoreCase("TEXT")) {
			
			TextView tv=new TextView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
	                 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			
			tv.setBackground(context.getResources().getDrawable(R.drawable.note_background));
			tv.setText(TextFileIO.getStringFromTextFile(filePath.get(position).toString()));
			tv.setTextSize(20);
			tv.setPadding(140, 140, 0, 0);
			// Each branch adds its own view to the container before returning it, as the pager
			// expects.
			container.addView(tv, 0);
			return tv;
		}
		else
		{
		final Button playButton=new Button(context);
		playButton.setBackground(context.getResources().getDrawable(R.drawable.play_btn));
		playButton.setGravity(24);
		playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,
						VideoPlayerActivity.class);
				// VideoPlayerActivity reads these two extras; it plays AUDIO as audio and treats
				// other types, such as VIDEO, as video.
				i.putExtra("file_type", fileType.get(position)
						.toString());
				System.out
						.println("filePath " + filePath.get(position));
				i.putExtra("file_path", filePath.get(position)
						.toString());
				context.startActivity(i);
			}
		});
		RelativeLayout playLayout = new RelativeLayout(context);
		playLayout.setGravity(Gravity.CENTER);
		
		if(fileType.get(position).equalsIgnoreCase("VIDEO")){
			Bitmap bmThumbnail;
			// MICRO_KIND gives a small square frame, which is stretched as the layout background;
			// createVideoThumbnail returns null when no frame can be read.
			bmThumbnail = ThumbnailUtils.createVideoThumbnail(filePath.get(position), Thumbnails.MICRO_KIND);
			Drawable d = new BitmapDrawable(context.getResources(), bmThumbnail);
			playLayout.setBackground(d);
		}
		else{
			// Any non-video type that reaches here, such as AUDIO, shows the audio picture.
			playLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.play_audio));
		}
		
		
		playLayout.addView(playButton);
		
		container.addView(playLayout, 0);
		return playLayout;
		}
		container.addView(imageView, 0);
		return imageView;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem added for this page.
		container.removeView((View) object);
	}

}

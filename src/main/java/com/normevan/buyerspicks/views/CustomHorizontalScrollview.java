/*
 * Fills a horizontal scroll view with an adapter's item views and can scroll one of them to the
 * centre.
 */
package com.normevan.buyerspicks.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip with one child per adapter item. Clicks are left to the item views
 * themselves (gallery_row's android:onClick).
 */
public class CustomHorizontalScrollview extends HorizontalScrollView {

	private LinearLayout strip;

	public CustomHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// HorizontalScrollView takes one direct child, so the items go into this inner row.
		strip = new LinearLayout(context);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		addView(strip);
	}

	public void setAdapter(Activity activity, BaseAdapter adapter) {
		// Clearing first lets a repeated setAdapter replace the row instead of appending to it.
		strip.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No view is recycled: each item gets a fresh view from the adapter.
			strip.addView(adapter.getView(i, null, strip));
		}
	}

	/**
	 * Scrolls so the child at index sits in the middle, once the strip has been laid out.
	 */
	public void setCenter(final int index) {
		// Posted so it runs after the pending layout; before that, child positions are still 0.
		post(new Runnable() {
			public void run() {
				View child = strip.getChildAt(index);
				if (child != null) {
					// With child left 400, child width 100 and scroll view width 300, the target
					// is 450 - 150 = 300. An index with no child does nothing.
					smoothScrollTo(child.getLeft() + child.getWidth() / 2 - getWidth() / 2, 0);
				}
			}
		});
	}
}

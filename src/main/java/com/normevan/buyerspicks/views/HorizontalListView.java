/*
 * A one-row adapter view that builds every item at once, lays them edge to edge and scrolls by
 * changing its own scroll offset. Adapter changes reach fillViews through mObserver, which
 * rebuilds all children and requests layout; onLayout then places them and clamps the offset
 * through scrollToX. Touches go only through the gesture detector, which scrolls on drags and maps
 * taps to child indexes.
 */
package com.normevan.buyerspicks.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows every item of its adapter in one row, left to right. A drag scrolls the row, a tap on an
 * item is reported through performItemClick, and setSelection scrolls the item into view.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * -1 means nothing is selected; getSelectedView then returns null.
	 */
	private int mSelected = -1;
	/**
	 * Set by setSelection and cleared by the next onLayout, so the jump to the selection happens
	 * once.
	 */
	private boolean mScrollToSelected;
	private final GestureDetector mGesture;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event keeps the detector receiving the rest of the gesture;
				// without it no scroll or tap would follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the distance since the previous scroll event and is positive when the
				// finger moves left, so adding it moves the content with the finger.
				scrollToX(getScrollX() + (int) dx);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adds the scroll offset to turn the touch into content coordinates: at scroll
				// 200, a tap at x 50 hits the child spanning 200 to 300.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index equals the adapter position because fillViews adds one
						// child per item, in order.
						return performItemClick(child, i, mAdapter.getItemId(i));
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter must stop notifying, or its changes would keep rebuilding this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillViews();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mSelected);
	}

	@Override
	public void setSelection(int position) {
		mSelected = position;
		mScrollToSelected = true;
		requestLayout();
	}

	private void fillViews() {
		// Every change rebuilds all children from scratch; no view is reused.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				// addViewInLayout adds each child without its own layout request; one request
				// follows the loop.
				addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An UNSPECIFIED width lets each child take its natural width.
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The width comes from the parent's spec; the height is the tallest child plus vertical
		// padding.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		if (mScrollToSelected && mSelected >= 0 && mSelected < getChildCount()) {
			mScrollToSelected = false;
			// Puts the selected child's right edge at the view's right edge: a child ending at 900
			// in a 400-wide view scrolls to 500.
			scrollToX(getChildAt(mSelected).getRight() - getWidth());
		} else {
			// Re-clamps the current offset, so shrinking data never leaves the view scrolled past
			// its end.
			scrollToX(getScrollX());
		}
	}

	/** Scrolls to x, kept between the first and the last item. */
	private void scrollToX(int x) {
		// A last child ending at 900, plus right padding 10, minus width 400, gives 510. Content
		// narrower than the view gives a negative max, which is clamped to 0 below.
		int max = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight()
				+ getPaddingRight() - getWidth();
		scrollTo(Math.max(0, Math.min(x, max)), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}

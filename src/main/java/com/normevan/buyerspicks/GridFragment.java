/*
 * Keeps a grid adapter across the fragment's view lifecycle. setGridAdapter stores it and applies
 * it at once only while a view exists; onViewCreated finds the grid and re-applies the stored
 * adapter, so a view recreated after onDestroyView shows the same data. Clicks are routed to
 * onGridItemClick.
 */
package com.normevan.buyerspicks;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * The GridView counterpart of ListFragment: the grid is the android.R.id.list GridView of the
 * subclass's layout. An adapter set before the view exists is kept and applied in onViewCreated.
 */
public class GridFragment extends SherlockFragment {
	private GridView mGrid;
	private ListAdapter mAdapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGrid = (GridView) view.findViewById(android.R.id.list);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onGridItemClick((GridView) parent, v, position, id);
			}
		});
		if (mAdapter != null) {
			mGrid.setAdapter(mAdapter);
		}
	}

	@Override
	public void onDestroyView() {
		// Dropping the view reference keeps setGridAdapter from touching a destroyed grid, while
		// mAdapter is kept for the next view.
		mGrid = null;
		super.onDestroyView();
	}

	public void setGridAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		if (mGrid != null) {
			mGrid.setAdapter(adapter);
		}
	}

	/** Called when an item of the grid is clicked; subclasses override it. */
	public void onGridItemClick(GridView g, View v, int position, long id) {
	}
}

/*
 * Wires a GridView from the subclass's layout to an adapter and forwards item clicks to
 * onListItemClick, which subclasses override. setAdapter must run after setContentView, because it
 * looks the grid up by id.
 */
package com.normevan.buyerspicks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * ListActivity for a grid: the subclass's layout holds a GridView @android:id/list, and a tap on
 * a cell calls onListItemClick.
 */
public class GridActivity extends SherlockFragmentActivity {

	public void setAdapter(ListAdapter adapter) {
		// Without a view of id android.R.id.list this is null and the next call throws; a view of
		// another type there fails the cast.
		final GridView grid = (GridView) findViewById(android.R.id.list);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(grid, view, position, id);
			}
		});
		grid.setAdapter(adapter);
	}

	protected void onListItemClick(GridView grid, View view, int position, long id) {
	}
}

/*
 * Feeds an ExpandableListView from two parallel lists: titles gives the groups, and
 * children.get(i) gives the rows under titles.get(i), so both lists must have the same length and
 * order. The lists are held by reference, so later changes to them appear after
 * notifyDataSetChanged. Both kinds of row use stock one-line Android layouts whose root is a
 * TextView.
 */
package com.normevan.buyerspicks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** One group per question, its answer as the child. */
public class FaqAndHelpAdapter extends BaseExpandableListAdapter {
	private ArrayList<String> titles;
	private ArrayList<ArrayList<String>> children;
	private LayoutInflater inflater;

	public FaqAndHelpAdapter(ArrayList<String> titles,
			ArrayList<ArrayList<String>> children, Context context) {
		this.titles = titles;
		this.children = children;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return titles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws IndexOutOfBoundsException when children has fewer entries than titles.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so hasStableIds is false: an id does not follow its item when
		// the lists change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled row is reused when given; the cast holds because the stock layout's root is a
		// TextView.
		if (convertView == null)
			convertView = inflater.inflate(
					android.R.layout.simple_expandable_list_item_1, parent, false);
		((TextView) convertView).setText(titles.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_list_item_1,
					parent, false);
		((TextView) convertView).setText(children.get(groupPosition).get(
				childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes the answer rows non-selectable, so they take no clicks.
		return false;
	}
}

/*
 * Shows search suggestions from a cursor's "suggestion" column. Tapping a suggestion opens
 * SearchResultActivity with that text as the search query. Each row's click listener is set at
 * bind time, so a recycled row always searches for the text it currently shows.
 */
package com.normevan.buyerspicks.adapter;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.normevan.buyerspicks.R;
import com.normevan.buyerspicks.SearchResultActivity;

public class SearchSuggestionAdapter extends SimpleCursorAdapter {

	private int layout;
	private Context mContext;
	private LayoutInflater mInflater;

	public SearchSuggestionAdapter(Context ctx, int layout, Cursor c,
			String[] from, int[] to, int flag) {
		super(ctx, layout, c, from, to, flag);
		mContext = ctx;
		this.layout = layout;
		this.mInflater = LayoutInflater.from(ctx);

	}

	/**
	 * The row layout must contain android.R.id.text1, because the text and the click handler are
	 * both attached to that view.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		final TextView suggestionText = (TextView) view
				.findViewById(android.R.id.text1);
		suggestionText.setText(cursor.getString(cursor
				.getColumnIndex("suggestion")));
		suggestionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchResultActivity.class);
				// getText returns a CharSequence, so the query extra is stored as a CharSequence
				// rather than a String.
				intent.putExtra(SearchManager.QUERY, suggestionText.getText());
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Always inflates spinner_industry_text; the layout passed to the constructor is stored
		// but not used here.
		return mInflater.inflate(R.layout.spinner_industry_text, parent, false);

	}

}

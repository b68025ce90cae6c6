/*
 * Shows the FAQ as an expandable list in which each question has one answer. On open it reuses the
 * lists cached in Global when they differ from this instance's still-empty lists; otherwise it
 * starts a CustomAsyncTask. onTaskComplete parses the reply, fills and shows the lists and stores
 * them in Global for later visits, or hides the spinner and shows a toast on failure.
 */
package com.normevan.buyerspicks;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.normevan.buyerspicks.adapter.FaqAndHelpAdapter;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;
import com.normevan.buyerspicks.utils.Global;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqAndHelpActivity extends SherlockFragmentActivity implements
		CustomAsyncTaskListener<String> {
	private ArrayList<String> parentItems = new ArrayList<String>();
	private ArrayList<ArrayList<String>> childItems = new ArrayList<ArrayList<String>>();
	FaqAndHelpAdapter adapter;
	ExpandableListView listContent;
	ProgressBar progress;
	Tracker tracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq_and_help);
		setTracker();
		setUpViews();
	}

	private void setUpViews() {
		String title = "Faq And Help";
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setIcon(R.drawable.app_logo);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		listContent = (ExpandableListView) findViewById(R.id.faqlist);
		// Compared against the local lists while they are still empty, so the cache is used only
		// when both Global lists differ from an empty list.
		if (!Global.questionArray.equals(parentItems)
				&& !Global.answerArray.equals(childItems)) {
			adapter = new FaqAndHelpAdapter(Global.questionArray,
					Global.answerArray, FaqAndHelpActivity.this);
			listContent.setAdapter(adapter);
			progress.setVisibility(View.GONE);
		} else {
			// Task id 0 comes back as taskID in onTaskComplete, which does not check it.
			CustomAsyncTask customAsyncTaskObj = new CustomAsyncTask(this, FaqAndHelpActivity.this, 0,null);
			customAsyncTaskObj
					.execute("http://app-backend.example/faqtermsabout-android");
		}
	}

	/**
	 * Sends one app-view hit for this screen to Google Analytics, if a tracker is returned.
	 */
	private void setTracker() {
		tracker = GoogleAnalytics.getInstance(this).getTracker(
				"UA-XXXXXXXX-X");
		if (tracker != null) {
			tracker.set(Fields.SCREEN_NAME, "FaqAndHelp Screen");
			tracker.send(MapBuilder.createAppView().build());
		}
	}

	/**
	 * The up arrow finishes the activity; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}


	@Override
	public void onTaskComplete(int taskID, String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray faqArray = jsonObject.getJSONArray("faq");
			if (faqArray.length() > 0) {
				for (int i = 0; i < faqArray.length(); i++) {
					JSONObject faqItem = faqArray
							.getJSONObject(i);
					parentItems.add(faqItem.getString("title"));
					ArrayList<String> answer = new ArrayList<String>();
					answer.add(faqItem.getString("content"));
					childItems.add(answer);
					// The adapter and Global are set again for every item, and Global ends up
					// sharing the very list objects this activity fills.
					adapter = new FaqAndHelpAdapter(parentItems, childItems,
							FaqAndHelpActivity.this);
					listContent.setAdapter(adapter);
					Global.questionArray = parentItems;
					Global.answerArray = childItems;
					progress.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// No reply (no network) or not the FAQ: stop the spinner and say so
			progress.setVisibility(View.GONE);
			Toast.makeText(this, "Could not load the FAQ. Please try again later.", Toast.LENGTH_LONG).show();
		}
	}

}

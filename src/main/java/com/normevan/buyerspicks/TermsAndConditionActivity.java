/*
 * Shows the terms text. It uses Global.termsCondition when that holds downloaded text, and
 * otherwise fetches JSON with a CustomAsyncTask. This activity is that task's listener, so the
 * reply arrives in onTaskComplete, which shows the text and caches it in Global. onCreate first
 * sends a screen-view hit through Google Analytics.
 */
package com.normevan.buyerspicks;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;
import com.normevan.buyerspicks.utils.Global;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class TermsAndConditionActivity extends SherlockFragmentActivity
		implements CustomAsyncTaskListener<String> {
	HttpClient client;
	String msg = "";
	public String deviceNo;
	TextView policyContent;
	int PRIVACYPOLICY_DONE;
	ProgressBar progress;
	String json;
	String termsText;
	String reliance_privacy_policy_id;
	Context gctx;
	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_and_condition);
		setTracker();
		setUpViews();
	}

	private void setUpViews() {
		gctx = TermsAndConditionActivity.this;
		deviceNo = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		client = new DefaultHttpClient();
		String name = "Terms & Condition";
		getSupportActionBar().setTitle(name);
		getSupportActionBar().setIcon(R.drawable.app_logo);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		policyContent = (TextView) findViewById(R.id.terms);
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		// "TERMSCONDITION" marks terms that have not been downloaded yet
		if (!Global.termsCondition.equals("TERMSCONDITION")) {
			// Cached text is shown at once and the spinner hidden. No request is made.
			progress.setVisibility(View.GONE);
			policyContent.setText(Global.termsCondition);
		} else {
			// The activity is passed twice, as it is both the context and the listener. Task id 0
			// is the taskID that onTaskComplete receives.
			new CustomAsyncTask(TermsAndConditionActivity.this,
					TermsAndConditionActivity.this, 0, null)
					.execute("http://terms-service.example/faqtermsabout-android");
		}
	}

	private void setTracker() {
		tracker = GoogleAnalytics.getInstance(this)
				.getTracker("UA-XXXXXXXX-X");
		// The screen-view hit is sent only when a tracker was obtained.
		if (null != tracker) {
			// The screen name set here is attached to the app-view hit sent next.
			tracker.set("&cd", "about_us Screen");
			tracker.send(MapBuilder.createAppView().build());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Each entry in "terms" overwrites both the view and the cache, so the last entry's "content"
	 * is what remains. With an empty array the progress bar stays visible; a parse failure (also no
	 * reply) hides it and says so. Either way the cache keeps its marker, so the next opening
	 * downloads again.
	 */
	@Override
	public void onTaskComplete(int taskID, String result) {
		try {
			// A null or non-JSON reply throws here and ends in the catch below.
			JSONObject json = new JSONObject(result);
			JSONArray termsArray = json.getJSONArray("terms");
			if (termsArray.length() > 0) {
				for (int i = 0; i < termsArray.length(); i++) {

					JSONObject termsItem = termsArray
							.getJSONObject(i);
					// A missing "content" key throws, which skips the remaining entries and hides
					// the spinner in the catch.
					termsText = termsItem.getString("content");
					policyContent.setText(termsText);
					Global.termsCondition = termsText;
					progress.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			progress.setVisibility(View.GONE);
			Toast.makeText(this, "Could not load the terms. Please try again later.", Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Hosts the plans screen as two tabs, each running its own activity through an Intent:
 * PlansAndPricingActivity for individual plans and CorparatePlanActivity for corporate ones.
 * onCreate inflates the layout, reports a screen view, then builds the action bar and tabs. The
 * activity listens to its own tab changes and swaps the selected and unselected backgrounds. This
 * depends on the tab tags matching the strings compared in onTabChanged.
 */
package com.normevan.buyerspicks;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TabHost;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class PlansPricingTabActivity extends TabActivity implements TabHost.OnTabChangeListener {

	Tracker tracker;
	TabHost tabHost;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plans_pricing_tab);
		
		setTracker();
		setUpActionBar();
		
	}
	
	private void setTracker() {
		tracker = GoogleAnalytics.getInstance(this).getTracker(
				"UA-XXXXXXXX-X");
		if (tracker != null) {
			tracker.set(Fields.SCREEN_NAME, "PlansAndPricing Screen");
			//Send a screen view.
			tracker.send(MapBuilder.createAppView().build());
		}
	}
	
	/**
	 * Adds the tabs in a fixed order, so index 0 is the individual tab and index 1 is the
	 * corporate tab; the background and height code below depends on that order. The up arrow
	 * enabled here is handled in onOptionsItemSelected, which calls finish().
	 */
	private void setUpActionBar() {

		String title = "Plans & Pricing";
		getActionBar().setTitle(title);
		getActionBar().setIcon(R.drawable.logo);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		tabHost = getTabHost();
		getResources();
		// Intent to be used for each tab
		Intent intentData = new Intent().setClass(this, PlansAndPricingActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec spec = tabHost.newTabSpec("Individual Plan").setIndicator("Individual Plan").setContent(intentData);

		tabHost.addTab(spec);
		intentData = new Intent().setClass(this, CorparatePlanActivity.class);
		spec = tabHost.newTabSpec("Corporate Plan").setIndicator("Corporate Plan").setContent(intentData);
		tabHost.addTab(spec);

		// set first tab as default (zero based)
		tabHost.setCurrentTab(0);
		// Backgrounds are set by hand here because the listener is registered only afterwards, so
		// the initial selection never reaches onTabChanged.
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_selected_example);
		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_unselected_example);
		tabHost.setOnTabChangedListener(this);
		// LayoutParams heights are raw pixels, so 70 is not scaled for screen density.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 70;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 70;

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// app icon in action bar clicked
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onTabChanged(String tabName) {
		// The tab id is the tag passed to newTabSpec; an id matching neither tag leaves both
		// backgrounds unchanged.
		if (tabName.equals("Individual Plan")) {
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_selected_example);
			tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_unselected_example);
		} else if (tabName.equals("Corporate Plan")) {
			tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_selected_example);
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_unselected_example);
		} 
	}
}

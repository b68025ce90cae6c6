/*
 * Shows the individual plan comparison table and starts in-app purchases for the plus and premium
 * plans. onCreate loads the stored user record, inflates the layout, fills the table from
 * contentsArray and then reports a screen view. Plan buttons go through the click methods to the
 * issue methods. Those check the user's subscription type and either call the inherited onPurchase
 * with a product id or show an alert. A successful purchase comes back through onPurchaseSuccess.
 */
package com.normevan.buyerspicks;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.devspark.appmsg.AppMsg;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.normevan.buyerspick.inapp.IABFragment;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.views.ToastMessage;
import com.viewpagerindicator.PageIndicator;

public class PlansAndPricingActivity extends IABFragment {
	// This is the View Pager
	ViewPager mPager;
	ListView lv;
	String[] data = {"","a","b","b","d","e","f","g","h i","j","k","l","m","n","o","p","q"};
	ImageView back;
	PageIndicator mIndicator;
	Tracker tracker;
	/**
	 * Loaded once in onCreate; its subscription type decides which purchases the plan buttons may
	 * start.
	 */
	private User_Table_Pojo userPojo;
	// Plan table contents per row; "t"/"f" marks a feature as included or not
	String[][] contentsArray = { { "1", "1", "1" }, { "50MB", "2GB", "5GB" },
			{ "t", "t", "t" }, { "t", "t", "t" }, { "t", "t", "t" },
			{ "t", "t", "t" }, { "t", "t", "t" }, { "f", "t", "t" },
			{ "f", "t", "t" }, { "f", "t", "t" }, { "f", "t", "t" },
			{ "f", "t", "f" }, { "f", "t", "f" }, { "f", "t", "f" },
			{ "50MB", "2GB", "5GB" }, { "5Tag", "Unlimited", "50Tag" } };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before any click handler can run, since both issue methods dereference it.
		userPojo = new User_Table(this).getUserPojo();

		setContentView(R.layout.plans_pricing_fragment);
		
		// Must follow setContentView, because setData looks up the table by id in the inflated
		// layout.
		setData();
		setTracker();

	}
	
	/**
	 * Walks the table rows by the tags "row0", "row1" and so on, up to the layout's child count,
	 * so the layout must have at most 16 rows (the size of contentsArray) and each row at most
	 * four cells. Cell j reads contentsArray[i][j - 1]; for example i = 7, j = 1 gives "f", so
	 * that cell gets the wrong icon.
	 */
	private void setData() {
		TableLayout tl = (TableLayout) this.findViewById(R.id.planPricingTableLayout);

		for (int i = 0; i < tl.getChildCount(); i++) {
			TableRow tr = (TableRow) tl.findViewWithTag("row" + i);
			for (int j = 0; j < tr.getChildCount(); j++) {
				// Column 0 is skipped, so view column j maps to array column j - 1.
				if (j == 0)
					continue;
				else {
					// Rows 2 to 13 hold icons nested in a RelativeLayout tagged "Relative" + j;
					// every other row holds a TextView tagged "View" + j directly in the row.
					if ((i >= 2 && i <= 13) && j != 0) {
						RelativeLayout rl = (RelativeLayout) tr.findViewWithTag("Relative" + j);
						ImageView vw = (ImageView) rl.findViewWithTag("View" + j);
						// Any value containing "t" counts as included, and every other value shows
						// the wrong icon.
						if (contentsArray[i][j - 1].contains("t")) {
							vw.setImageResource(R.drawable.right);
						} else {
							vw.setImageResource(R.drawable.wrong);
						}
					} else {
						TextView vw = (TextView) tr.findViewWithTag("View" + j);
						vw.setText(contentsArray[i][j - 1]);
					}
				}
			}
		}
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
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
	
	/**
	 * Public with a single View parameter, the form Android requires for an android:onClick
	 * handler declared in a layout.
	 */
	public void plusPlanClickMethod(View v) {
		
		Log.e("Got Click", "PLUS PLAN");
		issuePlusPlans();
	}
	
	public void premiumPlanClickMethod(View v) {
		
		Log.e("Got Click", "PREMIUM PLAN");
		issuePremiumPlan();
	}
	
	/**
	 * Only subscription type "1" starts a purchase; "2" and "3" show an alert, and any other value
	 * does nothing.
	 */
	private void issuePlusPlans() {

		if(userPojo.getSubscriptionType().equalsIgnoreCase("1")) {
			onPurchase("new_plus_plan");
		} else if(userPojo.getSubscriptionType().equalsIgnoreCase("2")) {
			AppMsg.makeText(this, "You have already purcahsed this plan ", AppMsg.STYLE_ALERT).show();
		} else if(userPojo.getSubscriptionType().equalsIgnoreCase("3")) {
			AppMsg.makeText(this, "You have already purcahsed the premium plan", AppMsg.STYLE_ALERT).show();
		} 
	}
	
	/**
	 * Types "1" and "2" start a purchase, "3" shows an alert, and any other value does nothing.
	 */
	private void issuePremiumPlan() {
		
		if(userPojo.getSubscriptionType().equalsIgnoreCase("2") || userPojo.getSubscriptionType().equalsIgnoreCase("1")) {
			onPurchase("inapp_plus_plan");
		} else if(userPojo.getSubscriptionType().equalsIgnoreCase("3")) {
			AppMsg.makeText(this, "You have already purcahsed this plan ", AppMsg.STYLE_ALERT).show();
		} 
	}

	@Override
	public void onPurchaseSuccess(IabResult result, Purchase purchase) {

		new ToastMessage(this).showToast("Thank you for subscribing to Plus plan");
	}
	
	
}

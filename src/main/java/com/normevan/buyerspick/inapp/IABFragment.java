/*
 * Starts a purchase by opening IABPlanDetailActivity with the chosen SKU in the "plan_name" extra.
 * When that activity returns RESULT_OK under this class's request code, it calls
 * onPurchaseSuccess, which subclasses override to react.
 */
package com.normevan.buyerspick.inapp;

import android.content.Intent;

import com.actionbarsherlock.app.SherlockActivity;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.normevan.buyerspicks.IABPlanDetailActivity;

/**
 * Base of the plan screen: a purchase runs in IABPlanDetailActivity, which answers RESULT_OK
 * only when the store completed it.
 */
public class IABFragment extends SherlockActivity {
	/**
	 * Request code that ties a result in onActivityResult back to onPurchase; results carrying any
	 * other code are ignored here.
	 */
	private static final int PURCHASE_REQUEST = 1002;

	public void onPurchase(String sku) {
		Intent intent = new Intent(this, IABPlanDetailActivity.class);
		intent.putExtra("plan_name", sku);
		startActivityForResult(intent, PURCHASE_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK calls nothing. On success, onPurchaseSuccess receives
		// newly constructed objects, and the returned Intent data is not read.
		if (requestCode == PURCHASE_REQUEST && resultCode == RESULT_OK)
			onPurchaseSuccess(new IabResult(), new Purchase());
	}

	public void onPurchaseSuccess(IabResult result, Purchase purchase) {
	}
}

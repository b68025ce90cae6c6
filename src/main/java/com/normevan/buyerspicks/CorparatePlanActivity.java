/*
 * Builds the screen in code as a single padded TextView holding the corporate plan string, set as
 * the whole content view; no layout file is inflated.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The "Corporate Plan" tab: what a corporate plan is and whom to contact. */
public class CorparatePlanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setId(R.id.corporate_plan_text);
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.corporate_plan_text);
		setContentView(text);
	}
}

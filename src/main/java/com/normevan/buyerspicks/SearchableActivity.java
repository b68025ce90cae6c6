package com.normevan.buyerspicks;

import android.app.Activity;

/*
 * search activity for search widget (doesn't do anything)
 */
public class SearchableActivity extends Activity {
}

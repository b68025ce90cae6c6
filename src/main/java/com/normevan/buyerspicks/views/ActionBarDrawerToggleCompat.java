/*
 * The constructor hands everything to the support toggle and keeps the layout for the click
 * handler.
 */
package com.normevan.buyerspicks.views;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.actionbarsherlock.view.MenuItem;

/**
 * The support drawer toggle, taking ActionBarSherlock's MenuItem: the home button opens or closes
 * the drawer, any other item is left to the caller.
 */
public class ActionBarDrawerToggleCompat extends ActionBarDrawerToggle {

	private DrawerLayout mDrawerLayout;

	public ActionBarDrawerToggleCompat(Activity activity, DrawerLayout drawerLayout,
			int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		mDrawerLayout = drawerLayout;
	}

	/**
	 * An overload, not an override: the superclass's method takes android.view.MenuItem, so
	 * callers must pass the Sherlock item to reach this one.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home)
			return false;
		// isDrawerVisible is also true while the drawer is sliding, so a tap mid-slide closes it.
		if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
			mDrawerLayout.closeDrawer(GravityCompat.START);
		else
			mDrawerLayout.openDrawer(GravityCompat.START);
		return true;
	}
}

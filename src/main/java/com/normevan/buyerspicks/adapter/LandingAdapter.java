/*
 * Supplies a ViewPager with three pages, building a fresh fragment for each position: landing at
 * 0, login at 1 and register at 2.
 */
package com.normevan.buyerspicks.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.normevan.buyerspicks.LandingFragment;
import com.normevan.buyerspicks.LoginFragment;
import com.normevan.buyerspicks.RegisterFragment;

public class LandingAdapter extends FragmentStatePagerAdapter {
	final int NUM_ITEMS = 3;

	public LandingAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return NUM_ITEMS;
	}

	@Override
	public Fragment getItem(int position) {
		// getCount caps the pager at three pages, so only positions 0 to 2 are requested and each
		// one maps to its own branch below.
		Fragment fragment = null;
		if (position == 0) {
			fragment = new LandingFragment();
		} else if (position == 1) {

			fragment = new LoginFragment();

		} else if (position == 2) {
			fragment = new RegisterFragment();

		}

		return fragment;
	}
}

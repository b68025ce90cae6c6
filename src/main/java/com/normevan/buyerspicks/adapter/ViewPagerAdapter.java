/*
 * Supplies a ViewPager with four pages and builds a new fragment for each requested position.
 * Position 0 creates a vendor and positions 1 to 3 hold the picture, audio and note fragments, in
 * that order.
 */
package com.normevan.buyerspicks.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.normevan.buyerspicks.CreateVendorFragment;
import com.normevan.buyerspicks.TookAudioFragment;
import com.normevan.buyerspicks.TookNoteFragment;
import com.normevan.buyerspicks.TookPictureFragement;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Must equal the number of cases in getItem, because the pager asks only for positions below
	 * this count.
	 */
	private final int PAGES = 4;

	public ViewPagerAdapter(final FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(final int position) {
		SherlockFragment fragment;
		// Positions 0 to 3 map one to one to the fragments below; any other value reaches the
		// default branch and throws.
		switch (position) {
		case 0:
			fragment = new CreateVendorFragment();
			break;
		case 1:
			fragment = new TookPictureFragement();
			break;
		case 2:
			fragment = new TookAudioFragment();
			break;
		case 3:
			fragment = new TookNoteFragment();
			break;

		default:
			throw new IllegalArgumentException(
					"The item position should be less or equal to:" + PAGES);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGES;
	}
}

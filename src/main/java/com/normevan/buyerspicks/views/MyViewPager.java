/*
 * Behaves as a plain ViewPager; its two-argument constructor is what lets the layout inflater
 * build it from XML.
 */
package com.normevan.buyerspicks.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The landing screen's pager, declared in activity_main.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

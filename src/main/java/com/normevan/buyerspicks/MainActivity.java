/*
 * Hosts the landing screens: a MyViewPager fed by LandingAdapter with a CirclePageIndicator, laid
 * out full screen with the action bar hidden. It also opens ForgotPasswordDialog for LoginFragment
 * and tells it which flow to show.
 */
package com.normevan.buyerspicks;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.WindowManager;

import com.normevan.buyerspicks.adapter.LandingAdapter;
import com.normevan.buyerspicks.views.MyViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class MainActivity extends BaseActivity {

	private LandingAdapter mAdapter;
	private MyViewPager mPager;
	private ActionBar actionBar;
	private CirclePageIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds, under the system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setUpViews();
	}

	/**
	 * SetUp Views
	 */
	private void setUpViews() {
		mAdapter = new LandingAdapter(getSupportFragmentManager());
		mPager = (MyViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		actionBar = getActionBar();
		actionBar.hide();
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The indicator tracks the pager's pages, so the pager gets its adapter first.
		indicator.setViewPager(mPager);
		
	}

	public MyViewPager getPager() {
		return mPager;
		
	}

	public void showDialog(boolean forgotPassword) {
		ForgotPasswordDialog dialog = new ForgotPasswordDialog(this);
		Bundle args = new Bundle();
		// Stored as "FORGOT_PASSWORD": LoginFragment passes true for the forgot-password link and
		// false for resend activation.
		args.putSerializable("FORGOT_PASSWORD", forgotPassword);
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "forgot_password");
	}
	



}

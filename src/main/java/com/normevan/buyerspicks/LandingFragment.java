/*
 * Builds the first pager page entirely in code: a vertical, centred LinearLayout holding the logo,
 * the app name at 28sp and a one-line hint below it.
 */
package com.normevan.buyerspicks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page 0 of the landing pager: the app's logo and name.
 */
public class LandingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater and container are not used. Views are created with the activity as context,
		// and the root is returned unattached so the fragment manager can add it.
		LinearLayout rootView = new LinearLayout(getActivity());
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setGravity(Gravity.CENTER);
		ImageView logo = new ImageView(getActivity());
		logo.setImageResource(R.drawable.app_logo);
		rootView.addView(logo);
		TextView name = new TextView(getActivity());
		name.setText(R.string.app_name);
		name.setTextSize(28);
		name.setGravity(Gravity.CENTER);
		rootView.addView(name);
		TextView hint = new TextView(getActivity());
		hint.setText(R.string.swipe_to_sign_in);
		hint.setGravity(Gravity.CENTER);
		rootView.addView(hint);
		return rootView;
	}
}

/*
 * Abstract Sherlock fragment activity that requires subclasses to provide list and grid sort
 * methods.
 */
package com.normevan.buyerspicks;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public abstract class VendorParentActivity extends SherlockFragmentActivity{
	
	public abstract void sortViaList();
	public abstract void sortViaGrid();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

}

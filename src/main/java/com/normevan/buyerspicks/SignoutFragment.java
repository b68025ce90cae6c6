/*
 * Confirmation dialog for signing out. Confirming clears the saved account fields in the
 * "user_data" preferences, deletes the app's folder on external storage, clears the database and
 * removes the sync account. It then starts MainActivity and finishes the activity given to the
 * constructor. Cancel only dismisses the dialog.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.normevan.buyerspicks.autosync.SyncUtils;
import com.normevan.buyerspicks.db.DatabaseHelper;
import com.normevan.buyerspicks.utils.Constants;
import com.normevan.buyerspicks.utils.Utils;

public class SignoutFragment extends DialogFragment {
	private Activity mActivity;

	/**
	 * This activity is used for the database, the account removal and finish. The layout is
	 * inflated through getActivity.
	 */
	public SignoutFragment(Activity mActivity) {
		this.mActivity = mActivity;
	}

	private View rootView;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflator = getActivity().getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		rootView = inflator.inflate(R.layout.fragment_sign_out_dialog, null);
		builder.setView(rootView)
				.setPositiveButton(R.string.SignOut,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// All the wipe steps finish before MainActivity starts, so it
								// opens with has_user false and an empty database.
								changePreferences();

								Utils.deleteContentFromSD(Constants.appSDPath);

								new DatabaseHelper(mActivity).clearAll();
								SyncUtils.removeAccount(mActivity);
								Intent i = new Intent(mActivity,
										MainActivity.class);
								startActivity(i);

								// Finishing the host removes it from the back stack, so back does
								// not return to it.
								mActivity.finish();

							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								SignoutFragment.this.dismiss();
							}
						});
		return builder.create();
	}

	protected void changePreferences() {
		SharedPreferences pref = getActivity().getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("account_name", "");
		e.putString("password", "");
		e.putBoolean("has_user", false);
		// commit writes synchronously, so the cleared values are stored before the wipe steps run.
		e.commit();
	}
}

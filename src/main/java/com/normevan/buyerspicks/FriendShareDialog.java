/*
 * A dialog for sharing the selected items with friends by email. onAttach keeps the activity and
 * its intent extras, and onCreate reads the id-to-name map and the item type from the arguments.
 * The add button appends email rows whose fields get ids 1, 2, 3 and so on. The Share button
 * passes the selected ids, task id 100, the item type and the highest row id to
 * FriendShareJsonParser.writeJsonStream, and the reply returns to onTaskComplete under id 100 for
 * readJsonStream. Destroying the dialog closes the action mode in AllVendorFragment.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normevan.buyerspicks.jsonparser.FriendShareJsonParser;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FriendShareDialog extends DialogFragment implements View.OnClickListener, CustomAsyncTaskListener<String>{

	private HashMap<String, String> selectedItems;
	/**
	 * Counts the extra email rows; it also equals the id of the last row added, because ids are
	 * handed out as 1, 2, 3 and so on.
	 */
	private int idCount=0;
	private int item_type=0;
	private Bundle extraBundle;
	private Context mContext;
	Activity activity;
	private LinearLayout emailLayout;

	private View rootView;


	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		extraBundle = activity.getIntent().getExtras();
		this.activity=activity;
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both keys must be present; a missing item_type makes the Integer unboxing throw.
		selectedItems = (HashMap<String, String>) getArguments().getSerializable("selected_item");
		item_type = (Integer) getArguments().getSerializable("item_type");
	}


	@Override 
	public Dialog onCreateDialog(Bundle savedInstanceState) { 
		// Use the Builder class for convenient dialog construction
		LayoutInflater inflater = getActivity().getLayoutInflater(); 
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		rootView = inflater.inflate(R.layout.fragment_share_dialog, null);
		
		EditText editTextEmail = (EditText) rootView.findViewById(R.id.editTextEmail);
		Button addMore = (Button) rootView.findViewById(R.id.buttonAddNewEmail);
		emailLayout = (LinearLayout) rootView.findViewById(R.id.emailLayout);
		
		addMore.setOnClickListener(this);
		
		builder.setView(rootView); 	

		builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The map keys are the item ids, and only those reach the parser; the names are
				// only logged.
				Set<String> allIds = selectedItems.keySet();
				List<String> allNames = new ArrayList<String>();
				for (String i : allIds) {
					Log.i("Share items id : " + i, selectedItems.get(i));
					allNames.add(selectedItems.get(i));
				}
				FriendShareJsonParser fjp=new FriendShareJsonParser();
				// The AlertDialog closes after this button's handler returns; the task's reply
				// comes back through onTaskComplete with id 100.
				fjp.writeJsonStream(FriendShareDialog.this, getActivity(), getDialog(), allIds,100, item_type, idCount);
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});

		return builder.create();
	}

	public void onClick(View v) {
		// The row lays the person icon beside the field, which wraps a long address.
		View row = getActivity().getLayoutInflater().inflate(R.layout.share_email_row, emailLayout, false);
		EditText et = (EditText) row.findViewById(R.id.editTextEmail);
		et.setTextSize(20);
		et.setHint("Enter email ID");
		// The pre-increment gives the first added field id 1. After two taps idCount is 2 and
		// fields 1 and 2 exist, which is the count writeJsonStream receives.
		et.setId(++idCount);
		et.requestFocus();
		emailLayout.addView(row);
	}


	@Override
	public void onTaskComplete(int taskID, String result) {
		switch (taskID) {
		// Matches the task id passed to writeJsonStream.
		case 100:
			FriendShareJsonParser fjp=new FriendShareJsonParser();
			fjp.readJsonStream(activity, result);
			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A static call, so the action mode is closed whether the dialog was shared or cancelled.
		AllVendorFragment.closeActionmode();
	}


}

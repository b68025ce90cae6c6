package com.normevan.buyerspicks.listener;

import android.content.DialogInterface;

public interface CustomAlertDialogListener {

	public void onPositiveAlertButtonClicked(DialogInterface dialog,int which);
	public void onNegativeAlertButtonClicked(DialogInterface dialog,int which); 
	
}

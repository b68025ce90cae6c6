/*
 * Holds app-wide constants plus two static lists that everything in the process shares.
 */
package com.normevan.buyerspicks.utils;

import java.util.ArrayList;

public class Global {
	public static final String PREFERENCE_FILENAME = "BuyersPick";
	public static final String InstallCheck_PREFERENCE = "FirstTimeInstall";

	public static String aboutUs = "ABOUT_US";
	public static String termsCondition = "TERMSCONDITION";

	public static ArrayList<String> questionArray = new ArrayList<String>();
	/**
	 * Each element is itself a list, and nothing here ties its positions to questionArray.
	 */
	public static ArrayList<ArrayList<String>> answerArray = new ArrayList<ArrayList<String>>();
}

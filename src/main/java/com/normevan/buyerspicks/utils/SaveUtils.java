/*
 * Wraps Android SharedPreferences in static save and get helpers, each taking a preferences file
 * name, a Context and a key tag. Every call opens the named file with MODE_PRIVATE, and every save
 * commits at once. A value written by any save method can be read back by any getter of the
 * matching type that uses the same file and tag. The many named pairs, such as user ID or login
 * email, do the same work as the generic string and boolean helpers; only the tag decides which
 * entry is touched.
 */
package com.normevan.buyerspicks.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveUtils 
{
	/**
	 * Opens an editor, stores the int and calls commit, which writes synchronously on the calling
	 * thread. commit returns whether the write succeeded, but that result is not passed back to
	 * the caller.
	 */
	public static void saveInttoPref(String PREFERENCE_FILENAME,
			Context context, String tag, int intValue) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt(tag, intValue);
		prefsEditor.commit();
	}

	/**
	 * Returns 0 when the tag is absent, so a stored 0 and a missing entry look the same; the
	 * overload below lets the caller choose the default.
	 */
	public static int getIntfromPref(String PREFERENCE_FILENAME, Context context, String tag) 
	{
		SharedPreferences myPrefs = context.getSharedPreferences(PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		return myPrefs.getInt(tag,0);
	}
	/**
	 * For example, with nothing stored under the tag and defaultInt 5, this returns 5.
	 */
	public static int getIntfromPref(String PREFERENCE_FILENAME, Context context, String tag, int defaultInt) 
	{
		SharedPreferences myPrefs = context.getSharedPreferences(PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		return myPrefs.getInt(tag,defaultInt);
	}

	public static void saveStringtoPref(String PREFERENCE_FILENAME,
			Context context, String tag, String stringValue)
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		// putString with a null value removes the key rather than storing null.
		prefsEditor.putString(tag, stringValue);
		prefsEditor.commit();
	}

	public static String getStringfromPref(String PREFERENCE_FILENAME,
			Context context, String tag, String defaultString) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		// Returns defaultString when the tag is absent; if the tag holds a value that is not a
		// string, getString throws ClassCastException.
		return myPrefs.getString(tag,defaultString);
	}

	public static void saveBooleantoPref(String PREFERENCE_FILENAME,
			Context context, String tag, boolean booleanValue) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(tag, booleanValue);
		prefsEditor.commit();
	}

	public static boolean getBooleanfromPref(String PREFERENCE_FILENAME,
			Context context, String tag) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		// A missing tag reads as false, so a stored false and a value never stored look alike.
		return myPrefs.getBoolean(tag, false);
	}
	
	/**
	 * Does the same lookup as getStringfromPref; the method name puts no limit on what the tag
	 * holds.
	 */
	public static String getVideotoShortscene(String PREFERENCE_FILENAME,
			Context context, String tag,String defaultString) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		return myPrefs.getString(tag, defaultString);
	}
	
	
	/**
	 * Identical to saveStringtoPref apart from its name.
	 */
	public static void saveVideotoShortscene(String PREFERENCE_FILENAME,
			Context context, String tag, String stringValue)
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(tag, stringValue);
		prefsEditor.commit();
	}
	
	
	/**
	 * Stores a string under the tag and commits at once, like saveStringtoPref.
	 */
	public static void saveCurrMovieAppId(String PREFERENCE_FILENAME,
			Context context, String tag, String stringValue)
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(tag, stringValue);
		prefsEditor.commit();
	}
	
	public static String getCurrMovieAppId(String PREFERENCE_FILENAME,
			Context context, String tag,String defaultString) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		return myPrefs.getString(tag, defaultString);
	}
	
	public static void saveUserProfileImage(String PREFERENCE_FILENAME,
			Context context, String tag, String stringValue)
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(tag, stringValue);
		prefsEditor.commit();
	}
	public static String getUserProfileImage(String PREFERENCE_FILENAME,
			Context context, String tag,String defaultString) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		return myPrefs.getString(tag, defaultString);
	}
	
	public static void saveUserFacebookShare(String PREFERENCE_FILENAME,
			Context context, String tag, String stringValue)
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(tag, stringValue);
		prefsEditor.commit();
	}
	
	/**
	 * Falls back to defaultString when no entry exists for the tag.
	 */
	public static String getUserFacebookShare(String PREFERENCE_FILENAME,
			Context context, String tag,String defaultString) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		return myPrefs.getString(tag, defaultString);
	}
	
	
	/**
	 * Does the same as saveBooleantoPref, committing at once.
	 */
	public static void saveUserLoginDetails(String PREFERENCE_FILENAME,
			Context context, String tag,boolean booleanValue)
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(tag, booleanValue);
		prefsEditor.commit();
	}
	
	/**
	 * Despite its name, defaultString is a boolean, and it is returned when the tag is missing.
	 */
	public static boolean getUserLoginDetails(String PREFERENCE_FILENAME,
			Context context, String tag,boolean defaultString) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		return myPrefs.getBoolean(tag,defaultString);
	}
	

	
	
	/**
	 * Performs the same string write and commit as the other save helpers; the tag alone keeps
	 * this entry apart from theirs.
	 */
	public static void saveUserLoginEmail(String PREFERENCE_FILENAME,
			Context context, String tag, String stringValue)
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(tag, stringValue);
		prefsEditor.commit();
	}
	
	public static String getUserLoginEmail(String PREFERENCE_FILENAME,
			Context context, String tag,String defaultString) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		return myPrefs.getString(tag, defaultString);
	}
	
	
	/**
	 * If another helper uses the same tag on the same file, both read and write one shared entry.
	 */
	public static void saveUserID(String PREFERENCE_FILENAME,
			Context context, String tag, String stringValue)
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(tag, stringValue);
		prefsEditor.commit();
	}
	
	
	/**
	 * Returns defaultString unchanged when the tag has no entry.
	 */
	public static String getUserID(String PREFERENCE_FILENAME,
			Context context, String tag,String defaultString) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		return myPrefs.getString(tag, defaultString);
	}
	
	public static void saveUserFirstName(String PREFERENCE_FILENAME,
			Context context, String tag, String stringValue)
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(tag, stringValue);
		prefsEditor.commit();
	}
	
	public static String getUserFirstName(String PREFERENCE_FILENAME,
			Context context, String tag,String defaultString) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		return myPrefs.getString(tag, defaultString);
	}
	
	
	/**
	 * Uses the same string store as saveUserProfileImage; only distinct tags keep the two values
	 * apart.
	 */
	public static void saveUserProfileImageLINK(String PREFERENCE_FILENAME,
			Context context, String tag, String stringValue)
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(tag, stringValue);
		prefsEditor.commit();
	}
	

	public static String getUserProfileImageLINK(String PREFERENCE_FILENAME,
			Context context, String tag,String defaultString) 
	{

		SharedPreferences myPrefs = context.getSharedPreferences(
				PREFERENCE_FILENAME, Context.MODE_PRIVATE);
		// Reads back whatever saveUserProfileImageLINK, or any string save, wrote under this file
		// and tag.
		return myPrefs.getString(tag, defaultString);
	}
	
}

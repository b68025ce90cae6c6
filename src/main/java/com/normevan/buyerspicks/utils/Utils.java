/*
 * Static helpers called from many screens: tag storage, file and folder handling, notifications,
 * timestamps, and keyboard and network checks. None keeps state of its own; setUniqueId relies on
 * the shared clock in Constants.uniqueCurrentTimeMS.
 */
package com.normevan.buyerspicks.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.normevan.buyerspicks.R;
import com.normevan.buyerspicks.tables.TagsTable;
import com.normevan.buyerspicks.tables.pojo.Tag_Table_Pojo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class Utils {

	/**
	 * Stores "key~value,key~value" as one ba_tbl_tags row per pair for the item. A value without
	 * a key is a "general" tag.
	 */
	public static void InsertintoTagsTable(Context context, String itemId, String tags) {
		// Null or blank text returns before the table is opened.
		if (tags == null || tags.trim().length() == 0)
			return;
		TagsTable tagsTable = new TagsTable(context);
		// For "color~red, sale": "color~red" stores key color and tag red; " sale" has no ~, so it
		// stores key general and tag sale.
		for (String tag : tags.split(",")) {
			// Limit 2 splits at the first ~ only, so "a~b~c" gives key a and tag "b~c".
			String[] pair = tag.split("~", 2);
			Tag_Table_Pojo pojo = new Tag_Table_Pojo();
			pojo.setItemId(itemId);
			pojo.setkey(pair.length > 1 ? pair[0].trim() : "general");
			pojo.setTag(pair[pair.length - 1].trim());
			// Pieces such as "color~", or the gap in ",,", trim to an empty tag and are skipped.
			if (pojo.getTag().length() > 0)
				tagsTable.insert(pojo);
		}
	}

	public static boolean createDirIfNotExists(String path) {
		File dir = new File(path);
		// True when the path already exists, or when mkdirs made it along with any missing
		// parents.
		return dir.exists() || dir.mkdirs();
	}

	/** Tells the user that a friend shared something. */
	@SuppressWarnings("deprecation")
	public static void createNotification(Context context, String senderEmail) {
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.app_logo)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(senderEmail + " shared with you").setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				senderEmail.hashCode(), notification);
	}

	/** Deletes a file, or a folder with all it holds; "" deletes nothing. */
	public static void deleteContentFromSD(String path) {
		if (path == null || path.length() == 0)
			return;
		File file = new File(path);
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		// Children are deleted first because File.delete does not remove a non-empty folder.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteContentFromSD(child.getPath());
		// Failures are not reported; a file that cannot be deleted just stays.
		file.delete();
	}

	/** The default vendor title: the current date and time. */
	public static String getDateFormatFromTimeStamp() {
		// Minute precision, in the default time zone and locale.
		return new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(new Date());
	}

	public static String getTimeStamp() {
		// Same pattern that formatDateTime and isValidTimeStamp parse, so stamps made here go
		// through them unchanged.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static CharSequence getTitleItem(Context context, int position) {
		// A position outside nav_titles throws ArrayIndexOutOfBoundsException.
		return context.getResources().getStringArray(R.array.nav_titles)[position];
	}

	public static void hideSoftKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/** True when the new last-modified time is later than the old one. */
	public static boolean isValidTimeStamp(String oldLastModified, String newLastModified) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// after is strict, so equal stamps give false. 10:00:01 against 10:00:00 on the same
			// day gives true, and null or unparseable text on either side gives false.
			return format.parse(newLastModified).after(format.parse(oldLastModified));
		} catch (Exception e) {
			return false;
		}
	}

	/** Debug: copies the database to the external storage. */
	public static void pulldb() {
		try {
			InputStream in = new FileInputStream(
					Environment.getDataDirectory() + "/data/com.normevan.buyerspicks/databases/NEWDB.db");
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/NEWDB.db");
			byte[] buffer = new byte[8192];
			// Copies 8 KB at a time until read returns -1 at the end of the file.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A new unique local content id. */
	public static String setUniqueId() {
		// The value is in milliseconds and is bumped past every earlier one, so two calls in this
		// process never return the same id.
		return String.valueOf(Constants.uniqueCurrentTimeMS());
	}
}

/*
 * Holds the app's storage paths and color ids plus three helpers: a used-space text built from a
 * byte count, a millisecond clock that never repeats a value, and a date reformatter. getSizeInGB
 * and uniqueCurrentTimeMS each keep their state in a static field shared by all callers.
 */
package com.normevan.buyerspicks.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.normevan.buyerspicks.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class Constants 
{
	public static final String profilePicDownloadSDPath = "Buyers Picks/Profile Picture";
	
	public static final String vendorDownloadSDPath = "Buyers Picks/All Vendor";
	/**
	 * Built once when the class loads, from the external storage directory at that moment.
	 */
	public static final String vendorSDPath = Environment.getExternalStorageDirectory() + "/Buyers Picks/All Vendor";
	
	public static final String appSDPath = Environment.getExternalStorageDirectory() + "/Buyers Picks";
	public static final String profilePicSDPath = Environment.getExternalStorageDirectory() + "/Buyers Picks/Profile Picture/Image.jpg";
	
	
	private static double usedSize;

	/**
	 * The last value uniqueCurrentTimeMS handed out, starting at 0.
	 */
	private static final AtomicLong LAST_TIME_MS = new AtomicLong();
	
	public static String getSizeInGB(String usedSizeInByte, String totalSize) 
	{
		
		try 
		{
			usedSize = Double.valueOf(usedSizeInByte);
		} catch (Exception e) 
		{
			usedSize = 0; // not a number: none used, not the last call's size
		}
		
		// Three divisions by 1024 turn bytes into GB; 536870912 bytes gives 0.5.
		double usedSizeInGB = usedSize / 1024d / 1024d / 1024d;
		String usedText = null;
		DecimalFormat df = new DecimalFormat("#.##");
		
		// At 1 GB or less the text is in MB, with at most two decimals: 0.5 GB prints "512 MB of X
		// used", 2147483648 bytes prints "2 GB of X used", and exactly 1 GB prints "1024 MB".
		if (usedSizeInGB > 1d) 
		{
			usedText = df.format(usedSizeInGB) + " GB" + " of " + totalSize + " used";
		} else 
		{
			usedText = df.format(usedSizeInGB * 1024d) + " MB" + " of " + totalSize + " used";
		}
		return usedText;
	}
	
	
	// Current time in ms, bumped past the last returned value so calls never repeat
	public static long uniqueCurrentTimeMS() 
	{
		long now = System.currentTimeMillis();
		while (true) 
		{
			// If another caller stored a value between get and compareAndSet, the swap fails and
			// the loop retries with the newer value; with last 1000 and a clock still at 1000 the
			// result is 1001.
			long lastTime = LAST_TIME_MS.get();
			if (lastTime >= now)
				now = lastTime + 1;
			if (LAST_TIME_MS.compareAndSet(lastTime, now))
				return now;
		}
	}
	
	
	/**
	 * Resource ids of six colors, not color values; callers resolve them through resources.
	 */
	public static int[] randomColorList = {R.color.Color1, R.color.Color2, R.color.Color3, R.color.Color4, R.color.Color5, R.color.Color6};

	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(String originalString)
	{
			String formattedDate = null;
			
			try
			{
			// The input must match this pattern; the output keeps only the day, the short month
			// name in the default locale and the year.
			String inputPattern = "yyyy-MM-dd HH:mm:ss";
		    String outputPattern = "dd-MMM-yyyy";
		    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
		    Date date = inputFormat.parse(originalString);
		    outputFormat.parse(outputFormat.format(date));
		    formattedDate = new SimpleDateFormat("dd-MMM-yyyy").format(date);
			}
			catch(Exception e)
			{
				// Text that does not parse, null included, comes back unchanged.
				formattedDate = originalString;
			}
			
			return formattedDate;
	}
	
}

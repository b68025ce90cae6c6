package com.normevan.buyerspicks.model;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.normevan.buyerspicks.receiver.DownloadReceiver;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;

import java.io.File;
import java.io.IOException;

public class Downloader {

	private DownloadManager downloadManager;
	private Context mContext;

	public Downloader(Context context) {
		mContext = context;
		downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public void initDownload(Content_Table_Pojo ctp) {

		String path = Constants.vendorSDPath + File.separator + ctp.getPath() + File.separator
				+ ctp.getContentName();
		File f = new File(path);

		if (f.exists()) {
			System.out.println("file already exist");

		} else {

			File vendorDir = Environment.getExternalStoragePublicDirectory("Buyers Picks/All Vendor");
			File destination = new File(vendorDir, ctp.getPath() + File.separator
					+ ctp.getContentName());
			if (!isInsideFolder(vendorDir, destination)) {
				System.out.println("invalid download destination");
				return;
			}

			Uri Download_Uri = Uri.parse(ctp.getStoragePath());
			try {
				DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE);
				request.setAllowedOverRoaming(false);
				request.setDestinationInExternalPublicDir("Buyers Picks/All Vendor"
						+ File.separator + ctp.getPath(), ctp.getContentName());

				System.out.println("Now downloading file");
				downloadManager.enqueue(request);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			ctp.setIsDownloaded(1);
			new Content_Table(mContext).update(ctp);

			Intent intent = new Intent(mContext, DownloadReceiver.class);
			mContext.sendBroadcast(intent);
		}
	}

	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void initProfilePicDownload(String downloadUrl) {
		

		File f = new File(Constants.profilePicSDPath);

		if (f.exists()) {
			System.out.println("file already exist");

		} else {

			Uri Download_Uri = Uri.parse(downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			
			try{
				request.setDestinationInExternalPublicDir("Buyers Picks/Profile Picture", "Image.jpg");
			}catch(IllegalStateException e){
				e.printStackTrace();
			}
			

			System.out.println("Now downloading file");
			downloadManager.enqueue(request);

			Intent intent = new Intent(mContext, DownloadReceiver.class);
			mContext.sendBroadcast(intent);
		}
	}

}

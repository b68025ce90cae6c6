package com.normevan.buyerspicks.model;

import android.content.Context;
import android.util.Log;

import com.normevan.buyerspicks.jsonparser.ContentJsonParser;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class FileUploader {

	private Context mContext;
	private String contentUploadURL = "http://uploads.example/buyerspick/save_content.php"; 

	public FileUploader(Context context) {
		mContext = context;
	}

	public String intiUpload() throws IOException {
		List<Content_Table_Pojo> ctps = new Content_Table(mContext).getAllContentPojo();
		List<MultipartEntity> mpEntityList = new ArrayList<MultipartEntity>();
		for (Content_Table_Pojo ctp : ctps) {

			if (ctp.getSyncStatus() != 1 && ctp.getIsUploaded()!=1) {
				MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				File file = new File(Constants.vendorSDPath + File.separator + ctp.getPath()
						+ File.separator + ctp.getContentName());
				Log.i("Uploading file : ", file.getPath());
				
				ContentBody cbFile = new FileBody(file, getMimeType(ctp.getType()));
				
				mpEntity.addPart("uploaded_files", cbFile);
				mpEntity.addPart("id", new StringBody("" + ctp.getId()));
				mpEntity.addPart("old_id", new StringBody("" + ctp.getId()));
				mpEntity.addPart("content_name", new StringBody("" + ctp.getContentName()));
				mpEntity.addPart("vendor_id", new StringBody("" + ctp.getVendorId()));
				mpEntity.addPart("industry_id", new StringBody("" + ctp.getIndustryId()));
				mpEntity.addPart("tags", new StringBody("" + ctp.getTag()));
				mpEntity.addPart("title", new StringBody("" + ctp.getTitle()));
				mpEntity.addPart("content_size", new StringBody("" + ctp.getContentSize()));
				mpEntity.addPart("description", new StringBody("" + ctp.getContentName()));
				mpEntity.addPart("website", new StringBody("" + ctp.getWebsite()));
				mpEntity.addPart("created_date", new StringBody("" + ctp.getCreateDate()));
				mpEntity.addPart("update_date", new StringBody("" + ctp.getUpdateDate()));
				mpEntity.addPart("is_deleted", new StringBody("" + ctp.getIsDelete()));
				mpEntity.addPart("delete_date", new StringBody("" + ctp.getDeleteDate()));
				mpEntity.addPart("path", new StringBody("" + ctp.getPath()));
				mpEntity.addPart("type", new StringBody("" + ctp.getType()));
				mpEntity.addPart("sync_status", new StringBody("" + ctp.getSyncStatus()));
				mpEntity.addPart("cloud_path", new StringBody("" + ctp.getCloudPath()));
				mpEntity.addPart("user_id", new StringBody(new User_Table(mContext).getUserPojo().getId()+""));
				mpEntity.addPart("display_content_name", new StringBody(ctp.getContentDisplayName()+""));
				
				mpEntityList.add(mpEntity);
			}
		}

		for (MultipartEntity _entity : mpEntityList) {
			syncContentTable(doUpload(_entity));
		}
		return null;
	}

	private void syncContentTable(String result) {
		new ContentJsonParser(mContext).readJsonStream(result);
	}

	private String doUpload(MultipartEntity mpEntity) throws IOException {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(contentUploadURL);

			httppost.setEntity(mpEntity);
			// Making server call
			HttpResponse response = httpclient.execute(httppost);
			// getting response
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = response.getEntity();
				String result = EntityUtils.toString(resEntity);
				Log.i("Upload response", result);
				return result;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getMimeType(String type) {
		String res = "";

		if (type.equalsIgnoreCase("IMAGE")) {
			res = "image/jpg";
		} else if (type.equalsIgnoreCase("AUDIO")) {
			res = "audio/mp3";
		} else if (type.equalsIgnoreCase("VIDEO")) {
			res = "video/mp4";
		} else if (type.equalsIgnoreCase("TEXT")) {
			res = "text/plain";
		}
		return res;
	}

}

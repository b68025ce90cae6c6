/*
 * Sends a user's profile fields and an optional image file to a server as one multipart HTTP POST,
 * run on the IntentService worker thread. onHandleIntent copies the intent's string extras into
 * fields, reads the endpoint from a string resource and hands everything to upload. upload builds
 * the request, and on HTTP 200 parses a JSON array reply. A first object whose response is
 * "updated" triggers a toast posted through the Handler. Every exception is caught and printed, so
 * the sender of the intent gets no result or error back.
 */
package com.normevan.buyerspicks.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.normevan.buyerspicks.R;
import com.normevan.buyerspicks.views.ToastMessage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadProfilePicService extends IntentService {

	String user_id, f_name, l_name, gender, dob, contact_no, filepath;
	int selectedValueId;
	String selectGender;
	/**
	 * Created while the service object is constructed, which Android does on the main thread, so
	 * Runnables posted from the worker thread run there and can show the toast.
	 */
	Handler handler = new Handler();
	String updateUserDataLink;
	static String yeah="success";

	ToastMessage toastMessage;

	public UploadProfilePicService() {
		// The string passed up names the worker thread that runs onHandleIntent.
		super("SimpleIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Any extra that was not put on the intent is null here; a null filepath or field later
		// makes upload throw, and the exception is only printed.
		user_id = intent.getStringExtra("USER_ID");
		f_name = intent.getStringExtra("FIRST_NAME");
		l_name = intent.getStringExtra("LAST_NAME");
		gender = intent.getStringExtra("GENDER");
		dob = intent.getStringExtra("DOB");
		contact_no = intent.getStringExtra("CONTACT_NO");
		filepath = intent.getStringExtra("UPLOAD_FILE");

		Log.e("USER_ID", "" + user_id);
		Log.e("FIRST_NAME", "" + f_name);
		Log.e("LAST_NAME", "" + l_name);
		Log.e("GENDER", "" + gender);
		Log.e("DOB", "" + dob);
		Log.e("CONTACT_NO", "" + contact_no);
		Log.e("UPLOAD_FILE", "" + filepath);

		// Built per intent, before upload runs, because the posted Runnable reads this field when
		// it finally executes.
		toastMessage = new ToastMessage(this);
		updateUserDataLink = getResources().getString(R.string.update_userdata_link);

		try {
			upload(user_id, f_name, l_name, gender, dob, contact_no, updateUserDataLink, filepath);

		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Parts are added only for non-empty values, so an empty string leaves that field out of the
	 * request instead of sending a blank one. Success is judged twice: the HTTP status must be
	 * exactly 200, and the first element of the JSON array must have response "updated". Any other
	 * status, or any other response value, ends the call silently.
	 */
	public void upload(String user_id, String f_name, String l_name, String gender, String dob, String contact_no,
			String imgUploadUrl, String filepath) throws IOException {

		try {
			System.out.println("upload FILES");
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(imgUploadUrl);

			// new File with a null path throws before any request is made, and the outer catch
			// swallows it.
			File file = new File(filepath);
			System.out.println("filePath UPLOAD CONTENT" + filepath);
			// The file part is always labelled image/jpg, whatever the file's real format.
			String mimeType = "image/jpg";
			MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			ContentBody cbFile = new FileBody(file, mimeType);

			if (filepath.length() > 0) {
				mpEntity.addPart("uploaded_files", cbFile);
			}
			// user_id is sent without an explicit charset, unlike the other text parts, which all
			// use UTF-8.
			if (user_id.length() > 0) {
				mpEntity.addPart("user_id", new StringBody(user_id));
			}
			if (f_name.length() > 0) {
				mpEntity.addPart("f_name", new StringBody(f_name, Charset.forName("UTF-8")));
			}
			if (l_name.length() > 0) {
				mpEntity.addPart("l_name", new StringBody(l_name, Charset.forName("UTF-8")));
			}
			if (gender.length() > 0) {
				mpEntity.addPart("gender", new StringBody(gender, Charset.forName("UTF-8")));
			}

			if (contact_no.length() > 0) {
				mpEntity.addPart("contact_no", new StringBody(contact_no, Charset.forName("UTF-8")));
			}

			if (dob.length() > 0) {
				mpEntity.addPart("dob", new StringBody(dob, Charset.forName("UTF-8")));
			}

			httppost.setEntity(mpEntity);
			System.out.println("executing request " + httppost.getRequestLine());
			HttpResponse response = httpclient.execute(httppost);
			int status = response.getStatusLine().getStatusCode();
			System.out.println("status CODE" + status);
			if (status == 200) {
				HttpEntity entity = response.getEntity();
				String data = EntityUtils.toString(entity);
				System.out.println("UPLOAD RESPONSE " + data);
				try {

					// The reply must be a JSON array whose first element is an object with a
					// string response; otherwise a JSONException is printed and no toast appears.
					JSONArray jsonarray = new JSONArray(data);
					JSONObject jsonObject = jsonarray.getJSONObject(0);
					String getresponse = jsonObject.getString("response");
					Log.e("GET_RESPONSE", "" + getresponse);
					
					
					if (getresponse.equals("updated")) {

						jsonObject.getString("user_id");
						if(jsonObject.has("profile_pic_url"))
						{jsonObject.getString("profile_pic_url");
												
					}
						
						// Only the toast runs on the Handler's thread; the parsing above stays on
						// the worker thread.
						handler.post(new Runnable() {
							public void run() {
								
									toastMessage.showToast("Profile updated successfully");
									
								
								
							}
						});

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}

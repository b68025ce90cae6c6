package com.normevan.buyerspicks.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.devspark.appmsg.AppMsg;
import com.normevan.buyerspicks.R;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CustomAsyncTask extends AsyncTask<String, Void, String> {

	private CustomAsyncTaskListener<String> callBack;
	private List<NameValuePair> postParams;
	private int taskID;
	private Context mContext;
	private static final int[] ACTION_BAR_SIZE = new int[] {
		android.R.attr.actionBarSize
	};

	public CustomAsyncTask(Context context,
			CustomAsyncTaskListener<String> callBack, int taskID,
			List<NameValuePair> postParams) {
		this.postParams = postParams;
		this.taskID = taskID;
		this.callBack = callBack;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
			if (!Utils.isConnected(mContext)) {
				AppMsg Appmsg = AppMsg.makeText(
						(Activity) mContext,
						mContext.getResources().getString(R.string.NoInternet),
						AppMsg.STYLE_ALERT);
				Appmsg.setLayoutGravity(Gravity.BOTTOM);
				Appmsg.show();
			}
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(params[0]);
		Log.i("Connnection URL", params[0]);
		String responseString = "exception";

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			if (postParams != null) {
				for (int i = 0; i < postParams.size(); i++) {
					nameValuePairs.add(postParams.get(i));
					Log.i("post params", postParams.get(i).toString());
				}
			}

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity resonseEntity = response.getEntity();

			responseString = EntityUtils.toString(resonseEntity);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			responseString = "IO exception";
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("JSON result", "" + result);

		if (callBack != null) {
			callBack.onTaskComplete(taskID, result);
		}

		super.onPostExecute(result);
	}

	private LayoutParams getActionBarLayoutParams() {
		// Make the AppMsg view fill the area under the ActionBar
		// Get the offset of the visible rect
		Rect visibleRect = new Rect();
		((Activity) mContext).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(visibleRect);
		final int visibleTop = visibleRect.top;
		// Calculate the ActionBar height
		final TypedArray actionBarSize = mContext.obtainStyledAttributes(
				ACTION_BAR_SIZE);
		final int actionBarHeight = actionBarSize.getDimensionPixelSize(0, 0);
		actionBarSize.recycle();
		// Define the AppMsg layout parameters
		final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				actionBarHeight,
				LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// Set the gravity
		lp.gravity = Gravity.TOP;
		// Offset the AppMsg from top to be exactly below the ActionBar
		lp.x = 0;
		lp.y = visibleTop;
		return lp;
	}

}

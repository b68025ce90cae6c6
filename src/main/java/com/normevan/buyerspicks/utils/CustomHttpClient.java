/*
 * Sends one form-encoded POST and hands back the reply text as a string.
 */
package com.normevan.buyerspicks.utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient {

	/** Form POST of the parameters; returns the reply body. */
	public static String executeHttpPost(String url,
			ArrayList<NameValuePair> postParameters) throws Exception {
		// A new client on every call, so no cookies or connections carry over between requests.
		HttpClient client = new DefaultHttpClient();
		HttpPost request = new HttpPost(url);
		request.setEntity(new UrlEncodedFormEntity(postParameters));
		HttpResponse response = client.execute(request);
		// The body is returned for any status code; only network or reading failures reach the
		// caller, as exceptions.
		return EntityUtils.toString(response.getEntity());
	}
}

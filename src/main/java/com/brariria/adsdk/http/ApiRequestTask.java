/*
 * Serves as the base for API calls: a subclass sets url and implements parseResponse, then calls
 * request. request posts the JSON parameters through the HttpConnection built in the constructor,
 * logs the connection and parse times, and passes any non-empty response body to parseResponse.
 */
package com.brariria.adsdk.http;

import android.content.Context;
import android.os.AsyncTask;

import com.brariria.adsdk.util.LogUtil;

import org.json.JSONObject;

public abstract class ApiRequestTask extends AsyncTask {

	private static final String TAG = ApiRequestTask.class.getSimpleName();
	public String url;

	public abstract Object parseResponse(String resultData);

	public Context context = null;
	private HttpConnection connection = null;

	public ApiRequestTask(Context context) {
		this.context = context;
		connection = new HttpConnection(context);
	}

	public final Object request(JSONObject param) {
		Object data = null;

		long start = System.currentTimeMillis();
		String content = connection.request(url, param);
		LogUtil.debug(TAG, "Connection Time :" + LogUtil.elapsedSeconds(start) + " s" + " " + url);

		// A null or empty body skips parsing, so the caller gets null. This happens on a non-200
		// status or on empty JSON input.
		if (content != null && !content.equals("")) {
			start = System.currentTimeMillis();
			data = parseResponse(content);
			LogUtil.debug(TAG, "Parser Time :" + LogUtil.elapsedSeconds(start) + " s" + " " + content);
		}
		return data;
	}

}

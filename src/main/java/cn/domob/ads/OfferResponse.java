package cn.domob.ads;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class OfferResponse {

	private static LogTag logger = new LogTag(OfferResponse.class
			.getSimpleName());
	private String originalResponse;
	private String unitName;
	private String sessionId;
	private OfferConfig config;
	private ArrayList results;
	private String orderId;
	static Context appContext;

	protected static OfferResponse parse(String json, Context appCtx) {
		appContext = appCtx;
		OfferResponse response = new OfferResponse();
		// A failed parse gives null rather than a partly filled object.
		if (!response.parseJson(json))
			response = null;
		return response;
	}

	private boolean parseJson(String json) {
		boolean ret = true;
		try {
			JSONObject jsonObject = new JSONObject(
					new JSONTokener(json));
			originalResponse = json;
			// The null fallback keeps missing keys null instead of empty strings.
			sessionId = jsonObject.optString("sid", null);
			unitName = jsonObject.optString("unit_name", null);
			orderId = jsonObject.optString("orid", null);
			JSONObject mConfig = jsonObject.optJSONObject("control");
			JSONArray todo_list = jsonObject.optJSONArray("todo_list");
			JSONArray signin_list = jsonObject.optJSONArray("signin_list");
			JSONArray done_list = jsonObject.optJSONArray("done_list");
			// The list is created only after the text parses, so a returned response always holds
			// a non-null list, which may be empty.
			results = new ArrayList();
			OfferItem offer;
			if (todo_list != null) {
				int length = todo_list.length();
				for (int i = 0; i < length; i++) {
					// getJSONObject throws when an entry is not an object, and that fails the
					// whole parse.
					offer = new OfferItem(this, todo_list.getJSONObject(i));
					results.add(offer);
				}
			}
			if (signin_list != null) {
				int length = signin_list.length();
				for (int i = 0; i < length; i++) {
					offer = new OfferItem(this, signin_list.getJSONObject(i));
					results.add(offer);
				}
			}
			if (done_list != null) {
				int length = done_list.length();
				for (int i = 0; i < length; i++) {
					offer = new OfferItem(this, done_list.getJSONObject(i));
					results.add(offer);
				}
			}
			// config stays null when "control" is absent.
			if (mConfig != null)
				config = new OfferConfig(this, mConfig);
			new StringBuilder("sid:").append(sessionId).append("unit_name:")
					.append(unitName);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public final String getOrderId() {
		return this.orderId;
	}

	protected final String getOriginalResponse() {
		return this.originalResponse;
	}

	protected final ArrayList getResults() {
		return this.results;
	}

	/**
	 * Prints the raw response, the session id and the config; the offer items are not printed.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OfferResponse [mOriginalRespStr=");
		builder.append(this.originalResponse);
		builder.append(", mStatus=");
		builder.append(this.sessionId);
		builder.append(", mRefreshInterval=");
		builder.append(", mResults=");
		builder.append(", mConfig=");
		builder.append(this.config);
		builder.append("]");
		return builder.toString();
	}
}

/*
 * Builds encrypted POST bodies for ad-server requests and sends them through HttpRequest, pairing
 * each request type with a handler that later reads the result back out of this object. Each
 * request method stores its listener in a field, builds the body with buildRequestParams, then
 * starts the request. The handler reads that field when the reply arrives, so a second request of
 * the same kind made before the first returns replaces the listener that both replies reach. Every
 * request posts to the shared baseUrl, and the video and offer-wall requests overwrite it for all
 * later requests from this instance.
 */
package cn.domob.ads;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import cn.domob.ads.device.DeviceIdProvider;

class AdRequester {

	static LogTag LOG = new LogTag(AdRequester.class.getSimpleName());

	/**
	 * Set by the constructor and overwritten by requestOwAd and requestVideoAd; every request
	 * method posts to its current value.
	 */
	private String baseUrl;

	BannerListener bannerListener;
	OffersListener offersListener;
	FeedbackListener feedbackListener;
	CreativeListener creativeListener;
	StatusListener statusListener;
	OwAdListener owAdListener;
	VideoAdListener videoAdListener;

	Context context;

	/**
	 * Holds the last error built by connectionErrorResult or paramErrorResult; each call replaces
	 * it and returns a fresh object.
	 */
	private ErrorResponse response;
	private ErrorInfo errorInfo;

	AdRequester(Context context) {
		// A non-empty value from AdManager.getVersion is used as the endpoint as it stands;
		// otherwise the default address goes through Codec.formatUrl.
		String v = AdManager.getVersion();
		if (Codec.isEmpty(v)) {
			baseUrl = Codec.formatUrl("http://r.ow.sdkhost.example/ow/android/a");
		} else {
			baseUrl = AdManager.getVersion();
		}
		this.context = context;
	}

	/**
	 * Expects a JSON object whose "msg" field holds the encrypted payload, under the same key that
	 * encrypts request bodies in buildRequestParams. A missing field passes null to Codec.decrypt.
	 * Any JSON or decryption exception is logged and becomes null, which callers treat as no data.
	 */
	public static String decryptMessage(String msg) {
		try {
			JSONObject jobj = new JSONObject(new JSONTokener(msg));
			String encrypted = jobj.optString("msg", null);
			String decrypted = Codec.decrypt("njwftxr,xjtxrfw.", encrypted);
			return decrypted;
		} catch (JSONException e1) {
			LOG.e("JSONException ", e1);
			return null;
		} catch (Exception e) {
			LOG.e("get decrypt message failed ", e);
			return null;
		}
	}

	/**
	 * Builds the inner parameter map, encodes and encrypts it, and returns an outer form body
	 * holding the ciphertext plus plain version fields. Only the keys checked below are copied
	 * from customParam, each under its own name and cast to String; any other key is ignored.
	 * requestType becomes "rt", the code that tells the request kinds apart.
	 */
	private String buildRequestParams(String requestType, HashMap customParam) {
		HashMap requestParam = new HashMap();
		String v = "20140120-android-20131108";
		String sv = "010101";
		String platform = "android";
		String cid = null;
		LOG.d("buildRequestParams customParam--->" + customParam);
		String modelVersion = null;
		String lastTs;

		String name = null;

		String email = null;
		String extCount = null;
		String orid = null;
		String urlType = null;
		String ids = null;
		String iffd = null;
		if (customParam != null) {
			LOG.d("customParam size --->" + customParam.size());

			if (customParam.containsKey("model_v")) {
				modelVersion = (String) customParam.get("model_v");
				requestParam.put("model_v", modelVersion);
				LOG.d("model_vparameter:" + modelVersion);
			}
			if (customParam.containsKey("last_ts")) {
				lastTs = (String) customParam.get("last_ts");
				requestParam.put("last_ts", lastTs);
				LOG.d("last_tsparameter:" + lastTs);
			}

			if (customParam.containsKey("name")) {
				name = (String) customParam.get("name");
				requestParam.put("name", name);
				LOG.d("nameparameter:" + name);
			}
			if (customParam.containsKey("id")) {
				ids = (String) customParam.get("id");
				requestParam.put("id", ids);
				LOG.d("idparameter:" + ids);
			}
			if (customParam.containsKey("email")) {
				email = (String) customParam.get("email");
				requestParam.put("email", email);
				LOG.d("emailparameter:" + email);
			}
			if (customParam.containsKey("cpt")) {
				cid = (String) customParam.get("cpt");
				requestParam.put("cpt", cid);
				LOG.d("cptparameter:" + cid);
			}
			if (customParam.containsKey("orid")) {
				orid = (String) customParam.get("orid");
				requestParam.put("orid", orid);
				LOG.d("oridparameter:" + orid);
			}
			if (customParam.containsKey("cffd")) {
				extCount = (String) customParam.get("cffd");
				requestParam.put("cffd", extCount);
				LOG.d("cffdparameter:" + extCount);
			}

			if (customParam.containsKey("iffd")) {
				iffd = (String) customParam.get("iffd");
				requestParam.put("iffd", iffd);
				LOG.d("iffdparameter:" + iffd);
			}

			if (customParam.containsKey("cd")) {
				urlType = (String) customParam.get("cd");
				requestParam.put("cd", urlType);
				LOG.d("cdparameter:" + urlType);
			}

		}

		// Current time in milliseconds, added on every call so each body differs.
		requestParam.put("ts", String.valueOf(System.currentTimeMillis()));

		String userAgent = DeviceInfo2.getUserAgent(context);

		if (userAgent == null) {
			userAgent = "Android,,,,,,,,";
		}
		requestParam.put("ua", userAgent);

		String ipb = PublisherInfo.getPublisherId();
		// A missing publisher id is only logged; the request is still built and sent without
		// "ipb".
		if (ipb == null || ipb.length() <= 0) {
			Log.e("XXRYMSDK", "publisher id is null or empty!");
		} else {
			requestParam.put("ipb", ipb);
		}

		String idv = DeviceInfo2.getIdv(context);
		requestParam.put("idv", idv);

		requestParam.put("sdk", "20");

		requestParam.put("v", v);

		requestParam.put("sv", sv);

		String l = null;
		// Language and country are lower-cased and joined with a hyphen. A default locale of
		// English, United States gives "en-us", and an empty country gives "en-".
		String lang = Locale.getDefault().getLanguage();
		if (lang != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(lang.toLowerCase());
			String coun = Locale.getDefault().getCountry();
			if (coun != null) {
				buffer.append("-");
				buffer.append(coun.toLowerCase());
			}
			l = buffer.toString();
		} else {
			l = "zh-cn";
		}
		requestParam.put("l", l);

		requestParam.put("rt", requestType);

		String os = DeviceInfo2.getScreenOrientation(context);
		requestParam.put("so", os);

		String sw = String.valueOf(DeviceInfo2.getScreenWidth(context));
		requestParam.put("sw", sw);
		String sh = String.valueOf(DeviceInfo2.getScreenHeight(context));
		requestParam.put("sh", sh);
		String sd = String.valueOf(DeviceInfo2.getScreenDensity(context));
		requestParam.put("sd", sd);

		String ba_id = DeviceInfo2.getPackageName(context);
		String ba_version = String.valueOf(DeviceInfo2.getVersionCode(context));
		String ba_name = "";
		requestParam.put("pb[identifier]", ba_id);
		requestParam.put("pb[version]", ba_version);
		requestParam.put("pb[name]", ba_name);
		requestParam.put("platform", platform);
		requestParam.put("c", "");


		String androidid = DeviceIdProvider.getOdin1(context.getApplicationContext());
		requestParam.put("odin1", androidid);

		// the address is sent upper-cased and encrypted; an empty one is sent as is
		String mac = DeviceInfo2.getMacAddress(context);
		// A null address adds no "dma" key at all.
		if (mac != null) {
			LOG.d("des encode dma:" + mac.toUpperCase() + "-->"
					+ Codec.encrypt("dlh@zyjx,ayse.yx", mac.toUpperCase()));
			if (mac.equals("")) {
				requestParam.put("dma", "");
			} else {
				requestParam.put("dma", Codec.encrypt("dlh@zyjx,ayse.yx", mac.toUpperCase()));
			}
		}

		if (!Codec.isEmpty(PublisherInfo.getUserId())) {
			requestParam.put("userid", PublisherInfo.getUserId());
		}

		String coord = DeviceInfo2.getCoordinates(context);
		if (coord != null) {
			requestParam.put("d[coord]", coord);
			requestParam.put("d[coord_timestamp]", String.valueOf(DeviceInfo2.getCoordinateTimestamp()));
		}
		String network = DeviceInfo2.getNetworkType(context);
		if (network != null) {
			requestParam.put("network", network);
		}
		LOG.d("请求类型:" + requestType + "请求参数:" + requestParam);

		// The whole inner map is form-encoded and encrypted into one string, so the server sees
		// the fields above only after decrypting "msg".
		String msg = Codec.encodeParams(requestParam);

		msg = Codec.encrypt("njwftxr,xjtxrfw.", msg);

		HashMap<String, String> encryptedParam = new HashMap<String, String>();
		encryptedParam.put("msg", msg);
		encryptedParam.put("sdk", "20");
		// The outer "sv" is "010000" while the inner map carries "010101"; the two travel in
		// different layers.
		encryptedParam.put("sv", "010000");
		encryptedParam.put("prv", "2");
		return Codec.encodeParams(encryptedParam);

	}

	/**
	 * Builds a local reply with code "-1" for a missing, empty or undecryptable response. Handlers
	 * pass it to the listener as if the server had answered.
	 */
	public final ErrorResponse connectionErrorResult() {
		response = new ErrorResponse();
		response.setSid("");
		errorInfo = new ErrorInfo();
		errorInfo.code = "-1";
		errorInfo.text = "Connection error";
		response.setError(errorInfo);

		return response;

	}

	/**
	 * Builds a local reply with code "3000", which handlers use when the decoded order id does not
	 * match the "orid" that was sent.
	 */
	public final ErrorResponse paramErrorResult() {

		response = new ErrorResponse();
		response.setSid("");
		errorInfo = new ErrorInfo();
		errorInfo.code = "3000";
		errorInfo.text = "req param error.";
		response.setError(errorInfo);

		return response;

	}

	public final void requestStatus(StatusListener listener, final HashMap params) {
		statusListener = listener;
		// Type "4". StatusHandler gets no params because it only checks the HTTP status code.
		String postData = buildRequestParams("4", params);
		ResponseCallback requestCallback = new StatusHandler(this);
		HttpRequest postReq = new HttpRequest(context, baseUrl, postData, requestCallback);
		postReq.execute();

	}

	public final void requestOffers(OffersListener listener, final HashMap params) {
		offersListener = listener;
		String postData = buildRequestParams("2", params);
		ResponseCallback requestCallback = new OffersHandler(this, params);
		HttpRequest postReq = new HttpRequest(context, baseUrl, postData, requestCallback);
		postReq.execute();
	}

	public final void requestFeedback(FeedbackListener listener, final HashMap params) {
		feedbackListener = listener;
		String postData = buildRequestParams("3", params);
		ResponseCallback requestCallback = new FeedbackHandler(this, params);
		HttpRequest postReq = new HttpRequest(context, baseUrl, postData, requestCallback);
		postReq.execute();

	}

	public final void requestOwAd(OwAdListener listener,final HashMap params){
		owAdListener = listener;
		// Replaces the endpoint for this instance, not just for this call.
		baseUrl = "http://r.ow.sdkhost.example/ow/android/a";
		String postData = buildRequestParams("9", params);
		LOG.d(baseUrl+"参数:"+baseUrl);
		ResponseCallback requestCallback = new OwAdHandler(this, params);
		HttpRequest postReq = new HttpRequest(context, baseUrl, postData, requestCallback);
		postReq.execute();
	}
	public final void requestBanner(BannerListener listener, final HashMap params) {
		bannerListener = listener;
		String postData = buildRequestParams("1", params);
		ResponseCallback requestCallback = new BannerHandler(this, params);
		HttpRequest postReq = new HttpRequest(context, baseUrl, postData, requestCallback);
		postReq.execute();
	}

	public final void requestVideoAd(VideoAdListener listener, final HashMap params) {
		videoAdListener = listener;
		baseUrl = "http://r.ow.sdkhost.example/ow/android/a";
		// Type "8". If a decoded reply comes back for a params map without "orid", AdHandler
		// always reports the parameter error.
		String postData = buildRequestParams("8", params);
		LOG.d(baseUrl+"参数:"+baseUrl);
		ResponseCallback requestCallback = new AdHandler(this, params);
		HttpRequest postReq = new HttpRequest(context, baseUrl, postData, requestCallback);
		postReq.execute();
	}

	public final void requestCreative(CreativeListener listener, final HashMap params) {
		creativeListener = listener;
		String postData = buildRequestParams("5", params);
		ResponseCallback requestCallback = new CreativeHandler(this, params);
		HttpRequest postReq = new HttpRequest(context, baseUrl, postData, requestCallback);
		postReq.execute();
	}
}

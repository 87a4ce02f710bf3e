/*
 * Sends JSON parameters as a form POST through a fresh HttpClient per call and returns the body of
 * a 200 response. The HttpClient goes through the system proxy when the network needs one. request
 * wraps postJson and retries once on a domain from DomainManager when the host is unknown or the
 * socket fails. Checked exceptions leave request unchecked through rethrow.
 */
package com.brariria.adsdk.http;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

import com.brariria.adsdk.util.DomainManager;
import com.brariria.adsdk.util.LogUtil;
import com.brariria.adsdk.util.NetworkUtil;

import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpConnection {

	public String TAG = HttpConnection.class.getSimpleName();
	private Context context = null;

	public HttpConnection(Context context) {
		this.context = context;
	}

	/**
	 * A null result means no alternative domain, and request then returns null without retrying.
	 */
	private String switchDomain(String url) {
		LogUtil.info(TAG, "Switch Domain......");
		return DomainManager.getInstance().nextDomain(url);
	}

	/**
	 * post请求
	 * 
	 * @param uri
	 * @param jsonPostObject
	 *            : Json对象
	 */
	private String postJson(String uri, JSONObject jsonPostObject) throws Exception {
		HttpClient httpClient = null;
		String responseString = null;
		try {
			String jsonString = jsonPostObject.toString();
			// Empty JSON text returns "" without any network call.
			if (jsonString == null || TextUtils.isEmpty(jsonString.trim())) {
				responseString = "";
				return responseString;
			}
			HttpPost httpPost = new HttpPost(uri);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// The JSON is URL-encoded here and then form-encoded again by UrlEncodedFormEntity, so
			// it travels doubly encoded in the jsonString field.
			String encodedJson = URLEncoder.encode(jsonString, HTTP.UTF_8);
			parameters.add(new BasicNameValuePair("jsonString", encodedJson));
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			httpClient = new DefaultHttpClient();
			// Connect and read timeouts are 30000 ms each.
			httpClient.getParams().setParameter("http.connection.timeout", 30000);
			httpClient.getParams().setParameter("http.socket.timeout", 30000);
			HttpHost proxy = null;
			// The system proxy is used, with fallbacks for a blank host, and for port -1, which
			// becomes 80.
			if (NetworkUtil.needsProxy(context)) {
				String host = Proxy.getHost(context);
				int port = Proxy.getPort(context);
				if (host == null || TextUtils.isEmpty(host.trim())) {
					host = "10.0.0.172";
				}

				if (port == -1) {
					port = 80;
				}
				proxy = new HttpHost(host, port);
			}

			if (proxy != null) {
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			httpPost.addHeader("version_code", "1.2.1");
			HttpResponse httpResponse = httpClient.execute(httpPost);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			LogUtil.debug(TAG, "statusCode[" + statusCode + "]" + uri + jsonString);
			// Any non-200 status aborts and returns null instead of throwing, so it never triggers
			// a domain switch.
			if (HttpStatus.SC_OK == statusCode) {
				HttpEntity entity2 = httpResponse.getEntity();
				responseString = EntityUtils.toString(entity2, HTTP.UTF_8);
			} else {
				httpPost.abort();
				LogUtil.error(TAG, uri + " code:" + statusCode + " ERROR!");
			}
		} catch (UnknownHostException e) {
			LogUtil.error(TAG, e.toString());
			throw e;
		} catch (SocketException e) {
			LogUtil.error(TAG, e.toString());
			throw e;
		} catch (Exception e) {
			// Other failures are rewrapped as a plain Exception that keeps only the message, not
			// the cause or stack.
			throw new Exception(e.getMessage()); // 其他异常
		} finally {
			// Each call creates its own client, so shutting down its connection manager here
			// releases that call's connections on every path.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return responseString;
	}

	public final String request(String url, JSONObject params) {
		try {
			String result = null;
			try {
				// Only an UnknownHostException or SocketException on the first attempt leads to
				// one retry on the switched URL. Failures of the retry propagate.
				result = postJson(url, params);
			} catch (UnknownHostException e) {
				LogUtil.info(TAG, "UnknownHostException:" + e.getMessage() + "");
				String newUrl = switchDomain(url);
				if (newUrl != null) {
					result = postJson(newUrl, params);
				}
			} catch (SocketException e) {
				LogUtil.info(TAG, "SocketException:" + e.getMessage() + "");
				String newUrl = switchDomain(url);
				if (newUrl != null) {
					result = postJson(newUrl, params);
				}
			}
			return result;
		} catch (Exception e) {
			// Because T is erased, the cast in rethrow is unchecked, and the checked exception
			// escapes without a throws clause. The throw keeps the compiler satisfied.
			throw rethrow(e);
		}
	}

	// 不声明地重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}

/*
 * A response callback that checks for a non-null request with status 200 and does nothing either
 * way.
 */
package cn.domob.ads;

final class LoggingResponseHandler implements ResponseCallback {
	public final void onResponse(HttpRequest httpGet) {
		if ((httpGet != null) && (httpGet.getStatusCode() == 200)) {
		}
	}

}

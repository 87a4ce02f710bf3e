/*
 * Chrome client for AdWebView that answers every geolocation prompt by denying access without
 * retaining the choice, so each origin is asked again.
 */
package cn.domob.ui;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

final class AdWebChromeClient extends WebChromeClient {
	final AdWebView webView;

	AdWebChromeClient(AdWebView adWebView) {
		webView = adWebView;
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		callback.invoke(origin, false, false);
	}
}

// Part of the host under Robolectric: Android's WebView keeps each page it loads as its history
// (copyBackForwardList's current item, canGoBack once a second page is loaded); Robolectric's
// keeps none. This shadow adds each page loadUrl opens to the history (a javascript: call is no
// page) and hands every other call on.
package host;

import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class WebHistoryShadow extends ShadowWebView {

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> headers) {
		super.loadUrl(url, headers);
		if (url != null && !url.startsWith("javascript:")) {
			pushEntryToHistory(url);
		}
	}
}

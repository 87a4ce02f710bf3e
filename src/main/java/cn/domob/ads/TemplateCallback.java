/*
 * Passes every URL from the web view to handleUrl and ignores whether it was handled.
 */
package cn.domob.ads;

final class TemplateCallback implements UrlCallback {
	final AdTemplateView view;
	
	TemplateCallback(AdTemplateView adtemplateview) {
		view = adtemplateview;
	}

	@Override
	public final void onUrl(String url) {
		view.handleUrl(url);
	}
}

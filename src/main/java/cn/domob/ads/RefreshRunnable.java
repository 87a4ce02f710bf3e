/*
 * Calls the page's refresh() function; callRefresh posts it to the UI thread.
 */
package cn.domob.ads;

final class RefreshRunnable implements Runnable {
	final AdTemplateView view;
	
	RefreshRunnable(AdTemplateView template) {
		view = template;
	}

	@Override
	public final void run() {
		view.webView.evaluateJs("refresh()");
	}
}

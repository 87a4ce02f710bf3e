/*
 * Calls the page's back() function; BackKeyListener posts it to the UI thread.
 */
package cn.domob.ads;

final class BackRunnable implements Runnable {
	final AdTemplateView view;
	
	BackRunnable(AdTemplateView adtemplateview) {
		view = adtemplateview;
	}

	@Override
	public final void run() {
		view.webView.evaluateJs("back()");
	}
}

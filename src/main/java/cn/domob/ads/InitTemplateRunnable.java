/*
 * Calls the page's init callback with an empty argument, so a callback named cb runs as cb(). It
 * then invalidates the web view to redraw it.
 */
package cn.domob.ads;

final class InitTemplateRunnable implements Runnable {
	final AdTemplateView view;
	
	InitTemplateRunnable(AdTemplateView adtemplateview) {
		view = adtemplateview;
	}

	@Override
	public final void run() {
		view.webView.evaluateJs(String.format(
				(new StringBuilder()).append(view.initCallback).append("(%s)")
						.toString(), new Object[] { "" }));
		view.webView.invalidate();
	}
}

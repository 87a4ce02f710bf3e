/*
 * Sends the stored completed-download list to the page by calling the function named in
 * appealCallback.
 */
package cn.domob.ads;

import org.json.JSONObject;

final class InitAppealRunnable implements Runnable {
	final AdTemplateView view;
	
	InitAppealRunnable(AdTemplateView adtemplateview) {
		view = adtemplateview;
	}

	@Override
	public final void run() {
		JSONObject json = PrefsStore.getInstance()
				.getDoneListJson(view.context);
		json.toString();
		// The JSON text becomes the single argument, so a callback named cb runs as cb({...}).
		view.webView.evaluateJs(String.format(
				(new StringBuilder()).append(view.appealCallback).append("(%s)")
						.toString(), new Object[] { json }));
	}
}

/*
 * Background thread that first sends the init request if it is still pending. It then asks the
 * server for configuration, sending the stored model version and a millisecond timestamp. The
 * reply arrives in ConfigCallback.
 */
package cn.domob.ads;

import java.util.HashMap;

final class ConfigThread extends Thread
{
	final VideoAdController controller;
	/**
	 * This is fixed at true, so ConfigCallback shows the dialog instead of calling
	 * requestConfigOnStart.
	 */
	final boolean fromStart = true;
	
	ConfigThread(VideoAdController controller1)
	{
		controller = controller1;
	}

	@Override
	public final void run()
	{
		controller.initPlugin();
		// Run on another thread.
		HashMap<String, String> params = new HashMap<String, String>();
		PrefsStore.getInstance();
		params.put("model_v", PrefsStore.getModelV(controller.context));
		params.put("orid", System.currentTimeMillis() + "");
		
		AdRequester requester = new AdRequester(controller.context);
		requester.requestConfig(new ConfigCallback(this), params);
	}
}

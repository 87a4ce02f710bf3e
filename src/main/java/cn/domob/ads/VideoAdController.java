/*
 * Central object that holds the Android context, the publisher ids and the caller's listeners.
 * Each server request gets a new AdRequester and a callback from this package, and the callback
 * reads those fields back. loadConfig starts a ConfigThread whose result applies config and then
 * shows the ad dialog. queryCount, queryVideoList and requestVideo deliver their replies to the
 * stored listeners. The dialog methods cast the context to Activity, so it must be one.
 */
package cn.domob.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;

import cn.domob.sdk.cache.CacheManager;
import cn.domob.sdk.freq.FrequencyManager;

public class VideoAdController 
{
	static LogTag LOG = new LogTag(VideoAdController.class.getSimpleName());
	Dialog dialog;
	/**
	 * Gates loadConfig: it is cleared when a ConfigThread starts and set again by ShowDialogTask
	 * once the dialog is showing.
	 */
	public boolean ready = true;
	public boolean loading = true;
	AdTemplateView adView;
	/**
	 * Default unit name. applyConfig replaces it from the config response, and VideoInfoCallback
	 * passes it to showNoVideoDialog.
	 */
	String unitName = "\u91d1\u5e01";

	Context context;
	AdCallback listener;
	LoadListener adListener;
	ViewCallback countListener;
	RangeCallback videoListListener;
	InfoListener infoListener;
	VideoAdView cacheLoader;
	/**
	 * Set by AlertDialogTask when the alert is shown.
	 */
	Dialog alertDialog; 
	
	/**
	 * Throttle window for loadConfig: a call that comes 1000 ms or less after the last recorded
	 * call returns at once. For example, with lastRequestTime t, a call at t+1000 is dropped and a
	 * call at t+1001 goes on. The initial lastRequestTime of 0 lets the first call through.
	 */
	private long minIntervalMs = 1000;
	private long lastRequestTime = 0; //time of the last config request
	boolean pendingReport = true; //cleared after the first completed download
	
	public VideoAdController(Context activity, String key, String userId)
	{
		context = activity;
		appKey = key;
		PublisherInfo.setPublisherId(appKey);
		// When Codec.isEmpty says userId is empty, the empty string is stored in its place.
		if(!Codec.isEmpty(userId))
		{
			PublisherInfo.setUserId(userId);
		}
		else
		{
			PublisherInfo.setUserId("");
		}

	}
	
	private String appKey;
	
	public final LoadListener getListener()
	{
		return adListener;
	}

	/**
	 * Only the latest listener is kept, so replies to overlapping queries all go to whichever
	 * listener was set last.
	 */
	public final void queryCount(final ViewCallback aListener)
	{
		this.countListener = aListener;
		HashMap<String, String> params = new HashMap<String, String>();
		// last_ts and orid come from separate currentTimeMillis calls, so they can differ
		// slightly.
		params.put("last_ts", String.valueOf(System.currentTimeMillis()));
		params.put("orid", System.currentTimeMillis() + "");
		AdRequester requester = new AdRequester(context);
		requester.requestCreative(new VideoCountCallback(this), params);
	}

	/**
	 * VideoListCallback turns the reply into a ConsumeType and calls videoListListener.
	 */
	public final void queryVideoList(final RangeCallback aListener, final String cpt)
	{
		this.videoListListener = aListener;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cpt", cpt);
		params.put("orid", System.currentTimeMillis() + "");
		AdRequester requester = new AdRequester(context);
		requester.requestFeedback(new VideoListCallback(this), params);
	}
	
	/**
	 * Ignores a null response. Otherwise it saves the tracking settings through PrefsStore, takes
	 * the unit name, adjusts the frequency and cache limits, and starts a model download when the
	 * server's version number is higher.
	 */
	public final void applyConfig(final ConfigResponse response)
	{
    	if(response != null)
    	{	
    		PrefsStore.getInstance(); 
    		PrefsStore.saveArp(context, response.getArp());
    		PrefsStore.getInstance();
    		PrefsStore.saveErp(context, response.getErp());
    		PrefsStore.getInstance();
    		PrefsStore.saveCrp(context, response.getCrp());
    		PrefsStore.getInstance();
    		PrefsStore.saveImpTracker(context, response.getImpTracker());
    		
    		new StringBuilder("ConfigResponse:").append(response.toString());
    		response.getImpTracker();
    		
    		// A null unit name in the response replaces the default as is.
    		unitName = response.getUnitName();
    		new StringBuilder("unit_name:").append(unitName);
	
    		if(response.isFreqReset())
    		{
    			FrequencyManager.reset(context);
    		}
    		// A maximum of exactly 20 is skipped, leaving FrequencyManager's current maximum
    		// untouched.
    		if(response.getFreqMax() != 20)
    		{
    			FrequencyManager.setMaxFrequency(response.getFreqMax());
    		}
    		
    		int maxCached = response.getCachedMax();
    		CacheManager.setMaxCached(context, maxCached);
    		
    		// The URL and the version must both be non-null and non-empty before any versions are
    		// compared.
    		if(response.getModelUrl() != null && !response.getModelUrl().equals("")
    			&& response.getModelV() != null && !response.getModelV().equals(""))
    		{
    			PrefsStore.getInstance();
    			String modelV = PrefsStore.getModelV(context);
    			// Versions are compared as integers; for example, a server "5" against a stored
    			// "3" triggers the download. A non-numeric string on either side makes parseInt
    			// throw.
    			if(Integer.parseInt(response.getModelV()) > Integer.parseInt(modelV))
    			{
    				String modelUrl = response.getModelUrl();
    				String newModelV = response.getModelV();
    				DeviceInfo2.init(context);
    				Downloader.download(modelUrl, newModelV, context);
    			}
    		}
    	}
	}
	
	/**
	 * VideoInfoCallback either loads the first video through VideoAdView or shows the alert.
	 */
	public final void requestVideo(final InfoListener aListener)
	{			
		this.infoListener = aListener;
		HashMap<String, String> params = new HashMap<String, String>(); 
		params.put("cd", CacheManager.getCachedList(context));
		params.put("orid", System.currentTimeMillis() + "");
		// getFrequencies must return at least two entries: index 0 feeds iffd and index 1 feeds
		// cffd. Each is sent as empty text when Codec.isEmpty reports it empty.
		String[] ffds = FrequencyManager.getFrequencies(context);
		if(!Codec.isEmpty(ffds[0]))
		{
			params.put("iffd", ffds[0]);
		}
		else
		{
			params.put("iffd", "");
		}
		if(!Codec.isEmpty(ffds[1]))
		{
			params.put("cffd", ffds[1]);
		}
		else
		{
			params.put("cffd", "");
		}
		AdRequester requester = new AdRequester(context);
		requester.requestVideoAd(new VideoInfoCallback(this), params);
	}
	
	/**
	 * The call is dropped without telling the listener if it falls inside the throttle window or
	 * if the previous load has not yet shown its dialog. Otherwise the listener is stored and a
	 * ConfigThread is started.
	 */
	public final void loadConfig(final LoadListener listener)
	{    	
		if((System.currentTimeMillis() - lastRequestTime) <= minIntervalMs)
    	{
    		return;
    	}
    	// The timestamp is updated before the ready check, so a call rejected for not being ready
    	// still moves the throttle window forward.
    	lastRequestTime = System.currentTimeMillis();
    	
    	if (ready) {
			ready = false;
			this.adListener = listener;
    		final ConfigThread thread = new ConfigThread(this);
    		thread.start();
    	}
    	return;
	}
	
	/**
	 * edit becomes the task's canCancel, which decides whether the dialog's negative button
	 * reloads config.
	 */
	public final void showNoVideoDialog(boolean edit, String unitName)
	{
		((Activity)context).runOnUiThread(new AlertDialogTask(this, unitName, edit));
	}
	
	public final void initPlugin()
	{
    	// The init request is sent only while InitRequest.sent is false. A BusyException from send
    	// is swallowed, so config loading still goes on.
    	if (!InitRequest.sent) 
    	{
    		try {
				new InitRequest(context).send();
			} catch (BusyException e) {
				// ignored
			}
    	}
	}
	
	/**
	 * Registers the download handler and resource listener before sending the request, so
	 * CacheManager holds them by the time ReportCallback2 passes it the response.
	 */
	public final void requestConfigOnStart()
	{		
		CacheManager.setDownloadHandler(context, new CacheCallback(this));
		CacheManager.setResourceListener(new DownloadListener2(this));
		
    	HashMap<String, String> params = new HashMap<String, String>();
		String[] ffds = FrequencyManager.getFrequencies(context);
		if(!Codec.isEmpty(ffds[0]))
		{
			params.put("iffd", ffds[0]);
		}
		else
		{
			params.put("iffd", "");
		}
		if(!Codec.isEmpty(ffds[1]))
		{
			params.put("cffd", ffds[1]);
		}
		else
		{
			params.put("cffd", "");
		}
		params.put("cd", CacheManager.getCachedList(context));
		params.put("orid", System.currentTimeMillis() + "");
		AdRequester requester = new AdRequester(context);
		requester.requestOwAd(new ReportCallback2(this), params);
	}
	
	/**
	 * Posts ShowDialogTask to the UI thread.
	 */
	public final void showConfigDialog()
	{
		((Activity)context).runOnUiThread(new ShowDialogTask(this));
	}
	
	/**
	 * The null checks let this run even when no dialog or listener exists. Clearing both
	 * references makes the next ShowDialogTask build new ones. ready is not changed here.
	 */
	public final void close()
	{
		if(adListener != null) {
			adListener.onClose();
		}
		if(dialog != null){
			dialog.dismiss();
		}
		adView = null;
		dialog = null;
	}

}

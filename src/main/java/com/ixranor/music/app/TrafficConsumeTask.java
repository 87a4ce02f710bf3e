/*
 * Reports traffic consumption for the current user in the background. It fills in a missing user
 * id from the musicsetting preferences, fetches the consume URL and, if the JSON reply has a true
 * status, prints a console message.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixranor.http.HttpGeter;
import com.ixranor.http.HttpResult;
import com.ixranor.http.NetConfig;
import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

public final class TrafficConsumeTask extends AsyncTask
{
	final BaseWebview webview;

	public TrafficConsumeTask(BaseWebview webview)
	{
		this.webview = webview;
	}

	private Boolean consumeTraffic()
	{
		// A null or empty AppData.userId is replaced with the stored userId, which defaults to an
		// empty string, so AppData also changes for later callers.
		if ((AppData.userId==null) || (AppData.userId.equals("")))
		{
			AppData.userId = webview.getSharedPreferences("musicsetting", 0).getString("userId", "");
		}
		String url = ApiUrls.buildTrafficConsumeUrl(AppData.userId);
		NetConfig.getCrashHandler();
		HashMap headers = MusicApi.cache;
		HttpResult result = HttpGeter.fetchResponse(url, 0);
		if(result!=null && result.getContent()!=null){
			try {
				JSONObject jb  = new JSONObject(result.getContent());
				boolean status = jb.getBoolean("status");
				if(status){
					System.out.println("跳转流量消耗成功！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The result is always null; the reply only affects console output.
		return null;
	}

	protected final Object doInBackground(Object[] params)
	{
		Boolean consumeres = consumeTraffic();
		return consumeres;
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
}

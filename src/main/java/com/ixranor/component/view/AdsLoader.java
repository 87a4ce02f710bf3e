/*
 * Background job that fetches the ad list for the layout's adType and user. It stores the telecom
 * and membership flags from the JSON reply and makes sure each ad's image is in BitmapCache,
 * downloading it when missing. It replaces layout.adList before fetching and posts message 1 to
 * the layout's handler at the end, so AdsHandler runs even when the request fails.
 */
package com.ixranor.component.view;

import android.graphics.Bitmap;

import com.ixranor.digest.Md5Digest;
import com.ixranor.http.HttpGeter;
import com.ixranor.http.NetConfig;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.cache.BitmapCache;
import com.ixranor.music.MusicApp;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.url.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页广告加载器
 * 
 */
final class AdsLoader implements Runnable {

	final AdsLayout layout;

	AdsLoader(AdsLayout adsLayout) {
		this.layout = adsLayout;
	}

	@Override
	public final void run() {
		MusicApp.clearList(layout.adList);
		layout.adList = new ArrayList();
		ApiResult result = MusicApi.fetchRaw(ApiUrls.adsListUrl(layout.adType, AppData.userId));
		List adList = new ArrayList();
		try {
			// A null message is parsed as an empty object; getJSONArray then throws, the exception
			// is caught, and the local list stays empty.
			JSONObject data = new JSONObject(result.getMessage() == null ? "{}" : result.getMessage());
			JSONArray array = data.getJSONArray("lists");
			layout.telecomUser = data.getBoolean("isgzdx");
			layout.showAds = data.getBoolean("isShow");

			adList = JsonParser.parseArray(array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only a 200 response with a body fills layout.adList; otherwise the list stays empty and
		// adCount keeps its old value.
		if (result.getCode() == 200 && result.getMessage() != null) {
			for (JsonMap map : (List<JsonMap>) adList) {
				String url = map.getUrl();
				String imageKey = map.getLocalPath();
				// The url's MD5 becomes the key and is written back, so that AdsHandler looks up
				// the same key.
				if (StringUtils.isBlank(imageKey)) {
					imageKey = Md5Digest.md5Hex(url);
					map.setLocalPath(imageKey);
				}
				Bitmap bitmap = BitmapCache.getInstance().getBitmap(imageKey);
				if (bitmap == null) {
					NetConfig.getCrashHandler();
					bitmap = HttpGeter.loadBitmap(url);
					if (bitmap != null) {
						BitmapCache.getInstance().put(imageKey, bitmap);
					}
				}
				// Ads are kept whether or not their bitmap loaded; AdsHandler shows a placeholder
				// for the missing ones.
				if (bitmap != null) {
					layout.adList.add(map);
					// The image height is taken from the first bitmap that loads, and only once.
					if (layout.imageHeight == 0) {
						layout.imageHeight = bitmap.getHeight();
					}
				} else {
					layout.adList.add(map);
				}
			}
			layout.adCount = layout.adList.size();
		}
		layout.handler.sendEmptyMessage(1);
	}
}

/*
 * Holds one entry of a video ad response, built from its JSON object. Each string field read with
 * optString is empty when its key is missing. The landing url is parsed once more to pull its rid
 * and url query parameters into resourceId and targetUrl. VideoResponse.parseImpProgress turns
 * imp_progress into a map of report URL arrays.
 */
package cn.domob.ads;

import android.net.Uri;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoInfo {
	private String videoId; 

	private String point; 

	// 服务器端标识
	private String trackingId; 

	private String autoClose; 

	private String prompt; 
	private String impMin; 
	// 播放频率
	private JSONArray freq; 

	private String url; 
	private String detailType;
	
	private String resourceId;
	
	private String targetUrl;
	
	// 每个视频须定义上报相关信息
	private HashMap impProgressMap;
	private String detail;
	
	
    final VideoResponse parent;  // 指向包含此videoInfo的父对象

	VideoInfo(VideoResponse videoResponse, JSONObject videoJson) {
		parent = videoResponse;
		videoId = videoJson.optString("id");
		point = videoJson.optString("point");
		trackingId = videoJson.optString("tr");
		autoClose = videoJson.optString("auto_close");
		prompt = videoJson.optString("prompt");
		impMin = videoJson.optString("imp_min");
		freq = videoJson.optJSONArray("freq");
		url = videoJson.optString("url");
		detail = videoJson.optString("detail");
		detailType = videoJson.optString("detail_type");
		impProgressMap = VideoResponse.parseImpProgress(videoJson
				.optJSONObject("imp_progress"));
		// Example: a url of x?rid=5&url=y gives resourceId 5 and targetUrl y; a missing parameter
		// leaves the field null.
		Uri la_uri = Uri.parse(url);
		resourceId = la_uri.getQueryParameter("rid");
		targetUrl = la_uri.getQueryParameter("url");
	}

	public final String getVideoId() {
		return videoId;
	}

	public final String getPoint() {
		return point;
	}

	public final String getTrackingId() {
		return trackingId;
	}

	public final String getImpMin() {
		return impMin;
	}

	public final JSONArray getFreq() {
		return freq;
	}

	public final String getUrl() {
		return url;
	}
	
	public final String getResourceId() {
		return resourceId;
	}
	
	public final String getTargetUrl() {
		return targetUrl;
	}

	/**
	 * Returns the map object itself, so changes made by a caller show up in this entry.
	 */
	public final HashMap getImpProgressMap() {
		return impProgressMap;
	}

	@Override
	public final String toString() {
		return "VideoInfo [id=" + videoId + ", point=" + point + ", tr="
				+ trackingId + ", auto_close=" + autoClose + ", prompt="
				+ prompt + ", imp_min=" + impMin + ", freq=" + freq + ", url="
				+ url + ", detail_type=" + detailType + ", mVideoImpProgressMap="
				+ impProgressMap + ", detail=" + detail + "]";
	}
}

/*
 * Parses a video ad response into an order id, a unit name, the raw first video object and a list
 * of VideoInfo entries. parse returns null when the JSON cannot be read or any video entry fails
 * to parse. Callers therefore get either a complete response or none. parseImpProgress is shared
 * with VideoInfo to turn each video's imp_progress object into a map from key to URL array.
 */
package cn.domob.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 服务器给回应的视频广告解析类
 */
class VideoResponse {

    private static LogTag log =
            new LogTag(VideoResponse.class.getSimpleName());

    private String orderId;
    private String unitName;
    private JSONObject firstVideo;
    private ArrayList videos;

    protected static VideoResponse parse(String json) {
        VideoResponse response = new VideoResponse();
        boolean ret = response.parseJson(json);
        if (!ret) {
            return null;
        }
        return response;
    }

    /**
     * 解析每个视频上需要上报的地址队列
     * 
     * @param obj JSONObject 视频中的imp_progress中解析得到的数据
     * @return HashMap<String, String[]> 上报地址队列
     */
    static HashMap parseImpProgress(JSONObject obj) {
        HashMap impProgressMap = new HashMap();
        // A null object yields an empty map, never null.
        if (obj != null) {
            try {
                Iterator iterator = obj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    // getJSONArray throws when a value is not an array; that ends the loop, and
                    // the keys read so far are kept.
                    JSONArray array = obj.getJSONArray(key);
                    String[] items = null;
                    // A key that Codec.isEmpty rejects is still stored, but mapped to null.
                    // Example: {"25":["a","b"]} maps 25 to the array a, b.
                    if (Codec.isEmpty(key) == false && array != null) {
                        items = new String[array.length()];
                        for (int i = 0; i < items.length; i++) {
                            items[i] = array.getString(i);
                        }
                    }
                    impProgressMap.put(key, items);
                }
            } catch (JSONException e) {
            }
        }
        return impProgressMap;
    }

    private boolean parseJson(String json) {

        boolean ret = false;
        JSONObject jobj;
        try {
            jobj = new JSONObject(new JSONTokener(json));
            // A missing orid or unit_name becomes an empty string.
            orderId = jobj.optString("orid");
            unitName = jobj.optString("unit_name");
            JSONArray videos_array = 
                    jobj.optJSONArray("videos");
            // firstVideo keeps the raw JSON of the first entry; it stays null when videos is
            // missing or empty.
            if (videos_array != null && videos_array.length() > 0) {
                firstVideo = 
                        videos_array.getJSONObject(0);
            }
            // videos is non-null after every successful parse, so getFirstVideoInfo returns null
            // only for an empty list.
            videos = new ArrayList<VideoInfo>();

            if (videos_array != null) {
                int n = videos_array.length();
                for (int i = 0; i < n; i++) {
                    JSONObject iobj = videos_array.getJSONObject(i);
                    VideoInfo video = new VideoInfo(this, iobj);
                    videos.add(video);
                }
            }
            // Reached only if every entry parsed; any exception leaves ret false and makes parse
            // return null.
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }
    
    public final JSONObject getFirstVideo() {
        return firstVideo;
    }
    
    public final VideoInfo getFirstVideoInfo() {
    	if(videos != null && !videos.isEmpty())
    		return (VideoInfo)videos.get(0);    //提供服务器上一次请求的第一条视频信息，如果没有第一条，则返回null
    	else {
    		return null;
    	}
    }
    
    public final String getOrderId() {
        return orderId;
    }

    public final String getUnitName() {
        return unitName;
    }

}

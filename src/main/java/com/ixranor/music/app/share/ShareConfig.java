/*
 * Keeps the share text configuration, parsed from a JSON array, in static fields. parseShareConfig
 * replaces shareList with the parsed entries and copies the "share_content" of entries whose
 * "type" is 101, 102 or 103 into the matching field. findByTitle scans shareList by "title". Both
 * methods work on the same static state, so lookups see whatever the last parse stored, or an
 * empty list before any parse.
 */
package com.ixranor.music.app.share;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.JsonParser;

/**
 * 分享文案配置
 */
public final class ShareConfig {

	/**
	 * 分享文案的内容
	 */
	public static List shareList = new ArrayList();
	/**
	 * Set only by parseShareConfig, and stays null when no entry of this type has been parsed.
	 */
	public static String shareContentType101;
	public static String shareContentType102;
	public static String shareContentType103;

	/**
	 * @param shareConfig
	 *            分享文案配置的JSON数组
	 */
	public static void parseShareConfig(String shareConfig) {
		try {
			   JSONArray jsonArray = new JSONArray(shareConfig);
			   shareList = JsonParser.parseArray(jsonArray);
			   Iterator iterator = shareList.iterator();
			   // When several entries share a type, the last one in array order overwrites the
			   // earlier ones.
			   while (iterator.hasNext()){
				   JsonMap jsonMap = (JsonMap) iterator.next();
				   int type = jsonMap.getInt("type");
				   if(type==101){
					     shareContentType101 = jsonMap.getString("share_content").toString();
				   }else if(type==102){
					     shareContentType102 = jsonMap.getString("share_content").toString();
				   }else if(type==103){
					     shareContentType103 = jsonMap.getString("share_content").toString();
				   }
			   }
		    
		} catch (JSONException e) {
			// If the JSONArray constructor throws, shareList keeps its previous value and the type
			// fields are left unchanged.
			e.printStackTrace();
		}

	}
	/**
	 * 按标题查找分享配置，找不到时返回null
	 */
	public static JsonMap findByTitle(String title){
		 Iterator iterator = shareList.iterator();
		 while (iterator.hasNext()) {
			   JsonMap shareInfo = (JsonMap) iterator.next();
			   // The comparison is exact and case-sensitive, and the first match in array order is
			   // returned.
			   if (title.equals(shareInfo.getString("title"))) {
				   return shareInfo;
			   }
		 }
		 return null; 
	}
}

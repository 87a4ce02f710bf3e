/*
 * Turns JSON text from the music API into JsonMap string maps, lists of them, Song objects or
 * string lists using org.json. parseMap is the core step: it copies each key as a string and
 * derives one image URL, and the list parsers call it per element. Failure handling differs by
 * method. parseObject, parseObjectList, parseStringList and parseSong return null. parseArrayList
 * returns an empty list. parseArray lets JSONException reach the caller.
 */
package com.ixranor.music.api.parse;

import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.player.entity.ArtistInfo;
import com.ixranor.music.app.player.entity.Song;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具类
 */
public final class JsonParser
{
	
	/**
	 * 解析一个JsonObject成
	 * @param source String
	 * @return JsonMap
	 */
	public static JsonMap parseObject(String source)
	{
		JsonMap map = null;
		try
		{
			// On a JSONException the error is logged and null is returned, so callers must handle
			// a null map.
			JSONObject objJson = new JSONObject(source);
			map = parseMap(objJson);
		}
		catch (JSONException e)
		{
			Logger.logError("JsonParse", e.getMessage());
		}
		return map;
	}
	
	/**
	 * 将JSONObect转换成一个JsonMap<String, String>
	 * @param objJson JSONObject
	 * @return JsonMap
	 */
	public static JsonMap parseMap(JSONObject objJson)
	{
		JsonMap map = null;
		// 解析key到map中
		if(objJson != null)
		{
			map = new JsonMap();
			Iterator<String> iter = objJson.keys();
			while (iter.hasNext())
			{
				String key = iter.next();			
				// Values go through getStringOrEmpty, so any key whose getString call throws is
				// stored as "".
				String str = getStringOrEmpty(key, objJson);
				map.put(key, str);
				
				// 假如是icon/img/PICURL/from_user_picurl等字段,表示是图片的路径,也添加到url中
				if(key.equalsIgnoreCase("icon") 
						|| key.equalsIgnoreCase("img") 
						|| key.equalsIgnoreCase("PICURL") 
						|| key.equalsIgnoreCase("from_user_picurl")
						|| key.equalsIgnoreCase("user_icon"))
				{
					if(!StringUtils.isBlank(str) && !str.startsWith("http"))
					{
						StringBuffer sb = StringUtils.newStringBufferWithCapacity(ApiUrls.BASE_LENGTH + str.length() + 5);
						// 跟base路径拼接
						if(str.startsWith("/"))
						{
							sb.append(System.getProperty("music.musicservice.host", "https://www.musicservice.example:9443/client"));
							sb.append(str);
						}
						else
						{
							sb.append(System.getProperty("music.musicservice.host", "https://www.musicservice.example:9443/client"));
							sb.append("/");
							sb.append(str);
						}
						map.setUrl(sb.toString());
					}
					else
					{
						map.setUrl(str);
					}					
				}
			}
			
			// 如果有sns_picurl或image_url字段,则用它作为图片url
			if(!"".equals(map.getString("sns_picurl")))
			{
				String str =  map.getString("sns_picurl");				
				
				if(str.startsWith("/"))
				{
					str = System.getProperty("music.musicservice.host", "https://www.musicservice.example:9443/client") + str;
				}
				map.setUrl(str);
			}
			
			if(!"".equals(map.getString("image_url")))
			{
				String str =  map.getString("image_url");				
				
				if(str.startsWith("/"))
				{
					str = System.getProperty("music.musicservice.host", "https://www.musicservice.example:9443/client") + str;
				}
				map.setUrl(str);
			}
		}
		return map;
	}
	
	/**
	 * 获取字符串,如果没有这个字段,则返回空
	 * @param key
	 * @param objJson
	 * @return
	 */
	public static String getStringOrEmpty(String key, JSONObject objJson)
	{
		String str = "";
		try
		{
			// Returns "" when the key is absent or getString throws.
			str = objJson.getString(key);
		}
		catch(JSONException e)
		{
			// Nothing to do
		}
		return str;
	}
	
	/**
	 * 将JSONArry转换成一个List<Map<String, String>>
	 * @param arrJson JSONArray
	 * @return List
	 * @throws JSONException 
	 */
	public static List parseArray(JSONArray arrJson) throws JSONException
	{
		int size = arrJson.length();		
		// Capacity is only a size hint: 20 elements give 20*110/100+5 = 27.
		List list =  new ArrayList(size * 110 / 100 + 5);
		for(int i = 0; i< size; i++)
		{
			// getJSONObject throws for a non-object element. The exception propagates and the
			// partly built list is lost.
			JsonMap map = JsonParser.parseMap(arrJson.getJSONObject(i));
			list.add(map);
		}

		return list;
	}
	
	/**
	 * 获取int,如果没有这个字段,则就返回0
	 * @param key
	 * @return
	 */
	public static int getIntOrZero(String key, JSONObject objJson)
	{
		int  i = 0;
		try
		{
			// Returns 0 when the key is absent or getInt throws.
			i = objJson.getInt(key);
		}
		catch(JSONException e)
		{
			// Nothing to do
		}
		return i;
	}
	
	private static Song toSong(JSONObject objJson) {
		if(objJson != null) {
			Song song = new Song();
			// Every Song built here gets the same MIME type, whatever the JSON holds.
			song.setMimeType("audio/mpeg"); // 在线播放所使用的MIME为：audio/mpeg
			Iterator<String> iter = objJson.keys();
			while(iter.hasNext()) {
				String key = iter.next();
				String val = getStringOrEmpty(key, objJson);
				if(!StringUtils.isBlank(key)) {
					// Keys are matched case-sensitively, except that both name and NAME set the
					// name. Unknown keys are ignored. Only a music_id key sets the play URL and
					// marks the song playable.
					if(key.equals("music_id")) { // 音乐Id
						song.setId(StringUtils.parseIntOrZero(val));
						song.setPlayUrl(ApiUrls.buildMusicUrl(StringUtils.parseIntOrZero(val)));
						song.setPlayable(true); // 设为可以播放
					} else if (key.equals("name") || key.equals("NAME")) { // 音乐名称
						song.setName(val);
					} else if (key.equals("singer")) { // 歌手
						// The artist id is always 0 because the JSON only gives the singer's name.
						song.setArtistInfo(new ArtistInfo(0, val, null));
					} else if (key.equals("url")) { // 音乐下载地址
						song.setUrl(val);
					} else if (key.equals("hits")) { // 浏览/播放/点击次数
						song.setHits(StringUtils.parseIntOrZero(val));
					} else if (key.equals("shares")) { // 分享次数
						song.setShares(StringUtils.parseIntOrZero(val));
					} else if (key.equals("icon")) {
						song.setIconurl(val);
					}
					
					song.setRank(0); // 默认排名为0
					song.setType(0); // 默认为普通类型
				}
			}
			
			return song;
		}
		return null;
	}
	
	/**
	 * 将JSONArray字符串转换成一个List<Song>
	 * @param source String
	 * @return List
	 */
	public static List parseObjectList(String source)
	{
		JSONArray arrJson;
		try {
			arrJson = new JSONArray(source);
		} catch (JSONException e1) {
			// A source that is not a JSON array gives null, not an empty list.
			return null;
		}
		int size = arrJson.length();		
		List list =  new ArrayList(size * 110 / 100 + 5);
		for(int i = 0; i< size; i++)
		{
			try {
				// The first element that is not an object ends the loop. Songs already added are
				// kept.
				list.add(JsonParser.toSong(arrJson.getJSONObject(i)));
			} catch (JSONException e) {
				break;
			}
			
		}

		return list;
	}

	public static Song parseSong(String source) {
		Song song = null;
		
		// Returns null for a blank source or for any exception while parsing.
		if(!StringUtils.isBlank(source)) {
			try {
				song = toSong(new JSONObject(source));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return song;
	}
	
	
	/**
	 * 解析一个JSONArray字符串成JsonMap列表
	 * @param source String
	 * @return List
	 */
	public static List parseArrayList(String source)
	{
		List list = null;
		try
		{
			// Any failure, even on a late element, replaces the whole result with an empty list,
			// so this method never returns null.
			JSONArray arrJson = new JSONArray(source);
			int size = arrJson.length();
			// 注意size最大数字
			list =  new ArrayList(size * 110 / 100 + 5);
			for(int i = 0; i < size; i++)
			{
				JsonMap map = JsonParser.parseMap(arrJson.getJSONObject(i));
				list.add(map);
			}
		}
		catch (JSONException e) {
			list = new ArrayList();
			e.printStackTrace();
		}
		return list;	
	}
	
	/**
	 * 将一个字符串数组转换
	 * @param source String
	 * @return List
	 */
	public static List parseStringList(String source)
	{
		JSONArray arrJson = null;
		try{
			arrJson = new JSONArray(source);
		}catch(Exception e) {
			// A source that is not a JSON array gives null.
			return null;
		}
		int size = arrJson.length();
		// 注意size最大数字
		List list =  new ArrayList(size * 110 / 100 + 5);
		for(int i = 0; i < size; i++)
		{
			try {
				// The first element that getString rejects ends the loop. Earlier strings are
				// kept.
				list.add(arrJson.getString(i));
			}catch(Exception e)
			{
				break;
			}
		}
		return list;	
	}
}

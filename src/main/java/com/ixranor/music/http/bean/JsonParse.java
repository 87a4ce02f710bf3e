/*
 * Converts JSON text or org.json objects into MapBean maps, Song entities and lists of them. Every
 * object value is read as a string through getString, which gives "" when a key can't be read.
 * Relative icon paths are made absolute by prefixing ICON_HOST, first per key in dealData and then
 * for sns_picurl and image_url after all keys are stored. Most entry points swallow JSONException,
 * so callers get null, an empty list or a partly filled list instead of an exception;
 * parseToListMap(JSONArray) is the one that lets the exception through.
 */
package com.ixranor.music.http.bean;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.music.app.player.entity.Artist;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.http.config.Urls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
	// 图标的服务器地址，可由系统属性 music.icon.host 指定
	private static final String ICON_HOST = System.getProperty("music.icon.host", "http://203.0.113.1:8989/client");

	/**
	 * Returns null when the text does not parse as a JSON object, because the exception is
	 * dropped.
	 */
	public static MapBean parseToObjMap(String json) {
		MapBean map = null;

		try {
			JSONObject jObj = new JSONObject(json);

			map = parseToObjMap(jObj);
		} catch (JSONException e) {
		}

		return map;
	}

	public static String parseToString(JSONObject obj) {
		String key = null;
		if (obj != null) {
			key = obj.toString();
		}
		return key;
	}

	public static MapBean parseToObjMap(JSONObject obj) {
		MapBean map = null;

		if (obj != null) {
			map = new MapBean();
			Iterator<String> i = obj.keys();
			while (i.hasNext()) {
				String key = i.next();
				// Values are stored as strings, so callers convert numbers and flags themselves.
				String value = getString(key, obj);

				map.put(key, value);
				// Runs after put, so an icon key keeps its raw value under its own key while the
				// resolved URL goes to iconurl.
				dealData(map, key, value);
			}

			if (!"".equals(map.get("sns_picurl"))) {
				String iconUrl = map.get("sns_picurl");
				if (iconUrl.startsWith("/")) {
					iconUrl = ICON_HOST + iconUrl;
				}
				map.setIconurl(iconUrl);
			}

			// Checked after sns_picurl, so when both are non-empty the image_url value is the last
			// one passed to setIconurl, and either one replaces what dealData set.
			if (!"".equals(map.get("image_url"))) {
				String iconUrl = map.get("image_url");
				if (iconUrl.startsWith("/")) {
					iconUrl = ICON_HOST + iconUrl;
				}
				map.setIconurl(iconUrl);
			}
		}

		return map;
	}

	/**
	 * Unlike the String overloads, this lets a JSONException escape when an element is not an
	 * object.
	 */
	public static List<MapBean> parseToListMap(JSONArray array)
			throws JSONException {

		int len = array.length();
		// Capacity leaves about ten percent plus five of headroom, e.g. 20 elements give
		// 20*110/100+5 = 27.
		List<MapBean> list = new ArrayList<MapBean>(len * 110 / 100 + 5);

		for (int i = 0; i < len; i++) {
			list.add(parseToObjMap(array.getJSONObject(i)));
		}

		return list;
	}

	// parse song
	public static List<Song> parseToListSong(String json) {
		// Stays null when the text is not a JSON array; if a later element is not an object, the
		// songs parsed before it are returned.
		List<Song> list = null;

		try {
			JSONArray array = new JSONArray(json);

			int len = array.length();
			list = new ArrayList<Song>(len * 110 / 100 + 5);

			for (int i = 0; i < len; i++) {
				list.add(parseToSong(array.getJSONObject(i)));
			}

			return list;
		} catch (JSONException e) {
		}

		return list;
	}

	private static Song parseToSong(JSONObject obj) {
		Song song = null;

		if (obj != null) {
			song = new Song();
			// Every parsed song gets this MIME type whatever the JSON holds.
			song.setMimeType("audio/mpeg");

			Iterator<String> i = obj.keys();
			while (i.hasNext()) {
				String key = i.next();
				String value = getString(key, obj);

				if (!StringUtil.isEmpty(key)) {
					// Keys are matched case-sensitively except for name/NAME, and unknown keys are
					// ignored.
					if (key.equals("music_id")) {
						// music_id sets the id, builds the lyric path from the same number and
						// marks the song as a network song.
						song.setId(StringUtil.toInt(value));
						song.setLyricPath(Urls.playLyric(StringUtil
								.toInt(value)));
						song.setNet(true);
					} else if (key.equals("name") || key.equals("NAME")) {
						song.setName(value);
					} else if (key.equals("singer")) {
						song.setArtistInfo(new Artist(0, value, null));
					} else if (key.equals("url")) {
						song.setNetUrl(value);
					} else if (key.equals("hits")) {
						song.setHits(StringUtil.toInt(value));
					} else if (key.equals("shares")) {
						song.setShares(StringUtil.toInt(value));
					} else if (key.equals("icon")) {
						song.setIconurl(value);
					}

					// Runs for each non-empty key, so duration and size end up 0 whenever the
					// object has any key.
					song.setDuration(0);
					song.setSize(0);
				}
			}
		}

		return song;

	}

	public static Song parseToSong(String json) {
		Song song = null;

		// Empty input returns null without trying to parse.
		if (StringUtil.isEmpty(json))
			return song;

		try {

			JSONObject obj = new JSONObject(json);

			song = parseToSong(obj);

		} catch (Exception e) {
			// Any exception, not only JSONException, is printed and leads to a null result.
			e.printStackTrace();

		}

		return song;
	}

	public static List<MapBean> parseToListMap(String json) {
		List<MapBean> list;

		try {
			JSONArray array = new JSONArray(json);

			int len = array.length();
			list = new ArrayList<MapBean>(len * 110 / 100 + 5);

			for (int i = 0; i < len; i++) {
				list.add(parseToObjMap(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// On failure the partly filled list is thrown away and an empty list is returned, so
			// this overload never returns null.
			list = new ArrayList<MapBean>();
			e.printStackTrace();
		}

		return list;
	}

	public static List<String> parseToListString(String json) {
		List<String> list = null;

		try {
			JSONArray array = new JSONArray(json);

			int len = array.length();
			// As in the other String overloads, a bad element leaves the strings read before it in
			// the returned list.
			list = new ArrayList<String>(len * 110 / 100 + 5);

			for (int i = 0; i < len; i++) {
				list.add(array.getString(i));
			}
		} catch (Exception e) {
		}

		return list;
	}

	public static List<Object> parseToListObject(String json) {
		List<Object> list = null;

		try {
			JSONArray array = new JSONArray(json);

			int len = array.length();
			list = new ArrayList<Object>(len * 110 / 100 + 5);

			for (int i = 0; i < len; i++) {
				list.add(parseToObjMap(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
		}

		return list;
	}

	public static List<Object> parseToListObject(JSONArray array) {
		List<Object> list = null;

		// The array must be non-null; only JSONException is caught here.
		try {
			int len = array.length();
			list = new ArrayList<Object>(len * 110 / 100 + 5);

			for (int i = 0; i < len; i++) {
				list.add(parseToObjMap(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
		}

		return list;
	}

	public static List<Object> parseToListOfListObject(String json) {
		List<Object> list = null;

		try {
			JSONArray array = new JSONArray(json);

			int len = array.length();
			list = new ArrayList<Object>(len * 110 / 100 + 5);

			for (int i = 0; i < len; i++) {
				// Each element must itself be an array; an inner array with a non-object element
				// yields a partial inner list without stopping the outer loop.
				list.add(parseToListObject(array.getJSONArray(i)));
			}
		} catch (JSONException e) {
		}

		return list;
	}

	public static String getString(String key, JSONObject obj) {
		// Default "" cannot be told apart from a real empty string; getBoolean and getInt likewise
		// fall back to false and 0.
		String value = "";
		try {
			value = obj.getString(key);
		} catch (JSONException e) {
		}
		return value;
	}

	public static boolean getBoolean(String key, JSONObject obj) {
		boolean value = false;

		try {
			value = obj.getBoolean(key);
		} catch (JSONException e) {
		}

		return value;
	}

	public static int getInt(String key, JSONObject obj) {
		int value = 0;

		try {
			value = obj.getInt(key);
		} catch (JSONException e) {
		}

		return value;
	}

	private static void dealData(MapBean map, String key, String value) {
		// Key names are compared ignoring case.
		if (key.equalsIgnoreCase("icon") || key.equalsIgnoreCase("img") || key.equalsIgnoreCase("PICURL") || key.equalsIgnoreCase("from_user_picurl") || key.equalsIgnoreCase("user_icon")) {
			if (!StringUtil.isEmpty(value) && !value.startsWith("http")) {
				// The capacity is only a size hint; the buffer grows if ICON_HOST is longer.
				StringBuffer sb = StringUtil.getBuffer(Urls.HOST_SIZE + value.length() + 5);

				// A "/" is inserted only when missing, so "a.png" and "/a.png" both become
				// ICON_HOST + "/a.png".
				if (value.startsWith("/")) {
					sb.append(ICON_HOST).append(value);
				} else {
					sb.append(ICON_HOST).append("/")
							.append(value);
				}

				map.setIconurl(sb.toString());
			} else {
				// Empty values and values starting with "http" are passed through unchanged.
				map.setIconurl(value);
			}
		}
	}

}

/*
 * Turns JSON text into flat PropertyMap objects of string values: one map for an object, or one
 * per element of an array. Each top-level key maps to its value as a string, so nested objects and
 * arrays arrive as JSON text. Parse errors are printed. parseObject then returns a map with an
 * "error" entry, while parseArray returns the maps built before the error.
 */
package com.ixranor.music.app.trafficbank.util;

import com.ixranor.music.app.trafficbank.cache.PropertyMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具
 */
@SuppressWarnings("all")
public final class JsonParser {

	/**
	 * 解析成对象(JsonObject)
	 *
	 * @param jsonData 需要解析的JSON值
	 * @return PropertyMap 返回对应的映射
	 */
	public static PropertyMap parseObject(final String jsonData) {
		
		PropertyMap values = new PropertyMap();
		
		try {
			// The text must be a JSON object; e.g. "[1]" throws and lands in the catch.
			final JSONObject jsonObj = new JSONObject(jsonData);
			values = toMap(jsonObj);
		} catch (JSONException e) {
			//打印异常信息
			e.printStackTrace();
			//赋值Error信息
			values.put("error", e.getMessage());
		}
		
		return values;
	}
	
	/**
	 * 转换成PropertyMap
	 *
	 * @param jsonObj 需要转换的JSONObject
	 * @return PropertyMap 返回对应的映射
	 */
	private static PropertyMap toMap(final JSONObject jsonObj) {
		
		PropertyMap values = null;
		
		// A null object yields null rather than an empty map.
		if (jsonObj == null) {
			return values;
		}
		values = new PropertyMap();
		
		//获取所有的属性名称
		final Iterator iterator = jsonObj.keys();
		
		while (iterator.hasNext()) {
			final String key = (String) iterator.next();
			// A value that cannot be read as a string is stored as an empty string.
			values.put(key, getStringOrEmpty(key, jsonObj));
		}
		
		return values;
	}

	/**
	 * 获取Json中的属性
	 *
	 * @param key 键名
	 * @param obj JSONObject
	 * @return 属性值，如果不存在则返回""
	 */
	private static String getStringOrEmpty(final String key, final JSONObject obj) {

		String value = "";
		try {
			value = obj.getString(key);
		} catch (JSONException e) { }

		return value;
	}

	/**
	 * 解析成对象(JsonArray)
	 *
	 * @param jsonData 需要解析的JSON值
	 */
	public static List<PropertyMap> parseArray(final String jsonData) {

		List<PropertyMap> maps = new ArrayList<PropertyMap>();
		
		try {
			final JSONArray array = new JSONArray(jsonData);
			
			if (array.length() != 0) {
				
				for (int i = 0; i < array.length(); i++) {
					
					// An element that is not an object throws, which ends the loop and keeps the
					// maps already added.
					final JSONObject obj = array.getJSONObject(i);
					maps.add(toMap(obj));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return maps;
	}

}

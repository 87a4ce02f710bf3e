package com.ixranor.music.app.trafficbank.cache;

import java.util.HashMap;

/**
 * 属性Map
 */
@SuppressWarnings("all")
public final class PropertyMap {

	private HashMap values = null;
	
	/**
	 * 构造函数
	 */
	public PropertyMap() {
		
		values = new HashMap();
	}
	
	/**
	 * 获取属性对应的值
	 *
	 * @param key 属性名称
	 * @return 属性对应的值
	 */
	public final String get(final String key) {
		
		// A missing key and a key stored with a null value both come back as an empty string.
		String value = (String) this.values.get(key);
		//如果属性为null,则返回空字符串
		if (value == null) {
			value = "";
		}
		return value;
	}
	
	/**
	 * 赋值
	 *
	 * @param key 属性名称
	 * @param value 属性值
	 */
	public final void put(final String key, final String value) {
		
		if (value == null) {
			this.values.remove(key);
			return;
		}
		//赋值
		this.values.put(key, value);
	}
	
	/**
	 * 是否存在该属性
	 *
	 * @param key 属性名称
	 * @return 是否存在
	 */
	public final boolean containsKey(final String key) {
		// This is the only way to tell a missing key from one stored as empty, because get returns
		// "" for both.
		return this.values.containsKey(key);
	}
	
}

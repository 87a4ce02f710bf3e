package com.ixranor.music.http.bean;

import com.ixranor.a.util.StringUtils;
import com.ixranor.image.ImageEntry;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 服务器返回的一条记录：键和值都是字符串（旧接口，对应 JsonMap）。
 * 图标地址存在 ImageEntry 的 url 中。
 */
public class MapBean extends ImageEntry implements Serializable {
	private HashMap<String, String> map = new HashMap<String, String>();
	private boolean checked;

	public void put(String key, String value) {
		map.put(key, value);
	}

	/** 没有的键返回 "" */
	public String get(String key) {
		String value = map.get(key);
		return value == null ? "" : value;
	}

	/** 非数字返回0 */
	public int getInt(String key) {
		return StringUtils.parseIntOrZero(map.get(key));
	}

	/** 只有 "true" 为真 */
	public boolean getBoolean(String key) {
		return StringUtils.parseBoolean(map.get(key));
	}

	public HashMap<String, String> getMap() {
		return map;
	}

	public String getIconurl() {
		return getUrl();
	}

	public void setIconurl(String iconurl) {
		setUrl(iconurl);
	}

	/** 图标的缓存键（加载图标后才有） */
	public String getKey() {
		return getLocalPath();
	}

	public void setKey(String key) {
		setLocalPath(key);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

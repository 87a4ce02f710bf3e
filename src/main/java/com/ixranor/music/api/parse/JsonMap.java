/*
 * Map of string keys to string values filled by JsonParser.parseMap. Its typed getters return "",
 * 0 or false when the map was never filled. It extends ImageEntry so the parser can attach one
 * image URL through setUrl.
 */
package com.ixranor.music.api.parse;

import com.ixranor.a.util.StringUtils;
import com.ixranor.image.ImageEntry;

import java.io.Serializable;
import java.util.HashMap;

public final class JsonMap extends ImageEntry implements Serializable 
{
	/**
	 * Created lazily by the first put, so getMap returns null until a key is stored.
	 */
	private HashMap map = null;
	private boolean flag;
	
	public void put(String key, String value)
	{
		if(this.map == null)
		{
			this.map = new HashMap();
		}
		this.map.remove(key);
		this.map.put(key,  value);
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getString(String key)
	{		
		if(map == null)
			return "";
		String rs = (String) map.get(key);
		if(rs == null)
			return "";
		return rs;
	}
	
	public boolean isFlag() {
		return flag;
	}

	public String getField(String key)
	{
		return getString(key);
	}

	public int getInt(String key)
	{
		return map == null ? 0 : StringUtils.parseIntOrZero((String) map.get(key));
	}
	
	
	public HashMap getMap() {
		return map;
	}

	public boolean getBoolean(String key)
	{
		return map == null ? false : StringUtils.parseBoolean((String) map.get(key));
	}
	
	public long getLong(String key)
	{
		return map == null ? 0 : StringUtils.parseLongOrZero((String) map.get(key));
	}
}

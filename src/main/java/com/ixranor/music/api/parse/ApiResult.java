/*
 * Holds one API response: the HTTP status code plus either the raw body in message or a parsed
 * JsonMap in data, filled by MusicApi. getMessage turns null into "".
 */
package com.ixranor.music.api.parse;

/**
 * 单个的返回结果
 */
public final class ApiResult 
{	
	/**
	 * 返回code
	 */
	private int code;
	
	/**
	 * 描述信息
	 */
	private String message = null;

	 /**
	  * 如果是解析json格式的数据
	  */
	private JsonMap data = null;
	
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(JsonMap data)
	{
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage()
	{
		return message == null ? "" : message;
	}
	
	public JsonMap getData()
	{
		return data;
	}
}

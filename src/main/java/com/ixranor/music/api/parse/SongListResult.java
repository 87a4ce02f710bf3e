/*
 * Carries the HTTP status code and the list of JsonMap entries that MusicApi.getSongList produces.
 * songs stays null until setSongs is called.
 */
package com.ixranor.music.api.parse;

import java.util.List;

/**
 * 列表结果
 */
public final class SongListResult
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
	 * 是一个存放结果的List
	 */
	private List songs = null;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setSongs(List songs)
	{
		this.songs = songs;
	}
	
	public List getSongs()
	{
		return songs;
	}
}

package com.ixranor.music.app.player.entity;

/**
 * 播放列表
 */
public class Playlist {

	private int id;
	private String name;
	/** 创建时间, 毫秒 */
	private long date = System.currentTimeMillis();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDate() {
		return date;
	}
}

package com.ixranor.music.app.player.entity;

/**
 * 专辑信息
 */
public class AlbumInfo {

	private int id;
	private String name;
	private String picPath;

	public AlbumInfo(int id, String name, String picPath) {
		this.id = id;
		this.name = name;
		this.picPath = picPath;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicPath() {
		return picPath;
	}
}

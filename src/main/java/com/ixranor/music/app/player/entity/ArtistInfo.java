package com.ixranor.music.app.player.entity;

/**
 * 歌手信息
 */
public class ArtistInfo {

	private int id;
	private String name;
	private String picPath;

	public ArtistInfo(int id, String name, String picPath) {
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

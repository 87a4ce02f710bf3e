package com.ixranor.music.app.player.entity;

/**
 * 专辑(旧版数据访问层使用)
 */
public class Album extends AlbumInfo {

	public Album(int id, String name, String picPath) {
		super(id, name, picPath);
	}
}

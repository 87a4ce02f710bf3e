package com.ixranor.music.app.player.entity;

/**
 * 歌手(旧版数据访问层使用)
 */
public class Artist extends ArtistInfo {

	public Artist(int id, String name, String picPath) {
		super(id, name, picPath);
	}
}

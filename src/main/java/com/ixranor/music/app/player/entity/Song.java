package com.ixranor.music.app.player.entity;

import com.ixranor.image.ImageEntry;

/**
 * 歌曲; 继承的 url 为歌曲的播放地址
 */
public class Song extends ImageEntry {

	/** 歌曲Id */
	private int id;
	/** 歌曲名称 */
	private String name;
	/** 显示标题 */
	private String title;
	/** 文件名 */
	private String displayName;
	/** 本地文件路径 */
	private String filePath;
	/** 网络地址 */
	private String netUrl;
	/** 歌词地址 */
	private String lyricPath;
	/** 图标地址 */
	private String iconurl;
	/** 文件大小 */
	private int size;
	/** 分享次数 */
	private int shares;
	/** 播放次数 */
	private int hits;
	/** 时长 */
	private int duration;
	/** 是否网络歌曲 */
	private boolean net;
	private String mimeType;
	private int type;
	private int rank;
	private ArtistInfo artistInfo;
	private AlbumInfo albumInfo;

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

	/** 显示标题; 没有时为歌曲名称 */
	public String getTitle() {
		return title != null ? title : name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** 播放的位置: 本地文件, 没有本地文件时为网络地址 (the old stack's JsonParse gives it as netUrl) */
	public String getPath() {
		return filePath != null && filePath.length() > 0 ? filePath : getUrl() != null ? getUrl() : netUrl;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	public String getLyricPath() {
		return lyricPath;
	}

	public void setLyricPath(String lyricPath) {
		this.lyricPath = lyricPath;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getShares() {
		return shares;
	}

	public void setShares(int shares) {
		this.shares = shares;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isNet() {
		return net;
	}

	public void setNet(boolean net) {
		this.net = net;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/** 可以在线播放: 网络歌曲(新接口的 setNet) */
	public void setPlayable(boolean playable) {
		this.net = playable;
	}

	/** 新接口给出的歌词地址(旧接口的 setLyricPath) */
	public void setPlayUrl(String playUrl) {
		this.lyricPath = playUrl;
	}

	public ArtistInfo getArtistInfo() {
		return artistInfo;
	}

	public void setArtistInfo(ArtistInfo artistInfo) {
		this.artistInfo = artistInfo;
	}

	public void setAlbumInfo(AlbumInfo albumInfo) {
		this.albumInfo = albumInfo;
	}

	/** 歌手名称 */
	public String getArtist() {
		return artistInfo == null ? null : artistInfo.getName();
	}

	/** 专辑名称 */
	public String getAlbum() {
		return albumInfo == null ? null : albumInfo.getName();
	}

	/** 专辑图片 */
	public String getAlbumPic() {
		return albumInfo == null ? null : albumInfo.getPicPath();
	}
}

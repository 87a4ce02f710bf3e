/*
 * Mutable record of one download that DownloadDao copies to and from the downloads table and
 * DownloadTask updates as bytes arrive. String getters turn null into an empty string. equals
 * treats two records as the same download when their music id, database id or URL agree.
 */
package com.ixranor.music.download;

import com.ixranor.image.ImageEntry;
import com.ixranor.a.util.StringUtils;

public class DownloadInfo extends ImageEntry {
	
	public final void setSimType(int type)
	  {
	    simType = type;
	  }

	public final void setMusic(boolean ismusic)
	  {
	    isMusic = ismusic;
	  }

	/**
	 * State values used in this package: 2 when saved, 1 while progress is written, 3 when
	 * finished.
	 */
	public final void setState(int dowload_state) {
		state = dowload_state;
	}

	/**
	 * DownloadTask sets this to true at the start of every run.
	 */
	public final void setSupportPart(boolean supportPart) {
		this.supportPart = supportPart;
	}

	public final String getNetType() {
		return netType;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setNetType(String netType) {
		this.netType = netType;
	}

	public final void setTask(boolean istask) {
		isTask = istask;
	}

	public final void setMusicId(int musicid) {
		musicId = musicid;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final boolean isMusic() {
		return isMusic;
	}

	public final int getState() {
		return state;
	}

	/**
	 * DownloadTask updates this after each chunk, and the next run resumes from this offset.
	 */
	public final void setDownloadSize(int downsize) {
		downloadSize = downsize;
	}

	public final void setSinger(String singer) {
		this.singer = singer;
	}

	public final int getId() {
		return id;
	}

	/**
	 * DownloadTask keeps the larger of this value and the server-reported length minus one.
	 */
	public final void setTotalSize(int totalsize) {
		totalSize = totalsize;
	}

	public final void setUrl2(String url2) {
		this.url2 = url2;
	}

	public final int getMusicId() {
		return musicId;
	}

	public final void setPicPath(String picpath) {
		picPath = picpath;
	}

	/**
	 * Never null; DownloadDao also uses it as the lookup key, and DownloadTask builds its file
	 * paths from it.
	 */
	public final String getName() {
		return name == null ? "" : name;
	}

	public final void setEtag(String etag) {
		this.etag = etag;
	}

	public final String getSinger() {
		return singer == null ? "" : singer;
	}

	public final String getUrl2() {
		return url2 == null ? "" : url2;
	}

	public final String getPicPath() {
		return picPath == null ? "" : picPath;
	}

	public final int getDownloadSize() {
		return downloadSize;
	}

	public final int getTotalSize() {
		return totalSize;
	}

	public final boolean isSupportPart() {
		return supportPart;
	}

	public final boolean isTask() {
		return isTask;
	}

	/**
	 * True when the music flag matches and both share a nonzero musicId, or both share a nonzero
	 * id, or url2 is non-blank and equal; e.g. two records with id 0 and musicId 0 still match on
	 * the same URL. DownloadClient.removeTask depends on this through List.remove.
	 */
	@Override
	public final boolean equals(Object obj) {
		DownloadInfo download = (DownloadInfo) obj;
		return (download.isMusic == isMusic && download.musicId == musicId && musicId != 0)
				|| (download.id == id && id != 0)
				|| !StringUtils.isBlank(url2) && url2.equals(download.getUrl2());
	}

	@Override
	public final String toString() {
		// Debug dump with one key=value pair per CRLF-terminated line.
		StringBuffer buffer = StringUtils.newStringBufferWithCapacity(60);
		buffer.append("name=").append(name).append("\r\n");
		buffer.append("url=").append(url2).append("\r\n");
		buffer.append("isMusic=").append(isMusic).append("\r\n");
		buffer.append("id=").append(id).append("\r\n");
		buffer.append("musicId=").append(musicId).append("\r\n");
		buffer.append("state=").append(state).append("\r\n");
		buffer.append("supportPart=").append(supportPart).append("\r\n");
		buffer.append("totalSize=").append(totalSize).append("\r\n");
		buffer.append("downSize=").append(downloadSize).append("\r\n");
		buffer.append("icon=").append(picPath).append("\r\n");
		buffer.append("etag=").append(etag).append("\r\n");
		buffer.append("simType=").append(simType).append("\r\n");
		buffer.append("netType=").append(netType).append("\r\n");
		return buffer.toString();
	}

	/**
	 * Database _id, which stays 0 until the record is read back from the table; equals ignores a
	 * value of 0.
	 */
	private int id;

	// 音乐编号
	private int musicId;

	private String name;

	private String singer;

	// 下载地址
	private String url2;

	// 图片地址
	private String picPath;
	
	// 标注是否是音乐，true为音乐，false为主题
	private boolean isMusic;

	// 是否作为任务
	private boolean isTask;

	// 是否支持分段
	private boolean supportPart;

	// 下载包总字节数 
	private int totalSize;

	// 已下载字节数
	private int downloadSize;
	
	private String etag;
	
	private String netType;
	
	private int simType;
	
	// 下载状态
	private int state;
}

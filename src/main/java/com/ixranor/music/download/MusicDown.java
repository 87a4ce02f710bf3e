package com.ixranor.music.download;

/**
 * 下载任务（旧接口名，即 DownloadInfo），已下载大小称为 downSize
 */
public class MusicDown extends DownloadInfo {

	public int getDownSize() {
		return getDownloadSize();
	}

	public void setDownSize(int downSize) {
		setDownloadSize(downSize);
	}
}

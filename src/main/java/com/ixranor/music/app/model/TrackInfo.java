package com.ixranor.music.app.model;

/**
 * 下载的歌曲/资源包信息，DownloadController 通过 IntentParams.toDownloadTask 转成下载任务
 */
public class TrackInfo {
	private int id;
	private String name;
	private String fileName;
	private int size;
	private boolean finished;
	private String source;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return fileName;
	}

	public int getSize() {
		return size;
	}

	public boolean isFinished() {
		return finished;
	}

	/** 来源（统计用） */
	public String getSource() {
		return source;
	}
}

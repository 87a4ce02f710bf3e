package com.ixranor.music.app.schoolarea.model;

/**
 * 下载管理中的一条下载记录（dl_table 的一行）：商品编号、名称、图片、下载地址、状态和文件大小。
 * 状态：0 未开始，1 下载中，2 暂停，3 已完成。
 */
public final class DownloadItem {
	private final String sourceId;
	private final String name;
	private final String imgUrl;
	private final String sourceUrl;
	private int state;
	private double fileSize;
	private String fileName;
	private float progress;

	public DownloadItem(String sourceId, String name, String imgUrl, String sourceUrl, int state) {
		this.sourceId = sourceId;
		this.name = name;
		this.imgUrl = imgUrl;
		this.sourceUrl = sourceUrl;
		this.state = state;
	}

	public String getId() {
		return sourceId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getIconUrl() {
		return imgUrl;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getUrl() {
		return sourceUrl;
	}

	/** 文件名；未设置时取下载地址的最后一段 */
	public String getFileName() {
		if (fileName == null) {
			return sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1);
		}
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getState() {
		return state;
	}

	/** 文件大小（字节） */
	public double getFileSize() {
		return fileSize;
	}

	public void setFileSize(double fileSize) {
		this.fileSize = fileSize;
	}

	public double getSize() {
		return fileSize;
	}

	public void setSize(double size) {
		this.fileSize = size;
	}

	public double getTotalSize() {
		return fileSize;
	}

	/** 文件大小（MB），保留两位小数 */
	public String getSizeMb() {
		return String.format("%.2f", fileSize / 1024 / 1024);
	}

	public String getSizeText() {
		return getSizeMb();
	}

	/** 重新下载前清除进度 */
	public void clearProgress() {
		progress = 0;
	}

	/** 记为下载中 */
	public void markStarted() {
		state = 1;
	}
}

package com.ixranor.music.app.trafficbank.club.model;

import java.io.Serializable;

/**
 * 流量包中可下载的一个资源包
 */
public class DownloadItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int packageId;
	private final String imageUrl;
	private final String url;
	private final String name;
	private final String fileName;
	private final String description;
	private final int downloadCount;
	/** 大小(MB) */
	private final long sizeMb;
	/** 下载进度(百分比) */
	private float progress;

	public DownloadItem(int packageId, String imageUrl, String url, String name, String fileName,
			String description, int downloadCount, long sizeMb) {
		this.packageId = packageId;
		this.imageUrl = imageUrl;
		this.url = url;
		this.name = name;
		this.fileName = fileName;
		this.description = description;
		this.downloadCount = downloadCount;
		this.sizeMb = sizeMb;
	}

	public int getPackageId() {
		return packageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDescription() {
		return description;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public long getSizeMb() {
		return sizeMb;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}
}

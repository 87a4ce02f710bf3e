package com.ixranor.music.app.schoolarea.model;

/**
 * 下载包：编号、图片、名称、说明、大小、下载地址、包名和下载进度（百分比）
 */
public final class DownloadTask {
	private String id;
	private String imageUrl;
	private String name;
	private String remark;
	private String size;
	private String url;
	private String packageName;
	private float progress;

	/**
	 * 包列表中的一项；包名取 name（服务器的 PACKAGE_NAME）
	 */
	public DownloadTask(int id, String imageUrl, String name, String remark, String size, String url) {
		this.id = String.valueOf(id);
		this.imageUrl = imageUrl;
		this.name = name;
		this.remark = remark;
		this.size = size;
		this.url = url;
		this.packageName = name;
	}

	/**
	 * 单个客户端的下载，没有图片
	 */
	public DownloadTask(String id, String name, String remark, String size, String url, String packageName) {
		this.id = id;
		this.name = name;
		this.remark = remark;
		this.size = size;
		this.url = url;
		this.packageName = packageName;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public String getFileUrl() {
		return url;
	}

	/** 下载地址最后一段，即保存的文件名 */
	public String getFileName() {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	public String getPackageName() {
		return packageName;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public void setPercent(float percent) {
		this.progress = percent;
	}
}

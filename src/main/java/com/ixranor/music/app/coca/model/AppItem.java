package com.ixranor.music.app.coca.model;

/**
 * 可下载的手机应用（应用列表中的一项）。包名同时是显示的名称和下载管理中的键。
 */
public final class AppItem {
	private final int id;
	private final String packageName;
	private final String iconUrl;
	private final String fileUrl;
	private final int fileSize;
	private final int score;
	private final String detail;
	private final String downloadTimes;
	private final int type;
	private final String fileName;
	private int isDown;
	private float progress;

	public AppItem(int id, String packageName, String iconUrl, String fileUrl, int fileSize, int score,
			String detail, String downloadTimes, int type, String fileName, int isDown) {
		this.id = id;
		this.packageName = packageName;
		this.iconUrl = iconUrl;
		this.fileUrl = fileUrl;
		this.fileSize = fileSize;
		this.score = score;
		this.detail = detail;
		this.downloadTimes = downloadTimes;
		this.type = type;
		this.fileName = fileName;
		this.isDown = isDown;
	}

	public int getId() {
		return id;
	}

	public int getAppId() {
		return id;
	}

	public String getName() {
		return packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getSizeText() {
		return String.valueOf(fileSize);
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getScore() {
		return score;
	}

	public String getDetail() {
		return detail;
	}

	public int getType() {
		return type;
	}

	public int getChannel() {
		return type;
	}

	/** 服务器给出的文件名 */
	public String getFileName() {
		return fileName;
	}

	/** 下载保存的文件名：下载地址的最后一段 */
	public String getDownloadName() {
		return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
	}

	/** 1 表示本月已下载过 */
	public int getIsDown() {
		return isDown;
	}

	/** 已下载完成（进度到 100）时记为本月已下载 */
	public void checkDownloadState() {
		if (progress >= 100f) {
			isDown = 1;
		}
	}

	/** 1 表示已下载完成 */
	public int getDownloadState() {
		return progress >= 100f ? 1 : 0;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}
}

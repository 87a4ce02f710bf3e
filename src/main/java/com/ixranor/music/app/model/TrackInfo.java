package com.ixranor.music.app.model;

/**
 * 下载的歌曲/资源包信息，DownloadController 通过 IntentParams.toDownloadTask 转成下载任务
 */
public class TrackInfo {
	private int id;
	private String name;
	private int size;
	private boolean finished;
	private String source;
	private String netUrl;
	private boolean task;
	private int simType;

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

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isFinished() {
		return finished;
	}

	/** 来源（统计用） */
	public String getSource() {
		return source;
	}

	/** 下载地址 */
	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	/** 是否任务下载 */
	public boolean isTask() {
		return task;
	}

	public void setTask(boolean task) {
		this.task = task;
	}

	/** 网络类型 */
	public int getSimType() {
		return simType;
	}

	public void setSimType(int simType) {
		this.simType = simType;
	}
}

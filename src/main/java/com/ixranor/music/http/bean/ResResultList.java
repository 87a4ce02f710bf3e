package com.ixranor.music.http.bean;

import java.util.List;

/**
 * 一次请求的结果：状态码，原始内容，以及解析出的记录列表
 */
public class ResResultList {
	private int status;
	private String content;
	private List<MapBean> resultMaps;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<MapBean> getResultMaps() {
		return resultMaps;
	}

	public void setResultMaps(List<MapBean> resultMaps) {
		this.resultMaps = resultMaps;
	}
}

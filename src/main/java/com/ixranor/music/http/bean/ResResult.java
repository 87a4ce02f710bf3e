package com.ixranor.music.http.bean;

/**
 * 一次请求的结果：状态码，原始内容，以及解析出的一条记录
 */
public class ResResult {
	private int status;
	private String content;
	private MapBean resultMap;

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

	public MapBean getResultMap() {
		return resultMap;
	}

	public void setResultMap(MapBean resultMap) {
		this.resultMap = resultMap;
	}
}

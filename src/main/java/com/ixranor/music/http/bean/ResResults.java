package com.ixranor.music.http.bean;

import java.util.List;

/**
 * 一次请求的结果：状态码，以及解析出的对象列表
 */
public class ResResults<T> {
	private int status;
	private List<T> results;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<T> getResults() {
		return results;
	}

	public void setResults(List<T> results) {
		this.results = results;
	}
}

package com.ixranor.common.http;

/**
 * 一次 http 请求的返回：状态码，内容，以及读到的字节数
 */
public class ResBean {
	private int status;
	private String data = "";
	private int len;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** 未读到内容时为 "" */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data == null ? "" : data;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}
}

package com.ixranor.music.app.trafficbank.club.model;

import java.io.Serializable;

/**
 * 流量包类型
 */
public class FlowType implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int typeId;
	private final String url;
	private final String name;

	public FlowType(int typeId, String url, String name) {
		this.typeId = typeId;
		this.url = url;
		this.name = name;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}

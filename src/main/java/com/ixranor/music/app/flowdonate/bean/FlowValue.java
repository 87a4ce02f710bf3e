package com.ixranor.music.app.flowdonate.bean;

/**
 * 可捐赠的流量额度：id，流量(M)，名称(下拉框显示的文字)
 */
public class FlowValue {
	private final int id;
	private final String flow;
	private final String name;

	public FlowValue(int id, String flow, String name) {
		this.id = id;
		this.flow = flow;
		this.name = name;
	}

	public String getFlow() {
		return flow;
	}

	@Override
	public String toString() {
		return name;
	}
}

package com.ixranor.music.app.trafficbank.club.model;

/**
 * 一条流量记录：流量(M)，时间，类型(1、2-流量分享，3-流量兑换，4-奖励流量)
 */
public class FlowRecord {
	private int flow;
	private String createTime;
	private int type;

	public int getFlow() {
		return flow;
	}

	public void setFlow(int flow) {
		this.flow = flow;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

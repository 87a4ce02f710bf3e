package com.ixranor.music.app.trafficbank.club.model;

/**
 * 一条流量赠送/索要记录：时间，对方号码，状态，流量(M)
 */
public class DonateRecord {
	private String createTime;
	private String toPhone;
	private String status;
	private int flow;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getToPhone() {
		return toPhone;
	}

	public void setToPhone(String toPhone) {
		this.toPhone = toPhone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getFlow() {
		return flow;
	}

	public void setFlow(int flow) {
		this.flow = flow;
	}
}

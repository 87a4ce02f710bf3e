package com.ixranor.music.app.flowdonate.bean;

/**
 * 一条流量捐赠记录：记录id，流量包id，流量(M)，状态(0失败，1未兑换，2兑换成功)，时间，兑换方式(1朋友，2自己，3金币)，兑换号码
 */
public class DonateRecordBean {
	private String id = "";
	private String packageId = "";
	private String flow = "";
	private String status = "";
	private String createTime = "";
	private String type = "";
	private String mobile = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}

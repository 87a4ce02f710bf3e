package com.ixranor.music.app.coca.model;

/**
 * 一条中奖记录：号码、兑奖码、时间、奖品和产品名称
 */
public final class PrizeRecord {
	private final String phone;
	private final String code;
	private final String createTime;
	private final String prizeName;
	private final String sellName;

	public PrizeRecord(String phone, String code, String createTime, String prizeName, String sellName) {
		this.phone = phone;
		this.code = code;
		this.createTime = createTime;
		this.prizeName = prizeName;
		this.sellName = sellName;
	}

	public String getPhone() {
		return phone;
	}

	public String getCode() {
		return code;
	}

	public String getCreateTime() {
		return createTime;
	}
}

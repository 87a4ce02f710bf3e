/*
 * Plain holder for one winning-award entry: two mobile strings, a user id, a creation time string,
 * an award description and a count, each with a getter and setter.
 */
package com.ixranor.music.app.coca.bean;

public class PreWinningAward {

	/**
	 * Strings start empty and ints at 0, so an object made with the no-argument constructor
	 * returns no null from its getters until a setter stores one.
	 */
	private String mobileSec = "";
	private String mobile = "";
	private int userId = 0;
	private String createTime = "";
	private String awardInfo = "";
	private int number = 0;

	public PreWinningAward() {
		super();
	}

	/**
	 * Overwrites every default with the arguments, null included.
	 */
	public PreWinningAward(String mobileSec, String mobile, int userId, String createTime,
			String awardInfo, int number) {
		super();
		this.mobileSec = mobileSec;
		this.mobile = mobile;
		this.userId = userId;
		this.createTime = createTime;
		this.awardInfo = awardInfo;
		this.number = number;
	}

	public String getMobileSec() {
		return mobileSec;
	}

	public void setMobileSec(String mobileSec) {
		this.mobileSec = mobileSec;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAwardInfo() {
		return awardInfo;
	}

	public void setAwardInfo(String awardInfo) {
		this.awardInfo = awardInfo;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}

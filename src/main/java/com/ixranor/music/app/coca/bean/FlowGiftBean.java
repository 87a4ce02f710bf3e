/*
 * Plain holder for one data-traffic prize record: the product name, the prize name and two
 * phone-number strings. The constructor sets all four, and each has a getter and setter.
 */
package com.ixranor.music.app.coca.bean;

/**
 * 流量派奖
 * 
 */
public class FlowGiftBean {

	private String sellname;// 产品名称
	private String prizename;// 奖品名称
	private String tnumber;// 产品号码
	private String snumber;// 奖品所在的号码

	/**
	 * Stores the arguments as given, with no checks, so any of them may be null.
	 */
	public FlowGiftBean(String sellname, String prizename, String tnumber, String snumber) {
		this.sellname = sellname;
		this.prizename = prizename;
		this.tnumber = tnumber;
		this.snumber = snumber;
	}

	public String getSellname() {
		return sellname;
	}

	public void setSellname(String sellname) {
		this.sellname = sellname;
	}

	public String getPrizename() {
		return prizename;
	}

	public void setPrizename(String prizename) {
		this.prizename = prizename;
	}

	public String getTnumber() {
		return tnumber;
	}

	public void setTnumber(String tnumber) {
		this.tnumber = tnumber;
	}

	public String getSnumber() {
		return snumber;
	}

	public void setSnumber(String snumber) {
		this.snumber = snumber;
	}
}

/*
 * Mutable holder for one traffic_account row: its account id (1 for mobile, 2 for WIFI), byte
 * count and type name; getStoredTraffic fills it from a cursor, and callers set the id and bytes
 * before saveAccount.
 */
package com.ixranor.music.traffic;

/**
 * 流量类
 */
public final class TrafficAccount {

	private int accountId;
	private long traffic;
	private String trafficType;

	public TrafficAccount() {
		super();
	}

	public TrafficAccount(int accountId, long traffic, String trafficType) {
		super();
		this.accountId = accountId;
		this.traffic = traffic;
		this.trafficType = trafficType;
	}

	public final int getAccountId() {
		return accountId;
	}

	public final void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public final long getTraffic() {
		return traffic;
	}

	public final void setTraffic(long traffic) {
		this.traffic = traffic;
	}

	public final void setTrafficType(String trafficType) {
		this.trafficType = trafficType;
	}

}

package com.ixranor.music.app.trafficbank.club.model;

/**
 * 资源包中的一项
 */
public class FlowPackageDetail {
	private final int id;
	private final int packageId;
	private final String name;
	private final String description;
	/** 大小(MB) */
	private final double signSize;

	public FlowPackageDetail(int id, int packageId, String name, String description, double signSize) {
		this.id = id;
		this.packageId = packageId;
		this.name = name;
		this.description = description;
		this.signSize = signSize;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public double getSignSize() {
		return signSize;
	}
}

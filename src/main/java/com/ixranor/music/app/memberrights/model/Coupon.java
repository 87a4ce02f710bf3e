package com.ixranor.music.app.memberrights.model;

import java.io.Serializable;

/**
 * 优惠券（会员权益列表的一行，详情页经 Intent 传递）。
 * 短信内容、商家、折扣、备注不在界面上显示，不保存。
 */
public class Coupon implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String couponType;
	private final String startDay;
	private final String couponCode;
	private final String imageUrl;
	private final String title;
	private final String content;
	private final String getway;
	private final String level;
	private final String stopDay;

	public Coupon(String couponType, String startDay, String msgContent,
			String couponCode, String imageUrl, String corporation,
			String title, String content, String getway, String level,
			String discount, String stopDay, String notes) {
		this.couponType = couponType;
		this.startDay = startDay;
		this.couponCode = couponCode;
		this.imageUrl = imageUrl;
		this.title = title;
		this.content = content;
		this.getway = getway;
		this.level = level;
		this.stopDay = stopDay;
	}

	/** 领取请求用的券编号（couponCode） */
	public String getId() {
		return couponCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return couponType;
	}

	/** 有效期：开始日~结束日 */
	public String getDate() {
		return startDay + "~" + stopDay;
	}

	public String getDescription() {
		return content;
	}

	/** 获取方式（兑换所需） */
	public String getPoints() {
		return getway;
	}

	/** 评级（level），供 RatingBar 解析为浮点数 */
	public String getRating() {
		return level;
	}
}

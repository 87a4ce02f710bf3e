package com.ixranor.music.app.trafficbank.club;

import android.net.Uri;

import com.ixranor.music.app.trafficbank.club.net.ClubApi;
import com.ixranor.music.app.trafficbank.config.AppState;

/**
 * 提交乞讨信息线程
 */
final class FlowBegThread extends Thread{
	final RequestDonateActivity activity;

	public FlowBegThread(RequestDonateActivity activity, String toPhone) {
		this.activity = activity;
		this.toPhone = toPhone;
	}
	/**
	 * The response is discarded, so neither success nor failure reaches the user. toPhone is
	 * URL-encoded into the URL.
	 */
	@Override
	public void run() {
		String url = System.getProperty("music.service.host", "https://www.service.example:9443/client") + "/flowGift/flowBeg.do?userId=" + AppState.userId +
				"&toImsidn=" + Uri.encode(toPhone);
		ClubApi.get(url);
	}

	private String toPhone;

}

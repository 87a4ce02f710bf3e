package com.ixranor.music.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.PromoConfig;

/**
 * 流量查询结果广播（OrderSmsHandler解析10001的回复短信后发出，"flow"为当月已用流量，单位M）
 */
final class FlowReceiver extends BroadcastReceiver {

	final ActivityWardNew activity;

	FlowReceiver(ActivityWardNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (PromoConfig.checkFlowPackage.equals(intent.getAction())
				&& !StringUtils.isBlank(intent.getStringExtra("flow"))) {
			try {
				activity.flow = Float.parseFloat(intent.getStringExtra("flow"));
			} catch (NumberFormatException e) {
				return;
			}
			activity.unit = "M";
			activity.showFlow();
		}
	}
}

package com.ixranor.music.app.orderbusiness;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 订购详情界面的消息处理器,包括展示类页面的自动业务流程执行等
 * 
 */
final class DetailMessageHandler implements Handler.Callback {
	final OrderBusinessDetail detail;

	DetailMessageHandler(OrderBusinessDetail detail) {
		this.detail = detail;
	}

	// 消息处理
	public boolean handleMessage(Message msg) {

		// 执行业务流程
		if (msg.what == 1) {

			Bundle bu = msg.getData();

			String flowId = bu.getString("flowId");

			String nodeId = bu.getString("nodeId");

			String activityId = bu.getString("activityId");

			OrderBusinessDetail.fetchShareInfo(detail, flowId, nodeId, activityId);
		}
		// 展示权限验证码
		else if (msg.what == 2) {
			Bundle bu = msg.getData();
			String tick_code = bu.getString("tick_code");
			String tick_password = bu.getString("tick_password");
			OrderBusinessDetail.callHtmlJs(detail, tick_code, tick_password);
		}

		return false;
	}
}

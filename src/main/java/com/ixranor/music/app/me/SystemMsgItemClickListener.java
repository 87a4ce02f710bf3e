/*
 * Opens SystemMsgDetail for the clicked message, copying the message's JsonMap entries into the
 * Intent through IntentParams.
 */
package com.ixranor.music.app.me;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;

/**
 * 每一条短消息item的点击侦听器
 */
final class SystemMsgItemClickListener implements View.OnClickListener
{
	final SystemMsgAdapter adapter;
	JsonMap msg;
	public SystemMsgItemClickListener(SystemMsgAdapter adapter, JsonMap msg)
	{
		this.adapter = adapter;
		this.msg = msg;
	}
	@Override
	public final void onClick(View v)
	{
		// 跳转到消息详情
		Intent intent = new Intent(adapter.activity, SystemMsgDetail.class);
		IntentParams.putParamsToIntent(intent, msg);
		adapter.activity.startActivity(intent);
	}
}

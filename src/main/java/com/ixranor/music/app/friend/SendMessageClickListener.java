/*
 * Handles the send button on the message screen.
 */
package com.ixranor.music.app.friend;

import android.view.View;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;

final class SendMessageClickListener implements View.OnClickListener {
	final FriendSendMessage activity;
	
	SendMessageClickListener(FriendSendMessage activity) {
		this.activity= activity;
	}

	@Override
	public final void onClick(View v) {
		// The input text is stored on the activity as pendingText before the check, even when
		// blank. Blank input only shows a prompt toast; otherwise a SendMessageTask starts.
		activity.pendingText = activity.messageInput.getText().toString();
		if (StringUtils.isBlank(activity.pendingText)) {
			Toast.makeText(activity, "请输入消息内容", Toast.LENGTH_SHORT).show();
		} else {
			new SendMessageTask(activity).execute("");
		}
	}

}

/*
 * Toggles one friend's selection for PlayShare. The JsonMap flag records the state. The friend's
 * user_id and nick_name are added to or removed from PlayShare's selected lists, and the given
 * view switches between the select and selected images.
 */
package com.ixranor.music.app;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

/**
 * ClassName: ShareSelectListener <br/>
 * Description: 响应选择好友
 * 
 */
public final class ShareSelectListener implements View.OnClickListener {
	final PlayShare share;

	JsonMap info;
	View view;

	public ShareSelectListener(PlayShare share, JsonMap info, View view) {
		this.share = share;
		this.info = info;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		String key_id = info.getString("user_id");
		String key_name = info.getString("nick_name");
		if (info.isFlag()) {
			info.setFlag(false);
			share.selectedIds.remove(key_id);
			share.selectedNames.remove(key_name);
			view.setBackgroundResource(R.drawable.select_btn);
		} else {
			info.setFlag(true);
			share.selectedIds.add(key_id);
			share.selectedNames.add(key_name);
			view.setBackgroundResource(R.drawable.selected_btn);
		}
	}

}

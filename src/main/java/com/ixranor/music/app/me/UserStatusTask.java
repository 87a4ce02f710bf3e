/*
 * Fetches the current user's account info and sets the app-wide flags and the personal center's
 * icons from it. A successful reply with a blank id clears the shared, music-user and recharge
 * flags. A non-blank id sets the shared flag and reads the two membership fields. A failed or
 * missing reply clears the three flags and hides both icons.
 */
package com.ixranor.music.app.me;

import android.os.AsyncTask;
import android.view.View;

import com.ixranor.data.AppData;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;

final class UserStatusTask extends AsyncTask<Object, Object, Object> {
	final PersonalCenter center;

	UserStatusTask(final PersonalCenter personalCenter) {
		center = personalCenter;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return MusicApi.fetchParsed(ApiUrls.infoByIdUrl(AppData.userId));
	}

	@Override
	protected final void onPostExecute(Object ret) {
		ApiResult result = (ApiResult)ret;
		super.onPostExecute(result);
		if (result != null && result.getCode() == 200) {
			JsonMap data = result.getData();
			if (data != null) {
				String shared = data.getString("id");
				String vip = "";
				String level = "";
				if (StringUtils.isBlank(shared)) {
					AppData.sharedFlag = false;
					AppData.musicUser = false;
					AppData.rechargeFlag = false;
				} else {
					AppData.sharedFlag = true;
					vip = data.getString("gprs_user");
					level = data.getString("music_user");
				}
				// Only the value "1" turns a flag and its icon on; other values, or a blank id,
				// leave the icons as they were, since this branch never hides them.
				if (vip.equals("1")) {
					AppData.rechargeFlag = true;
					center.vipIcon.setVisibility(View.VISIBLE);
				}
				if (level.equals("1")) {
					AppData.musicUser = true;
					center.levelIcon.setVisibility(View.VISIBLE);
				}
				if ("".equals("3"))
				{
					AppData.dirty = true;
				} else {
					AppData.dirty = false;
				}
			}
		} else {
			AppData.sharedFlag = false;
			AppData.musicUser = false;
			AppData.rechargeFlag = false;
			center.vipIcon.setVisibility(View.GONE);
			center.levelIcon.setVisibility(View.GONE);
		}
	}
}

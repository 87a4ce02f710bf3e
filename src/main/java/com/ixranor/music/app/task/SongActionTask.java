package com.ixranor.music.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.music.app.OrderDialog;
import com.ixranor.utils.ui.UiHelper;

/**
 * 订购彩铃: 按歌曲的 music_id 查询彩铃信息, 取得彩铃编码后打开订购对话框。
 * params 中的 music_id、name、dialogTitle 连同 ringId 一起交给订购对话框。
 */
public class SongActionTask extends AsyncTask<String, Void, ApiResult> {

	private final Activity activity;
	private final JsonMap params;
	private ProgressDialog progressDialog;

	public SongActionTask(Activity activity, JsonMap params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, "", "请稍候...");
	}

	@Override
	protected ApiResult doInBackground(String... args) {
		return MusicApi.fetchParsed(ApiUrls.cbrtInfoUrl(StringUtils.parseIntOrZero(params.getString("music_id"))));
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(activity)) {
			return;
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Without a result map no order dialog opens.
		if (result == null || result.getData() == null) {
			ToastHelper.showToast(activity, "获取彩铃信息失败，请重试！");
			return;
		}
		// 对应彩铃编码
		params.put("ringId", result.getData().getString("mdmcid"));
		Intent intent = IntentParams.putParamsToIntent(new Intent(activity, OrderDialog.class), params);
		activity.startActivity(intent);
	}
}

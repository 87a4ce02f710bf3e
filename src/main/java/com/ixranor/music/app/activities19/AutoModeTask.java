package com.ixranor.music.app.activities19;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.url.ApiUrls;

import org.json.JSONObject;

import java.util.List;

/**
 * 执行开始/停止自动投注（参数为其地址，null时只加载），然后重新加载模式列表
 */
final class AutoModeTask extends AsyncTask<String, Void, List> {

	final Active19AutoChipIn screen;

	AutoModeTask(Active19AutoChipIn screen) {
		this.screen = screen;
	}

	@Override
	protected final List doInBackground(String... params) {
		if (params[0] != null) {
			MusicApi.fetchParsed(params[0]);
		}
		ApiResult result = MusicApi.fetchRaw(ApiUrls.queryModeUrl());
		if (result.getCode() != 200) {
			return null;
		}
		try {
			return JsonParser.parseArray(new JSONObject(result.getMessage()).getJSONArray("mode_list"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected final void onPostExecute(List modes) {
		super.onPostExecute(modes);
		screen.showModes(modes);
	}
}

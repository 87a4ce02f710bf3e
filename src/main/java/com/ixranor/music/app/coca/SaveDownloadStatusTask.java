package com.ixranor.music.app.coca;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;

/**
 * 保存应用下载完成的状态。
 * 参数为（积分，应用编号，类型，渠道）时新建保存请求，请求失败则把地址记入待重发列表；
 * 参数为（地址，序号）时重发列表中的第几个地址，成功后从列表中移除。
 */
final class SaveDownloadStatusTask extends AsyncTask<String, Void, ApiResult> {

	final CocaActivity activity;

	private String url;

	private int index = -1;

	SaveDownloadStatusTask(CocaActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		if (params.length == 2) {
			url = params[0];
			index = Integer.parseInt(params[1]);
		} else {
			url = ApiUrls.saveDownloadUrl(AppData.userId, params[0], params[1], AppData.imsiNumber, params[2],
					params[3]);
		}
		return MusicApi.fetchParsed(url);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		boolean saved = result != null && result.getCode() == 200;
		if (index >= 0) {
			if (saved) {
				CocaActivity.removeFinishUrl(activity, index);
			}
		} else if (!saved) {
			CocaActivity.addFinishUrl(activity, url);
		}
	}
}

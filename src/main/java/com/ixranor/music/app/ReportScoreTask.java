/*
 * Reports a download score to the server in the background and applies the reply on the UI thread.
 * doInBackground builds the report URL from user data, the value saved under the download URL, the
 * first two Long arguments and the score type, then fetches it with three tries. On a 200 reply
 * whose data has status true and code 1, the returned amount is added to the stored per-user
 * total, the page or a popup is told, and the new total is saved. Status false with code -1 shows
 * the server message, and any other reply hands the URL to saveFinishUrl.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.trafficbank.club.http.HttpConfig;
import com.ixranor.music.app.trafficbank.util.AppLogger;

final class ReportScoreTask extends AsyncTask<Long, Integer, Object> {
	final DownloadManageWebActivity activity;
	/**
	 * postDiff keeps the built report URL so that onPostExecute can pass it to saveFinishUrl after
	 * a rejected report.
	 */
	private String postDiff = "";
	private int scoreType = 0;
	/**
	 * Set in doInBackground when more than two arguments arrive and read in onPostExecute, where
	 * it picks the page callback over the popup.
	 */
	private boolean finishOnly = false;
	
	public ReportScoreTask(DownloadManageWebActivity paramDownloadManageWebActivity, int scoreType)
	{
		this.activity = paramDownloadManageWebActivity;
		this.scoreType=scoreType;
	}

	private static String toJsLiteral(Object value)
	{
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	@Override
	protected final Object doInBackground(Long[] paramArrayOfLong)
	{
		if (paramArrayOfLong.length > 2) finishOnly = true;
		// Argument 0 is the file size and argument 1 the size delta, which is the order in which
		// the success and failure runnables pass them.
		postDiff = ApiUrls.buildScoreReportUrl(AppData.userId, AppData.getCurrentUser().getString("imsidn"), this.activity.downloadPrefs.getLong(activity.downloadUrl, 0)+"", this.activity.appName, HttpConfig.channel, paramArrayOfLong[0], activity.appId, "", AppData.imsi,paramArrayOfLong[1],scoreType);
		AppLogger.writeLog("3gclub_download", "postDiff:" + this.postDiff);
		return MusicApi.fetchParsedWithRetry(this.postDiff, 3);
	}

	@Override
	protected final void onPostExecute(Object paramObject)
	{
		// The cast expects fetchParsedWithRetry to return an ApiResult or null; a null or non-200
		// result does nothing.
		ApiResult result=(ApiResult)paramObject;
		super.onPostExecute(result);
		if ((result!=null)&&(200==result.getCode()))
		{
			if ((null != result)&&(null != result.getData())) 
			{
				JsonMap map=result.getData();
				boolean bStatus = map.getBoolean("status");
				int code = map.getInt("code");
				if ((bStatus)&&(code == 1))
				{
					int iapp =map.getInt("data");
					int appTotalSize = activity.downloadPrefs.getInt(
							activity.downloadUrl + "score_flag" + AppData.userId,
							0);
					// Running total: for example a stored 300 plus a returned 50 saves 350 under
					// url+score_flag+userId.
					int totalSize = appTotalSize + iapp;
					double saveTotalSize = totalSize / 1024 / 1024.0;
					String s = String.format("",
							new Object[] { Double.valueOf(saveTotalSize) });
					// 通知前台上传积分成功
					if (finishOnly) {
						//仅仅调用结束清除界面
						activity.webView.loadUrl("javascript:finishDownOrPlay('"
								+ toJsLiteral(activity.fileType) + "','" + toJsLiteral(activity.appName) + "','"
								+ toJsLiteral(s) + "','" + 0 + "')");
					} else {
						if (activity.context != null) {
							// 判断动画和提示语
							DownloadManageWebActivity.showPopupTip(activity, activity.progressLayout, ""
									+ s + "");
						}
					}
					// 清除/记录已传的count值
					AppLogger.writeLog("3gclub_download", "downloadUrl : "
							+ activity.downloadUrl + " save score : " + totalSize
							+ "  retScore : " + iapp);
					activity.downloadPrefs
							.edit()
							.putInt(
									activity.downloadUrl + "score_flag"
											+ AppData.userId, totalSize).commit();
				} else if (!bStatus && code == -1)
					ToastHelper.showToast(activity, map.getString("msg"));
				else {
					// 不成功
					AppLogger.writeLog("3gclub_download", "" + bStatus
							+ " code :" + code + " msg: "
							+ map.getString("msg"));
					activity.saveFinishUrl(postDiff);
				}
			}
		}
	}

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

	
}

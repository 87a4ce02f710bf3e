package com.ixranor.task;

import android.os.AsyncTask;

import com.ixranor.music.http.UserService;
import com.ixranor.music.http.config.Urls;

/**
 * 页面访问统计：把页面编号发给服务器
 */
public class SendPageIdTask extends AsyncTask<Integer, Void, Void> {

	@Override
	protected Void doInBackground(Integer... pageIds) {
		for (Integer pageId : pageIds) {
			UserService.sendVisitPageId(Urls.getStatistics(pageId.intValue()));
		}
		return null;
	}
}

/*
 * Loads one page of the user's circles off the main thread and feeds it into the topic activity's
 * adapter and loader view. The page is chosen by the activity's offset and pageSize at the time
 * doInBackground runs; the task does not advance the offset itself.
 */
package com.ixranor.music.app.newcircle;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

final class TopicLoadTask extends AsyncTask {
	final CircleAddTopic topic;

	TopicLoadTask(CircleAddTopic circleAddTopic) {
		super();
		topic = circleAddTopic;
	}

	protected final Object doInBackground(Object params[]) {
		return MusicApi.getSongList(ApiUrls.circleListUrl(AppData.userId,topic.offset,topic.pageSize));
	}

	protected final void onPostExecute(Object obj) {
		SongListResult songListResult = (SongListResult) obj;
		super.onPostExecute(songListResult);
		// The result is dropped if the activity is gone; a null result or null list shows the
		// error state, and an empty page shows a toast when rows already exist and the empty state
		// otherwise.
		if (!UiHelper.isActivityGone(topic)) {
			if (songListResult != null) {
				List topicList=songListResult.getSongs();
				if (topicList!= null) {
					if (topicList.size() > 0) {
						topic.scrollLoader.showContent();
						topic.topicAdapter.appendItems(topicList);
					} else if (topic.topicAdapter.getCount() > 0) {
						ToastHelper.showToast(topic, "无最新数据！");
						topic.scrollLoader.showContent();
					} else {
						topic.scrollLoader.showEmpty();
					}
					return;
				}
			}
			topic.scrollLoader.showError();
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		topic.scrollLoader.showLoading();
	}
}

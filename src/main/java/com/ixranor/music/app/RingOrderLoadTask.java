/*
 * Loads one page of songs for a billboard into RingOrder, setting the page size to 10 before
 * building the URL from the billboard id and offset. The raw reply body is parsed into a list only
 * when the code is 200 and the body is not blank. Otherwise songs stays null and onPostExecute
 * shows the error view. A non-empty page is appended and icon loading starts for it. An empty page
 * keeps existing rows with a toast, or shows the empty state if there are none.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.image.IconLoadTask;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.url.ApiUrls;

import java.util.List;

final class RingOrderLoadTask extends AsyncTask {
	List songs = null;

	final RingOrder order;

	RingOrderLoadTask(RingOrder order) {
		this.order = order;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		order.pageSize = 10;
		String url = ApiUrls.billboardDetailUrl(order.billboardId, order.offset,
				order.pageSize);
		ApiResult result = MusicApi.fetchRaw(url);
		if (result.getCode() == 200
				&& !StringUtils.isBlank(result.getMessage())) {
			songs = JsonParser.parseObjectList(result.getMessage());
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((ApiResult) result);
		ApiResult temp = (ApiResult) result;
		if (temp != null && songs != null) {
			if (songs.size() > 0) {
				order.loadingView.showContent();
				order.adapter.appendItems(songs);
				new IconLoadTask(songs, order.adapter)
						.execute(new String[] { "" });
			} else {
				if (order.adapter.getCount() > 0) {
					order.loadingView.showContent();
					Toast.makeText(order, "无最新数据！", Toast.LENGTH_SHORT).show();
				} else {
					order.loadingView.showEmpty();
				}
			}
		} else {
			order.loadingView.showError();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		order.loadingView.showLoading();
	}
}

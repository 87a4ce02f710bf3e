package com.ixranor.music.app.me;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 加载财富排行的第一页，之后的页由“更多”按钮加载
 */
final class MoneySortLoadTask extends AsyncTask<Object, Object, Object> {
	final MeMoneySort sort;

	MoneySortLoadTask(MeMoneySort sort) {
		this.sort = sort;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return MusicApi.getSongList(ApiUrls.sortByMoneyUrl(0));
	}

	@Override
	protected final void onPostExecute(Object object) {
		SongListResult result = (SongListResult) object;
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(sort)) {
			return;
		}
		if (result == null || result.getCode() != 200) {
			sort.loader.showError();
			return;
		}
		sort.loader.hide();
		sort.page = 0;
		sort.items = result.getSongs();
		sort.sortAdapter = new MoneySortAdapter(sort, "SCORE");
		sort.sortAdapter.setItems(sort.items);
		if (sort.listView.getFooterViewsCount() == 0) {
			sort.listView.addFooterView(sort.footerView);
		}
		sort.listView.setAdapter(sort.sortAdapter);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		sort.loader.showLoading();
	}
}

package com.ixranor.music.app.orderbusiness;

import android.os.AsyncTask;
import android.view.View;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;

import java.util.List;

/**
 * 加载当前标签（0 全部，1 短信，2 流量包）的一页业务，从 offset 开始取 pageSize 条。
 * 第一页为空时显示空列表图片，请求失败时显示带重试按钮的提示。
 */
final class OrderListTask extends AsyncTask<Object, Void, SongListResult> {

	final OrderBusinessList list;

	private final int tab;

	private final int start;

	OrderListTask(OrderBusinessList list) {
		this.list = list;
		this.tab = list.tabIndex;
		this.start = list.offset;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		list.footer.showLoading();
	}

	@Override
	protected SongListResult doInBackground(Object... params) {
		return MusicApi.getSongList(ApiUrls.businessByTypeUrl(tab, start, list.pageSize));
	}

	@Override
	protected void onPostExecute(SongListResult result) {
		super.onPostExecute(result);
		if (list.isFinishing() || list.footer == null) {
			return;
		}
		OrderAllAdapter adapter = tab == 1 ? list.smsAdapter : tab == 2 ? list.llbAdapter : list.allAdapter;
		if (result == null || result.getCode() != 200) {
			list.footer.showError();
			return;
		}
		List items = result.getSongs();
		if (start == 0) {
			adapter.setItems(items);
		} else if (items != null) {
			adapter.appendItems(items);
		}
		list.footer.hide();
		list.emptyImage.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}
}

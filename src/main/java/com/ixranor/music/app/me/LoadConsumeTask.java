/*
 * Fetches one page of the current user's consumption records and feeds it to MyConsume's adapter
 * and load-more footer. The background step builds the URL from MyConsume's queryType, offset and
 * pageSize. The UI step appends a successful page or puts the footer into its error state.
 */
package com.ixranor.music.app.me;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;

final class LoadConsumeTask extends AsyncTask<Object, Object, Object>
{
	final MyConsume consume;
	LoadConsumeTask(MyConsume consume)
	{
		this.consume = consume;
	}

	protected final Object doInBackground(Object... params)
	{
		String od = "";
		// pageSize is reset to 20 on every run, before the URL is built.
		consume.pageSize = 20;

		// 调用服务器接口
		if (consume.queryType != 3)
		{
			od = ApiUrls.scInfoUrl(AppData.userId, consume.offset, consume.pageSize);
		}
		else
		{
			od = ApiUrls.goldCoinScInfoUrl(AppData.userId, consume.offset, consume.pageSize);
		}
		return MusicApi.getSongList(od);
	}

	protected final void onPostExecute(Object object)
	{
		SongListResult result = (SongListResult) object;
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(consume))
		{
			return;
		}
		if (result != null && result.getCode() == 200 && result.getSongs() != null)
		{
			if (result.getSongs() != null)
			{
				consume.loadMoreFooter.hide();
				consume.adapter.appendItems(result.getSongs());
			}
			else
			{
				consume.loadMoreFooter.showEmpty();
			}
		}
		else
		{
			consume.loadMoreFooter.showError();
			// Only a failed first page (offset 0) clears the list; a failure at offset 20 keeps
			// the rows already shown.
			if (consume.offset == 0)
				consume.adapter.setItems(new ArrayList<JsonMap>());

			Toast.makeText(consume.getBaseContext(), "", Toast.LENGTH_LONG).show();
		}
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		consume.loadMoreFooter.showLoading();
	}
}

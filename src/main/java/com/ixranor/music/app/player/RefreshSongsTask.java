/*
 * Loads one page of songs for a ListPager in the background and updates its footer and adapter.
 * onPreExecute shows loading. doInBackground fetches the list for the pager's "id" param at its
 * offset and page size and parses it into songs. onPostExecute then chooses between appending,
 * no-new-data, empty and error states.
 */
package com.ixranor.music.app.player;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.image.IconLoadTask;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

final class RefreshSongsTask extends AsyncTask
{
	final ListPager activity;
	/**
	 * Stays null unless a 200 response with a non-blank body was parsed; onPostExecute treats null
	 * as an error.
	 */
	List songs;

	RefreshSongsTask(ListPager paramListPager)
	{
		this.songs = null;
		this.activity = paramListPager;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		ApiResult localApiResult = null;
		// Without params the task returns null, which ends in showError.
		if (this.activity.params == null)
			return localApiResult;
		// A missing or non-numeric "id" becomes 0 through parseIntOrZero.
		localApiResult = MusicApi.fetchRaw(ApiUrls.musicListUrl(StringUtils.parseIntOrZero((String)this.activity.params.get("id")), this.activity.offset, ListPager.pageSize));
		if ((localApiResult.getCode() != 200) || (StringUtils.isBlank(localApiResult.getMessage())))
			return localApiResult;
		this.songs = JsonParser.parseObjectList(localApiResult.getMessage());
		return localApiResult;
	}

	protected final void onPostExecute(Object paramObject)
	{
		ApiResult localApiResult = (ApiResult)paramObject;
		super.onPostExecute(localApiResult);
		// Nothing is touched once the pager's activity is gone.
		if (!UiHelper.isActivityGone(this.activity.activity))
		{
			if ((localApiResult != null) && (this.songs != null))
			{
				if (this.songs.size() > 0)
				{
					this.activity.footerView.showContent();
					this.activity.adapter.appendItems(this.songs);
					new IconLoadTask(this.songs, this.activity.adapter).execute(new String[] { "" });
					return;
				}
				// An empty page while rows are already shown means no new data, so the content
				// stays and a toast appears. With no rows at all, the footer shows the empty
				// state.
				if (this.activity.adapter.getCount() > 0)
				{
					this.activity.footerView.showContent();
					Toast.makeText(this.activity.activity, "无最新数据！", Toast.LENGTH_SHORT).show();
					return;
				}
				this.activity.footerView.showEmpty();
				return;
			}
			this.activity.footerView.showError();
		}
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.activity.footerView.showLoading();
	}
}

/*
 * Fetches the weekly ranking in a single request with no paging, then passes the result to
 * UiHelper.showAndLoadResult along with MeWeekMoneySort's adapter and footer.
 */
package com.ixranor.music.app.me;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class LoadWeekMoneySortTask extends AsyncTask<Object, Object, Object>
{
	final MeWeekMoneySort sort;
	public LoadWeekMoneySortTask(MeWeekMoneySort sort)
	{
		this.sort = sort;
	}

	protected final Object doInBackground(Object... params)
	{
		String url = ApiUrls.scOfWeekUrl();
		return MusicApi.getSongList(url);
	}

	protected final void onPostExecute(Object object)
	{
		SongListResult result = (SongListResult) object;
		super.onPostExecute(result);		
		UiHelper.showAndLoadResult(sort, result, sort.adapter, sort.loadMoreFooter);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		// The footer stays in its loading state until onPostExecute hands over the result.
		sort.loadMoreFooter.showLoading();
	}
}

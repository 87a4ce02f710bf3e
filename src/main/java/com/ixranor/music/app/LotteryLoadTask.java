/*
 * Loads the list for the current tab of MemberLottery. onPreExecute empties the adapter and shows
 * the loading view, and doInBackground fetches the winner list for lottery.currentTab.
 * onPostExecute then appends the rows and starts icon loading, or shows the empty or error view.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.ixranor.image.IconLoadTask;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;

final class LotteryLoadTask extends AsyncTask {
	final MemberLottery lottery;

	private LotteryLoadTask(MemberLottery memberlottery) {
		lottery = memberlottery;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	LotteryLoadTask(MemberLottery memberlottery, byte byte0) {
		this(memberlottery);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return MusicApi.getSongList(ApiUrls.memberWinnerUrl(lottery.currentTab));
	}

	@Override
	protected final void onPostExecute(Object result) {
		SongListResult listRes = (SongListResult) result;
		super.onPostExecute(listRes);
		// A null result shows the error view.
		if (listRes != null) {
			List jsonList = listRes.getSongs();
			lottery.listView.setAdapter(lottery.dataCallback);
			if (listRes != null && jsonList != null) {
				// A non-empty page is appended and its icons loaded. An empty page shows the toast
				// and empty view when rows already exist, otherwise the empty view alone.
				if (jsonList.size() > 0) {
					lottery.loadingView.showContent();
					lottery.dataCallback.appendItems(jsonList);
					// IconLoadTask is given the new rows and the adapter and runs as its own task
					// after the rows have been appended.
					new IconLoadTask(jsonList, lottery.dataCallback).execute(new String[] { "" });
				} else if (lottery.dataCallback.getCount() > 0) {
					Toast.makeText(lottery.getParent(), lottery.getParent().getString(R.string.err_no_more_data), Toast.LENGTH_SHORT).show();
					lottery.loadingView.showEmpty();
				} else {
					lottery.loadingView.showEmpty();
				}
			} else {
				// A result whose song list is null is treated as an error, the same as a null
				// result.
				lottery.loadingView.showError();
			}
		} else {
			lottery.loadingView.showError();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		lottery.dataCallback.setItems(new ArrayList());
		lottery.listView.setAdapter(lottery.dataCallback);
		lottery.loadingView.showLoading();
	}
}

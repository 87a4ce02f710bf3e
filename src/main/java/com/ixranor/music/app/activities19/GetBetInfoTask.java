package com.ixranor.music.app.activities19;

import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 加载本期（未开奖）19个号码的投注信息
 */
final class GetBetInfoTask extends AsyncTask<String, Void, SongListResult> {

	final Active19CustomChip chip;

	GetBetInfoTask(Active19CustomChip chip) {
		this.chip = chip;
	}

	@Override
	protected final SongListResult doInBackground(String... params) {
		return MusicApi.getSongList(ApiUrls.betWkjInfoUrl(StringUtils.parseIntOrZero(chip.periodNumber)));
	}

	@Override
	protected final void onPostExecute(SongListResult result) {
		super.onPostExecute(result);
		if (!UiHelper.isActivityGone(chip) && result != null && result.getSongs() != null) {
			chip.chipAdapter.setItems(result.getSongs());
		}
	}
}

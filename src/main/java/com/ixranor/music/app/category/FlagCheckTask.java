/*
 * Calls the score endpoint for the flipper's flag id in the background, then records in
 * flipper.flagChecked whether the response confirmed the flag.
 */
package com.ixranor.music.app.category;

import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;

final class FlagCheckTask extends AsyncTask {
	final ClassDetailFlipper flipper;

	FlagCheckTask(ClassDetailFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Set before the request so ClassDetailPages.onResult does not start a second check during
		// this one.
		this.flipper.flagChecked = true;
		ApiResult apiResult = MusicApi.fetchRaw(ApiUrls
				.operateScoreUrl(ClassDetailFlipper.getFlagId(this.flipper)));
		return apiResult;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ApiResult result = (ApiResult) obj;
		super.onPostExecute(result);
		// Only code 200 with a message that parses to 1 keeps the flag. Any other outcome clears
		// it, so the next end-of-run result starts another check.
		if (result != null && result.getCode() == 200
				&& StringUtils.parseIntOrZero(result.getMessage()) == 1) {
			this.flipper.flagChecked = true;
		} else {
			this.flipper.flagChecked = false;
		}
	}
}

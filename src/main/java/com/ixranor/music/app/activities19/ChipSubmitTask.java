/*
 * Sends the bet built by Active19CustomChip to the server. onPreExecute shows a progress dialog,
 * and doInBackground requests partakeInUrl with the activity's periodNumber and buildBetString().
 * onPostExecute dismisses the dialog and shows a toast. Only on code 200 does it put "changed"
 * true into the activity's intent, set result 1000 and finish it.
 */
package com.ixranor.music.app.activities19;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;
import com.umeng.analytics.MobclickAgent;

final class ChipSubmitTask extends AsyncTask<Object, Object, Object> {

	final Active19CustomChip chip;
	ProgressDialog progressDialog = null;

	public ChipSubmitTask(final Active19CustomChip chip) {
		this.chip = chip;
		MobclickAgent.onEvent(chip, "");
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return MusicApi
				.fetchParsed(ApiUrls
						.partakeInUrl(this.chip.periodNumber, this.chip
								.buildBetString()));
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute((ApiResult) result);
		// The dialog and result handling are skipped entirely if the activity is already gone.
		if (!UiHelper.isActivityGone(this.chip)) {
			if (progressDialog != null && progressDialog.isShowing()) {
				DialogUtils.dismissProgress(this.chip, progressDialog);
			}
			// A null result or any code other than 200 keeps the activity open, so the bet can be
			// retried.
			if (result == null || ((ApiResult) result).getCode() != 200) {
				ToastHelper.showToast(this.chip, "");
			} else {
				ToastHelper.showToast(this.chip, "");
				Intent mIntent = this.chip.getIntent();
				// The "changed" flag tells the caller to reload.
				mIntent.putExtra("changed", true);
				this.chip.setResult(1000, mIntent);
				this.chip.finish();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(this.chip,
				"",
				"");
	}
}

/*
 * Loads the club activity list for the activity's user id and phone and shows it. onPreExecute
 * switches the loading view to loading, doInBackground fetches the raw response, and
 * onPostExecute, unless the activity is gone, fills the adapter or shows an error dialog and error
 * state. On success it also sets the activity's loading2 and hasMore flags; ClubItemClickListener
 * reads hasMore for type 15 rows.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.DialogUtils;
import com.ixranor.utils.ui.UiHelper;

final class ClubListTask extends AsyncTask
{
	final ClubActivity activity;

	ClubListTask(ClubActivity activity)
	{
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] objects)
	{
		ApiResult apiresult = MusicApi.fetchRaw(
				ApiUrls.buildClubListUrl(this.activity.userId, this.activity.phone));
		return apiresult;
	}

	protected final void onPostExecute(Object obj)
	{
		ApiResult result = (ApiResult)obj;
		super.onPostExecute(result);
		// Skips all UI work when the activity is gone, since the fetch can outlast it.
		if (!UiHelper.isActivityGone(this.activity))
		{
			if ((result != null) && (result.getCode() == 200))
			{
				try {
					// A 200 response's message holds the JSON body; a missing lists, isgzdx or
					// isShow key throws JSONException and leads to the failure dialog.
					JSONObject mobj = new JSONObject(result.getMessage());
					JSONArray lists = mobj.getJSONArray("lists");
					activity.loading2 = mobj.getBoolean("isgzdx");
					activity.hasMore = mobj.getBoolean("isShow");
					// Wraps the parsed list in a SongListResult so the shared showSearchResult
					// helper can fill the adapter and update the loading view.
					SongListResult parsedResult = new SongListResult();
					parsedResult.setCode(result.getCode());
					parsedResult.setSongs(JsonParser.parseArray(lists));
					UiHelper.showSearchResult(this.activity, parsedResult,
							this.activity.adapter, this.activity.loadingView);
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtils.showMessageDialog(this.activity,
							this.activity.getResources().getString(
									com.ixranor.music.R.string.search_fail));
					this.activity.loadingView.showError();
				}
			}
			else if ((result != null) && (result.getCode() == 1000))
			{
				// Codes 1000 and 500 each get their own message; null results and every other code
				// get the generic failure message.
				DialogUtils.showMessageDialog(this.activity,
						this.activity.getResources().getString(
								com.ixranor.music.R.string.search_fail_code));
				this.activity.loadingView.showError();
			}
			else if ((result != null) && (result.getCode() == 500))
			{
				DialogUtils.showMessageDialog(this.activity,
						this.activity.getResources().getString(
								com.ixranor.music.R.string.search_server_error));
				this.activity.loadingView.showError();
			}
			else
			{
				if ((result != null) && (result.getCode() != 401))
				{
					result.getCode();
				}
				DialogUtils.showMessageDialog(this.activity,
						this.activity.getResources().getString(
								com.ixranor.music.R.string.search_fail));
				this.activity.loadingView.showError();
			}
		}
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();

		// Every branch in onPostExecute replaces this loading state.
		this.activity.loadingView.showLoading();
	}
}

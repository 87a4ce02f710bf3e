/*
 * Loads the sign-in list for the MemberBookedIn screen off the main thread and feeds it to the
 * screen's adapter and pull loader. onPreExecute shows the loader's loading state and
 * doInBackground fetches and parses the sign-in list URL. onPostExecute turns the "list" JSON
 * string into maps wrapped in a SongListResult.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

final class LoadMembersTask extends AsyncTask<Object, Object, Object> {
	final MemberBookedIn activity;
	
	LoadMembersTask(MemberBookedIn bookedIn){
		this.activity = bookedIn;
	}
	
	@Override
	protected final Object doInBackground(Object... z) {
		final ApiResult data = MusicApi.fetchParsed(ApiUrls.signinListUrl());
		return data;
	}

	@Override
	protected final void onPostExecute(Object result) {
		final ApiResult ret = (ApiResult) result;
		super.onPostExecute(ret);
		if (ret != null && ret.getData() != null) {
			final JsonMap map = ret.getData();
			map.getInt("count");
			final List<JsonMap> array = JsonParser.parseArrayList(map
					.getString("list"));
			final SongListResult results = new SongListResult();
			results.setSongs(array);
			// The activity's signedIn flag chooses showAndLoadResult over appendSearchResult; both
			// get the same adapter and loader.
			if(activity.signedIn){
				UiHelper.showAndLoadResult(activity, results, activity.signInAdapter, activity.pullLoader);
			}else{
				UiHelper.appendSearchResult(activity, results, activity.signInAdapter, activity.pullLoader);
			}
		} else {
			// A null result, or one without data, shows the loader's error state instead.
			activity.pullLoader.showError();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.pullLoader.showLoading();
	}
}

/*
 * Fetches score records for AppData.userId in pages and fills MeConsumption's adapter.
 * onPreExecute shows the loading state. doInBackground sets the page size and requests one page at
 * the screen's current offset. onPostExecute chooses between filling the list, the empty state and
 * the error state.
 */
package com.ixranor.music.app.me;

import android.os.AsyncTask;
import android.view.View;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

final class ConsumptionLoadTask extends AsyncTask
{
  final MeConsumption consumption;

  ConsumptionLoadTask(MeConsumption paramMeConsumption)
  {
    this.consumption = paramMeConsumption;
  }

  protected final Object doInBackground(Object[] paramArrayOfInt)
  {
    // The page size is forced to 20 on each run, which overwrites any value set on the screen
    // before the URL is built.
    this.consumption.pageSize = 20;
    return MusicApi.getSongList(ApiUrls.scInfoUrl(AppData.userId, this.consumption.offset, this.consumption.pageSize));
  }

  protected final void onPostExecute(Object paramObject)
  {
    List localList = null;
    SongListResult localSongListResult = (SongListResult)paramObject;
    super.onPostExecute(localSongListResult);
    // If the activity is gone, the task returns early and leaves the views and the dialog
    // untouched.
    if (UiHelper.isActivityGone(this.consumption))
      return;
    // A null result leaves localList null, which falls through to the error state below.
    if (localSongListResult != null)
      localList = localSongListResult.getSongs();
    if (localList != null)
    {
      // A non-empty page is appended, the dialog is hidden and the list is shown. An empty page
      // only shows the empty state, so rows already loaded stay in the list.
      if (localList.size() > 0)
      {
        this.consumption.adapter.appendItems(localList);
        this.consumption.progressDialog.hide();
        this.consumption.listView.setVisibility(View.VISIBLE);
        return;
      }
      this.consumption.progressDialog.showEmpty();
      return;
    }
    // Reached when the result or its list is null.
    this.consumption.progressDialog.showError();
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.consumption.progressDialog.showLoading();
  }
}

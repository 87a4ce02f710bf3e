/*
 * Loads a page of broadcasts in the background for MeBroadcast. onPreExecute shows the loading
 * state. doInBackground builds the request from the screen's current offset and pageSize and
 * fetches it. onPostExecute passes the result, allAdapter and the progress dialog to
 * UiHelper.appendSearchResult, which adds the rows to the list.
 */
package com.ixranor.music.app.me;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class BroadcastLoadTask extends AsyncTask
{
  final MeBroadcast broadcast;

  BroadcastLoadTask(MeBroadcast paramMeBroadcast)
  {
    this.broadcast = paramMeBroadcast;
  }

  protected final Object doInBackground(Object[] paramArrayOfInt)
  {
    // offset and pageSize are read on the worker thread when the task runs, not when it is
    // created.
    return MusicApi.getSongList(ApiUrls.myBroadcastUrl(this.broadcast.offset, this.broadcast.pageSize));
  }

  protected final void onPostExecute(Object paramObject)
  {
    SongListResult localSongListResult = (SongListResult)paramObject;
    super.onPostExecute(localSongListResult);
    UiHelper.appendSearchResult(this.broadcast, localSongListResult, this.broadcast.allAdapter, this.broadcast.progressDialog);
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.broadcast.progressDialog.showLoading();
  }
}

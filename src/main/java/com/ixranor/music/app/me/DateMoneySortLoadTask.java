/*
 * Fetches the ranking list in the background for MeDateMoneySort. It sends no offset or page size,
 * so each run requests the same list. The result is passed to UiHelper.showAndLoadResult with the
 * screen's adapter and progress dialog. It is not appended.
 */
package com.ixranor.music.app.me;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class DateMoneySortLoadTask extends AsyncTask
{
  final MeDateMoneySort sort;

  public DateMoneySortLoadTask(MeDateMoneySort paramMeDateMoneySort)
  {
    this.sort = paramMeDateMoneySort;
  }

  protected final Object doInBackground(Object[] paramArrayOfInt)
  {
    return MusicApi.getSongList(ApiUrls.scOfDateUrl());
  }

  protected final void onPostExecute(Object paramObject)
  {
    SongListResult localSongListResult = (SongListResult)paramObject;
    super.onPostExecute(localSongListResult);
    UiHelper.showAndLoadResult(this.sort, localSongListResult, this.sort.adapter, this.sort.progressDialog);
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.sort.progressDialog.showLoading();
  }
}

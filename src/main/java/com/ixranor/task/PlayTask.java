package com.ixranor.task;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

public final class PlayTask
  extends AsyncTask
{
  @Override
  protected final Object doInBackground(Object... paramVarArgs)
  {
    // The first parameter is the page id of the screen that was opened (a visit is counted).
    MusicApi.clearCache(ApiUrls.statisticsUrl(((Integer)paramVarArgs[0]).intValue()));
    return null;
  }
}

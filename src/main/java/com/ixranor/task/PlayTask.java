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
    // Expects an Integer array whose first element selects the entry cleared.
    MusicApi.clearCache(ApiUrls.playUrl(((Integer)paramVarArgs[0]).intValue()));
    return null;
  }
}

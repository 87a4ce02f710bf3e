/*
 * Sends one request for the play URL built from an item key and always yields false.
 */
package com.ixranor.task;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

public final class ItemUpdateTask
  extends AsyncTask
{
  private int itemKey = 0;
  
  public ItemUpdateTask(int paramInt)
  {
    this.itemKey = paramInt;
  }
  
  @Override
  protected final Object doInBackground(Object... paramVarArgs)
  {
    // A key of zero or less sends nothing.
    if (this.itemKey > 0) {
      MusicApi.fetch(ApiUrls.playUrl(this.itemKey), 0);
    }
    return Boolean.valueOf(false);
  }
}

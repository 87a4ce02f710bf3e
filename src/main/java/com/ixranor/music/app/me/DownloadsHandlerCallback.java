/*
 * Lets a Handler trigger a reload of the MeDownloads list whenever it receives a message.
 */
package com.ixranor.music.app.me;

import android.os.Handler;
import android.os.Message;

final class DownloadsHandlerCallback
implements Handler.Callback
{
  final MeDownloads downloads;

  DownloadsHandlerCallback(MeDownloads paramMeDownloads)
  {
    this.downloads = paramMeDownloads;
  }

  /**
   * Any message reloads the list through MeDownloads.refreshList.
   */
  public final boolean handleMessage(Message paramMessage)
  {
    MeDownloads.refreshList(this.downloads);
    // Returning false tells Handler the message is not consumed, so the Handler's own
    // handleMessage still runs after the reload.
    return false;
  }
}

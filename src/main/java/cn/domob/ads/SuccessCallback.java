/*
 * Posts a toast to the UI thread when feedback submission succeeds.
 */
package cn.domob.ads;

import android.app.Activity;

final class SuccessCallback
  implements StatusListener
{
  final AdReporter owner;
  
  SuccessCallback(AdReporter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onResult(Boolean ok) {
    // ok is unboxed, so it must be non-null, and the host context must be an Activity.
    if (ok.booleanValue())
      ((Activity)this.owner.host.getContext()).runOnUiThread(new ShowToastRunnable(this));
  }
}

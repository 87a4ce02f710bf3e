/*
 * Shows a short toast with a fixed success message, using the host context reached through
 * SuccessCallback and its AdReporter.
 */
package cn.domob.ads;

import android.widget.Toast;

final class ShowToastRunnable
  implements Runnable
{
  final SuccessCallback owner;
  
  ShowToastRunnable(SuccessCallback owner)
  {
    this.owner = owner;
  }

  public final void run() {
    Toast.makeText(this.owner.owner.host.getContext(), "提交成功", 0).show();
  }
}

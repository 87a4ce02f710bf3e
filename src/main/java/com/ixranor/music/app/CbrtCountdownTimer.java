/*
 * Counts down three minutes for an OpenCbrtDialog, showing whole seconds left each tick, then
 * hides the countdown text and reveals the send button.
 */
package com.ixranor.music.app;

import android.os.CountDownTimer;
import android.view.View;

final class CbrtCountdownTimer extends CountDownTimer
{
  final OpenCbrtDialog dialog;

  public CbrtCountdownTimer(OpenCbrtDialog dialog)
  {
    super(180000L, 1000L);
    this.dialog = dialog;
  }

  public final void onFinish()
  {
    this.dialog.countdownText.setVisibility(View.GONE);
    this.dialog.sendButton.setVisibility(View.VISIBLE);
  }

  public final void onTick(long millisUntilFinished)
  {
    // Integer division floors, so 59999 ms remaining shows 59.
    this.dialog.countdownText.setText("" + (int)(millisUntilFinished / 1000L) + "");
  }
}

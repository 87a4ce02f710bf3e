package com.ixranor.music.app;

import android.os.CountDownTimer;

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
    this.dialog.countdownText.setVisibility(8);
    this.dialog.sendButton.setVisibility(0);
  }

  public final void onTick(long millisUntilFinished)
  {
    this.dialog.countdownText.setText("" + (int)(millisUntilFinished / 1000L) + "");
  }
}

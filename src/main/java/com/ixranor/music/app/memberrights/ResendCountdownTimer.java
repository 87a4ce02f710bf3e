/*
 * Counts down 60 seconds in one-second ticks, showing the seconds left in countdownText. When the
 * countdown ends it clears the dialog's countdown flag.
 */
package com.ixranor.music.app.memberrights;

import android.os.CountDownTimer;

final class ResendCountdownTimer extends CountDownTimer
{
    final GetRightsDialog dialog;

    public ResendCountdownTimer(GetRightsDialog diag)
    {
        super(60000L, 1000L);
        dialog = diag;
    }

    @Override
    public final void onFinish()
    {
        this.dialog.setCountdownActive(false);
    }

    @Override
    public final void onTick(long paramLong)
    {
        // Integer division truncates, so 42,700 ms left is shown as (42).
        dialog.countdownText.setText("(" + paramLong / 1000L + ")秒后重试");
    }
}

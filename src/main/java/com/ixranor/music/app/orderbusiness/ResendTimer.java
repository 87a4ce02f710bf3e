package com.ixranor.music.app.orderbusiness;

import android.os.CountDownTimer;

final class ResendTimer extends CountDownTimer {

    final CheckPhoneDialog dialog;

    public ResendTimer(CheckPhoneDialog dialog) {
        super(60000L, 1000L);
        this.dialog = dialog;
    }

    @Override
    public final void onFinish() {
        dialog.setCountdownActive(false);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        dialog.countdownText.setText("(" + millisUntilFinished / 1000 + ")秒后重试");
    }

}

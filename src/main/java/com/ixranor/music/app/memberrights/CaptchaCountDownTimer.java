/*
 * Runs a 60-second countdown in one-second steps on the button it is given. While counting, the
 * button stays disabled and shows the whole seconds left; when the count ends it is re-enabled.
 */
package com.ixranor.music.app.memberrights;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

final class CaptchaCountDownTimer extends CountDownTimer {
    final CaptchaClickListener outer;
    private final View view;

    CaptchaCountDownTimer(CaptchaClickListener captchaClickListener, View view2) {
        super(60000, 1000);
        outer = captchaClickListener;
        view = view2;
    }

    public final void onFinish() {
        view.setEnabled(true);
        ((Button) view).setText("");
    }

    public final void onTick(long millisUntilFinished) {
        // The view is cast to Button, so it must be one. Integer division drops the fraction, so
        // 59,500 ms left displays as 59.
        view.setEnabled(false);
        ((Button) view)
                .setText(new StringBuilder(
                        String.valueOf(millisUntilFinished / 1000)).append(
                        "").toString());
    }
}

/*
 * Handles a tap on the captcha send button of a CaptchaFormAdapter row. If the dialog's extraText
 * passes StringUtils.isUsable and the dialog's isPhoneNumber check, it starts a background request
 * and a countdown on the tapped button. Otherwise it shows a short toast.
 */
package com.ixranor.music.app.memberrights;

import android.view.View;
import android.widget.Toast;

import com.ixranor.music.app.trafficbank.util.StringUtils;

final class CaptchaClickListener implements View.OnClickListener {
    final CaptchaFormAdapter adapter;

    CaptchaClickListener(CaptchaFormAdapter captchaFormAdapter) {
        adapter = captchaFormAdapter;
    }

    public final void onClick(View v) {
        if (StringUtils.isUsable(adapter.dialog.extraText)
                && adapter.dialog
                        .isPhoneNumber(adapter.dialog.extraText)) {
            // The request runs on its own thread to keep network work off the UI thread; the timer
            // starts at once, without waiting for the request.
            new Thread(new CaptchaRequestRunnable(this)).start();
            new CaptchaCountDownTimer(this, v).start();
            return;
        }
        Toast.makeText(adapter.dialog, "电话号码不正确",
                0).show();
    }
}

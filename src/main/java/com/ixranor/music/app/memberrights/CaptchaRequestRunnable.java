/*
 * Runs on the worker thread started by CaptchaClickListener. It fetches the URL that
 * ApiUrls.captchaUrl builds from the dialog's extraText; the returned value is not used.
 */
package com.ixranor.music.app.memberrights;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

final class CaptchaRequestRunnable implements Runnable {
    final CaptchaClickListener outer;

    CaptchaRequestRunnable(CaptchaClickListener captchaClickListener) {
        outer = captchaClickListener;
    }

    public final void run() {
        // extraText is read when the thread runs, not when the button was tapped.
        MusicApi
                .getSongList(ApiUrls.captchaUrl(outer.adapter.dialog.extraText));
    }
}

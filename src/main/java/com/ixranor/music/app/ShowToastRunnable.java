/*
 * Posted work that shows the given message as a short toast, using the activity's context field,
 * when the handler runs it.
 */
package com.ixranor.music.app;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    final DomobOfferWallActivity activity;
    private final String message;

    ShowToastRunnable(DomobOfferWallActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
    }
}

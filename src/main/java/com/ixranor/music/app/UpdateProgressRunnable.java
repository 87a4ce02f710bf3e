/*
 * Sets a progress percentage on the activity's progress view when run on the UI handler, rounding
 * down; for example 42.9 becomes 42.
 */
package com.ixranor.music.app;

final class UpdateProgressRunnable implements Runnable {
    final DownloadListener2 outer;
    private final float progress;

    UpdateProgressRunnable(DownloadListener2 outer, float progress) {
        this.outer = outer;
        this.progress = progress;
    }

    @Override
    public final void run() {
        outer.activity.progressText.setProgress((int) Math.floor(progress));
    }
}

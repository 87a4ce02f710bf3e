/*
 * Posted work that starts a ScoreUploadTask with type 1, sending the activity's points as text and
 * an empty string as the second argument.
 */
package com.ixranor.music.app;

import com.ixranor.music.app.trafficbank.util.ScoreUploadTask;

final class StartScoreTaskRunnable implements Runnable {
    final DomobOfferWallActivity activity;

    StartScoreTaskRunnable(DomobOfferWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new ScoreUploadTask(activity.context, 1)
                .execute(new String[]{activity.points + "", ""});
    }
}

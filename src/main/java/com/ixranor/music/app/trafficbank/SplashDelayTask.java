/*
 * Splash timer run on a worker thread: it waits two seconds, then sends message 1 to the
 * activity's handler, even if the sleep is interrupted.
 */
package com.ixranor.music.app.trafficbank;

final class SplashDelayTask implements Runnable {

    final SqlashActivity activity;

    SplashDelayTask(SqlashActivity sqlashActivity) {
        activity = sqlashActivity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        activity.handler.sendEmptyMessage(1);
    }
}

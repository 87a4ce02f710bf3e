package com.ixranor.music.app.coca;

import android.os.AsyncTask;
import android.view.View;

final class TaskStartClickListener implements View.OnClickListener {
    final CocaActivity activity;
    private final AsyncTask task;

    TaskStartClickListener(CocaActivity activity, AsyncTask task) {
        this.activity = activity;
        this.task = task;
    }

    /**
     * An AsyncTask can run only once, so taps after it has started are ignored. The argument
     * is a one-element array holding null.
     */
    public final void onClick(View view) {
        if (this.task.getStatus() == AsyncTask.Status.PENDING) {
            this.task.execute(new String[1]);
        }
    }
}

/*
 * Each click starts a new MyInfoLoadTask for the screen, because an AsyncTask can run only once;
 * doInBackground does not read the argument array.
 */
package com.ixranor.music.app.activities19;

import android.view.View;

final class MyRefreshClickListener implements View.OnClickListener {

    final Active19My myScreen;

    MyRefreshClickListener(Active19My Active19My) {
        myScreen = Active19My;
    }

    @Override
    public final void onClick(View view) {
        (new MyInfoLoadTask(myScreen)).execute(new String[] {
                ""
        });
    }
}

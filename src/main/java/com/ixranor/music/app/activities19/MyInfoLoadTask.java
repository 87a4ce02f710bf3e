/*
 * Loads the user's bet list in the background, using bet19MyListUrl with the screen's
 * timeoutSeconds. It shows the screen's loader first and passes whatever comes back, including
 * null, to showResult.
 */
package com.ixranor.music.app.activities19;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class MyInfoLoadTask extends AsyncTask {

    final Active19My myScreen;
    private boolean cancelled;

    public MyInfoLoadTask(Active19My Active19My) {
        myScreen = Active19My;
        cancelled = false;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        String s = ApiUrls.bet19MyListUrl(myScreen.timeoutSeconds);
        return MusicApi.getSongList(s);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SongListResult songlistresult = (SongListResult)obj;
        super.onPostExecute(songlistresult);
        if (!UiHelper.isActivityGone(myScreen)) {
            // The result is passed on as is; only showResult decides how a null or empty result is
            // shown.
            myScreen.showResult(songlistresult);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        myScreen.loadingHelper.showLoading();
    }
}

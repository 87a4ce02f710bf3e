/*
 * Loads the detail rows for one bet round in the background and hands them to the screen's
 * detailAdapter. The URL depends on the screen's isOver: 0 selects betWkjInfoUrl, and any other
 * value selects betInfoUrl, both with betVersion parsed by parseIntOrZero. A progress dialog is
 * shown in onPreExecute and dismissed in onPostExecute.
 */
package com.ixranor.music.app.activities19;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.webview.DialogUtils;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

final class DetailLoadTask extends AsyncTask {

    final Active19MyDetail detailScreen;
    private ProgressDialog progressDialog;

    DetailLoadTask(Active19MyDetail Active19MyDetail) {
        detailScreen = Active19MyDetail;
        progressDialog = null;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        if (detailScreen.isOver == 0)
            return MusicApi.getSongList(ApiUrls.betWkjInfoUrl(StringUtils.parseIntOrZero(detailScreen.betVersion)));
        else
            return MusicApi.getSongList(ApiUrls.betInfoUrl(StringUtils.parseIntOrZero(detailScreen.betVersion)));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SongListResult songlistresult = (SongListResult) obj;
        super.onPostExecute(songlistresult);
        // Once the activity is gone, no dialog or list work is done.
        if (!UiHelper.isActivityGone(detailScreen)) {
            if (progressDialog != null && progressDialog.isShowing() && detailScreen != null && !detailScreen.isFinishing())
                DialogUtils.dismissDialog(detailScreen, progressDialog);
            // A null result still dismisses the dialog but leaves the list as it was.
            if (songlistresult != null) {
                List list = songlistresult.getSongs();
                detailScreen.detailAdapter.setItems(list);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(detailScreen, null, "");
    }
}

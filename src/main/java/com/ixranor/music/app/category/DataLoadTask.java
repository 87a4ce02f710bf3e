/*
 * Fills TianYiMain's list. onPreExecute shows the loading view. doInBackground builds a
 * SongListResult of ten JsonMap entries. onPostExecute attaches a new ItemAdapter and passes the
 * result to UiHelper.showAndLoadResult along with the adapter and loading view.
 */
package com.ixranor.music.app.category;

import android.os.AsyncTask;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;

final class DataLoadTask extends AsyncTask {
    final TianYiMain main;
    
    public DataLoadTask(TianYiMain main) {
        this.main = main;
    }
    
	@Override
	protected final Object doInBackground(Object[] params) {
		SongListResult songListResult = new SongListResult();
        List songs = new ArrayList();
        // Entry i gets "name" and "desc" equal to i as text, "0" through "9", with an empty
        // "sorce".
        for (int i = 0; i < 10; i++) {
            JsonMap songMap = new JsonMap();
            songMap.put("name", "" + i);
            songMap.put("desc", "" + i);
            songMap.put("sorce", "");
            songs.add(songMap);
        }
        songListResult.setSongs(songs);
        return songListResult;
	}
    
    @Override
    protected final void onPostExecute(Object result) {
        SongListResult songListResult = (SongListResult)result; 
        super.onPostExecute(songListResult);
        // Each run replaces any earlier adapter with a fresh one.
        main.adapter = new ItemAdapter(main);
        // The adapter was just created, so in practice only a missing listView skips binding and
        // the result display.
        if (main.listView != null && main.adapter != null) {
            main.listView.setAdapter(main.adapter);
            UiHelper.showAndLoadResult(main, songListResult, main.adapter, main.loadingView);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        main.loadingView.showLoading();
    }
}

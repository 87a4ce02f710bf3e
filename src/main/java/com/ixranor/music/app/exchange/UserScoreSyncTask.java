package com.ixranor.music.app.exchange;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.data.AppData;

import java.util.HashMap;

/**
 * Background task that fetches and syncs the current user's score and gold-coin balance from the API.
 */
public final class UserScoreSyncTask extends AsyncTask {
    final ExchangeList list;

    /**
     * @param list  the calling exchange list
     */
    public UserScoreSyncTask(ExchangeList list) {
        this.list = list;
    }

    @Override
    protected final ApiResult doInBackground(Object... params) {
        return MusicApi.fetchParsed(ApiUrls.userScoreUrl());
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ApiResult result = (ApiResult) obj;
        super.onPostExecute(result);
        // Only a 200 response with data touches the cached user. Any other outcome keeps the
        // stored values.
        if (result != null && result.getData() != null && result.getCode() == 200) {
            JsonMap data = result.getData();
            HashMap currentUserMap = AppData.getCurrentUser().getMap();
            int goldCoin = data.getInt("GOLDCOIN");
            int score = data.getInt("SCORE");
            if (currentUserMap != null) {
                // Keys are only replaced, never added. A negative value from the server is
                // ignored, so this never writes a negative balance.
                if (currentUserMap.containsKey("SCORE") && score >= 0) {
                    currentUserMap.remove("SCORE");
                    // Values are stored as strings: a score of 350 is stored as "350".
                    currentUserMap.put("SCORE", new StringBuilder(String.valueOf(score)).toString());
                }
                if (currentUserMap.containsKey("GOLDCOIN") && goldCoin >= 0) {
                    currentUserMap.remove("GOLDCOIN");
                    currentUserMap.put("GOLDCOIN", new StringBuilder(String.valueOf(goldCoin)).toString());
                }
            }
        }
    }
}

/*
 * Refreshes the current user's score and unread counts on a background thread. Each run increments
 * the owner's startCount; when the new count is a multiple of 4 (4, 8, 12, and so on) it
 * re-detects the network type. After a 500 ms pause it fetches the user score endpoint. If data
 * comes back, it updates or creates the cached user map, stores msgcount and noReadBroadcastNum as
 * pollCount and retryCount, and posts message 1000 to messageHandler.
 */
package com.ixranor.music.app;

import android.os.Message;

import com.ixranor.http.NetConfig;
import com.ixranor.a.util.ThreadUtils;
import com.ixranor.a.device.ApnManager;
import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

import java.util.HashMap;

final class ScoreUpdater implements Runnable {
    final MainGroup owner;

    ScoreUpdater(MainGroup group) {
        owner = group;
    }

    @Override
    public final void run() {
        MainGroup group = owner;
        group.startCount = group.startCount + 1;
        if (owner.startCount % 4 == 0) {
            NetConfig.networkType = new ApnManager().getNetworkType(owner.getApplicationContext());
        }
        ThreadUtils.sleep(500L);
        com.ixranor.music.api.parse.ApiResult apiResult = MusicApi.fetchParsed(ApiUrls.userScoreUrl());
        if (apiResult.getData() != null) {
            com.ixranor.music.api.parse.JsonMap data = apiResult.getData();
            HashMap map = AppData.getCurrentUser().getMap();
            int points = data.getInt("points");
            int score = data.getInt("SCORE");
            if (map != null) {
                // Cached values are replaced only by positive numbers and only if the key already
                // exists; a returned score of 0 keeps the old value.
                if (map.containsKey("SCORE") && score > 0) {
                    map.remove("SCORE");
                    map.put("SCORE", new StringBuilder(String.valueOf(score)).toString());
                }
                if (map.containsKey("points") && points > 0) {
                    map.remove("points");
                    map.put("points", new StringBuilder(String.valueOf(points)).toString());
                }
            } else {
                // With no cached map, a new user entry is built with both values even when they
                // are zero, plus user_id.
                com.ixranor.music.api.parse.JsonMap newMap = new com.ixranor.music.api.parse.JsonMap();
                newMap.put("SCORE", new StringBuilder(String.valueOf(score)).toString());
                newMap.put("points", new StringBuilder(String.valueOf(points)).toString());
                newMap.put("user_id", AppData.userId);
                AppData.setCurrentUser(newMap);
            }
            // The counts are written before the message is sent, so the code 1000 handling reads
            // the new values.
            owner.pollCount = data.getInt("msgcount");
            owner.retryCount = data.getInt("noReadBroadcastNum");
            Message message = new Message();
            message.what = 1000;
            owner.messageHandler.sendMessage(message);
        }
    }
}

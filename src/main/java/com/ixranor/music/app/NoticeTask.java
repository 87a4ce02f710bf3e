/*
 * Fetches the notice endpoint off the main thread. On a 200 result whose data has status true, it
 * stores today's date under the user id in the owner's settings and shows a one-button dialog. The
 * dialog text and button label come from the JSON string in the msg field, which
 * NoticeClickListener reuses to decide where the button leads.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.widget.MessageDialogBuilder;

import java.text.DateFormat;
import java.util.Date;

final class NoticeTask extends AsyncTask {
    final MainGroup owner;

    NoticeTask(MainGroup group) {
        owner = group;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return MusicApi.fetchParsed(ApiUrls.noticeUrl());
    }

    @Override
    protected final void onPostExecute(Object response) {
        ApiResult result = (ApiResult) response;
        super.onPostExecute(result);
        if (result.getCode() == 200) {
            JsonMap data = result.getData();
            if (data.getBoolean("status")) {
                Date date = new Date();
                // Style 2 is DateFormat.MEDIUM in the default locale, so the stored value is
                // locale-formatted text rather than a timestamp.
                String today = DateFormat.getDateInstance(2).format(date);
                // The key is the user id, so each user keeps a separate record; commit writes
                // synchronously on the UI thread.
                owner.settings.edit().putString(AppData.userId, today).commit();
                JsonMap msg = JsonParser.parseObject(data.getString("msg"));
                // The dialog is built on MainGroup.instance rather than on owner.
                MessageDialogBuilder dialog = new MessageDialogBuilder(MainGroup.instance);
                dialog.setMessage(msg.getString("desc"));
                dialog.setPositiveButton(msg.getString("btn"), new NoticeClickListener(this, msg));
                dialog.create().show();
            }
        }
    }
}

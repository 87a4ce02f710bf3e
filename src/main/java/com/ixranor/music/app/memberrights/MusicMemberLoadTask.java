/*
 * Loads the music package list for a MusicMember screen. onPreExecute shows the loading view, and
 * doInBackground fetches musicPackageUrl through MusicApi. Back on the UI thread, a null result, a
 * missing song list or a code other than 200 shows the error view. Otherwise the result goes to
 * UiHelper.showSearchResult, contentCallback is bound to rootLayout, one MusicMemberLogoTask
 * starts per non-null item, and the first entry's "tips" becomes the description.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;

import com.ixranor.digest.Md5Digest;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

final class MusicMemberLoadTask extends AsyncTask<Object, Integer, Object> {
    final MusicMember member;

    MusicMemberLoadTask(MusicMember musicMember) {
        member = musicMember;
    }

    protected final Object doInBackground(Object... params) {
        return MusicApi.getSongList(ApiUrls.musicPackageUrl());
    }

    protected final void onPostExecute(Object result) {
        SongListResult rs = (SongListResult) result;
        super.onPostExecute(rs);
        // All UI work is skipped once the activity is gone, because its views are no longer shown.
        if (!UiHelper.isActivityGone(member)) {
            if (rs == null || rs.getSongs() == null || rs.getCode() != 200) {
                member.loadingView.showError();
                return;
            }
            UiHelper.showSearchResult(member, rs, member.contentCallback,
                    member.loadingView);
            member.rootLayout.bindAdapter(member.contentCallback);
            List<JsonMap> items = member.contentCallback.items;
            if (items != null) {
                int i = 0;
                while (i < items.size()) {
                    JsonMap item = items.get(i);
                    if (item != null) {
                        String imgStr = item.getString("logo_icon");
                        if (imgStr.indexOf("http") == -1) {
                            imgStr = "" + imgStr;
                        }
                        // The MD5 hex of the URL serves as the cache key, so identical logo URLs
                        // share one BitmapCache entry.
                        String imgKey = Md5Digest.md5Hex(imgStr);
                        // Each logo task writes to the same member.coverImage, so when there are
                        // several items, whichever task finishes last decides the image shown.
                        new MusicMemberLogoTask(member).execute(imgStr,
                                imgKey);
                    }
                    i++;
                }
            }
            // Only the first returned entry supplies the description; an empty list leaves the
            // description unchanged.
            if (!rs.getSongs().isEmpty())
                MusicMember.showDescription(member, ((JsonMap) rs.getSongs().get(0)).getString(
                        "tips"));
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        member.loadingView.showLoading();
    }
}

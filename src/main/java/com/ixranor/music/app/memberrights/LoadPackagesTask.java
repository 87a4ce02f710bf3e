/*
 * Loads the package list for TransformMember, choosing the music or data endpoint from memberMode,
 * and on success shows it in the top list through a new PackageListAdapter. The loading state is
 * shown before the request and hidden on every result, and a screen that is already gone is left
 * untouched. A result without code 200 ends in a message dialog.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;
import android.view.View;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.DialogUtils;
import com.ixranor.utils.ui.UiHelper;

final class LoadPackagesTask extends AsyncTask {
    final TransformMember member;

    public LoadPackagesTask(TransformMember transformmember) {
        member = transformmember;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // A memberMode other than 1 or 2 makes no request and returns null, which onPostExecute
        // answers with the generic message.
        Object obj = null;
        if (member.memberMode == 1)
            obj = MusicApi.getSongList(ApiUrls.musicPackageUrl());
        else
        if (member.memberMode == 2)
            obj = MusicApi.getSongList(ApiUrls.gprsPackageUrl());
        return obj;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SongListResult songlistresult = (SongListResult) obj;
        super.onPostExecute(songlistresult);
        TransformMember.hideLoading(member);
        if (UiHelper.isActivityGone(member))
            return;
        if (songlistresult != null && songlistresult.getCode() == 200) {
            // Success swaps the views: the bottom list is hidden and the tab group and top list
            // shown before the adapter is set.
            member.listViewBottom.setVisibility(View.GONE);
            member.tabGroup.setVisibility(View.VISIBLE);
            member.listViewTop.setVisibility(View.VISIBLE);
            member.listAdapter = new PackageListAdapter(member, member, songlistresult.getSongs());
            member.listViewTop.setAdapter(member.listAdapter);
            return;
        }
        if (songlistresult != null && songlistresult.getCode() == 1000) {
            DialogUtils.showMessageDialog(member, member.getResources().getString(2131361932));
            return;
        }
        if (songlistresult != null && songlistresult.getCode() == 500) {
            DialogUtils.showMessageDialog(member, member.getResources().getString(2131361934));
            return;
        }
        if (songlistresult != null && songlistresult.getCode() != 401)
            songlistresult.getCode();
        DialogUtils.showMessageDialog(member, member.getResources().getString(2131361929));
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Paired with hideLoading, which onPostExecute calls on every outcome.
        TransformMember.showLoading(member);
    }
}

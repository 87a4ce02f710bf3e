/*
 * Loads one page of alliance offers for the owner's current pageIndex and, on success, installs a
 * new AllianceAdapter on the grid. The loading state is shown before the request and hidden on
 * every outcome, then nothing more is done if the activity is already gone. A result without code
 * 200 ends in a message dialog chosen by code.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.DialogUtils;
import com.ixranor.utils.ui.UiHelper;

final class AllianceListTask extends AsyncTask {
    final CooperationAllianceMember member;

    public AllianceListTask(CooperationAllianceMember cooperationalliancemember1) {
        member = cooperationalliancemember1;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // pageIndex is read when the background work runs and sent as its decimal string, so 2
        // becomes "2".
        return MusicApi.getSongList(ApiUrls.activityByTypeUrl((new StringBuilder()).append(member.pageIndex).toString()));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SongListResult songlistresult = (SongListResult) obj;
        super.onPostExecute(songlistresult);
        CooperationAllianceMember.hideLoading(member);
        if (UiHelper.isActivityGone(member))
            return;
        if (songlistresult != null && songlistresult.getCode() == 200) {
            // A new adapter replaces the old one instead of appending, so the grid shows only this
            // page's rows.
            member.pageHolder = new AllianceAdapter(member, member, songlistresult.getSongs());
            member.gridView.setAdapter(member.pageHolder);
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
        CooperationAllianceMember.showLoading(member);
    }
}

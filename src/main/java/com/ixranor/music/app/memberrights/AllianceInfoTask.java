/*
 * Fetches the activity type list off the UI thread and, on success, turns it into menu entries and
 * tab titles before starting the first page load. The loading state is shown in onPreExecute and
 * hidden at the start of onPostExecute whatever the outcome. A result without code 200 ends in a
 * message dialog chosen by code, with a generic message for a null result and for codes other than
 * 1000 and 500.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.memberrights.model.MemberRight;
import com.ixranor.utils.ui.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AllianceInfoTask extends AsyncTask {
    final CooperationAllianceMember member;

    AllianceInfoTask(CooperationAllianceMember cooperationalliancemember) {
        member = cooperationalliancemember;
    }

    /**
     * The byte overload only forwards to the one-argument constructor.
     */
    AllianceInfoTask(CooperationAllianceMember cooperationalliancemember, byte byte0) {
        this(cooperationalliancemember);
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return MusicApi.getSongList(ApiUrls.activityTypeUrl());
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SongListResult songlistresult = (SongListResult) obj;
        super.onPostExecute(songlistresult);
        CooperationAllianceMember.hideLoading(member);
        // member.items is replaced with the server list before both loops below read it.
        if (songlistresult != null && songlistresult.getCode() == 200) {
            member.items = songlistresult.getSongs();
            obj = new ArrayList();
            for (Iterator iterator = member.items.iterator(); iterator.hasNext();) {
                // Each type becomes a MemberRight from its id and name plus a fixed 1 and a
                // drawable; an id that is not an integer string makes parseInt throw
                // NumberFormatException.
                JsonMap jsonmap = (JsonMap) iterator.next();
                ((List) (obj)).add(new MemberRight(Integer.parseInt(jsonmap.getString("id")), jsonmap.getString("name"), 1, 2130837946));
            }

            member.menuAdapter.setItems(((List) (obj)));
            if (member.items != null) {
                for (Iterator iterator1 = member.items.iterator(); iterator1.hasNext();) {
                    JsonMap jsonmap1 = (JsonMap) iterator1.next();
                    // Only visible types label the tabs: the selected one goes to the first tab
                    // and any other to the second, so with several unselected visible types the
                    // last one in the list wins.
                    if ("1".equals(jsonmap1.getString("visible")))
                        if ("1".equals(jsonmap1.getString("is_selected")))
                            member.tabButtonFirst.setText(jsonmap1.getString("name"));
                        else
                            member.tabButtonSecond.setText(jsonmap1.getString("name"));
                }

            }
            // The page load starts only on success and only after the menu and tabs are set.
            member.loadNextPage();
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
        // Reached for 401, any code not handled above, and a null result.
        DialogUtils.showMessageDialog(member, member.getResources().getString(2131361929));
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        CooperationAllianceMember.showLoading(member);
    }
}

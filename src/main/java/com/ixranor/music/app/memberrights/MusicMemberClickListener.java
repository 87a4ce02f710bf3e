/*
 * Forwards a click on its view to loadNextPage of the MusicMember it was built with.
 */
package com.ixranor.music.app.memberrights;

import android.view.View;

final class MusicMemberClickListener implements View.OnClickListener {
    final MusicMember member;

    MusicMemberClickListener(MusicMember musicMember) {
        member = musicMember;
    }

    public final void onClick(View v) {
        member.loadNextPage();
    }
}

/*
 * Forwards a click on its view to loadNextPage of the NetMember it was built with.
 */
package com.ixranor.music.app.memberrights;

import android.view.View;

final class NetMemberClickListener implements View.OnClickListener {
    final NetMember member;

    NetMemberClickListener(NetMember netMember) {
        member = netMember;
    }

    public final void onClick(View v) {
        member.loadNextPage();
    }
}

/*
 * Caches the icon, title and score views of one member card cell so MemberCardAdapter can rebind a
 * reused cell without searching its children again.
 */
package com.ixranor.music.app.memberrights;

import android.widget.ImageView;
import android.widget.TextView;

final class CardViewHolder {
    final MemberCardAdapter owner;
    ImageView icon;
    TextView title;
    TextView score;

    private CardViewHolder(MemberCardAdapter membercardadapter) {
        this.owner = membercardadapter;
    }

    CardViewHolder(MemberCardAdapter membercardadapter, byte byte0) {
        this(membercardadapter);
    }
}

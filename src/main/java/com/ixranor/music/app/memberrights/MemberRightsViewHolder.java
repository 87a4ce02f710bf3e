/*
 * Holds the row views that MemberRightsAdapter looks up once per inflated row and keeps as that
 * view's tag, plus the adapter that created it.
 */
package com.ixranor.music.app.memberrights;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class MemberRightsViewHolder {
    ImageView coverImage;
    TextView titleText;
    TextView descText;
    TextView typeText;
    TextView dateText;
    ImageView bannerImage;
    RatingBar ratingBar;
    TextView proContent;
    final MemberRightsAdapter adapter;

    MemberRightsViewHolder(MemberRightsAdapter adapter) {
        this.adapter = adapter;
    }
}

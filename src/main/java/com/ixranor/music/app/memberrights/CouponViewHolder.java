/*
 * Caches the row views that CouponListAdapter looks up after inflating a coupon row, kept as the
 * row's tag along with the adapter that made it.
 */
package com.ixranor.music.app.memberrights;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class CouponViewHolder {
    ImageView coverImage;
    TextView titleText;
    TextView descText;
    TextView typeText;
    TextView dateText;
    ImageView bannerImage;
    RatingBar ratingBar;
    final CouponListAdapter adapter;

    CouponViewHolder(CouponListAdapter adapter) {
        this.adapter = adapter;
    }
}

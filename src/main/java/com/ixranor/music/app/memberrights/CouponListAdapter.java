/*
 * Binds Coupon objects from the adapter's items list to rows of the coupon item layout for
 * MemberRightsMain. A recycled row is reused when it carries a CouponViewHolder. Each bind loads
 * the coupon image into the banner view, fills the text and rating views, and attaches an
 * ItemClickListener bound to that coupon, so a tap opens its detail screen.
 */
package com.ixranor.music.app.memberrights;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.app.memberrights.model.Coupon;
import com.ixranor.utils.ui.ImageLoaderHelper;

final class CouponListAdapter extends ItemViewAdapter {
    final MemberRightsMain activity;
    LayoutInflater inflater = null;

    public CouponListAdapter(MemberRightsMain activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final View getItemView(int position, View convertView) {
        CouponViewHolder holder;
        // A recycled view is reused only if its tag is a CouponViewHolder; any other view is
        // replaced by a fresh inflation, so the cast on the next line cannot fail.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof CouponViewHolder) {
            holder = (CouponViewHolder) convertView.getTag();
        } else {
            holder = new CouponViewHolder(this);
            convertView = inflater.inflate(R.layout.fragment_membercard_coupon_item, null);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.cou_cover_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.cou_title_text);
            holder.descText = (TextView) convertView.findViewById(R.id.cou_desc_text);
            holder.typeText = (TextView) convertView.findViewById(R.id.cou_type_text);
            holder.dateText = (TextView) convertView.findViewById(R.id.cou_date_text);
            holder.bannerImage = (ImageView) convertView.findViewById(R.id.cou_banner);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.cou_ratingbar);
            convertView.setTag(holder);
        }

        // items must hold Coupon objects, as TypeAndCouponLoadTask fills it with pageList; any
        // other type fails this cast.
        Coupon coupon = (Coupon) items.get(position);

        ImageLoaderHelper.getImageLoader(activity.getBaseContext())
                .displayImage(coupon.getImageUrl(), holder.bannerImage,
                ImageLoaderHelper.simpleOptions());
        holder.titleText.setText(coupon.getTitle());
        holder.typeText.setText(coupon.getType());
        holder.dateText.setText(coupon.getDate());
        holder.descText.setText(coupon.getDescription());
        // getRating must be numeric text: "4.5" shows four and a half stars, while null or
        // non-numeric text makes Float.parseFloat throw.
        holder.ratingBar.setRating(Float.parseFloat(coupon.getRating()));
        // A new listener is set on every bind, so a recycled row opens the coupon it now shows
        // rather than the one it held before.
        convertView.setOnClickListener(new ItemClickListener(activity, coupon));
        return convertView;
    }
}

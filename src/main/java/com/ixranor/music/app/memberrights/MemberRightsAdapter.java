/*
 * Binds JsonMap rows to the shared coupon item layout for MemberRightsMain in one of two modes
 * fixed at construction. The one-argument constructor gives plain mode, used by
 * RightsListLoadTask: it shows p_name, the date range and an image from image_url under a host
 * prefix. The byte constructor gives banner mode, used by FilteredRightsLoadTask: it shows the
 * date range, optional pro_content text and banner_url. Each mode attaches the matching
 * ItemClickListener, so the tap target follows the mode.
 */
package com.ixranor.music.app.memberrights;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.ImageLoaderHelper;

final class MemberRightsAdapter extends ItemViewAdapter {

    final MemberRightsMain activity;
    LayoutInflater inflater = null;
    /**
     * Fixed by which constructor ran; the byte value itself is not read.
     */
    private boolean showBanner = false;

    public MemberRightsAdapter(MemberRightsMain activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public MemberRightsAdapter(MemberRightsMain activity, byte flag) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        showBanner = true;
    }

    @Override
    public final View getItemView(int position, View convertView) {
        MemberRightsViewHolder holder;
        // Only a view tagged with a MemberRightsViewHolder is reused; others are inflated anew, so
        // the cast cannot fail.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof MemberRightsViewHolder) {
            holder = (MemberRightsViewHolder) convertView.getTag();
        } else {
            holder = new MemberRightsViewHolder(this);
            // Same layout as CouponListAdapter; this adapter also looks up the pro_content view.
            convertView = inflater.inflate(R.layout.fragment_membercard_coupon_item, null);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.cou_cover_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.cou_title_text);
            holder.descText = (TextView) convertView.findViewById(R.id.cou_desc_text);
            holder.typeText = (TextView) convertView.findViewById(R.id.cou_type_text);
            holder.dateText = (TextView) convertView.findViewById(R.id.cou_date_text);
            holder.bannerImage = (ImageView) convertView.findViewById(R.id.cou_banner);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.cou_ratingbar);
            holder.proContent = (TextView) convertView.findViewById(R.id.pro_content);
            convertView.setTag(holder);
        }

        // items must hold JsonMap objects, as both load tasks pass result.getSongs().
        JsonMap rightItem = (JsonMap) items.get(position);

        if (showBanner) {
            holder.titleText.setVisibility(View.GONE);
            holder.descText.setVisibility(View.GONE);
            holder.titleText.setText(rightItem.getString("name"));
            holder.descText.setText(rightItem.getString("fav_descr"));
            holder.typeText.setText(rightItem.getString("start_time"));
            holder.dateText.setText(rightItem.getString("end_time"));
            holder.ratingBar.setVisibility(View.GONE);

            String proContent = rightItem.getString("pro_content");
            // Both branches set visibility, so a recycled row that showed promotion text hides it
            // when the next item has none.
            if (!StringUtils.isBlank(proContent)) {
                holder.proContent.setVisibility(View.VISIBLE);
                holder.proContent.setText(proContent);
            } else {
                holder.proContent.setVisibility(View.GONE);
            }


            ImageLoaderHelper.getImageLoader(activity.getBaseContext())
                    .displayImage(rightItem.getString("banner_url"), holder.bannerImage,
                    ImageLoaderHelper.stretchedOptions());
            // Clicks in this mode go to OrderBusinessDetail with the item's id, active_url and
            // share_content.
            convertView.setOnClickListener(new ItemClickListener(activity, rightItem, (byte) 0));
        } else {
            holder.proContent.setVisibility(View.GONE);
            holder.titleText.setText(rightItem.getString("p_name"));
            holder.typeText.setText(rightItem.getString("start_time"));
            holder.dateText.setText(rightItem.getString("end_time"));
            holder.ratingBar.setVisibility(View.GONE);

            // The image URL is image_url appended to the host from the system property
            // music.wwwclub.host, or to a built-in default host when the property is unset, so
            // image_url is expected to be a path.
            ImageLoaderHelper.getImageLoader(activity.getBaseContext())
                    .displayImage(
                    System.getProperty("music.wwwclub.host", "https://www.club.example:9443/client") + rightItem.getString("image_url"),
                    holder.bannerImage, ImageLoaderHelper.stretchedOptions());

            // Clicks in this mode go to RightsItemInfo with id, p_rest, p_type and mtype.
            convertView.setOnClickListener(new ItemClickListener(activity, rightItem));
        }

        return convertView;
    }
}

/*
 * Renders member card rows for TransformMember from the JsonMap items held by ItemViewAdapter. A
 * cell is reused only when its tag is a CardViewHolder, otherwise a new one is inflated. Each card
 * shows an image from the map's URL or a bundled placeholder, an HTML title built from the title
 * and description, and a score line.
 */
package com.ixranor.music.app.memberrights;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.ImageLoaderHelper;

final class MemberCardAdapter extends ItemViewAdapter {
    TransformMember member;
    private LayoutInflater inflater;

    MemberCardAdapter(TransformMember transformMember) {
        member = transformMember;
        inflater = LayoutInflater.from(transformMember);
    }

    @Override
    public final View getItemView(int i, View view) {
        JsonMap jsonmap = (JsonMap) items.get(i);
        CardViewHolder cardviewholder;
        // The instanceof check makes a view with no tag, or a tag of another type, be replaced by
        // a fresh inflate instead of failing a cast.
        if (view != null && (view.getTag() instanceof CardViewHolder)) {
            cardviewholder = (CardViewHolder) view.getTag();
        } else {
            view = inflater.inflate(2130903339, null);
            cardviewholder = new CardViewHolder(this, (byte) 0);
            cardviewholder.icon = (ImageView) view.findViewById(2131230741);
            cardviewholder.title = (TextView) view.findViewById(2131230746);
            cardviewholder.score = (TextView) view.findViewById(2131230777);
            view.setTag(cardviewholder);
        }
        if (jsonmap.getUrl() == null) {
            cardviewholder.icon.setImageResource(2130838243);
        } else {
            ImageLoaderHelper.getImageLoader(member).displayImage(jsonmap.getUrl(), cardviewholder.icon, ImageLoaderHelper.simpleOptions());
        }
        // Title and description are joined with no separator and then parsed as HTML, so markup in
        // either field is rendered.
        cardviewholder.title.setText(Html.fromHtml((new StringBuilder(String.valueOf(jsonmap.getString("title")))).append(jsonmap.getString("description")).toString()));
        // The score value sits between a fixed prefix and suffix; a score of 20 gives prefix +
        // "20" + suffix.
        cardviewholder.score.setText((new StringBuilder("订购成功送")).append(jsonmap.getString("score")).append("金币").toString());
        return view;
    }
}

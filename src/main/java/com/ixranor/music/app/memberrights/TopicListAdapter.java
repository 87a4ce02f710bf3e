/*
 * List adapter that renders each JsonMap item of MemberBookedIn's list as a row with
 * emoji-rendered content, the author's nickname, the creation time and a portrait. Rows are
 * recycled through a view holder stored as the view's tag. Portraits are loaded by the shared
 * image loader with rounded corners, from a configurable host followed by the item's picture path.
 */
package com.ixranor.music.app.memberrights;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.ImageLoaderHelper;
import com.ixranor.utils.ui.SmileyTextHelper;

final class TopicListAdapter extends ItemViewAdapter {

	final MemberBookedIn activity;

	LayoutInflater inflater = null;

	public TopicListAdapter(MemberBookedIn activity) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	 public final View getItemView(int position, View convertView) {
		// Items are expected to be JsonMap instances; any other type fails this cast.
		JsonMap topicPro = (JsonMap)this.items.get(position);
		ItemViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.gallery_notice_listitem, null);
			// The holder is built only for a new row; recycled rows get the same views back
			// through the tag.
			holder = new ItemViewHolder(this);
			holder.titleView = ((TextView)convertView.findViewById(R.id.gallery_title_txt));
			holder.priceView = ((TextView)convertView.findViewById(R.id.gallery_time_txt));
			holder.descView = ((TextView)convertView.findViewById(R.id.gallery_desc_txt));
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder)convertView.getTag();
		}
		// The icon view is looked up on every call, for new and recycled rows alike.
		holder.iconView = ((ImageView)convertView.findViewById(R.id.gallery_image));
		// A new helper is built per row to turn the content into text with emoji spans.
		SmileyTextHelper h = new SmileyTextHelper(activity);
		String content = topicPro.getString("content");
		CharSequence chars = h.addEmojiSpans(content);
		holder.titleView.setText(chars);
		// The holder fields don't follow what they show: the desc view gets the nickname and the
		// price view the creation time.
		holder.descView.setText(topicPro.getString("nick_name"));
		holder.priceView.setText(topicPro.getString("create_time"));
		String pic = topicPro.getString("picurl");

		// A null or empty path shows the default portrait; setting it explicitly also replaces a
		// picture left by a recycled row.
		if(pic==null||pic.equals("")){
			holder.iconView.setImageResource(R.drawable.user_portrait);
		}else{
			// The host comes from the music.mediaportal.host system property, falling back to a
			// built-in default, and the picture path is appended to it unchanged.
			ImageLoaderHelper.getImageLoader(activity
					.getBaseContext()).displayImage(System.getProperty("music.mediaportal.host", "https://www.media-portal.example:9443/client")+pic, holder.iconView, ImageLoaderHelper
					.roundedOptions(activity.getResources()
							.getDimensionPixelOffset(R.dimen.health_roundSize)));
		}
		return convertView;
	}
}

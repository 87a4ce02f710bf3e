/*
 * Feeds the vertical type tabs of MemberRightsMain from activity.memberRights. Each title is drawn
 * as four stacked single characters, and rows take colors in a repeating three-color cycle by
 * position. Each row gets a TypeTabClickListener that holds its position, which is how a tap is
 * routed, so getItem and getItemId return fixed placeholders. The list must not be shown before
 * memberRights is set, because getCount reads its size directly.
 */
package com.ixranor.music.app.memberrights;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.music.app.memberrights.model.MemberRight;

/**
 * 左侧导航栏
 */
final class TypeTabAdapter extends BaseAdapter {

    final MemberRightsMain activity;

    LayoutInflater inflater = null;

    public TypeTabAdapter(MemberRightsMain activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public final int getCount() {
        // Reads the shared list on every call, so the count follows any replacement of
        // memberRights once the list view refreshes.
        return activity.memberRights.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        TypeTabViewHolder holder;
        // A convertView is reused only if its tag is a TypeTabViewHolder; otherwise a new row is
        // inflated and its four text views looked up.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof TypeTabViewHolder) {
            holder = (TypeTabViewHolder) convertView.getTag();
        } else {
            holder = new TypeTabViewHolder(this);
            convertView = inflater.inflate(R.layout.fragment_edetail_tab_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.edetail_tab_name_one);
            holder.textTwo = (TextView) convertView.findViewById(R.id.edetail_tab_name_two);
            holder.textThree = (TextView) convertView.findViewById(R.id.edetail_tab_name_three);
            holder.textFour = (TextView) convertView.findViewById(R.id.edetail_tab_name_four);
        }

        MemberRight tab = (MemberRight) activity.memberRights.get(position);
        // Only the first four characters are placed, one per view. A five-character title shows
        // its first four, and a title of three characters or fewer sets no text.
        char[] titles = tab.getTitle().toCharArray();

        // the title is shown one character per line
        if (titles.length > 3) {
            holder.nameText.setText(Character.toString(titles[0]));
            holder.textTwo.setText(Character.toString(titles[1]));
            holder.textThree.setText(Character.toString(titles[2]));
            holder.textFour.setText(Character.toString(titles[3]));
        }

        // Colors cycle by position: 0, 3 and 6 use tabA; 1, 4 and 7 use tabB; 2, 5 and 8 use tabC.
        // For example, position 4 gives 4 % 3 = 1, so tabB.
        if (position % 3 == 0) {
            holder.nameText.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabA));
            holder.textTwo.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabA));
            holder.textThree.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabA));
            holder.textFour.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabA));
        } else if (position % 3 == 1) {
            holder.nameText.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabB));
            holder.textTwo.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabB));
            holder.textThree.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabB));
            holder.textFour.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabB));
        } else {
            holder.nameText.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabC));
            holder.textTwo.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabC));
            holder.textThree.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabC));
            holder.textFour.setTextColor(activity.getResources().getColor(
                    R.color.text_color_tabC));
        }
        // A new listener per bind keeps the captured position in step with the row the view now
        // shows.
        convertView.setOnClickListener(new TypeTabClickListener(this, position));

        return convertView;
    }
}

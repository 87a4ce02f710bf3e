/*
 * Holds the icon and five text views of one AllianceAdapter row so they can be reused. The byte
 * constructor ignores its tag and only sets the owner.
 */
package com.ixranor.music.app.memberrights;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
    ImageView icon;
    TextView nameView;
    TextView descView;
    TextView priceView;
    TextView statusView;
    TextView buttonView;
    final AllianceAdapter owner;
    
    private ViewHolder(AllianceAdapter adapter)
    {
        owner = adapter;
    }

    ViewHolder(AllianceAdapter adapter, byte tag)
    {
        this(adapter);
    }
}

/*
 * Keeps a broadcast row's four views so BroadcastAdapter finds them once per inflated row.
 */
package com.ixranor.music.app.me;

import android.widget.TextView;

import com.ixranor.component.view.SpanedTextView;

final class BroadcastViewHolder
{
  TextView title;
  SpanedTextView content;
  TextView date;
  TextView replyCount;
  final BroadcastAdapter adapter;

  BroadcastViewHolder(BroadcastAdapter paramBroadcastAdapter)
  {
    this.adapter = paramBroadcastAdapter;
  }
}

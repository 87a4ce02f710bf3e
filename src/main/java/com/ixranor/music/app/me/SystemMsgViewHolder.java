/*
 * Caches the title, content, time and status views of one system-message row, along with the
 * adapter that created it.
 */
package com.ixranor.music.app.me;

import android.widget.TextView;

import com.ixranor.component.view.SpanedTextView;

final class SystemMsgViewHolder
{
	final SystemMsgAdapter adapter;
	TextView titleView;
	SpanedTextView contentView;
	TextView timeView;
	TextView statusView;
	SystemMsgViewHolder(SystemMsgAdapter systemMsgAdapter)
	{
		this.adapter = systemMsgAdapter;
	}

}

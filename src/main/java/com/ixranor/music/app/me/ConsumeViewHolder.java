/*
 * Caches the three TextViews of one consumption row so ConsumeAdapter can refill them without
 * looking them up again.
 */
package com.ixranor.music.app.me;

import android.widget.TextView;

final class ConsumeViewHolder
{
	TextView contentView;
	TextView scoreView;
	TextView timeView;
	final MyConsume consume;
	ConsumeViewHolder(MyConsume consume)
	{
		this.consume = consume;		
	}

}

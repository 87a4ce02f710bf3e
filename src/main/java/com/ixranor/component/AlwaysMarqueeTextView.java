package com.ixranor.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 一直滚动的跑马灯文本：跑马灯只在获得焦点时滚动，这里总是报告已获得焦点
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	/**
	 * 以单行跑马灯方式(无限循环)显示 text
	 */
	public AlwaysMarqueeTextView(Context context, CharSequence text) {
		super(context);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setText(text);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}

package com.ixranor.music.app.schoolarea;

import android.content.Context;
import android.util.AttributeSet;

import com.ixranor.music.app.widget.ProgressText;

/**
 * 带文字的进度条（布局中使用），文字即进度条上显示的状态
 */
public class ProgressWithText extends ProgressText {

	public ProgressWithText(Context context) {
		super(context);
	}

	public ProgressWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressWithText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setLabel(String label) {
		setText(label);
	}

	public final void setProgressText(String text) {
		setText(text);
	}
}

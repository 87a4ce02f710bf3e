package com.ixranor.component.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可点击链接的文本：点中链接时由链接处理点击（每次按下只处理一次），不再触发本视图的点击
 */
public class SpanedTextView extends TextView {

	private boolean clickHandled = false;

	public SpanedTextView(Context context) {
		super(context);
	}

	public SpanedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 本次按下的点击是否已被链接处理 */
	public boolean isClickHandled() {
		return clickHandled;
	}

	public void setClickHandled() {
		clickHandled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			clickHandled = false;
		}
		CharSequence text = getText();
		Layout layout = getLayout();
		if (text instanceof Spanned && layout != null
				&& (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
			int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
			int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
			int line = layout.getLineForVertical(y);
			int offset = layout.getOffsetForHorizontal(line, x);
			ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
			if (links.length > 0) {
				if (action == MotionEvent.ACTION_UP) {
					links[0].onClick(this);
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}

/*
 * ProgressBar that draws a centred white 12sp label over itself: the current text, then the
 * progress number, then "%". A null text shows the default paused label. Reaching 100 replaces the
 * text with the completion label.
 */
package com.ixranor.music.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class ProgressText extends ProgressBar {
	private String text;
	private Paint paint;

	public ProgressText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public ProgressText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public ProgressText(Context context) {
		super(context);
		initPaint();
	}
	
	/**
	 * getDisplayText also writes the field. Once progress hits 100, the completion text is stored
	 * and stays until setText or resetText runs. With text "已下载" and progress 40, it returns
	 * "已下载40".
	 */
	private String getDisplayText(){
		if(text == null){
			text = "暂停 已下载";
		} else if(this.getProgress() == 100){
			text = "已下载完成";
		}
		return text + this.getProgress();
		
	}
	
	private void initPaint(){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		final Context context = getContext();
		final Resources r = context == null ? Resources.getSystem() : context
			.getResources();
		// Converts 12sp to pixels with the display metrics, using system resources when there is
		// no context.
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				r.getDisplayMetrics());
		paint.setTextSize(textSize);
	}
	
	@Override
	synchronized protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		// The bounds are measured on the label without the trailing "%".
		paint.getTextBounds(getDisplayText(), 0, getDisplayText().length(), bounds);
		if(this.getProgress() >= 0){
			// bounds.centerY is negative relative to the baseline, so the baseline sits below the
			// middle. For height 40 and bounds top -12, bottom 2, centerY is -5 and y is 25.
			canvas.drawText(getDisplayText() + "%", this.getWidth() / 2 - bounds.centerX(),
					this.getHeight() / 2 - bounds.centerY(), paint);
		}
	
		
	}
	
	@Override
	synchronized public void setProgress(int progress){
		super.setProgress(progress);
	}
	
	public final void resetText() {
		// postInvalidate can be called from any thread, whereas setText's invalidate must run on
		// the UI thread.
		this.text = null;
		this.postInvalidate();
	}
	
	/**
	 * 暂停：显示“暂停 已下载”
	 */
	public final void pause() {
		resetText();
	}

	public final void resume() {
		setText("已下载");
	}

	public final void setStatusText(String text) {
		setText(text);
	}

	public final void setText(String text) {
		this.text = text;
		this.invalidate();
	}
	public final void clearText() {
		// With an empty text, only the number and "%" are drawn.
		this.text = "";
		this.postInvalidate();
	}
	public final void setTextColorBlack() {
		// No invalidate is issued here; the new colour appears on the next redraw.
		this.paint.setColor(Color.BLACK);
	}
	
}

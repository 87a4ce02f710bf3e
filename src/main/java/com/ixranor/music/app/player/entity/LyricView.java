package com.ixranor.music.app.player.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * 显示滚动歌词: 当前行居中高亮, 换行时向上平滑滚动; 没有歌词时显示自身文字
 */
public class LyricView extends TextView {

	/** 换行滚动分几步完成 */
	private static final int SCROLL_STEPS = 5;

	private List<LyricLoader.Line> lyrics;
	private int currentTime = 0;
	private int currentLine = 0;
	/** 滚动动画每一步的间隔(毫秒) */
	private long updateInterval = 0;
	/** 尚未滚完的偏移(像素) */
	private float scrollOffset = 0;
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LyricView(Context context) {
		this(context, null);
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setColor(Color.GRAY);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.BLACK);
	}

	public void setLyrics(List lyrics) {
		this.lyrics = lyrics;
		currentLine = 0;
		scrollOffset = 0;
	}

	public void setUpdateInterval(long interval) {
		updateInterval = interval;
	}

	/**
	 * 播放进度(毫秒); 定位到当前应显示的歌词行
	 */
	public void setCurrentTime(int time) {
		currentTime = time;
		if (lyrics == null || lyrics.isEmpty()) {
			return;
		}
		int line = 0;
		while (line + 1 < lyrics.size() && lyrics.get(line + 1).time <= currentTime) {
			line++;
		}
		if (line != currentLine) {
			// 从上一行的位置滚到新行
			scrollOffset += (line - currentLine) * lineHeight();
			currentLine = line;
		}
	}

	private float lineHeight() {
		return getTextSize() * 1.6f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (lyrics == null || lyrics.isEmpty()) {
			super.onDraw(canvas);
			return;
		}
		normalPaint.setTextSize(getTextSize());
		currentPaint.setTextSize(getTextSize());
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f + scrollOffset;
		float height = lineHeight();
		for (int i = 0; i < lyrics.size(); i++) {
			float y = centerY + (i - currentLine) * height;
			if (y < -height || y > getHeight() + height) {
				continue;
			}
			canvas.drawText(lyrics.get(i).text, centerX, y, i == currentLine ? currentPaint : normalPaint);
		}
		if (scrollOffset != 0) {
			float step = height / SCROLL_STEPS;
			scrollOffset = Math.abs(scrollOffset) <= step ? 0 : scrollOffset - Math.signum(scrollOffset) * step;
			postInvalidateDelayed(updateInterval);
		}
	}
}

package com.ixranor.music.app.musicbox;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.ixranor.config.Constant;
import com.ixranor.ui.utils.Views;

import java.util.Random;

/**
 * 音乐魔盒的棋盘：行数 x 行数个格子(Constant 的行数和格子边长；未设时 4 行、VGA 100 像素)。
 * 游戏中总有一格“响起”(红色，画上音符)，每秒换一格；点中响起的格子得一分并马上换一格，
 * 每次点击都计入次数(命中率 = 得分 / 次数)。
 */
public class KickView extends View {

	/** 响起的格子停留的时间(毫秒) */
	static final int NOISE_INTERVAL = 1000;

	private final MagicBoxMain game;

	private final int rows;

	private final int size;

	/** 响起的格子序号，-1 为没有 */
	int noisyHole = -1;

	private boolean running = false;

	private final Random random = new Random();

	private final Runnable nextNoise = new Runnable() {
		@Override
		public void run() {
			moveNoise();
			postDelayed(this, NOISE_INTERVAL);
		}
	};

	public KickView(MagicBoxMain game) {
		super(game);
		this.game = game;
		this.rows = rowCount();
		this.size = tileSize();
	}

	static int rowCount() {
		return Constant.getROW_COUNT() > 0 ? Constant.getROW_COUNT() : 4;
	}

	static int tileSize() {
		return Constant.TILE_SIZE > 0 ? Constant.TILE_SIZE : Views.getPxOfVga(100);
	}

	public void startGame() {
		running = true;
		removeCallbacks(nextNoise);
		post(nextNoise);
	}

	public void stopGame() {
		running = false;
		removeCallbacks(nextNoise);
		noisyHole = -1;
		invalidate();
	}

	private void moveNoise() {
		int next = random.nextInt(rows * rows);
		// 换到另一格
		if (next == noisyHole) {
			next = (next + 1) % (rows * rows);
		}
		noisyHole = next;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(rows * size, rows * size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < rows * rows; i++) {
			int left = (i % rows) * size;
			int top = (i / rows) * size;
			canvas.drawRect(left + 1, top + 1, left + size - 1, top + size - 1,
					i == noisyHole ? PaintSuite.paintForNoise : PaintSuite.paintForQuite);
			if (i == noisyHole && ImageManager.note != null) {
				canvas.drawBitmap(ImageManager.note, left, top, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!running || event.getAction() != MotionEvent.ACTION_DOWN) {
			return running;
		}
		int col = (int) (event.getX() / size);
		int row = (int) (event.getY() / size);
		if (col < 0 || col >= rows || row < 0 || row >= rows) {
			return true;
		}
		game.addCount();
		if (row * rows + col == noisyHole) {
			game.addScore();
			if (running) {
				removeCallbacks(nextNoise);
				post(nextNoise);
			}
		}
		return true;
	}
}

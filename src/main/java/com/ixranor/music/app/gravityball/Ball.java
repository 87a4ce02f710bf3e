/*
 * Holds a ball's grid cell and a bitmap rasterised from the ball drawable at a fixed size. draw
 * places that bitmap on a canvas, using one fifth of the bitmap's size as the pitch between cells.
 */
package com.ixranor.music.app.gravityball;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ixranor.music.R;
import com.ixranor.ui.utils.Views;

public class Ball {
	private Bitmap ball;
	private BallGameView ballGameView;
	
	private int x, y;
	public int npicWidth, npicHeight;

	public Ball(BallGameView ballGameView, int x, int y) {
		this.ballGameView = ballGameView;
		this.x = x;
		this.y = y;
		loadBitmap();
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * The cell pitch is a fifth of the rendered bitmap. If getPxOfVga(10) gave 20 pixels, each
	 * cell would be 4 pixels, so cell (79,89) would draw at (316,356).
	 */
	private void loadBitmap() {
		ball = loadBitmap(ballGameView.getResources(),
				R.drawable.ball);
		npicWidth = ball.getWidth()/5;
		npicHeight = ball.getHeight()/5;
	}

	/**
	 * Renders the drawable into a new square ARGB bitmap sized by getPxOfVga(10).
	 */
	private static Bitmap loadBitmap(Resources res, int idRes) {
		Drawable image = res.getDrawable(idRes);
		Bitmap bitmap = Bitmap.createBitmap(Views.getPxOfVga(10), Views
				.getPxOfVga(10), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		image.setBounds(0, 0, Views.getPxOfVga(10), Views.getPxOfVga(10));
		image.draw(canvas);
		return bitmap;
	}

	public void draw(Canvas c) {
		// Draws with the owning view's shared paint at the cell position scaled by the pitch.
		c.drawBitmap(ball, x * npicWidth, y * npicHeight, ballGameView.paint);
	}
	
}

/*
 * Hosts a maze game on a transparent SurfaceView. initGame loads Map.getMap into a 160 by 180
 * grid, mirrors it into KindType cells and places a Ball at the start cell. surfaceCreated starts
 * a thread that redraws about every 10 ms, and surfaceDestroyed stops that thread and waits for
 * it. Each frame clears the surface and draws only the ball. The constructor casts its context to
 * GravityBallMain, so it works only inside that activity.
 */
package com.ixranor.music.app.gravityball;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixranor.music.R;
import com.ixranor.ui.utils.Views;

public class BallGameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private static final String TAG = "BallGameView";
	
	public static int mWidth = 0;
	public static int mHeight = 0;
	/**
	 * Set in the constructor, so it refers to the most recently constructed view.
	 */
	static BallGameView self = null;

	private SurfaceHolder surfaceHolder = null;
	Paint paint = null; // 定义画笔

	private int screenW = 0;
	private int screenH = 0;

	/**
	 * Volatile so the draw thread sees the stop flag set from the surface callback thread.
	 */
	private volatile boolean gameOver = false; // 是否结束游戏的标记位
	private Thread drawThread = null;

	Ball ball = null; // 定义小球
	int[][] mymap = null; // 定义地图数组
	KindType[][] info = null; // 定义地图信息数组
	Bitmap wall = null; // 定义墙的图像
	Bitmap empty = null; // 定义路径的图像
	GravityBallMain gravityBallMain = null;

	/**
	 * The ball's starting cell, which must lie inside the 160 by 180 grid; initGame marks it as
	 * BALL.
	 */
	public final Point start = new Point(79, 89);// 小球当前位于地图上的哪个格子里面
	
	public int mScreenWidth = 0;// 真机上游戏界面的宽度，动态计算。
	public int mScreenHeight = 0;// 真机上游戏界面的高度，动态计算。
	public int mScreenBallWidth = 0;// 游戏中的小球宽度
	public int mScreenBallHeight = 0;// 游戏中的小球高度

	public BallGameView(Context context, AttributeSet att) {
		super(context, att);
		setZOrderOnTop(true);
		self = this;
		this.surfaceHolder = this.getHolder();
		this.surfaceHolder.addCallback(this);
		// Together with setZOrderOnTop, this puts the surface above the window with a see-through
		// background.
		this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		setKeepScreenOn(true);
		setFocusable(true);
		gravityBallMain = (GravityBallMain) context;

		paint = new Paint(); // 实例化画笔
		paint.setAntiAlias(true); // 设置画笔的抗锯齿为true
		paint.setColor(Color.BLACK); // 设置画笔的颜色为黑色
		loadBitmap(); // 调用加载图像方法
		initGame();
	}

	// 加载图像方法
	private void loadBitmap() {
		wall = loadBitmap(getResources(), R.drawable.wall); // 加载墙的图像
		empty = loadBitmap(getResources(),
				R.drawable.empty); // 加载路径的图像
	}

	/**
	 * Map tiles are square bitmaps sized by getPxOfVga(2).
	 */
	private static Bitmap loadBitmap(Resources res, int idRes) {
		int vgaSizeWidth = BallGameView.mWidth/160;
		int vgaSizeHeight = BallGameView.mHeight/180;
		
		Drawable image = res.getDrawable(idRes);
		Bitmap bitmap = Bitmap.createBitmap(Views.getPxOfVga(2), Views
				.getPxOfVga(2), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		image.setBounds(0, 0, Views.getPxOfVga(2),Views.getPxOfVga(2));
		
		image.draw(canvas);
		return bitmap;
	}

	// 绘制地图的方法drawMyMap（Canvas
	// gc）----在drawMyMap（）方法中绘制墙和路径，根据地图数据数组对二维数组进行循环，
	// 从 而绘制出不同样式的地图
	private void drawMyMap(Canvas gc) {

		for (int x = 0; x < 160; x++) { // 对地图数据的x轴进行循环
			for (int y = 0; y < 180; y++) { // 对地图数据的y轴进行循环
				if (mymap[x][y] == 0) { // 如果地图数据的数据为“0”
					// Codes 0 and 2 both draw the path tile, anything else draws wall, and each
					// tile is offset by one pixel.
					gc.drawBitmap(empty, x * empty.getWidth() +1,y *empty.getHeight()+1 ,  paint);
				} else if (mymap[x][y] == 2) {
					gc.drawBitmap(empty,   x * empty.getWidth() +1,y * empty.getHeight()+1 ,  paint);
				} else { // 其余数据绘制墙
					gc.drawBitmap(wall, x * wall.getWidth() + 1, y * wall.getHeight() +1,  paint);
				}
			}
		}
	}

	// 重置游戏的方法
	private void resetGame() {
		// 如果地图数组不为空
		if (mymap != null) {
			mymap = null; // 将地图数据清空
		}
		// 如果地图数据信息不为空
		if (info != null) {
			info = null; // 将地图信息数组清空
		}
		// 如果小球不为空
		if (ball != null) {
			ball = null; // 将小球清空
		}
	}

	// 初始化游戏方法
	public void initGame() {
		resetGame(); // 调用重置游戏的方法
		mymap = Map.getMap(); // 初始化地图数据
		info = new KindType[160][180]; // 初始化地图数据信息数组
		ball = new Ball(this, start.x, start.y); // 初始化小球
		// 循环初始化地图数据信息数组
		for (int x = 0; x < 160; x++) {
			for (int y = 0; y < 180; y++) {
				// Code 0 becomes EMPTY, codes 2 to 5 become GOAL1 to GOAL4, and every other code,
				// including 1, becomes WALL.
				if (mymap[x][y] == 0)
					info[x][y] = KindType.EMPTY;
				else if (mymap[x][y] == 2)
					info[x][y] = KindType.GOAL1;
				else if (mymap[x][y] == 3)
					info[x][y] = KindType.GOAL2;
				else if (mymap[x][y] == 4)
					info[x][y] = KindType.GOAL3;
				else if (mymap[x][y] == 5)
					info[x][y] = KindType.GOAL4;

				else {
					info[x][y] = KindType.WALL;
				}
			}
		}
		info[start.x][start.y] = KindType.BALL;
	}

	// 游戏绘制方法
	public void MyDraw() {
		// lockCanvas can return null when the surface is not ready; that frame is then skipped.
		Canvas canvas=surfaceHolder.lockCanvas();
		if (canvas != null) {
			canvas.drawRect(0, 0, screenW, screenH, paint);
			// Clearing to transparent after the rectangle leaves only the ball visible each frame.
			canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			canvas.save();
			// 如果小球不为空
			if (ball != null) {
				ball.draw(canvas); // 绘制小球
			} else {
				// A missing ball is recreated here and appears on the next frame.
				ball = new Ball(this, start.x, start.y); // 初始化小球
			}
			canvas.restore();
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void run() {
		while (!gameOver) {
			MyDraw();
			try{
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		screenW = this.getWidth();
		screenH = this.getHeight();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mScreenWidth = this.getWidth();
		mScreenHeight = this.getHeight();
		gameOver = false;
		drawThread = new Thread(this);
		drawThread.start();
	}

	/**
	 * Joining ensures the draw thread has stopped using the surface before this callback returns.
	 * On interrupt, the thread's interrupt flag is restored instead of being swallowed.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		gameOver = true;
		if (drawThread != null) {
			try {
				drawThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			drawThread = null;
		}
	}

	
}

package com.ixranor.component.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的图片滚动视图：每个子视图占一页，手指滑动翻页，可定时自动翻到下一页
 */
public class ImageScrollView extends ViewGroup {

	/** 当前页 */
	int currentIndex = 0;

	/** 自动翻页间隔(毫秒) */
	int interval;

	Handler handler;

	final Runnable autoScrollTask = new AutoScrollTask(this);

	View.OnClickListener clickListener;

	private PageSelectionListener pageListener;

	private final Scroller scroller;

	private final GestureDetector gestureDetector;

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this, context));
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPageSelectionListener(PageSelectionListener listener) {
		this.pageListener = listener;
	}

	public void setOnImageClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 每隔 interval 毫秒翻到下一页
	 */
	public void startAutoScroll(int interval) {
		this.interval = interval;
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, interval);
	}

	static void stopAutoScroll(ImageScrollView view) {
		if (view.handler != null) {
			view.handler.removeCallbacks(view.autoScrollTask);
		}
	}

	/** 下一页，最后一页之后回到第一页 */
	static void moveToNext(ImageScrollView view) {
		int count = view.getChildCount();
		if (count > 0) {
			view.scrollToPage((view.currentIndex + 1) % count);
		}
	}

	/** 上一页，第一页时停在第一页 */
	static void moveToPrevious(ImageScrollView view) {
		view.scrollToPage(view.currentIndex > 0 ? view.currentIndex - 1 : 0);
	}

	private void scrollToPage(int page) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		page = Math.max(0, Math.min(page, count - 1));
		int dx = page * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		currentIndex = page;
		if (pageListener != null) {
			pageListener.onPageSelected(page);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()
				&& getWidth() > 0) {
			// 松手后停在最近的一页
			scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
		scrollTo(currentIndex * width, 0);
	}
}

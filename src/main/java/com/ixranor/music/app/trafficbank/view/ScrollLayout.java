/*
 * A horizontal paging container that lays its children side by side, each as wide as the layout.
 * Touches are intercepted once horizontal movement passes the touch slop. onTouchEvent then drags
 * the content by the finger's movement, and on release picks either the adjacent page (fast fling)
 * or the nearest page. snapToPage starts a Scroller animation, and computeScroll steps it frame by
 * frame. currentPage is shared between snapping and onMeasure, which realigns the scroll to that
 * page.
 */
package com.ixranor.music.app.trafficbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int startPage = 0;
	private int currentPage;
	
	/**
	 * Net count of fling-driven page moves: +1 for each forward fling and -1 for each backward
	 * fling.
	 */
	private int pageChanges = 0;
	
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Compared with velocities computed over 1000 ms, so the unit is pixels per second.
	 */
	private static final int SNAP_VELOCITY = 600;
	
	private int touchState = TOUCH_STATE_REST;
	private float downX;
	private float downY;
	private int touchSlop;
	
	private ScrollLayoutListener pageListener;
	
	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentPage = startPage;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void snapToPage(int whichPage){
		// Clamps to [0, childCount-1]. With 3 children, 5 becomes 2 and -1 becomes 0; with no
		// children, the result is 0.
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		// If the layout is already aligned to the target page, nothing happens and currentPage is
		// left unchanged.
		if (getScrollX() != (whichPage * this.getWidth())) {
			final int delta = whichPage * getWidth() - getScrollX();
			// The duration is 2 ms per pixel. With width 480, going from scrollX 0 to page 1 gives
			// delta 480 and a 960 ms animation.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			currentPage = whichPage;
			invalidate();
		}
	}
	
	public void computeScroll() {
		// Called during drawing; each call advances the Scroller, and postInvalidate requests the
		// next frame until the animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a drag has begun, every further move is claimed without checking the slop again.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState != TOUCH_STATE_REST))
			return true;

		final float x = ev.getX();
		final float y = ev.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// A press during a running snap animation counts as scrolling, so the gesture is taken
			// from the children at once.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance from the down point is compared with the slop, so vertical
			// movement never starts a page drag.
			final int xDiff = (int) Math.abs(downX - x);
			if (xDiff > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		}
		
		return touchState != TOUCH_STATE_REST;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed left to right from x 0, each at top 0. Gone children take no width.
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child
						.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets the layout's own measure specs, which is what makes every page as
			// wide as the layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the scroll aligned after a size change. For example, width 480 on page 2 gives
		// scrollX 960.
		scrollTo(currentPage * width, 0);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			// The tracker is obtained lazily and recycled on ACTION_UP. A cancel leaves it in
			// place for the next gesture.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		
		final int action = event.getAction();
		final float x = event.getX();
		event.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			
			downX = x;
			break;
			
		case MotionEvent.ACTION_MOVE:
			// downX is reset on every move, so each scrollBy applies only the step since the last
			// event. The delta is positive when the finger moves left, which advances the content.
			final int deltaX = (int) (downX - x);
			downX = x;
			scrollBy(deltaX, 0);
			break;
			
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;  
            velocityTracker.computeCurrentVelocity(1000);  
            int velocityX = (int) velocityTracker.getXVelocity();
            // A positive velocity means the finger moved right, which goes back one page; a
            // negative one goes forward.
            if (velocityX > SNAP_VELOCITY && currentPage > 0) {
				snapToPage(currentPage - 1);
				pageChanges--;
				if(pageListener != null) {
					ScrollLayoutListener listener = pageListener;
					int page = currentPage;
				}
			} else if (velocityX < -SNAP_VELOCITY
					&& currentPage < getChildCount() - 1) {
				snapToPage(currentPage + 1);
				pageChanges++;
				if(pageListener != null) {
					ScrollLayoutListener listener = pageListener;
					int page = currentPage;
				}
			} else {
				// Rounds to the nearest page. With width 480, scrollX 700 gives (700+240)/480 = 1,
				// and scrollX 730 gives 970/480 = 2.
				snapToPage((getScrollX() + getWidth() / 2) / getWidth());
			}
			
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
		}
		
		// Returning true keeps every event of the gesture coming to this view.
		return true;
	}
	
	
}

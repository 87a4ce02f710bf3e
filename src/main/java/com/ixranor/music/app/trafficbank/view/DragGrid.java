/*
 * A GridView whose touch interception, on each press, attaches a DragGridLongClickListener so that
 * a long press on an item flips the adapter's edit mode. Interception itself is left to GridView:
 * both branches of the switch return the superclass result.
 */
package com.ixranor.music.app.trafficbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixranor.music.app.trafficbank.config.TrafficBankConfig;

public class DragGrid extends GridView {
	public static boolean editing = false;
	private int dragPosition = -1;
	private int dropPosition = -1;
	private int columnCount = 3;
	private ImageView dragImageView = null;
	private ViewGroup dragContainer = null;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams windowParams = null;
	private boolean isDragging = false;
	private boolean isAnimating = false;
	boolean hasMoved = false;
	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		TrafficBankConfig.loadScreenMetrics(context);
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Long-pressing an item toggles the adapter's edit mode.
				setOnItemLongClickListener(new DragGridLongClickListener(this));
				flag = super.onInterceptTouchEvent(ev);
			}
			break;
			default: {
				 // Moves, ups and cancels are handled only by GridView's default interception.
				 flag = super.onInterceptTouchEvent(ev);
			}
			break;
		}
		return flag;
    }
}

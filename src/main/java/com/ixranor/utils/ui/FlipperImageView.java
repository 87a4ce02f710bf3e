/*
 * Turns horizontal flings on an image into page changes on a ClassDetailFlipper. Each touch event
 * is added to a VelocityTracker that is obtained on first use. On release the view measures the x
 * velocity in pixels per second and calls nextPage above 750 or previousPage below -750, so a
 * rightward fling moves forward. It then recycles the tracker so the next gesture starts fresh.
 * Flings have no effect until setFlipper supplies a flipper.
 */
package com.ixranor.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.ixranor.music.app.category.ClassDetailFlipper;

public class FlipperImageView extends ImageView {
	
	
	/**
	 * Null between gestures: obtained on the first event and released on ACTION_UP.
	 */
	private VelocityTracker velocityTracker;

    private int gestureState = GESTURE_STATE_NONE;
    private static final int GESTURE_STATE_NONE = 0;
    private ClassDetailFlipper flipper = null;

    private float downX;
    
    private int touchSlop;
	    
	public FlipperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
			
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	
	 public final void setFlipper(ClassDetailFlipper classDetailFlipper) {
	        flipper = classDetailFlipper;
	    }
	

	
	 @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        if (velocityTracker == null) {
	            velocityTracker = VelocityTracker.obtain();
	        }
	        velocityTracker.addMovement(ev);
	        final int action = ev.getAction();
	        final float x = ev.getX();
	        final float y = ev.getY();

	        switch (action) {
	            case MotionEvent.ACTION_DOWN:
	            	downX = x;
	                break;
	            
	            case MotionEvent.ACTION_UP:
	             
	                /* -----------FLIPPER----------------- */
	                final VelocityTracker velocityTracker = this.velocityTracker;
	                // A units value of 1000 gives velocity in pixels per second.
	                velocityTracker.computeCurrentVelocity(1000);
	                int xVelocity = (int) velocityTracker.getXVelocity();
	                // For example, 900 calls nextPage, -800 calls previousPage, and 500 does
	                // nothing.
	                if (xVelocity > 750) {
	                    if (flipper != null) {
	                        flipper.nextPage();
	                    }
	                } else if (xVelocity < -750) {
	                    if (flipper != null) {
	                        flipper.previousPage();
	                    }
	                }
	                // Recycling returns the tracker to the system pool, and nulling the field
	                // makes the next event obtain a new one.
	                if (this.velocityTracker != null) {
	                    this.velocityTracker.recycle();
	                    this.velocityTracker = null;
	                    
	                }
	                gestureState = GESTURE_STATE_NONE;
	                break;

	            case MotionEvent.ACTION_MOVE: {
	                downX = x;
	                break;
	            }

	            case MotionEvent.ACTION_CANCEL:
	                gestureState = GESTURE_STATE_NONE;
	                break;
	        }
	        // Consumes every event so that this view receives the ACTION_UP it needs to measure
	        // the fling.
	        return true;
			
		}
}

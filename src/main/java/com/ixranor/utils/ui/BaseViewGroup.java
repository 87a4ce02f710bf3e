/*
 * Lays out each child as a full-size page, side by side horizontally, and moves between pages with
 * a Scroller animation. Touch input passes through onInterceptTouchEvent first, which claims
 * mostly horizontal drags from the children, and then into onTouchEvent. onTouchEvent feeds a
 * GestureDetector whose PageGestureListener drags the content and flips pages on fast flings. On
 * release the view snaps to the nearest page unless a fling already chose one. currentPage and
 * snapSuppressed are shared with PageGestureListener, and scrollToPage writes the page into
 * activity, so activity must be set before the first layout.
 */
package com.ixranor.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class BaseViewGroup extends ViewGroup {
	
private Scroller scroller;
	
	public BaseViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}
	
	public BaseViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}
	
	private void initScroller(Context context)
	{
		
			this.scroller = new Scroller(context);
			// The listener holds a back reference to this group and drives its scrolling through
			// currentPage, snapSuppressed and scrollToPage.
			this.gestureDetector = new GestureDetector(new PageGestureListener(BaseViewGroup.this,context));
	}	

	/**
	 * Index of the page most recently scrolled to; read and changed by PageGestureListener.
	 */
	int currentPage;
	
	/**
	 * Set by PageGestureListener when a fling has already picked a page, so ACTION_UP skips its
	 * own snap; it is cleared after every up.
	 */
	boolean snapSuppressed;
	
	public final void scrollToPage(int whichPage)
	{
			 // Drops focus from the child of the page being left, but only when that child holds
			 // focus, so focus does not stay on a page that scrolls off screen.
			 if (getFocusedChild() != null && whichPage != currentPage && getFocusedChild() == getChildAt(currentPage)) 
			 	getFocusedChild().clearFocus();
			// newX is a distance, not a position: with width 480, scrollX 600 and page 2 it is 960
			// - 600 = 360 pixels to the right, animated over 360 * 2 = 720 ms.
			int newX = whichPage*getWidth() - getScrollX();
			
			 this.scroller.startScroll(this.getScrollX(), 0, newX , 0,
	                    Math.abs(newX) * 2);
			 invalidate();
			 currentPage=whichPage;
			 // Requires activity to be non-null.
			 activity.currentPage=whichPage;
	}
	/** 
     * gesturedetector 
     */  
    public GestureDetector gestureDetector;
    
    public FlipperActivityGroup activity;
    
    private float downX = 0.0F;

    private float downY = 0.0F;


/** 
 * scroll 
 */  
@Override  
public void computeScroll() {  
    // Called during drawing: while the scroller is still running it applies the current x and
    // requests another frame, so the animation advances one frame at a time until it finishes.
    if (scroller.computeScrollOffset()) {  
        scrollTo(scroller.getCurrX(), 0);  
        postInvalidate();  
    }  
}  
private float lastTouchX;

private float lastTouchY;
/** 
 * intercept touch event 
 */  
@Override  
public boolean onInterceptTouchEvent(MotionEvent ev) {  
    // Returning true for a move takes the gesture away from the children, so onTouchEvent receives
    // the rest of it.
    if(ev.getAction() == MotionEvent.ACTION_MOVE)  
    {  
        // if scroll finished  
        if(lastTouchX == 0 && lastTouchY == 0)  
        {  
            // Both values are zero after a reset by up, cancel or outside, so this move only
            // records a starting point.
            lastTouchX = ev.getX();  
            lastTouchY = ev.getY();  
        }  
        else   
        {  
            float xOffset = Math.abs(ev.getX() - lastTouchX);  
            float yOffset = Math.abs(ev.getY() - lastTouchY);  
            // Only movement of more than 4 pixels since the recorded point counts, and the
            // reference point then advances. For example, dx 10 and dy 3 intercepts; dx 10 and dy
            // 12 does not, but it still moves the reference point.
            if(xOffset > 4)  
            {  
                // horizontal  
                lastTouchX = ev.getX();  
                lastTouchY = ev.getY();  
                if(xOffset > yOffset)  
                {  
                    return true;  
                }  
            }  
        }  
    }  
    else if(ev.getAction() == MotionEvent.ACTION_DOWN)  
    {  
        lastTouchX = ev.getX();  
        lastTouchY = ev.getY();  
        // The detector needs the down event to compute later scrolls and flings, and after
        // interception onTouchEvent only receives the following events.
        gestureDetector.onTouchEvent(ev);  
    }  
    else if(ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP
    		|| ev.getAction() == MotionEvent.ACTION_OUTSIDE)  
    {  
        lastTouchX = 0;  
        lastTouchY = 0;  
    }  
    return super.onInterceptTouchEvent(ev);  
} 

@Override  
protected void onLayout(boolean changed, int left, int top,
	int right, int bottom)  
{  
	int childCount =  getChildCount();
for (int index = 0; index < childCount; index++) 
{
	View child = getChildAt(index);
	child.setVisibility(View.VISIBLE);
	// Children are measured here, during layout, at exactly the group's width and height, so each
	// page fills the viewport.
	child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
	// Child i spans x from i * width to (i + 1) * width; for example, with width 480 the third
	// child covers 960 to 1440.
	child.layout(0 + index * getWidth(), 0,
									getWidth() + index * getWidth(),
									getHeight());
}
// Runs only at the first layout, when getWidth is known, so the offset to startPage is computed
// correctly.
if (this.needsInitialScroll)
{
	this.scrollToPage(this.startPage);

	this.needsInitialScroll = false;
};
	   
   
	   
      
    }
 
private boolean needsInitialScroll = true;
private int startPage;

	

/** 
 * touch event 
 */  
@Override  
public boolean onTouchEvent(MotionEvent event) {
	
	// Every event goes to the detector first; the down case below passes the same event to it a
	// second time.
	this.gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = 0;  
			lastTouchY = 0;  
			gestureDetector.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			if (!snapSuppressed)
				{
				// Rounds to the nearest page by adding half a width and then dividing with integer
				// division. With width 480, scrollX 700 gives 940 / 480 = 1, and scrollX 730 gives
				// 970 / 480 = 2.
				int halfway = ( getWidth() / 2 ) +getScrollX() ;
				int scrollTarget = halfway / getWidth();
				scrollToPage(scrollTarget);
				}
			
			

			lastTouchX = 0;  
			lastTouchY = 0;  
			snapSuppressed = false;
			
			break;
			
		case MotionEvent.ACTION_CANCEL:
			
			lastTouchX = 0;  
			lastTouchY = 0; 
			
			break;
			
		case MotionEvent.ACTION_OUTSIDE:
			
			lastTouchX = 0; 
			lastTouchY = 0; 
			
			break;
			
		}
		
	// Always consumes the event, so this group keeps receiving the rest of the gesture.
	return true;	
		
	}


}

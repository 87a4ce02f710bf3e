/*
 * Gesture callbacks that move a BaseViewGroup. A scroll drags the content by the finger's
 * distance, but only toward a neighbouring page that exists. A fling faster than the system
 * minimum moves exactly one page and sets snapSuppressed, so the group's ACTION_UP handler does
 * not snap a second time. The listener reads and writes the pager's package-private state
 * directly.
 */
package com.ixranor.utils.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class PageGestureListener
  implements GestureDetector.OnGestureListener
{
  PageGestureListener(BaseViewGroup baseViewGroup, Context context)
  {
    this.pager = baseViewGroup;
    this.context=context;
  }

  public final boolean onDown(MotionEvent event)
  {
    // BaseViewGroup ignores the detector's return value, so returning false here does not stop the
    // events from arriving.
    return false;
  }

  public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
  {
	  //velocityX 手指左右滑屏  大于0 向右滑动  小于0 向左滑动
	  //velocityY 手指上下滑屏
	  int minFlingVelocity = ViewConfiguration.get(this.context).getScaledMinimumFlingVelocity();
	  // The minimum fling velocity is a scaled value in pixels per second, the same units as
	  // velocityX.
	  if(Math.abs(velocityX) > minFlingVelocity) 
	    {
	      //滑屏切换至前一个页面
	      if (velocityX > 0 && this.pager.currentPage > 0)
	      {
	        // The page bound checks keep the target index within 0 to child count - 1.
	        this.pager.snapSuppressed = true;
	        this.pager.scrollToPage(this.pager.currentPage-1);
	      }//滑屏切换至下一个页面  
	      else if (velocityX < 0 && this.pager.currentPage < this.pager.getChildCount() - 1)
	      	{
	    	  this.pager.snapSuppressed = true;
	         this.pager.scrollToPage(this.pager.currentPage+1);
	      	}
	    }
    
    return true;
  }

  public final void onLongPress(MotionEvent event)
  {
  }

  public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
  {
    // distanceX is the old x minus the new x, so it is positive when the finger moves left.
    // Scrolling right is allowed only before the last page, and scrolling left only while scrollX
    // is above 0.
    if (((distanceX > 0.0F) && (this.pager.currentPage < -1 + this.pager.getChildCount())) || ((distanceX < 0.0F) && (this.pager.getScrollX() > 0)))
      this.pager.scrollBy((int)distanceX, 0);
    return true;
  }

  public final void onShowPress(MotionEvent event)
  {
  }

  public final boolean onSingleTapUp(MotionEvent event)
  {
    return false;
  }
  
  final BaseViewGroup pager;
  private final Context context;
}

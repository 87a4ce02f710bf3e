/*
 * Turns gestures on an ImageScrollView into paging. A drag scrolls the content sideways within the
 * span of its children, a fast enough fling moves one page with wraparound and resets auto-scroll,
 * and a single tap goes to the view's click listener.
 */
package com.ixranor.adcomponent;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class ScrollGestureListener
  implements GestureDetector.OnGestureListener
{
  final ImageScrollView owner;
  private final Context context;

  ScrollGestureListener(ImageScrollView paramImageScrollView, Context paramContext)
  {
    this.owner = paramImageScrollView;
    this.context = paramContext;
  }

  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    return false;
  }

  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // Only horizontal velocity above the platform's scaled minimum fling speed counts. Slower
    // releases leave the view where the drag put it.
    if (Math.abs(paramFloat1) > ViewConfiguration.get(this.context).getScaledMinimumFlingVelocity()) {
      // Positive velocity, with the finger moving right, goes back one page. Adding the child
      // count before the modulo keeps the index non-negative: page 0 of 4 gives (0-1+4)%4 = 3.
      if ((paramFloat1 > 0.0F) && (this.owner.currentPage >= 0))
      {
        ImageScrollView.resetAutoScroll(this.owner);
        this.owner.showPage((this.owner.currentPage - 1 + this.owner.getChildCount()) % this.owner.getChildCount());
      }
      else if ((paramFloat1 < 0.0F) && (this.owner.currentPage <= this.owner.getChildCount() - 1))
      {
        ImageScrollView.resetAutoScroll(this.owner);
        this.owner.showPage((this.owner.currentPage + 1 + this.owner.getChildCount()) % this.owner.getChildCount());
      }
    }
    return true;
  }

  public final void onLongPress(MotionEvent paramMotionEvent)
  {
  }

  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // distanceX is positive when the finger drags left. The scroll is applied only while scrollX
    // stays between 0 and width times (children - 1), which is the offset of the last page.
    if ((paramFloat1 > 0.0F) && (this.owner.getScrollX() < this.owner.getWidth() * (this.owner.getChildCount() - 1)) || ((paramFloat1 < 0.0F) && (this.owner.getScrollX() > 0)))
      this.owner.scrollBy((int)paramFloat1, 0);
    return true;
  }

  public final void onShowPress(MotionEvent paramMotionEvent)
  {
  }

  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    if (this.owner.clickListener != null) {
      this.owner.clickListener.onClick(this.owner);
    }
    return false;
  }
}

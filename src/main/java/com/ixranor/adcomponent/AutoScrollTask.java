/*
 * Advances the owning ImageScrollView by one page, wrapping around, then reposts itself on
 * scrollHandler after scrollInterval, so it repeats until it is removed from that handler.
 */
package com.ixranor.adcomponent;

final class AutoScrollTask
  implements Runnable
{
  final ImageScrollView owner;

  AutoScrollTask(ImageScrollView paramImageScrollView)
  {
    this.owner = paramImageScrollView;
  }

  public final void run() {
    // With 3 children, page 2 goes to (2+1)%3 = 0. Zero children would make the modulo divide by
    // zero.
    this.owner.showPage((this.owner.currentPage + 1) % this.owner.getChildCount());

    this.owner.scrollHandler.postDelayed(this.owner.autoScrollTask, this.owner.scrollInterval);
  }
}

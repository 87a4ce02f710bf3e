/*
 * On click, shows a long toast with the one-based number of the scroll view's current page, so
 * index 2 shows 3.
 */
package com.ixranor.adcomponent;

import android.view.View;
import android.widget.Toast;

final class ToastClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ToastClickListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public final void onClick(View paramView)
  {
    int i = this.activity.scrollView.getCurrentPage();
    Toast.makeText(this.activity, "您点击的是第" + (i + 1) + "", 1).show();
  }
}

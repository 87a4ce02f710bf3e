/*
 * Pages a song list into a ListView. It owns a SongListAdapter, a LoadingView footer whose retry
 * click reloads, and an offset that advances by pageSize. Each load runs a RefreshSongsTask built
 * with this pager. Scrolling near the end starts the next load while the loading flag is clear.
 */
package com.ixranor.music.app.player;

import android.widget.AbsListView;
import android.widget.ListView;

import com.ixranor.component.view.LoadingView;
import com.ixranor.task.PlayTask;

import java.util.HashMap;

public final class ListPager
  implements AbsListView.OnScrollListener
{
  /**
   * Static, so one page size is shared by every pager.
   */
  public static int pageSize = 15;
  ListMainActivity activity = null;
  SongListAdapter adapter = null;
  LoadingView footerView = null;
  protected boolean loading = false;
  private ListView listView = null;
  protected int offset = 0;
  HashMap params;
  
  public ListPager(ListMainActivity paramListMainActivity, ListView paramListView)
  {
    activity = paramListMainActivity;
    listView = paramListView;
    adapter = new SongListAdapter(this);
    // The footer is added before setAdapter because older Android releases reject addFooterView
    // after an adapter is set.
    addFooter();
    listView.setAdapter(adapter);
    listView.setOnScrollListener(this);
  }
  
  public final SongListAdapter getAdapter()
  {
    return adapter;
  }
  
  public final void setParams(HashMap param)
  {
    params = param;
  }
  
  public final void addFooter()
  {
    // The footer view is created once and reused on later calls.
    if (footerView == null)
    {
      footerView = new LoadingView(activity);
      footerView.setRetryListener(new FooterClickListener(this));
    }
    listView.addFooterView(footerView.getRootView(), null, true);
  }
  
  public final void removeFooter()
  {
    listView.removeFooterView(footerView.getRootView());
  }
  
  public final HashMap getParams()
  {
    return params;
  }
  
  public final void reset()
  {
    // An empty adapter is left as it is, so offset is only zeroed when there were items to clear.
    if ((adapter != null) && (!adapter.isEmpty()))
    {
      offset = 0;
      adapter.setItems(null);
      listView.setAdapter(null);
    }
  }
  
  public final void refresh()
  {
    new PlayTask().execute(new Integer[] { Integer.valueOf(26) });
    // reset() detaches the adapter, so an empty adapter is attached again and the first page is
    // loaded; otherwise the rows are only redrawn.
    if (adapter.getCount() == 0)
    {
      listView.setAdapter(adapter);
      loadNextPage();
      return;
    }
    adapter.notifyDataSetChanged();
  }
  
  public final void loadNextPage()
  {
    new RefreshSongsTask(this).execute(new String[] { "" });
  }
  
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {}
  
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    // With pageSize 15 and offset 0, a first page of 15 songs plus the footer gives a count of 16;
    // scrolling past position 11 moves offset to 15 and loads again. A page shorter than pageSize
    // stops further loads.
    if ((!loading) && (paramAbsListView.getLastVisiblePosition() > paramAbsListView.getCount() - 5) && (paramAbsListView.getCount() >= offset + pageSize))
    {
      offset += pageSize;
      loadNextPage();
    }
  }
}

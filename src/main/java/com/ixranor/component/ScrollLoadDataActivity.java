package com.ixranor.component;

import android.widget.AbsListView;

import com.ixranor.music.app.BaseActivity;

/**
 * 滚动获取数据的Activity(列表页面的加载执行此类)<br>
 * 用法：
 * <ol>
 * <li>绑定View到OnScrollListener
 * <li>指定OnScrollListner为this
 * <li>实现loadNextPage方法，并在合适的时机设置loading为true(防止出现加载Loop死锁错误)
 * <li>手动调用一次loadNextPage
 * </ol>
 * 
 */
public abstract class ScrollLoadDataActivity extends BaseActivity implements AbsListView.OnScrollListener {

	public int offset = 0;

	public int pageSize = 30;

	protected boolean loading = false;

	/**
	 * 旧版页面（EggMain等）的页序号，从0开始
	 */
	public int index = 0;

	/**
	 * 旧版页面（EggMain等）的加载入口
	 */
	public void excuteTask() {
	}

	/**
	 * 滚动加载下一页数据
	 */
	public void loadNextPage() {
	}

	/**
	 * 滚动状态改变事件，检测当前页面是否滚动到接近最后一条数据，
	 * 如果是则请求下一页数据加载
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!loading && view.getLastVisiblePosition() > (view.getCount() - 5) && view.getCount() >= (offset + pageSize)) {
			offset = offset + pageSize;
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

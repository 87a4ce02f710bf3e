/*
 * Loads songs from the network into a ListView one page of pageSize at a time, with a footer view
 * that shows the loading, reload and no-data states. The constructor attaches the adapter and the
 * footer and registers this object as the scroll listener, and onResume starts the first request
 * whenever the adapter is empty. Each MusicTask builds its request in the background from the "id"
 * entry of dataMap and the current index. Back on the UI thread, it appends the parsed songs and
 * starts icon loading. Stopping a scroll near the end advances index by pageSize and starts the
 * next task, and setData must come first, or the task returns null and the footer offers reload.
 */
package com.ixranor.music.app.player;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.image.IconLoadTask;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.music.R;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.utils.ui.UIUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 分页加载网络歌曲列表
 */
public class NetworkMusicMain implements AbsListView.OnScrollListener {
	private ListMainActivity context = null;
	/**
	 * View-tag key under which bindView stores each row's Song.
	 */
	static final int SONG = R.id.about_bottom;
	/**
	 * 每次加载的数量
	 */
	public static int pageSize = 15;
	/**
	 * 查询的起始索引
	 */
	protected int index = 0;
	/**
	 * 标识是否全部加载完成
	 */
	protected boolean loadover = false;
	private HashMap<String, String> dataMap;
	/**
	 * 数据适配器
	 */
	private DataAdapter dataAdapter = null;
	private ListView musicList = null;
	private FooterView footerView = null;

	public NetworkMusicMain(ListMainActivity context, ListView musicList) {
		this.context = context;
		this.musicList = musicList;
		initViews();
		initEvents();
	}

	protected void initViews() {
		dataAdapter = new DataAdapter();
		initFooterView();
		musicList.setAdapter(this.dataAdapter);
	}

	/**
	 * 获取DataAdapter
	 * 
	 * @return
	 */
	public DataAdapter getAdapter() {
		return this.dataAdapter;
	}

	/**
	 * 初始化FooterView
	 */
	public void initFooterView() {
		if (footerView == null) {
			this.footerView = new FooterView(this.context);
			this.footerView.setReloadButtonListener(new Button.OnClickListener() {
				public void onClick(View view) {
					// A reload repeats the request for the current index, since a failed request
					// does not move it.
					excuteTask();
				}
			});
		}
		// initViews calls this before setAdapter; on older Android releases, adding a footer after
		// the adapter is set throws.
		musicList.addFooterView(footerView.getFooter(), null, true);
	}

	protected void initEvents() {
		musicList.setOnScrollListener(this);
	}

	/**
	 * 去掉Footer
	 */
	public void removeFooter() {
		musicList.removeFooterView(footerView.getFooter());
	}

	/**
	 * 设置数据
	 * 
	 * @param dataMap
	 *            HashMap<String, String>
	 */
	public void setData(HashMap<String, String> dataMap) {
		this.dataMap = dataMap;
	}

	public HashMap<String, String> getDataMap() {
		return dataMap;
	}
	public FooterView getFooterView(){
		return footerView;
	}
	
	/**
	 * 清空数据
	 */
	public void clearData() {
		if (dataAdapter != null) {
			if (!dataAdapter.isEmpty()) {
				// The index is reset and the adapter detached; onResume then reattaches it and
				// reloads from the first page when it reports no items.
				index = 0;
				dataAdapter.changeDatas(null);
				musicList.setAdapter(null);
			}
		}
	}

	public void onResume() {
		new SendPageIdTask().execute(new Integer[] { 26 });
		if (dataAdapter.getCount() == 0) {
			musicList.setAdapter(this.dataAdapter);
			excuteTask();
		} else
			dataAdapter.notifyDataSetChanged();
	}

	/**
	 * 开始执行查询任务
	 */
	public void excuteTask() {
		new MusicTask().execute("");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling stops. Example: after one page of 15 songs plus the footer,
		// getCount is 16, so once the last visible position passes 11 and 16 >= 0 + 15, index
		// becomes 15. A short page, e.g. 7 songs, gives 23 < 30, so no further page is requested.
		if (!loadover
				&& view.getLastVisiblePosition() > view.getCount() - 5
				&& view.getCount() >= index + pageSize) {// 加载完成之前
			index += pageSize;
			excuteTask(); // 继续加载数据
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 描述 : 适配器，封装数据.
	 */
	class DataAdapter extends CommonListAdapter {
		LayoutInflater layoutInflater = null;

		public DataAdapter() {
			layoutInflater = LayoutInflater.from(context);
			// The array field is initialized before this body runs, so it already exists here; -1
			// marks no playing entry and no player state.
			playerInfo[0] = -1;
			playerInfo[1] = -1;
		}

		private int[] playerInfo = new int[2];

		public void setPlayerInfo(int[] playerInfo) {
			// The caller's array replaces the current one by reference, and the list is redrawn.
			this.playerInfo = playerInfo;
			this.notifyDataSetChanged();
		}

		public void setPlayerState(int playerState) {
			playerInfo[1] = playerState;
			this.notifyDataSetChanged();
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			final Song data = (Song) list.get(position);

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.randlisten_item, null);
				holder = new ViewHolder();
				holder.picView = (ImageView) convertView.findViewById(R.id.listen_img);
				holder.titleTxt = (TextView) convertView.findViewById(R.id.listen_title);
				holder.infoTxt = (TextView) convertView.findViewById(R.id.listen_info);
				holder.downloadImg = (Button) convertView.findViewById(R.id.ibtn_web_list_item_download);

				// The holder goes under its own id key so that the tag SONG can hold the Song on
				// the same view.
				convertView.setTag(R.id.play_comment, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.play_comment);
			}

			holder.titleTxt.setText(data.getName());
			holder.infoTxt.setText("收听次数： " + data.getHits());
			UIUtils.displayListBitmap(holder.picView, R.drawable.main_circle_title_icon, data);

			// The listener comes from the activity; the Song tagged under SONG lets it find which
			// song was clicked.
			convertView.setOnClickListener(context.songClickListener);
			convertView.setTag(SONG, data);
			return convertView;
		}

	}

	/**
	 * 描述 : 异步分页请求歌曲列表.
	 */
	class MusicTask extends AsyncTask<String, Void, ResResult> {
		List<Song> dataList = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading();
		}

		@Override
		protected ResResult doInBackground(String... params) {
			ResResult result = null;
			if (dataMap == null) {
				// With no dataMap, nothing is requested and the null result makes onPostExecute
				// show the reload footer.
				return result;
			} else {
				result = UserService.getContent(Urls.homeRandListen(StringUtil.toInt(dataMap.get("id")), index, pageSize));
				// Parsing runs only for status 200 with non-empty content; otherwise dataList
				// stays null and onPostExecute also shows reload.
				if (result != null && result.getStatus() == 200 && !StringUtil.isEmpty(result.getContent())) {
					dataList = JsonParse.parseToListSong(result.getContent());
				}
				return result;
			}
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			// Views are not touched once the activity is finishing.
			if (!UIUtils.finished(context)) {
				if (result != null && dataList != null) {
					if (dataList.size() > 0) {
						footerView.hide();
						dataAdapter.addDatas(dataList);

						// Icons for the new page are loaded after the rows are added to the
						// adapter.
						new IconLoadTask(dataList, dataAdapter)
					     .execute("");

					} else {
						// An empty page shows a toast when earlier rows are present, but the
						// no-data footer when the list is empty.
						if (dataAdapter.getCount() > 0) {
							footerView.hide();
							Toast.makeText(context, "无最新数据！", Toast.LENGTH_SHORT).show();
						} else {
							footerView.showNoData();
						}
					}
				} else {
					footerView.showReload();
				}
			}
		}

	}

	/**
	 * 描述 : ViewHolder.
	 */
	class ViewHolder {
		ImageView picView;
		TextView titleTxt;
		TextView infoTxt;
		Button downloadImg;
	}

}

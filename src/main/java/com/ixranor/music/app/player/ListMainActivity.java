package com.ixranor.music.app.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.player.adapter.MenuAdapter;
import com.ixranor.music.app.player.adapter.PlaylistAdapter;
import com.ixranor.music.app.player.adapter.QueueActionListener;
import com.ixranor.music.app.player.adapter.QueueAdapter;
import com.ixranor.music.app.player.custom.FlingGalleryView;
import com.ixranor.music.app.player.custom.OptionsDialog;
import com.ixranor.music.app.player.database.AlbumDao;
import com.ixranor.music.app.player.database.ArtistDao;
import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.database.FolderStore;
import com.ixranor.music.app.player.database.PlayerListDao;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.player.util.PlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 随身听首页: 本地与网络两个标签页。本地页列出全部歌曲、歌手、专辑、文件夹、播放列表、我喜欢、
 * 最近播放及其数量, 点击进入对应的列表; 网络页分页列出网络歌曲。
 * <p>
 * listType 为当前列表: 1 全部歌曲, 2 歌手, 3 专辑, 4 文件夹, 5 播放列表, 6 下载, 7 最近播放,
 * 9 我喜欢; 22/33/44/55 为某一歌手/专辑/文件夹/播放列表(listName)中的歌曲。
 */
public class ListMainActivity extends BaseActivity implements QueueActionListener {

	final FolderStore folderStore = new FolderStore();
	final ArtistDao artistDao = new ArtistDao();
	final AlbumDao albumDao = new AlbumDao();
	final PlayerListDao playerListDao = new PlayerListDao();

	/** 本地标签页 */
	View contentView;
	/** 两个标签按钮: 0 本地, 1 网络 */
	View[] tabButtons;
	int currentTab = 0;
	FlingGalleryView tabPager;
	/** 网络歌曲分页 */
	ListPager pager;
	Toast toast;
	int listType = 0;
	String listName = "";
	/** 分类与歌曲列表, 播放列表也显示在这里 */
	ListView playlistView;
	Dialog menuPopup;

	private View systemList;
	private View listContent;
	private TextView listTitle;
	private View listActionButton;
	private View playListButton;
	/** 歌曲列表的行, 见 QueueAdapter */
	private List<String[]> queueItems;
	private QueueAdapter queueAdapter;
	/** 高亮的歌曲Id与播放状态 */
	private final int[] queueState = new int[] { -1, 0 };

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			openSystemItem(position);
		}
	};

	/** 网络歌曲行: 在网络列表中播放该歌曲 */
	View.OnClickListener songClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Song song = (Song) view.getTag(2131230794);
			if (song != null) {
				((MusicApp) getApplicationContext()).player(song.getId(), 0, null, pager.getAdapter().items);
			}
		}
	};

	private final AdapterView.OnItemClickListener contentClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			if (listType >= 2 && listType <= 5) {
				openCategoryItem((String[]) parent.getItemAtPosition(position));
			} else {
				String[] song = (String[]) parent.getItemAtPosition(position);
				((MusicApp) getApplicationContext()).player(Integer.parseInt(song[0]), sourceOf(listType), listName, null);
			}
		}
	};

	private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("flag", -1) != 0) {
				updateQueueState();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903197);
		tabButtons = new View[] { findViewById(R.id.atribute_fl_btn), findViewById(R.id.atribute_cl_btn) };
		ListTabClickListener tabClickListener = new ListTabClickListener(this);
		tabButtons[0].setOnClickListener(tabClickListener);
		tabButtons[1].setOnClickListener(tabClickListener);
		tabButtons[0].setBackgroundResource(2130838171);
		tabButtons[0].setSelected(true);
		tabPager = (FlingGalleryView) findViewById(R.id.fgv_list_main);
		tabPager.setOnTabSelectedListener(new TabSelectListener(this));

		contentView = findViewById(R.id.list_main_music);
		systemList = contentView.findViewById(2131231348);
		listContent = contentView.findViewById(R.id.rl_list_content);
		listTitle = (TextView) contentView.findViewById(R.id.tv_list_content_title);
		listActionButton = contentView.findViewById(R.id.ibtn_list_content_do_icon);
		playListButton = contentView.findViewById(2131231337);
		playlistView = (ListView) contentView.findViewById(R.id.lv_list_change_content);
		playlistView.setOnItemClickListener(contentClickListener);
		ListMainClickListener playClickListener = new ListMainClickListener(this);
		playListButton.setOnClickListener(playClickListener);
		findViewById(R.id.player_play_now).setOnClickListener(playClickListener);
		findViewById(2131231349).setOnClickListener(playClickListener);
		contentView.findViewById(R.id.btn_scan_music).setOnClickListener(new ScanMusicOpenListener(this));
		contentView.findViewById(R.id.ibtn_list_content_icon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				goBack();
			}
		});
		listActionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showPlaylistNameDialog(ListMainActivity.this, 0, "", 0);
			}
		});
		listContent.setVisibility(View.GONE);

		pager = new ListPager(this, (ListView) findViewById(R.id.lv_list_web));
		pager.setParams(new HashMap());

		List<int[]> menuItems = new ArrayList<int[]>();
		menuItems.add(new int[] { android.R.drawable.ic_menu_search, android.R.string.search_go });
		GridView menuGrid = new GridView(this);
		menuGrid.setNumColumns(4);
		menuGrid.setAdapter(new MenuAdapter(this, menuItems).setOnMenuActionListener(new PlaylistMenuListener(this)));
		menuPopup = new Dialog(this);
		menuPopup.setContentView(menuGrid);

		registerReceiver(playerReceiver, new IntentFilter("com.ixranor.music.app.player.brocast"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		new ListDataTask(this).execute(new Object[0]);
		pager.refresh();
		updateQueueState();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(playerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		menuPopup.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (menuPopup.isShowing()) {
				menuPopup.hide();
			} else {
				menuPopup.show();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (currentTab == 0 && listContent.getVisibility() == View.VISIBLE) {
			goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 从某一分类的歌曲回到该分类, 从其他列表回到首页入口
	 */
	private void goBack() {
		if (listType == 22 || listType == 33 || listType == 44 || listType == 55) {
			showCategory(listType / 11);
		} else {
			listType = 0;
			listName = "";
			listContent.setVisibility(View.GONE);
			systemList.setVisibility(View.VISIBLE);
			new ListDataTask(this).execute(new Object[0]);
		}
	}

	/** 列表类型对应的播放来源 */
	private static int sourceOf(int type) {
		return type > 9 ? type / 11 : type;
	}

	/**
	 * 首页入口, 位置与 PlayerUtils.getSystemList 的顺序一致
	 */
	private void openSystemItem(int position) {
		switch (position) {
		case 0:
			List<Song> songs = folderStore.getAllSongs();
			if (songs.isEmpty()) {
				new AlertDialog.Builder(this).setTitle("扫描歌曲").setMessage("还没有本地歌曲，现在扫描吗？")
						.setPositiveButton("确定", new ScanMusicDialogListener(this)).setNegativeButton("取消", null).show();
				return;
			}
			showSongs(1, "", "全部歌曲", songs);
			break;
		case 1:
			showCategory(2);
			break;
		case 2:
			showCategory(3);
			break;
		case 3:
			showCategory(4);
			break;
		case 4:
			showCategory(5);
			break;
		case 5:
			showSongs(9, "", "我喜欢", folderStore.getFavoriteSongs());
			break;
		case 6:
			showSongs(7, "", "最近播放", folderStore.getSongsByIds(((MusicApp) getApplicationContext()).getRecentSongIds()));
			break;
		default:
			break;
		}
	}

	/**
	 * 列出歌手(2)、专辑(3)、文件夹(4)或播放列表(5)
	 */
	private void showCategory(int type) {
		List items;
		String title;
		if (type == 2) {
			items = ArtistDao.getAll();
			title = "歌手";
		} else if (type == 3) {
			items = AlbumDao.getAll();
			title = "专辑";
		} else if (type == 4) {
			items = new ArrayList();
			for (String folder : FolderStore.getFolders()) {
				items.add(new String[] { "0", folder, "" });
			}
			title = "文件夹";
		} else {
			items = PlayerListDao.getAll();
			title = "播放列表";
		}
		listType = type;
		listName = "";
		showContent(title, "0");
		listActionButton.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
		playlistView.setAdapter(new PlaylistAdapter(this, items, 2130837985));
	}

	/**
	 * 分类中的一项: 播放列表给出操作选项, 其他直接列出其中的歌曲
	 */
	private void openCategoryItem(String[] item) {
		String name = item[1];
		if (listType == 5) {
			OptionsDialog dialog = new OptionsDialog(this, name, new String[] { "播放", "打开", "重命名", "删除" });
			dialog.setOnItemClickListener(new PlaylistMenuItemListener(this, dialog, Integer.parseInt(item[0]), name, 1));
			dialog.show();
		} else if (listType == 2) {
			showSongs(22, name, name, folderStore.getSongsByArtist(name));
		} else if (listType == 3) {
			showSongs(33, name, name, folderStore.getHotSongsByArtist(name));
		} else if (listType == 4) {
			List<Song> songs = new ArrayList<Song>();
			for (Song song : folderStore.getAllSongs()) {
				if (PlayerUtils.getFolderPath(song.getFilePath()).toLowerCase().equals(name.toLowerCase())) {
					songs.add(song);
				}
			}
			showSongs(44, name, name, songs);
		}
	}

	private void showContent(String title, String songCount) {
		systemList.setVisibility(View.GONE);
		listContent.setVisibility(View.VISIBLE);
		listTitle.setText(title);
		playListButton.setTag(songCount);
	}

	/**
	 * 列出歌曲, 行的内容见 QueueAdapter
	 */
	private void showSongs(int type, String name, String title, List<Song> songs) {
		Set<Integer> liked = new HashSet<Integer>();
		for (Song song : folderStore.getFavoriteSongs()) {
			liked.add(Integer.valueOf(song.getId()));
		}
		queueItems = new ArrayList<String[]>();
		for (Song song : songs) {
			String songTitle = song.getName();
			if (songTitle == null || songTitle.length() == 0) {
				songTitle = PlayerUtils.getNameFromFileName(song.getDisplayName());
			}
			queueItems.add(new String[] { String.valueOf(song.getId()), songTitle, song.getArtist(), song.getFilePath(),
					liked.contains(Integer.valueOf(song.getId())) ? "1" : "0" });
		}
		listType = type;
		listName = name;
		showContent(title, String.valueOf(songs.size()));
		listActionButton.setVisibility(View.GONE);
		queueAdapter = new QueueAdapter(this, queueItems, queueState).setListener(this);
		playlistView.setAdapter(queueAdapter);
		updateQueueState();
	}

	/**
	 * 歌曲列表高亮当前播放的歌曲
	 */
	private void updateQueueState() {
		MusicApp app = (MusicApp) getApplicationContext();
		Song song = app.getCurrentSong();
		queueState[0] = song == null ? -1 : song.getId();
		queueState[1] = app.getPlayState();
		if (queueAdapter != null) {
			queueAdapter.setState(queueState);
		}
	}

	/**
	 * 喜欢/取消喜欢; 按钮的 tag 为 "1" 时表示已喜欢
	 */
	public void onLikeClick(int songId, View view, int position) {
		String like = "1".equals(view.getTag()) ? "0" : "1";
		ContentValues values = new ContentValues();
		values.put("isLike", Integer.valueOf(like));
		DatabaseProvider.getInstance().update("song", values, "_id=?", new String[] { String.valueOf(songId) });
		queueItems.get(position)[4] = like;
		queueAdapter.notifyDataSetChanged();
		toast = PlayerUtils.showToast(toast, this, "1".equals(like) ? "已添加到我喜欢" : "已从我喜欢中移除");
	}

	/**
	 * 把歌曲添加到播放列表: 选择播放列表的对话框
	 */
	public void onMoreClick(int songId, String title, String filePath, int position) {
		List<String[]> playlists = PlayerListDao.getAll();
		RadioGroup group = new RadioGroup(this);
		List<RadioButton> buttons = new ArrayList<RadioButton>();
		for (String[] playlist : playlists) {
			RadioButton button = new RadioButton(this);
			button.setText(playlist[1]);
			button.setTextColor(Color.WHITE);
			button.setTag(playlist[0]);
			group.addView(button);
			buttons.add(button);
		}
		new AlertDialog.Builder(this).setTitle(title).setView(group)
				.setPositiveButton("添加到播放列表", new AddToPlaylistListener(this, buttons, songId))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 离开标签页时取消其按钮的选中状态
	 */
	static void onTabLeave(ListMainActivity activity, int tab) {
		activity.tabButtons[tab].setSelected(false);
	}

	/**
	 * 随机播放某一播放列表
	 */
	static void playPlaylist(ListMainActivity activity, int playlistId) {
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT name FROM playerList WHERE _id=?",
				new String[] { String.valueOf(playlistId) });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				((MusicApp) activity.getApplicationContext()).playShuffled(5, cursor.getString(0));
			}
			cursor.close();
		}
	}

	/**
	 * 列出播放列表中的歌曲
	 */
	static void openPlaylist(ListMainActivity activity, String playlistName) {
		activity.showSongs(55, playlistName, playlistName, activity.folderStore.getSongsByStyle(playlistName));
	}

	/**
	 * 输入播放列表名称的对话框: mode 0 新建, 1 重命名
	 */
	static void showPlaylistNameDialog(ListMainActivity activity, int playlistId, String playlistName, int mode) {
		EditText nameInput = new EditText(activity);
		nameInput.setText(playlistName);
		String action = mode == 0 ? "新建播放列表" : "重命名";
		new AlertDialog.Builder(activity).setTitle(action).setView(nameInput)
				.setPositiveButton("确定", new PlaylistNameSaveListener(activity, nameInput, mode, playlistId, action))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 删除播放列表, 并去掉歌曲中对它的记录
	 */
	static void deletePlaylist(ListMainActivity activity, int playlistId) {
		DatabaseProvider.getInstance().delete("playerList", "_id=?", new String[] { String.valueOf(playlistId) });
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT _id,playerList FROM song WHERE playerList LIKE ?",
				new String[] { "%$" + playlistId + "$%" });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("playerList", cursor.getString(1).replace("$" + playlistId + "$", ""));
				DatabaseProvider.getInstance().update("song", values, "_id=?", new String[] { String.valueOf(cursor.getInt(0)) });
			}
			cursor.close();
		}
		activity.toast = PlayerUtils.showToast(activity.toast, activity, "删除成功！");
		activity.playlistView.setAdapter(new PlaylistAdapter(activity, PlayerListDao.getAll(), 2130837985));
	}
}

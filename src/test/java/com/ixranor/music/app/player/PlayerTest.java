package com.ixranor.music.app.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.PlayerEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.database.FolderStore;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.player.recevier.AutoShutdownRecevier;

import host.HostSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private BackendServer server;
	private MusicApp app;

	@Before
	public void setUp() throws Exception {
		// the song tables start empty for each test (the database outlives a test), before the
		// player service starts and restores its list from them
		DatabaseProvider.getInstance().delete("song", null, null);
		DatabaseProvider.getInstance().delete("artist", null, null);
		DatabaseProvider.getInstance().delete("album", null, null);
		DatabaseProvider.getInstance().delete("playerList", "_id>1", null);
		server = TestBackend.start();
		app = (MusicApp) RuntimeEnvironment.getApplication();
		AppData.userId = server.state().login("460030000000021", null).id;
		app.initialize(app);
		idle();
	}

	/** The sleep timer's command ends whatever the player still plays. */
	@After
	public void tearDown() {
		new AutoShutdownRecevier().onReceive(app, new Intent());
		HostSetup.deliverServiceCommands();
	}

	/** Local songs: files the test puts in place, found by the app's scanner. */
	private List<Song> localSongs(String folder, String... names) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		for (String name : names) {
			songFile(dir, name);
		}
		new FolderStore().scan("$" + dir.getPath() + "/$", new Handler(Looper.getMainLooper()));
		idle();
		return new FolderStore().getAllSongs();
	}

	private boolean playing(String title) throws Exception {
		return TestBackend.waitFor(() -> app.getPlayState() == 3 && app.getCurrentSong() != null
				&& title.equals(app.getCurrentSong().getDisplayName() != null ? app.getCurrentSong().getDisplayName() : app.getCurrentSong().getTitle()));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A song file the test puts in place, registered with the host's player. */
	private static File songFile(File dir, String name) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[] { 'I', 'D', '3', 0 });
		out.close();
		HostSetup.registerMedia(f.getPath(), 30000);
		return f;
	}

	/** Scans the folder through the scan screen, picked in its folder picker. */
	private void scan(File dir) throws Exception {
		ScanMusicActivity scanScreen = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
		assertTrue(scanScreen.findViewById(R.id.scan_music).getHeight() > 0); // laid out under the add button
		scanScreen.findViewById(R.id.btn_scan_add).performClick();
		Intent pick = shadowOf(scanScreen).getNextStartedActivityForResult().intent;
		ScanDirectoryActivity picker = Robolectric.buildActivity(ScanDirectoryActivity.class, pick).setup().get();
		ListView folders = picker.findViewById(R.id.setting_scan_listview);
		shadowOf(folders).performItemClick(row(folders, dir.getParentFile())); // into the card
		shadowOf(folders).populateItems();
		android.widget.CheckBox box = folders.getChildAt(row(folders, dir)).findViewById(R.id.cb_scan_item);
		box.setChecked(true);
		picker.findViewById(2131231771).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(scanScreen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		scanScreen.findViewById(R.id.scan_music).performClick();
		// the result, not the progress dialog shown while scanning
		assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)));
		AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, shadowOf(scanScreen).getResultCode());
	}

	@Test
	public void homeListPlaysATappedSongAndLikesOne() throws Exception {
		localSongs("songs", "a.mp3", "b.mp3");
		ListMainActivity home = home();
		ListView entries = home.findViewById(2131231348);
		shadowOf(entries).performItemClick(0); // all songs
		ListView songs = home.findViewById(R.id.lv_list_change_content);
		assertEquals("全部歌曲", ((TextView) home.findViewById(R.id.tv_list_content_title)).getText().toString());
		assertEquals(2, songs.getAdapter().getCount());
		shadowOf(songs).performItemClick(1);
		assertTrue(playing("b.mp3"));
		// the ongoing notification names the song and opens the walkman home
		android.app.Notification n = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertNotNull(n);
		assertEquals(ListMainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		shadowOf(songs).populateItems();
		songs.getChildAt(0).findViewById(2131231808).performClick(); // like a.mp3
		assertEquals(1, new FolderStore().getFavoriteSongs().size());
		assertEquals("a.mp3", new FolderStore().getFavoriteSongs().get(0).getDisplayName());
	}

	@Test
	public void networkTabPagesTheServersSongsAndATappedOnePlaysFromItsUrlAndIsCounted() throws Exception {
		for (int id = 1; id <= 3; id++) {
			HostSetup.registerMedia(mp3(id), 30000);
		}
		int before = PlayerEndpoints.plays(2);
		ListPager.pageSize = 2;
		try {
			ListMainActivity home = Robolectric.buildActivity(ListMainActivity.class).setup().get();
			home.findViewById(R.id.atribute_cl_btn).performClick();
			assertEquals(1, home.currentTab);
			ListView list = home.findViewById(R.id.lv_list_web);
			assertTrue(TestBackend.waitFor(() -> home.pager.getAdapter().getCount() == 2));
			// scrolled to its end, the list asks for the next page ("more")
			shadowOf(list).populateItems();
			home.pager.onScrollStateChanged(list, 0);
			assertTrue(TestBackend.waitFor(() -> home.pager.getAdapter().getCount() == 3));
			shadowOf(list).populateItems();
			assertEquals("后来", ((TextView) list.getChildAt(1).findViewById(R.id.my_list_title)).getText().toString());

			list.getChildAt(1).performClick();
			assertTrue(playing("后来"));
			assertEquals(mp3(2), app.getCurrentSong().getPath());
			// played to its end: the play is counted and the next song starts
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
			assertTrue(playing("童年"));
			assertTrue(TestBackend.waitFor(() -> PlayerEndpoints.plays(2) == before + 1));
			home.pager.reset();
			home.pager.refresh();
			assertTrue(TestBackend.waitFor(() -> home.pager.getAdapter().getCount() == 2));
			shadowOf(list).populateItems();
			assertEquals("收听次数： " + (before + 1), ((TextView) list.getChildAt(1).findViewById(R.id.my_list_count)).getText().toString());
		} finally {
			ListPager.pageSize = 15;
		}
	}

	@Test
	public void playlistsAreCreatedRenamedFilledPlayedAndDeleted() throws Exception {
		localSongs("lists", "a.mp3", "b.mp3");
		ListMainActivity home = home();
		ListView entries = home.findViewById(2131231348);
		shadowOf(entries).performItemClick(4);
		ListView lists = home.findViewById(R.id.lv_list_change_content);
		assertEquals(1, lists.getAdapter().getCount()); // the default list
		home.findViewById(R.id.ibtn_list_content_do_icon).performClick();
		answer("跑步");
		assertEquals(2, lists.getAdapter().getCount());
		home.findViewById(R.id.ibtn_list_content_do_icon).performClick();
		answer("跑步"); // the same name again is refused
		assertEquals(2, lists.getAdapter().getCount());

		shadowOf(lists).performItemClick(rowNamed(lists, "跑步"));
		choose(2); // rename
		answer("晨跑");
		int row = rowNamed(lists, "晨跑");
		int listId = Integer.parseInt(((String[]) lists.getAdapter().getItem(row))[0]);

		// a song is added from the all-songs list through its menu button
		home.onBackPressed();
		shadowOf(entries).performItemClick(0);
		shadowOf(lists).populateItems();
		lists.getChildAt(1).findViewById(2131231809).performClick();
		AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
		android.widget.RadioGroup group = (android.widget.RadioGroup) shadowOf(add).getView();
		assertTrue(Color.luminance(((TextView) group.getChildAt(0)).getCurrentTextColor()) > 0.5); // reads on the dark dialog
		for (int i = 0; i < group.getChildCount(); i++) {
			android.widget.RadioButton button = (android.widget.RadioButton) group.getChildAt(i);
			button.setChecked("晨跑".equals(button.getText().toString()));
		}
		add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, new FolderStore().getSongsByStyle("晨跑").size());

		home.onBackPressed();
		shadowOf(entries).performItemClick(4);
		shadowOf(lists).performItemClick(rowNamed(lists, "晨跑"));
		choose(1); // open
		assertEquals("晨跑", ((TextView) home.findViewById(R.id.tv_list_content_title)).getText().toString());
		assertEquals(1, lists.getAdapter().getCount());
		home.onBackPressed();
		shadowOf(lists).performItemClick(rowNamed(lists, "晨跑"));
		choose(0); // play
		assertTrue(playing("b.mp3"));

		shadowOf(lists).performItemClick(rowNamed(lists, "晨跑"));
		choose(3); // delete
		assertEquals(1, lists.getAdapter().getCount());
		android.database.Cursor c = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT _id FROM song WHERE playerList LIKE ?", new String[] { "%$" + listId + "$%" });
		assertEquals(0, c.getCount());
		c.close();
	}

	private static int rowNamed(ListView lists, String name) {
		for (int i = 0; i < lists.getAdapter().getCount(); i++) {
			if (name.equals(((String[]) lists.getAdapter().getItem(i))[1])) {
				return i;
			}
		}
		throw new AssertionError("no list " + name);
	}

	/** Types the name into the playlist name dialog and confirms it. */
	private static void answer(String name) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((android.widget.EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks an option of the playlist's options dialog. */
	private static void choose(int option) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		ListView options = (ListView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(options).performItemClick(option);
		idle();
	}

	@Test
	public void playerScreenControlsPlaybackAndShowsLyricsInStep() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "player");
		dir.mkdirs();
		java.nio.file.Files.write(new File(dir, "a.lrc").toPath(),
				"[00:00.00]第一行\n[00:04.00]第二行\n".getBytes("UTF-8"));
		List<Song> songs = localSongs("player", "a.mp3", "b.mp3", "c.mp3");
		int visits = server.requestCount("/client/statistics/statisticsAction.do");
		ListMainActivity home = home();
		PlayerMainActivity player = play(home, songs.get(0), songs);
		assertTrue(playing("a.mp3"));
		assertTrue(TestBackend.waitFor(() -> server.requestCount("/client/statistics/statisticsAction.do") > visits)); // its page code
		// the prepared song's lyric is loaded and follows the progress broadcasts
		assertTrue(TestBackend.waitFor(() -> player.lyricManager.getLyrics() != null));
		assertEquals("第二行", player.lyricManager.getLyrics().get(1).text);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertTrue(TestBackend.waitFor(() -> "00:05".equals(player.currentTimeView.getText().toString())));
		assertEquals(1, (int) org.robolectric.util.ReflectionHelpers.getField(player.lyricView, "currentLine"));
		// the current line reads on the light player, darker than the grey lines
		android.graphics.Paint current = org.robolectric.util.ReflectionHelpers.getField(player.lyricView, "currentPaint");
		assertTrue(Color.luminance(current.getColor()) < Color.luminance(Color.GRAY) / 2);

		// pause and play again
		player.btnPlay.performClick();
		assertEquals(2, app.getPlayState());
		player.btnPlay.performClick();
		assertEquals(3, app.getPlayState());
		// seek: the dragged position is where the player goes on
		android.widget.SeekBar.OnSeekBarChangeListener seek = shadowOf(player.progressBar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(player.progressBar);
		player.progressBar.setProgress(20000);
		seek.onStopTrackingTouch(player.progressBar);
		assertTrue(TestBackend.waitFor(() -> "00:20".equals(player.currentTimeView.getText().toString())));
		// volume
		android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		android.widget.SeekBar volume = player.findViewById(R.id.mybottompaneplay_voice_bg);
		volume.setProgress(volume.getMax() - 1);
		assertEquals(volume.getMax() - 1, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
		// next, previous
		player.findViewById(R.id.mybottompaneplay_play_next_btn).performClick();
		assertTrue(playing("b.mp3"));
		player.findViewById(R.id.mybottompaneplay_play_prev_btn).performClick();
		assertTrue(playing("a.mp3"));
		// the play mode goes round four modes
		for (int mode = 1; mode <= 4; mode++) {
			player.btnPlayMode.performClick();
			assertEquals(mode % 4, app.getPlayMode());
			assertEquals(new String[] { "顺序播放", "随机播放", "单曲循环", "列表循环" }[mode % 4], org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures' pixels are drawn
	public void thePlayersControlsDifferInColourAndItsTextsRead() throws Exception {
		List<Song> songs = localSongs("look", "a.mp3");
		PlayerMainActivity player = play(home(), songs.get(0), songs);
		java.util.Set<Integer> colours = new java.util.HashSet<>();
		for (int id : new int[] { R.id.mytoppanel_close_btn, R.id.mytoppanel_menu_btn, R.id.mybottompaneplay_playmode_btn,
				R.id.mybottompaneplay_play_prev_btn, R.id.mybottompaneplay_play_status_btn, R.id.mybottompaneplay_play_next_btn }) {
			colours.add(centre(player.findViewById(id)));
		}
		assertEquals(6, colours.size());
		// the times and the ring actions lie on the window's background
		int background = centre(player.getWindow().getDecorView());
		assertTrue(Math.abs(luminance(background) - luminance(player.currentTimeView.getCurrentTextColor())) > 0.5);
	}

	/** The colour at the middle of a view as it is drawn. */
	private static int centre(android.view.View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	private static double luminance(int colour) {
		return (0.299 * Color.red(colour) + 0.587 * Color.green(colour) + 0.114 * Color.blue(colour)) / 255;
	}

	@Test
	public void aNetworkSongFetchesItsLyricAndOrdersItsCallerRing() throws Exception {
		HostSetup.registerMedia(mp3(1), 30000);
		ListMainActivity home = Robolectric.buildActivity(ListMainActivity.class).setup().get();
		assertTrue(TestBackend.waitFor(() -> home.pager.getAdapter().getCount() == 3));
		PlayerMainActivity player = play(home, (Song) home.pager.getAdapter().items.get(0), home.pager.getAdapter().items);
		assertTrue(playing("晴天"));
		assertTrue(TestBackend.waitFor(() -> player.lyricManager.getLyrics() != null));
		assertEquals("故事的小黄花", player.lyricManager.getLyrics().get(1).text);

		player.actionLayoutLeft.performClick(); // order it as caller ring
		Intent order = TestBackend.waitForStartedActivity(player);
		assertEquals("com.ixranor.music.app.OrderDialog", order.getComponent().getClassName());
		assertEquals("600901", order.getStringExtra("ringId"));
		assertEquals("1", order.getStringExtra("music_id"));
	}

	@Test
	public void aLocalSongIsSetAsRingtone() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "ring");
		dir.mkdirs();
		java.nio.file.Files.write(new File(dir, "r.lrc").toPath(), "[00:00.00]铃声\n".getBytes("UTF-8"));
		List<Song> songs = localSongs("ring", "r.mp3");
		ListMainActivity home = home();
		PlayerMainActivity player = play(home, songs.get(0), songs);
		assertTrue(playing("r.mp3"));
		assertTrue(TestBackend.waitFor(() -> player.currentSong != null));
		player.actionLayoutLeft.performClick(); // caller rings are for network songs only
		assertEquals("本地歌曲不能设为彩铃哦！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		player.actionLayoutRight.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("请选择铃声类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		android.widget.RadioGroup types = (android.widget.RadioGroup) shadowOf(dialog).getView();
		assertTrue(Color.luminance(((TextView) types.getChildAt(0)).getCurrentTextColor()) > 0.5); // reads on the dark dialog
		((android.widget.RadioButton) types.getChildAt(0)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("铃声设置成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		android.net.Uri ringtone = android.media.RingtoneManager.getActualDefaultRingtoneUri(app, android.media.RingtoneManager.TYPE_RINGTONE);
		assertNotNull(ringtone);
	}

	@Test
	public void aCallPausesPlaybackAndItsEndResumesIt() throws Exception {
		List<Song> songs = localSongs("call", "a.mp3");
		app.player(songs.get(0).getId(), 0, null, songs);
		assertTrue(playing("a.mp3"));
		org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		idle();
		HostSetup.deliverServiceCommands();
		assertEquals(2, app.getPlayState());
		phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		idle();
		HostSetup.deliverServiceCommands();
		assertEquals(3, app.getPlayState());
	}

	@Test
	public void aSongPausedByTheUserDuringACallStaysPausedWhenTheCallEnds() throws Exception {
		List<Song> songs = localSongs("callpause", "a.mp3");
		PlayerMainActivity player = play(home(), songs.get(0), songs);
		assertTrue(playing("a.mp3"));
		org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		idle();
		HostSetup.deliverServiceCommands();
		assertEquals(2, app.getPlayState());
		// during the call the user plays on, then pauses again
		player.btnPlay.performClick();
		assertEquals(3, app.getPlayState());
		player.btnPlay.performClick();
		assertEquals(2, app.getPlayState());
		phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		idle();
		HostSetup.deliverServiceCommands();
		assertEquals(2, app.getPlayState());
	}

	@Test
	public void theSleepTimerSavesThePlayerStateAndStopsIt() throws Exception {
		localSongs("sleep", "a.mp3", "b.mp3");
		ListMainActivity home = home();
		ListView entries = home.findViewById(2131231348);
		shadowOf(entries).performItemClick(0);
		shadowOf((ListView) home.findViewById(R.id.lv_list_change_content)).performItemClick(1); // from all songs
		assertTrue(playing("b.mp3"));
		int playing = app.getCurrentSong().getId();

		app.sendBroadcast(new Intent().setClass(app, AutoShutdownRecevier.class));
		idle();
		HostSetup.deliverServiceCommands();
		assertEquals(6, app.getPlayState());
		android.content.SharedPreferences state = app.getSharedPreferences("player_state", Context.MODE_PRIVATE);
		assertEquals(String.valueOf(playing), state.getString("player_id", null));
		assertEquals("1", state.getString("player_flag", null));
		assertEquals("", app.getSharedPreferences("player_setting", Context.MODE_PRIVATE).getString("sleep", null));
		assertEquals(null, shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
	}

	/** The walkman home, once its entries are counted. */
	private static ListMainActivity home() throws Exception {
		ListMainActivity home = Robolectric.buildActivity(ListMainActivity.class).setup().get();
		assertTrue(TestBackend.waitFor(() -> ((ListView) home.findViewById(2131231348)).getAdapter() != null));
		return home;
	}

	/** A song tapped in a list (PlayListener): it plays and the player screen opens. */
	private static PlayerMainActivity play(ListMainActivity home, Song song, List songs) {
		new com.ixranor.music.app.task.PlayListener(home, song, songs).onClick(null);
		return Robolectric.buildActivity(PlayerMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** A song file the stand-in serves. */
	private String mp3(int id) {
		return "http://127.0.0.1:" + server.httpPort() + "/res/mp3/" + id + ".mp3";
	}

	private static String count(ListView entries, int row) {
		return (String) ((Map) entries.getAdapter().getItem(row)).get("title2");
	}

	private static int row(ListView list, File dir) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String name = ((com.ixranor.music.app.player.entity.DirectoryItem) list.getAdapter().getItem(i)).getName();
			if (name.equals(dir.getPath().toLowerCase() + "/")) {
				return i;
			}
		}
		throw new AssertionError("no row for " + dir);
	}

	@Test
	public void scanAddsTheChosenFoldersSongsAndTheHomeCountsThem() throws Exception {
		File music = new File(Environment.getExternalStorageDirectory(), "music");
		songFile(music, "a.mp3");
		songFile(music, "b.MP3");
		songFile(music, "notes.txt");
		scan(music);

		ListMainActivity home = home();
		ListView entries = home.findViewById(2131231348);
		assertEquals("共2首歌曲", count(entries, 0));
		assertEquals("共1个歌手", count(entries, 1));
		assertEquals("共1个文件夹", count(entries, 3));
		assertEquals("共1个播放列表", count(entries, 4));
		assertEquals("共0首歌曲", count(entries, 5));
	}
}

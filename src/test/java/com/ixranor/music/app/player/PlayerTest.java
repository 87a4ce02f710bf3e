package com.ixranor.music.app.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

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
		server = TestBackend.start();
		app = (MusicApp) RuntimeEnvironment.getApplication();
		AppData.userId = server.state().login("460030000000021", null).id;
		app.initialize(app);
		idle();
		// the song tables start empty for each test (the database outlives a test)
		DatabaseProvider.getInstance().delete("song", null, null);
		DatabaseProvider.getInstance().delete("artist", null, null);
		DatabaseProvider.getInstance().delete("album", null, null);
		DatabaseProvider.getInstance().delete("playerList", "_id>1", null);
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
		assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
		AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println(shadowOf(result).getMessage());
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, shadowOf(scanScreen).getResultCode());
	}

	@Test
	public void homeListPlaysATappedSongAndLikesOne() throws Exception {
		localSongs("songs", "a.mp3", "b.mp3");
		ListMainActivity home = Robolectric.buildActivity(ListMainActivity.class).setup().get();
		ListView entries = home.findViewById(2131231348);
		assertTrue(TestBackend.waitFor(() -> entries.getAdapter() != null));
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

		ListMainActivity home = Robolectric.buildActivity(ListMainActivity.class).setup().get();
		ListView entries = home.findViewById(2131231348);
		assertTrue(TestBackend.waitFor(() -> entries.getAdapter() != null));
		assertEquals("共2首歌曲", count(entries, 0));
		assertEquals("共1个歌手", count(entries, 1));
		assertEquals("共1个文件夹", count(entries, 3));
		assertEquals("共1个播放列表", count(entries, 4));
		assertEquals("共0首歌曲", count(entries, 5));
	}
}

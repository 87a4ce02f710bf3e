package com.ixranor.music.app.player.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.music.app.player.entity.AlbumInfo;
import com.ixranor.music.app.player.entity.ArtistInfo;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.player.util.Common;
import com.ixranor.music.app.player.util.PlayerUtils;
import com.ixranor.music.app.player.util.ScanMusicFilenameFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地歌曲库: 按各播放来源查询 song 表中的歌曲, 以及把所选目录中的歌曲扫描入库
 */
public final class FolderStore {

	/** 歌曲连同歌手、专辑的查询, 条件接在后面 */
	private static final String SONG_QUERY = "SELECT A._id, A.displayName,B.name AS Bname,C.name AS Cname,A.name AS Aname,A.albumid,A.artistid,C.picPath AS Cpicpath,B.picPath AS Bpicpath,A.filePath,A.durationTime,A.lyricPath,A.size,A.mimeType FROM song AS A INNER JOIN artist AS B ON  A.artistid=B._id INNER JOIN album AS C ON A.albumid=C._id";

	private static final String ORDER = " ORDER BY displayName COLLATE LOCALIZED ASC";

	/**
	 * 读出查询到的全部歌曲并关闭游标
	 */
	private static List<Song> readSongs(Cursor cursor) {
		List<Song> list = new ArrayList<Song>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Song song = new Song();
				song.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				song.setDisplayName(cursor.getString(cursor.getColumnIndex("displayName")));
				song.setArtistInfo(new ArtistInfo(cursor.getInt(cursor.getColumnIndex("artistid")),
						cursor.getString(cursor.getColumnIndex("Bname")),
						cursor.getString(cursor.getColumnIndex("Bpicpath"))));
				song.setAlbumInfo(new AlbumInfo(cursor.getInt(cursor.getColumnIndex("albumid")),
						cursor.getString(cursor.getColumnIndex("Cname")),
						cursor.getString(cursor.getColumnIndex("Cpicpath"))));
				song.setName(cursor.getString(cursor.getColumnIndex("Aname")));
				song.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
				song.setDuration(cursor.getInt(cursor.getColumnIndex("durationTime")));
				song.setLyricPath(cursor.getString(cursor.getColumnIndex("lyricPath")));
				song.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				song.setMimeType(cursor.getString(cursor.getColumnIndex("mimeType")));
				list.add(song);
			}
			cursor.close();
		}
		return list;
	}

	private static List<Song> query(String where, String[] args) {
		return readSongs(DatabaseProvider.getInstance().rawQueryWithArgs(SONG_QUERY + where + ORDER, args));
	}

	/**
	 * 按Id查歌曲, 没有时返回 null
	 */
	public Song getSongById(int songId) {
		List<Song> list = query(" WHERE A._id=?", new String[] { String.valueOf(songId) });
		return list.isEmpty() ? null : list.get(0);
	}

	/** 全部歌曲(来源1) */
	public List<Song> getAllSongs() {
		return query("", null);
	}

	/** 歌手名下的歌曲(来源2, 参数为歌手名) */
	public List<Song> getSongsByArtist(String artistName) {
		return query(" WHERE B.name=?", new String[] { artistName });
	}

	/** 专辑中的歌曲(来源3, 参数为专辑名) */
	public List<Song> getHotSongsByArtist(String albumName) {
		return query(" WHERE C.name=?", new String[] { albumName });
	}

	/** 播放列表中的歌曲(来源5, 参数为播放列表名); song.playerList 以 $id$ 记录所属列表 */
	public List<Song> getSongsByStyle(String playlistName) {
		return query(" WHERE A.playerList LIKE '%$' || (SELECT _id FROM playerList WHERE name=?) || '$%'",
				new String[] { playlistName });
	}

	/** 本应用下载的歌曲(来源6) */
	public List<Song> getDownloadedSongs() {
		return query(" WHERE A.isDownFinish=1", null);
	}

	/** 我喜欢的歌曲(来源9) */
	public List<Song> getFavoriteSongs() {
		return query(" WHERE A.isLike=1", null);
	}

	/**
	 * 最近播放的歌曲(来源7): ids 为逗号分隔的歌曲Id, 结果保持 ids 中的顺序
	 */
	public List<Song> getSongsByIds(String ids) {
		List<Song> result = new ArrayList<Song>();
		if (TextUtils.isEmpty(ids)) {
			return result;
		}
		String[] idArray = ids.split(",");
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < idArray.length; i++) {
			marks.append(i == 0 ? "?" : ",?");
		}
		Map<String, Song> found = new HashMap<String, Song>();
		for (Song song : query(" WHERE A._id IN (" + marks + ")", idArray)) {
			found.put(String.valueOf(song.getId()), song);
		}
		for (String id : idArray) {
			Song song = found.get(id);
			if (song != null) {
				result.add(song);
			}
		}
		return result;
	}

	/**
	 * 库中歌曲所在的全部目录(以 "/" 结尾, 不分大小写去重)
	 */
	public static List<String> getFolders() {
		List<String> folders = new ArrayList<String>();
		List<String> lowerFolders = new ArrayList<String>();
		Cursor cursor = DatabaseProvider.getInstance().rawQueryNoArgs("SELECT filePath FROM song ORDER BY filePath COLLATE LOCALIZED ASC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String filePath = cursor.getString(0);
				if (TextUtils.isEmpty(filePath)) {
					continue;
				}
				String folder = PlayerUtils.getFolderPath(filePath);
				if (!lowerFolders.contains(folder.toLowerCase())) {
					lowerFolders.add(folder.toLowerCase());
					folders.add(folder);
				}
			}
			cursor.close();
		}
		return folders;
	}

	/**
	 * 扫描所选目录中的歌曲入库, 已入库的文件跳过。paths 为 "$目录/$" 形式连接的目录。
	 * 扫描中向 handler 发送 what 0(当前文件), 结束时发送 what 1(结果), 文字都在 "rs" 中。
	 */
	public void scan(String paths, Handler handler) {
		int total = 0;
		int added = 0;
		String downloadDir = (AppEnvironment.getStorageDir() + "/download/").toLowerCase();
		if (paths != null) {
			for (String path : paths.split("\\$")) {
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				File[] files = new File(path).listFiles(new ScanMusicFilenameFilter());
				if (files == null) {
					continue;
				}
				for (File file : files) {
					if (!file.isFile()) {
						continue;
					}
					total++;
					send(handler, 0, "正在扫描: " + file.getName());
					if (addSong(file, file.getPath().toLowerCase().startsWith(downloadDir))) {
						added++;
					}
				}
			}
		}
		send(handler, 1, "共扫描到" + total + "首歌曲，新增" + added + "首");
	}

	private static void send(Handler handler, int what, String text) {
		Message message = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("rs", text);
		message.setData(data);
		handler.sendMessage(message);
	}

	/**
	 * 一个歌曲文件入库; 已有同路径的歌曲时不入库, 返回是否新增
	 */
	private static boolean addSong(File file, boolean downloaded) {
		String filePath = file.getPath();
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT _id FROM song WHERE filePath=?", new String[] { filePath });
		if (cursor != null) {
			boolean exists = cursor.getCount() > 0;
			cursor.close();
			if (exists) {
				return false;
			}
		}
		String title = null;
		String artist = null;
		String album = null;
		int duration = -1;
		String mimeType = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
			String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (!TextUtils.isEmpty(durationText)) {
				duration = Integer.parseInt(durationText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(artist)) {
			artist = "未知歌手";
		}
		if (TextUtils.isEmpty(album)) {
			album = "未知专辑";
		}
		int artistId = ArtistDao.findIdByName(artist);
		if (artistId == -1) {
			artistId = (int) ArtistDao.insert(new ArtistInfo(0, artist, null));
		}
		int albumId = AlbumDao.findIdByName(album);
		if (albumId == -1) {
			albumId = (int) AlbumDao.insert(new AlbumInfo(0, album, null));
		}
		// 同名的 .lrc 文件作为歌词
		String lyricPath = filePath.substring(0, filePath.length() - Common.getSuffix(filePath).length()) + "lrc";
		ContentValues values = new ContentValues();
		values.put("albumid", albumId);
		values.put("artistid", artistId);
		values.put("name", title);
		values.put("displayName", file.getName());
		values.put("durationTime", duration);
		values.put("size", file.length());
		values.put("isLike", 0);
		values.put("lyricPath", lyricPath);
		values.put("filePath", filePath);
		values.put("playerList", "");
		values.put("isNet", 0);
		values.put("mimeType", mimeType);
		values.put("isDownFinish", downloaded ? 1 : 0);
		return DatabaseProvider.getInstance().insert("song", values) > 0;
	}
}

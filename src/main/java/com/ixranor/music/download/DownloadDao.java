/*
 * Static helpers over the downloads table of the shared MusicDatabase. saveDownload upserts a row
 * by name and reads it back through findByName, so the result carries the table's _id.
 * updateProgress and updateState then change that row by _id, and getAll returns every row newest
 * first. Rows map to DownloadInfo by column position, so findByName and getAll depend on the
 * table's column order.
 */
package com.ixranor.music.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixranor.http.NetConfig;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.database.MusicDatabase;

import java.util.ArrayList;

/*
 * 下载包的数据库存取
 */
public class DownloadDao {

	public DownloadDao() {
	}

	
	/**
	 * Throws instead of returning null, so callers may chain calls on the result.
	 */
	public static MusicDatabase getDataService() {
		MusicDatabase database = DatabaseProvider.getInstance();
		if (database == null) {
			throw new NullPointerException("NullPointerException dataservice is null");
		}
		return database;
	}
	
	//保存下载包到本地数据库，并返回数据库中的此下载包
	public static DownloadInfo saveDownload(DownloadInfo info) {
		if (info == null)
			throw new NullPointerException("NullPointerException, music is null");
		// Whatever the incoming object holds, the saved row gets state 2, zero sizes, an empty
		// etag and no part support, so re-saving an existing name drops its progress.
		ContentValues values = new ContentValues();
		values.put("name", info.getName());
		values.put("etag", "");
		values.put("musicId", Integer.valueOf(info.getMusicId()));
		values.put("singer", info.getSinger());
		values.put("url", info.getUrl2());
		values.put("picpath", info.getPicPath());
		values.put("state", Integer.valueOf(2));
		values.put("totalsize", Integer.valueOf(0));
		values.put("downsize", Integer.valueOf(0));
		values.put("supportpart", Integer.valueOf(0));
		values.put("isMusic", Integer.valueOf(info.isMusic() ? 1 : 0));
		values.put("isTask", Integer.valueOf(info.isTask() ? 1 : 0));
		// netType is stored empty when the current network type starts with ct or CT, and is
		// copied as is otherwise.
		if (NetConfig.networkType.startsWith("ct") || NetConfig.networkType.startsWith("CT"))
			values.put("netType", "");
		else
			values.put("netType", NetConfig.networkType);
		// Rows are keyed by name: a second download with the same name overwrites the first
		// matching row.
		Cursor cursor = getDataService().executeOperation("downloads", 
				new String[] { "_id" }, "name=?", 
				new String[] { info.getName() });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int id = cursor.getInt(0);
			cursor.close();
			getDataService().update("downloads", values, "_id=" + id, null);
		} else {
			if (cursor != null)
				cursor.close();
			getDataService().insert("downloads", values);
		}
		return findByName(info.getName());
	}
	
	//根据下载包名称从数据库获取下载包
	public static DownloadInfo findByName(String name) {
		DownloadInfo download = null;
		Cursor cursor = getDataService().executeOperation("downloads", 
		    (String[]) null, "name=?", new String[] { name });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Indexes 0 to 13 must follow the order id, music id, name, singer, url, picture path,
			// state, downloaded size, total size, etag, part support, music flag, net type, task
			// flag; getAll uses the same mapping.
			download = new MusicDown();
			download.setId(cursor.getInt(0));
			download.setMusicId(cursor.getInt(1));
			download.setName(cursor.getString(2));
			download.setSinger(cursor.getString(3));
			download.setUrl2(cursor.getString(4));
			download.setPicPath(cursor.getString(5));
			download.setState(cursor.getInt(6));
			download.setDownloadSize(StringUtils.parseIntOrZero(cursor.getString(7)));
			download.setTotalSize(StringUtils.parseIntOrZero(cursor.getString(8)));
			download.setEtag(cursor.getString(9));
			download.setSupportPart(cursor.getInt(10) != 0);
			download.setMusic(cursor.getInt(11) != 0);
			download.setNetType(cursor.getString(12));
			download.setTask(cursor.getInt(13) <= 0 ? false : true);
		}
		if (cursor != null)
			cursor.close();
		return download;
	}
	

	//删除本地数据库中的下载包
	public static void deleteById(int id) {
		getDataService().executeSql("delete from downloads where _id=" + id);
	}

	//修改基本状态
	public static void updateState(int id, int state) {
		getDataService().executeSql("update downloads set state=" + state + " where _id=" + id);
	}

	//更新进度
	public static void updateProgress(int id, int totalSize, int downSize) {
		// Every progress write also sets state 1. downsize is always overwritten, but a totalSize
		// of 0 or less keeps the stored total; e.g. updateProgress(7, 0, 512) leaves row 7 with
		// state 1, downsize 512 and its old total.
		ContentValues values = new ContentValues();
		values.put("state", Integer.valueOf(1));
		if (totalSize > 0)
			values.put("totalsize", Integer.valueOf(totalSize));
		values.put("downsize", Integer.valueOf(downSize));
		getDataService().update("downloads", values, "_id=" + id, null);
	}

	//获取数据库实例对象
	public static DownloadDao getInstance() {
		if (instance == null) {
			synchronized (DownloadDao.class) {
				instance = new DownloadDao();
			}
		}
		return instance;
	}

	//获取所有的下载包
	public static ArrayList getAll() {
		Cursor cursor = getDataService().rawQueryNoArgs("select * from downloads order by _id desc");
		ArrayList arraylist = null;
		if (cursor != null) {
			int count = cursor.getCount();
			// Capacity is 5 plus 110 percent of the row count, e.g. 20 rows gives 5 + 2200 / 100 =
			// 27.
			arraylist = new ArrayList(5 + (count * 110) / 100);
			do {
				// The cursor starts before the first row, so moveToNext visits each row once and
				// returns false after the last one.
				if (!cursor.moveToNext())
					break;
				DownloadInfo download = new MusicDown();
				download.setId(cursor.getInt(0));
				download.setMusicId(cursor.getInt(1));
				download.setName(cursor.getString(2));
				download.setSinger(cursor.getString(3));
				download.setUrl2(cursor.getString(4));
				download.setPicPath(cursor.getString(5));
				download.setState(cursor.getInt(6));
				download.setDownloadSize(StringUtils.parseIntOrZero(cursor.getString(7)));
				download.setTotalSize(StringUtils.parseIntOrZero(cursor.getString(8)));
				download.setEtag(cursor.getString(9));
				download.setSupportPart(cursor.getInt(10) != 0);
				download.setMusic(cursor.getInt(11) != 0);
				download.setNetType(cursor.getString(12));
				download.setTask(cursor.getInt(13) <= 0 ? false : true);
				arraylist.add(download);
			} while (true);
			cursor.close();
		}
		// Never returns null; a null cursor yields an empty list.
		return arraylist != null ? arraylist : new ArrayList(0);
	}
	
	//单例对象
	private static DownloadDao instance = null;

}

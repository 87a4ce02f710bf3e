package com.ixranor.music.app.player.entity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixranor.music.api.MusicApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加载并解析 LRC 歌词: 优先读本地歌词文件, 网络歌曲没有本地歌词时从服务器取
 */
public class LyricLoader {

	/** 时间标签 [mm:ss] 或 [mm:ss.xx] */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	/**
	 * 一行歌词: 开始时间(毫秒)和文字
	 */
	public static class Line {
		public final int time;
		public final String text;

		Line(int time, String text) {
			this.time = time;
			this.text = text;
		}
	}

	private LyricCallback callback;
	private List<Line> lyrics;
	private LoadTask task;

	public void setCallback(LyricCallback callback) {
		this.callback = callback;
	}

	/**
	 * 当前歌曲的歌词, 按时间排序; 没有歌词时为 null
	 */
	public List<Line> getLyrics() {
		return lyrics;
	}

	/**
	 * 加载歌曲的歌词, 之前未完成的加载作废
	 */
	public void loadLyric(String lyricPath, Song song) {
		if (task != null) {
			task.cancel(true);
		}
		lyrics = null;
		if (callback != null) {
			callback.clearLyric();
		}
		task = new LoadTask(lyricPath, song);
		task.execute();
	}

	/**
	 * 解析 LRC 文本; 一行可带多个时间标签, 没有时间标签的行忽略
	 */
	static List<Line> parse(String text) {
		List<Line> lines = new ArrayList<Line>();
		for (String row : text.split("\r?\n|\r")) {
			Matcher matcher = TIME_TAG.matcher(row);
			int end = 0;
			List<Integer> times = new ArrayList<Integer>();
			while (matcher.find() && matcher.start() == end) {
				int millis = (Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2))) * 1000;
				String fraction = matcher.group(3);
				if (fraction != null) {
					// 两位为百分之一秒, 三位为毫秒
					millis += fraction.length() >= 3 ? Integer.parseInt(fraction.substring(0, 3)) : Integer.parseInt(fraction) * 10;
				}
				times.add(millis);
				end = matcher.end();
			}
			String words = row.substring(end).trim();
			for (Integer time : times) {
				lines.add(new Line(time, words));
			}
		}
		Collections.sort(lines, new Comparator<Line>() {
			@Override
			public int compare(Line a, Line b) {
				return a.time - b.time;
			}
		});
		return lines;
	}

	private static String readFile(File file) throws Exception {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String row;
			while ((row = reader.readLine()) != null) {
				sb.append(row).append('\n');
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	private class LoadTask extends AsyncTask<Void, Void, List<Line>> {
		private final String lyricPath;
		private final Song song;

		LoadTask(String lyricPath, Song song) {
			this.lyricPath = lyricPath;
			this.song = song;
		}

		@Override
		protected List<Line> doInBackground(Void... params) {
			String text = null;
			try {
				if (!TextUtils.isEmpty(lyricPath) && new File(lyricPath).isFile()) {
					text = readFile(new File(lyricPath));
				} else if (song != null && song.isNet()) {
					text = MusicApi.getLyric(song.getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(text)) {
				return null;
			}
			List<Line> lines = parse(text);
			return lines.isEmpty() ? null : lines;
		}

		@Override
		protected void onPostExecute(List<Line> result) {
			if (task != this) {
				return;
			}
			task = null;
			lyrics = result;
			if (callback != null) {
				callback.showLyrics();
			}
		}
	}
}

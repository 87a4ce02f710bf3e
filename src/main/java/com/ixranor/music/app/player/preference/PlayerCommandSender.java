package com.ixranor.music.app.player.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixranor.music.R;

/**
 * 播放器状态的保存与读取
 */
public final class PlayerCommandSender {

	/** 保存播放状态的配置文件 */
	private static final String PREFS_NAME = "player_state";

	/** 播放器设置(亮度、背景、睡眠等)的配置文件 */
	private static final String SETTINGS_NAME = "player_setting";

	/** saveState 按位置保存的键: 歌曲Id, 播放进度, 播放模式, 列表类型, 列表参数, 最近播放 */
	private static final String[] STATE_KEYS = { "player_id", "player_currentduration", "player_mode", "player_flag",
			"player_parameter", "player_lately" };

	private final SharedPreferences prefs;

	private final SharedPreferences settings;

	/** 只写时是否需要修改 */
	private final boolean writable;

	public PlayerCommandSender(Context context, boolean writable) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
		this.writable = writable;
	}

	/**
	 * 读取一个值, 没有时返回 null
	 */
	public String getValue(String key) {
		return prefs.getString(key, null);
	}

	/**
	 * 保存一个值
	 */
	public void putValue(String key, String value) {
		if (writable) {
			prefs.edit().putString(key, value).commit();
		}
	}

	/**
	 * 按位置保存播放状态
	 */
	public void saveState(String[] values) {
		if (writable) {
			SharedPreferences.Editor editor = prefs.edit();
			for (int i = 0; i < STATE_KEYS.length && i < values.length; i++) {
				editor.putString(STATE_KEYS[i], values[i]);
			}
			editor.commit();
		}
	}

	/**
	 * 读取一项播放器设置, 没有时返回 null
	 */
	public String getSetting(String key) {
		return settings.getString(key, null);
	}

	/**
	 * 发送一条设置命令: 保存为播放器设置
	 */
	public void send(String key, String value) {
		if (writable) {
			settings.edit().putString(key, value).commit();
		}
	}

	/**
	 * 播放界面的背景图
	 */
	public int getBackgroundResource() {
		return R.drawable.default_music_bg_4;
	}
}

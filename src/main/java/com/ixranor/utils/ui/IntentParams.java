package com.ixranor.utils.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ixranor.common.log.Logger;
import com.ixranor.data.UserProfile;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.model.TrackInfo;
import com.ixranor.music.app.player.entity.AlbumInfo;
import com.ixranor.music.app.player.entity.ArtistInfo;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.download.DownloadInfo;

import java.util.Map;
import java.util.Set;

public final class IntentParams {
	/**
	 * 将参数集合传递到Intent中
	 */
	public static Intent putParamsToIntent(Intent i, JsonMap param) {
		if (param != null) {
			// Both key and value are cast to String, so a non-String entry in the map throws
			// ClassCastException.
			for (Map.Entry entry : (Set<Map.Entry>) param.getMap().entrySet()) {
				i.putExtra((String) entry.getKey(), (String) entry.getValue());
			}
			// The boolean extra add is set only when params were copied. With a null param the
			// Intent comes back untouched.
			i.putExtra("add", true);
		}
		return i;
	}

	/**
	 * Restore user data from Intent
	 * 
	 * @return UserProfile
	 */
	public static UserProfile readUserFromIntent(Intent intent) {
		UserProfile user = new UserProfile();
		if (intent != null) {
			user.setAlias(intent.getStringExtra("userId"));
			user.setAvatarUrl(intent.getStringExtra("userName"));
			user.setVisible(intent.getBooleanExtra("", true));
		}
		return user;
	}

	public static JsonMap betParamsFromIntent(Intent intent) {
		// Stays null for a null Intent. Otherwise every listed key is put even when its extra is
		// missing, giving a null value for that key.
		JsonMap params = null;
		if (intent != null) {
			params = new JsonMap();
			params.put("RUNTIME", intent.getStringExtra("RUNTIME"));
			params.put("ISOVER", intent.getStringExtra("ISOVER"));
			params.put("neartime", intent.getStringExtra("neartime"));
			params.put("BETVERSION", intent.getStringExtra("BETVERSION"));
			params.put("BETID", intent.getStringExtra("BETID"));
			params.put("BETSCORES", intent.getStringExtra("BETSCORES"));
			params.put("PROFITANDLOSS", intent.getStringExtra("PROFITANDLOSS"));
			params.put("RESULT1", intent.getStringExtra("RESULT1"));
			params.put("RESULT2", intent.getStringExtra("RESULT2"));

		}
		return params;
	}

	public static JsonMap giftParamsFromIntent(Intent intent) {
		JsonMap params = null;
		if (intent != null) {
			params = new JsonMap();
			params.put("giftId", intent.getStringExtra("giftId"));
			params.put("giftName", intent.getStringExtra("giftName"));
			params.put("price", intent.getStringExtra("price"));
			params.put("giftName", intent.getStringExtra("giftName"));
			params.put("icon", intent.getStringExtra("icon"));
			params.put("giftNumber", intent.getStringExtra("giftNumber"));
			params.put("giftType", intent.getStringExtra("giftType"));
			params.put("lottery_type", intent.getStringExtra("lottery_type"));
		}
		return params;
	}

	public static JsonMap packetParamsFromIntent(Intent intent) {
		JsonMap params = null;
		if (intent != null) {
			params = new JsonMap();
			params.put("id", intent.getStringExtra("id"));
			params.put("gprs_packet_name", intent.getStringExtra("gprs_packet_name"));
			params.put("packet_type", intent.getStringExtra("packet_type"));
			params.put("order_info", intent.getStringExtra("order_info"));
			params.put("type", intent.getStringExtra("type"));
			params.put("to_phone", intent.getStringExtra("to_phone"));
			params.put("is_show", intent.getStringExtra("is_show"));
			params.put("needQQ", intent.getStringExtra("needQQ"));
		}
		return params;
	}

	public static JsonMap userParamsFromIntent(Intent intent) {
		JsonMap params = null;
		if (intent != null) {
			params = new JsonMap();
			params.put("user_id", intent.getStringExtra("user_id"));
			params.put("nick_name", intent.getStringExtra("nick_name"));
			params.put("user_name", intent.getStringExtra("user_name"));
			params.put("imsidn", intent.getStringExtra("imsidn"));
		}
		return params;
	}

	public static JsonMap intentToParams(Intent i) {
		JsonMap params = null;
		if (i != null) {
			params = new JsonMap();
			// getExtras() can return null. The empty Bundle keeps the loop well defined and yields
			// an empty map rather than null.
			Bundle b = i.getExtras() != null ? i.getExtras() : new Bundle();
			for (String key : b.keySet()) {
				// Values of any type are stored via toString(); for example, an int extra 5
				// becomes "5". A null value stays null.
				params.put(key, b.get(key) != null ? b.get(key).toString() : null);
				Logger.logInfo("Bundles", key + "=" + b.get(key));
			}
		}
		return params;
	}

	public static Song intentToSong(Intent intent) {
		Song song = null;
		if (intent != null) {
			song = new Song();
			// Numeric extras default to 0 and isNet defaults to false when missing. String extras
			// come back null.
			song.setId(intent.getIntExtra("id", 0));
			// Album and artist are rebuilt with id 0 and a null third argument; only their names
			// come from the Intent.
			song.setAlbumInfo(new AlbumInfo(0, intent.getStringExtra("album"), null));
			song.setArtistInfo(new ArtistInfo(0, intent.getStringExtra("artist"), null));
			song.setNet(intent.getBooleanExtra("isNet", false));
			song.setUrl(intent.getStringExtra("url"));
			song.setFilePath(intent.getStringExtra("path"));
			song.setTitle(intent.getStringExtra("title"));
			song.setDisplayName(intent.getStringExtra("fileName"));
			song.setLyricPath(intent.getStringExtra("lyricPath"));
			song.setHits(intent.getIntExtra("hits", 0));
			song.setShares(intent.getIntExtra("shares", 0));
			song.setSize(intent.getIntExtra("size", 0));
			song.setIconurl(intent.getStringExtra("iconUrl"));
		}
		return song;
	}

	/**
	 * Returns null for a null track. Otherwise it builds a new DownloadInfo with zeroed progress
	 * fields and then copies the track's name, net URL, id and finished flag into it.
	 */
	public static DownloadInfo toDownloadTask(TrackInfo song) {
		DownloadInfo downloadTask = null;
		if (song != null) {
			downloadTask = new DownloadInfo();
			downloadTask.setId(0);
			downloadTask.setName(song.getName());
			// The track's net URL is stored as url2; no other URL field is set here.
			downloadTask.setUrl2(song.getNetUrl());
			downloadTask.setTotalSize(song.getSize());
			downloadTask.setTotalSize(0);
			downloadTask.setDownloadSize(0);
			downloadTask.setState(0);
			// This replaces the 0 set at the start, so the task carries the track's own id.
			downloadTask.setId(song.getId());
			// State becomes 3 when song.isFinished() is true; otherwise it stays 0.
			downloadTask.setState(song.isFinished() ? 3 : 0);

		}
		return downloadTask;
	}
}

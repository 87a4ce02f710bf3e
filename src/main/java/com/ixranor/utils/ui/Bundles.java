/*
 * Moves data between Android Intent extras and the app's model objects: Who, MapBean string maps,
 * Song, TrackInfo and MusicDown. Writers put fields under fixed extra keys and return the same
 * Intent so calls can be chained, while readers build a fresh object from those keys. Several
 * methods form pairs that must agree on key names and extra types, such as
 * writeToIntentForDownload with readFromIntentForDownload and writeMusicBagToIntent with
 * readMusicBagFromIntent. The convertInfo methods map between the song, track and download models
 * without any Intent. No state is kept and every method is static.
 */
package com.ixranor.utils.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ixranor.common.log.Logs;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Who;
import com.ixranor.music.app.model.TrackInfo;
import com.ixranor.music.app.player.entity.Album;
import com.ixranor.music.app.player.entity.Artist;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.download.MusicDown;
import com.ixranor.music.http.bean.MapBean;

import java.util.Map;

/**
 * Readers other than readFromWho return null for a null Intent. A key missing from the extras
 * gives null for strings, the stated default for booleans, and 0 for ints.
 */
public class Bundles {
	/**
	 * Writes the three keys readFromWho reads. A null Intent is returned unchanged with nothing
	 * written.
	 */
	public static Intent writeToWho(Intent it, boolean my, String userId,
			String userName) {
		if (it != null) {
			it.putExtra("userId", userId);
			it.putExtra("userName", userName);
			it.putExtra("my", my);
		}
		return it;
	}

	/**
	 * Always returns a Who, never null. With a null Intent its fields keep their Who defaults, and
	 * an Intent lacking "my" reads that flag as true.
	 */
	public static Who readFromWho(Intent it) {
		Who who = new Who();
		if (it != null) {
			who.setUserId(it.getStringExtra("userId"));
			who.setUserName(it.getStringExtra("userName"));
			who.setMy(it.getBooleanExtra("my",true));
		}
		return who;
	}

	/**
	 * Only the Intent is null-checked, so the MapBean must be non-null whenever the Intent is. The
	 * keys match those readFromRingBox reads back, including the spellings describle and
	 * Recommend.
	 */
	public static Intent writeToRingBox(Intent it, MapBean intent) {
		if (it != null) {
			it.putExtra("describle", intent.get("describle"));
			it.putExtra("icon", intent.get("icon"));
			it.putExtra("id", intent.get("id"));
			it.putExtra("boxName", intent.get("boxName"));
			it.putExtra("price", intent.get("price"));
			it.putExtra("Recommend",intent.get("Recommend"));
		}
		return it;
	}

	/**
	 * Copies six message fields into a new MapBean under the same key names. A field that is
	 * absent, or stored as a non-String extra, is put as null because getStringExtra returns null
	 * in both cases.
	 */
	public static MapBean readFromMsn(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			map.put("ORIGINALNICKNAME", it.getStringExtra("ORIGINALNICKNAME"));
			map.put("icon", it.getStringExtra("icon"));
			map.put("MESSAGEID", it.getStringExtra("MESSAGEID"));
			map.put("ORIGINALUSERID", it.getStringExtra("ORIGINALUSERID"));
			map.put("FORWARDUSERID", it.getStringExtra("FORWARDUSERID"));
			map.put("FORWARDNICKNAME", it.getStringExtra("FORWARDNICKNAME"));
		}
		return map;
	}

	/**
	 * Unlike the fixed-key readers, this copies every extra and stores each value as its
	 * toString() form, so an int 12 becomes "12" and a boolean becomes "true"; a null value stays
	 * null. Each pair is also logged. A non-null Intent with no extras yields an empty map, not
	 * null.
	 */
	public static MapBean readFromIntent(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			Bundle b = it.getExtras();
			if (b != null) {
				for (String key : b.keySet()) {
					Object v = b.get(key);
					map.put(key, v == null ? null : v.toString());
					Logs.i("Bundles", key + "=" + v);
				}
			}
		}
		return map;
	}

	/**
	 * Mirror of writeToRingBox: reads the same six keys back as strings.
	 */
	public static MapBean readFromRingBox(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			map.put("id", it.getStringExtra("id"));
			map.put("boxName", it.getStringExtra("boxName"));
			map.put("describle", it.getStringExtra("describle"));
			map.put("price", it.getStringExtra("price"));
			map.put("Recommend", it.getStringExtra("Recommend"));
			map.put("icon", it.getStringExtra("icon"));
		}
		return map;
	}

	/**
	 * 将intent传入的信息拿出来
	 * 
	 * @param it
	 * @return
	 */
	public static MapBean readFromAvtivity19(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			map.put("RUNTIME", it.getStringExtra("RUNTIME"));
			map.put("ISOVER", it.getStringExtra("ISOVER"));
			map.put("neartime", it.getStringExtra("neartime"));
			// The BETVERSION extra is stored under the lowercase key betversion, whereas
			// readFromIntentForActivity19 keeps it as BETVERSION, so callers must look up the key
			// that matches the reader they used.
			map.put("betversion", it.getStringExtra("BETVERSION"));
			map.put("BETID", it.getStringExtra("BETID"));
		}
		return map;
	}

	/**
	 * Puts the FORWARDUSERID and FORWARDNICKNAME entries, as filled by readFromMsn, under the
	 * user_id and nick_name keys that readUserInfoFromIntent reads. The map must be non-null
	 * whenever the Intent is.
	 */
	public static Intent writeToAction(Intent it, MapBean map) {
		if (it != null) {
			it.putExtra("user_id", map.get("FORWARDUSERID"));
			it.putExtra("nick_name", map.get("FORWARDNICKNAME"));
		}
		return it;
	}

	/**
	 * Reads user_id and nick_name plus user_name and imsidn. writeToAction supplies only the first
	 * two, so the last two come back null for Intents it built.
	 */
	public static MapBean readUserInfoFromIntent(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			map.put("user_id", it.getStringExtra("user_id"));
			map.put("nick_name", it.getStringExtra("nick_name"));
			map.put("user_name", it.getStringExtra("user_name"));
			map.put("imsidn", it.getStringExtra("imsidn"));
		}
		return map;
	}

	/**
	 * Reads eight circle fields with getStringExtra, so a value such as join_count must be put as
	 * a String extra to be seen.
	 */
	public static MapBean readCircleInfoFromIntent(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			map.put("icon", it.getStringExtra("icon"));
			map.put("qz_id", it.getStringExtra("qz_id"));
			map.put("qz_name", it.getStringExtra("qz_name"));
			map.put("qz_desc", it.getStringExtra("qz_desc"));
			map.put("qz_create_user_nick_name", it
					.getStringExtra("qz_create_user_nick_name"));
			map.put("qz_leader_nick_name", it
					.getStringExtra("qz_leader_nick_name"));
			map.put("join_count", it.getStringExtra("join_count"));
			map.put("qz_leader_id", it.getStringExtra("qz_leader_id"));
		}
		return map;
	}

	/**
	 * Reads fifteen comment fields under identical key names, each as a String extra, counts and
	 * dates included.
	 */
	public static MapBean readCircleCommentFromIntent(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			map.put("qz_name", it.getStringExtra("qz_name"));
			map.put("comment_count", it.getStringExtra("comment_count"));
			map.put("create_date", it.getStringExtra("create_date"));
			map.put("icon", it.getStringExtra("icon"));
			map.put("content", it.getStringExtra("content"));
			map.put("broadcast_id", it.getStringExtra("broadcast_id"));
			map.put("original_id", it.getStringExtra("original_id"));
			map.put("original_user_id", it.getStringExtra("original_user_id"));
			map.put("res", it.getStringExtra("res"));
			map.put("transferred_count", it.getStringExtra("transferred_count"));
			map.put("transter_id", it.getStringExtra("transter_id"));
			map.put("transter_user_id", it.getStringExtra("transter_user_id"));
			map.put("type", it.getStringExtra("type"));
			map.put("user_id", it.getStringExtra("user_id"));
			map.put("nick_name", it.getStringExtra("nick_name"));
		}
		return map;
	}

	public static MapBean readExchangeFromIntent(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			map.put("giftId", it.getStringExtra("giftId"));
			map.put("giftName", it.getStringExtra("giftName"));
			map.put("price", it.getStringExtra("price"));
			// This second put of giftName overwrites the first with the same value, so the map
			// still holds one giftName entry.
			map.put("giftName", it.getStringExtra("giftName"));
			map.put("icon", it.getStringExtra("icon"));
			map.put("giftNumber", it.getStringExtra("giftNumber"));
			map.put("giftType", it.getStringExtra("giftType"));
			map.put("lottery_type", it.getStringExtra("lottery_type"));
		}
		return map;
	}

	/**
	 * Reads seven order fields, every one as a String, so flags such as is_show must be written as
	 * String extras to be picked up.
	 */
	public static MapBean readMemberMealFromIntent(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			map.put("id", it.getStringExtra("id"));
			map.put("gprs_packet_name", it.getStringExtra("gprs_packet_name"));
			map.put("packet_type", it.getStringExtra("packet_type"));
			map.put("order_info", it.getStringExtra("order_info"));
			map.put("type", it.getStringExtra("type"));
			map.put("to_phone", it.getStringExtra("to_phone"));
			map.put("is_show", it.getStringExtra("is_show"));
		}
		return map;
	}

	/**
	 * Copies every MapBean entry as a String extra, then sets the boolean extra "add" to true.
	 * Because add is written last, it overrides any map entry named add. Nothing is written when
	 * either argument is null.
	 */
	public static Intent writeToIntent(Intent it, MapBean map) {
		if (it != null && map != null) {
			for (Map.Entry<String, String> e : map.getMap().entrySet()) {
				it.putExtra(e.getKey(), e.getValue());
			}
			it.putExtra("add", true);
		}
		return it;
	}

	/**
	 * Reads everything readFromAvtivity19 reads, adds BETSCORES, PROFITANDLOSS, RESULT1 and
	 * RESULT2, and keeps every key in the same case as its extra.
	 */
	public static MapBean readFromIntentForActivity19(Intent i) {
		MapBean map = null;
		if (i != null) {
			map = new MapBean();
			map.put("RUNTIME", i.getStringExtra("RUNTIME"));
			map.put("ISOVER", i.getStringExtra("ISOVER"));
			map.put("neartime", i.getStringExtra("neartime"));
			map.put("BETVERSION", i.getStringExtra("BETVERSION"));
			map.put("BETID", i.getStringExtra("BETID"));
			map.put("BETSCORES", i.getStringExtra("BETSCORES"));
			map.put("PROFITANDLOSS", i.getStringExtra("PROFITANDLOSS"));
			map.put("RESULT1", i.getStringExtra("RESULT1"));
			map.put("RESULT2", i.getStringExtra("RESULT2"));
		}
		return map;
	}

	/**
	 * The artist gets id 0 and only the singer name. The download's url becomes the Song's file
	 * path, so the Song points at whatever url the MusicDown holds.
	 */
	public static Song convertInfoToSong(MusicDown mp) {
		Song ms = null;
		if (mp != null) {
			ms = new Song();
			ms.setId(mp.getMusicId());
			ms.setName(mp.getName());
			ms.setArtistInfo(new Artist(0, mp.getSinger(), null));
			ms.setFilePath(mp.getUrl());
		}
		return ms;
	}

	/**
	 * Builds a fresh download record with id 0, zero sizes and the music flag true. Whatever
	 * getAlbum returns is stored as picPath, and the Song's net url, not its file path, becomes
	 * the download url.
	 */
	public static MusicDown convertInfoToDown(Song ms) {
		MusicDown mp = null;
		if (ms != null) {
			mp = new MusicDown();
			mp.setId(0);
			mp.setMusicId(ms.getId());
			mp.setName(ms.getName());
			mp.setSinger(ms.getArtist());
			mp.setUrl(ms.getNetUrl());
			mp.setPicPath(ms.getAlbum());
			mp.setTotalSize(0);
			mp.setDownSize(0);
			mp.setMusic(true);
		}
		return mp;
	}

	/**
	 * In the track variant, the net url goes to url2 instead of url and the music flag is false.
	 * Task and SIM type are carried over, while singer and picPath stay unset.
	 */
	public static MusicDown convertInfoToDown(TrackInfo mb) {
		MusicDown mp = null;
		if (mb != null) {
			mp = new MusicDown();
			mp.setId(0);
			mp.setMusicId(mb.getId());
			mp.setName(mb.getName());
			mp.setUrl2(mb.getNetUrl());
			mp.setTotalSize(0);
			mp.setDownSize(0);
			mp.setMusic(false);
			mp.setTask(mb.isTask());
			mp.setSimType(mb.getSimType());
		}
		return mp;
	}

	/**
	 * Inverse of writeToIntentForDownload. Ints default to 0, so an Intent without _id gives id 0,
	 * the same value the convertInfoToDown methods use for a new record.
	 */
	public static MusicDown readFromIntentForDownload(Intent it) {
		MusicDown md = null;
		if (it != null) {
			md = new MusicDown();
			md.setId(it.getIntExtra("_id", 0));
			md.setName(it.getStringExtra("name"));
			md.setSinger(it.getStringExtra("singer"));
			md.setUrl(it.getStringExtra("url"));
			md.setMusicId(it.getIntExtra("musicId", 0));
			md.setPicPath(it.getStringExtra("picpath"));
			md.setTotalSize(it.getIntExtra("totalsize", 0));
			md.setDownSize(it.getIntExtra("downsize", 0));
		}
		return md;
	}

	/**
	 * Writes the eight download fields under the keys readFromIntentForDownload reads. Only the
	 * Intent is null-checked, so md must be non-null whenever the Intent is.
	 */
	public static Intent writeToIntentForDownload(Intent it, MusicDown md) {
		if (it != null) {
			it.putExtra("_id", md.getId());
			it.putExtra("name", md.getName());
			it.putExtra("singer", md.getSinger());
			it.putExtra("url", md.getUrl());
			it.putExtra("musicId", md.getMusicId());
			it.putExtra("picpath", md.getPicPath());
			it.putExtra("totalsize", md.getTotalSize());
			it.putExtra("downsize", md.getDownSize());
		}
		return it;
	}

	/**
	 * Reads the keys writeSongToIntent writes, plus album. That writer stores no album, and this
	 * reader skips duration and downUrl. A round trip therefore leaves the album name null and
	 * duration unset.
	 */
	public static Song readSongFromIntent(Intent intent) {
		Song song = null;
		if (intent != null) {
			song = new Song();
			song.setId(intent.getIntExtra("id", 0));
			song.setAlbumInfo(new Album(0, intent.getStringExtra("album"), null));
			song.setArtistInfo(new Artist(0, intent.getStringExtra("artist"), null));
			song.setNet(intent.getBooleanExtra("isNet", false));
			song.setNetUrl(intent.getStringExtra("url"));
			song.setFilePath(intent.getStringExtra("path"));
			song.setName(intent.getStringExtra("title"));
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
	 * musicBag must be non-null whenever the Intent is. The SIM type travels under the key
	 * netType, which readMusicBagFromIntent reads back into setSimType.
	 */
	public static Intent writeMusicBagToIntent(Intent intent, TrackInfo musicBag) {
		if (intent != null) {
			intent.putExtra("id", musicBag.getId());
			intent.putExtra("url", musicBag.getNetUrl());
			intent.putExtra("title", musicBag.getName());
			intent.putExtra("size", musicBag.getSize());
			intent.putExtra("netType", musicBag.getSimType());
			intent.putExtra("isTask", musicBag.isTask());
		}
		return intent;
	}

	/**
	 * Missing ints default to 0 and isTask to false.
	 */
	public static TrackInfo readMusicBagFromIntent(Intent intent) {
		TrackInfo mb = null;
		if (intent != null) {
			mb = new TrackInfo();
			mb.setId(intent.getIntExtra("id", 0));
			mb.setNetUrl(intent.getStringExtra("url"));
			mb.setName(intent.getStringExtra("title"));
			mb.setSize(intent.getIntExtra("size", 0));
			mb.setSimType(intent.getIntExtra("netType", 0));
			mb.setTask(intent.getBooleanExtra("isTask", false));
		}
		return mb;
	}

	/**
	 * Both arguments are null-checked. The keys line up with readSongFromIntent except duration,
	 * which that reader does not read.
	 */
	public static Intent writeSongToIntent(Intent intent, Song song) {
		if (intent != null && song != null) {
			intent.putExtra("id", song.getId());
			intent.putExtra("title", song.getName());
			intent.putExtra("artist", song.getArtist());
			intent.putExtra("url", song.getNetUrl());
			intent.putExtra("path", song.getFilePath());
			intent.putExtra("hits", song.getHits());
			intent.putExtra("shares", song.getShares());
			intent.putExtra("iconUrl", song.getIconurl());
			intent.putExtra("isNet", song.isNet());
			intent.putExtra("duration", song.getDuration());
			intent.putExtra("size", song.getSize());
			intent.putExtra("fileName", song.getDisplayName());
			intent.putExtra("lyricPath", song.getLyricPath());
		}
		return intent;
	}

	/**
	 * Uses the same keys as the two-argument form plus downUrl. A url that StringUtil.isEmpty
	 * reports as empty falls back to the Song's net url; otherwise the given url is used.
	 */
	public static Intent writeSongToIntent(Intent intent, Song song, String url) {
		if (intent != null && song != null) {
			intent.putExtra("id", song.getId());
			intent.putExtra("title", song.getName());
			intent.putExtra("artist", song.getArtist());
			intent.putExtra("url", song.getNetUrl());
			intent.putExtra("path", song.getFilePath());
			intent.putExtra("hits", song.getHits());
			intent.putExtra("shares", song.getShares());
			intent.putExtra("iconUrl", song.getIconurl());
			intent.putExtra("isNet", song.isNet());
			intent.putExtra("duration", song.getDuration());
			intent.putExtra("size", song.getSize());
			intent.putExtra("fileName", song.getDisplayName());
			intent.putExtra("lyricPath", song.getLyricPath());
			intent.putExtra("downUrl", StringUtil.isEmpty(url) ? song.getNetUrl() : url);
		}
		return intent;
	}

	/**
	 * Reads six message fields as strings. Here _id is a String extra, unlike the int _id of the
	 * download methods.
	 */
	public static MapBean readFromIntentForMessage(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			map.put("_id", it.getStringExtra("_id"));
			map.put("msgid", it.getStringExtra("msgid"));
			map.put("title", it.getStringExtra("title"));
			map.put("createtime", it.getStringExtra("createtime"));
			map.put("statu", it.getStringExtra("statu"));
			map.put("content", it.getStringExtra("content"));
		}
		return map;
	}
	
	/**
	 * Reads five prize fields as strings under identical key names.
	 */
	public static MapBean readFromIntentForHallGift(Intent it) {
		MapBean map = null;
		if (it != null) {
			map = new MapBean();
			map.put("imsdn", it.getStringExtra("imsdn"));
			map.put("award_code", it.getStringExtra("award_code"));
			map.put("status", it.getStringExtra("status"));
			map.put("winning_date", it.getStringExtra("winning_date"));
			map.put("title", it.getStringExtra("title"));
		}
		return map;
	}
}

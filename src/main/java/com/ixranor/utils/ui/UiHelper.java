/*
 * Static Android UI helpers that open screens and dialogs, show loading dialogs, set backgrounds
 * from cached bitmaps and manage selected state. Three methods feed a SongListResult into a
 * DataListAdapter and a LoadingView. They share one outcome table but differ in whether they
 * append or replace items and whether they start an IconLoadTask. The share methods first fill the
 * static shareData through initShareData and then hand it to ShareHelper.showShareDialog, so that
 * order must hold on every call.
 */
package com.ixranor.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.image.IconLoadTask;
import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.DataListAdapter;
import com.ixranor.component.view.LoadingView;
import com.ixranor.data.AppData;
import com.ixranor.cache.BitmapCache;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.app.activity.MyFileManager;
import com.ixranor.music.app.memberrights.MyCustomDialog;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.share.ShareConfig;
import com.ixranor.music.app.share.ShareHelper;
import com.ixranor.music.app.widget.TopLayout;

import java.util.List;

public final class UiHelper {
	
	/**
	 * Written by initShareData and read right after by the share methods. It is one field for all
	 * callers, so the latest call's data wins.
	 */
	private static JsonMap shareData;

	/**
	 * Returns the listener so resetSelection can later unregister it. Until then the view is
	 * re-selected before every draw.
	 */
	public static ViewTreeObserver.OnPreDrawListener addSelectOnPreDraw(View view) {
		ViewTreeObserver.OnPreDrawListener listener = new SelectOnPreDrawListener(view);
		view.getViewTreeObserver().addOnPreDrawListener(listener);
		return listener;
	}

	/**
	 * Shows the dialog first and then starts loading, whereas createFullPlayer starts loading
	 * before showing. Callers pair it with releasePlayer.
	 */
	public static LoadingDialog createPlayer(Context context) {
		LoadingDialog player = new LoadingDialog(context);
		player.display();
		player.startLoading();
		return player;
	}

	/**
	 * Outcomes: a missing or finishing activity does nothing; a null result or a null song list
	 * shows content. New songs hide the loading view, are appended to the adapter and have their
	 * icons loaded. An empty page shows the "load complete" toast if rows already exist, otherwise
	 * the empty state.
	 */
	public static void showSearchResult(Activity activity, SongListResult sr, DataListAdapter adapter, LoadingView loadingView) {
		
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		if (sr == null) {
			loadingView.showContent();
			return;
		}
		
		List songs = sr.getSongs();

		if (sr != null && songs != null) {
						
			if (songs.size() > 0) {
				loadingView.hide();
				adapter.appendItems(songs);
				new IconLoadTask(songs, adapter).execute("");	
			} else {
				// An empty page after earlier pages means the end of the list, not an empty
				// result.
				if (adapter.getCount() > 0) {
					Toast.makeText(activity, activity.getString(R.string.load_complete),
							Toast.LENGTH_SHORT).show();
					loadingView.hide();
				} else {
					loadingView.showEmpty();
				}
			}
			
		} else {
			loadingView.showContent();
		}
	}
	
	/**
	 * The activity's layout must hold a TopLayout under top_layout. If it is absent, findViewById
	 * returns null and setTitle throws.
	 */
	public static void showTopTitle(Activity activity, String title){
		TopLayout topview = (TopLayout) activity.findViewById(R.id.top_layout);
		topview.setTitle(title);
	}

	/**
	 * The positive button passes type to DialogClickListener, so 1 opens the member screen and 2
	 * the personal info screen. The negative button has no listener and only closes the dialog.
	 */
	public static void showAlertDialog(Context mContext, int type, String text,
			String button) {
		AlertDialog.Builder myBuilder = new AlertDialog.Builder(mContext);
		myBuilder
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("温馨提示")
				.setMessage(text)
				.setPositiveButton(button,new DialogClickListener(type, mContext))
				.setNegativeButton(mContext.getResources().getString(R.string.vip_cancle), null)
				.create().show();// 动态生成我们的AlertDialog；
	}

	/**
	 * With no stored IMSI it asks for the profile to be completed. Otherwise it sends message
	 * what=1 with the IMSI string as obj to the handler.
	 */
	public static void requestNetwork(Context context,
			Handler loadHandler) {
		if (StringUtils.isBlank(AppData.imsiNumber)) {
			DialogUtils.showProfileIncompleteDialog(context, loadHandler);
		} else {
			loadHandler.obtainMessage(1, AppData.imsiNumber).sendToTarget();
		}
	}

	/**
	 * Puts an image over the single character just before the first match. For "Call 13300001234"
	 * the match is at 5, so span [4,5) covers the space. A match at index 0, where nothing
	 * precedes it, or no match leaves the text unchanged. The view must be a TextView.
	 */
	public static void highlightPhoneNumber(Context context, View view, String text) {
		TextView msgView = (TextView) view;
		int locationPhones = text.indexOf("13300001234");
		if (locationPhones > 0) {
			ImageSpan span = new ImageSpan(context, R.drawable.a_bof);
			SpannableString spanText = new SpannableString(text);
			spanText.setSpan(span, locationPhones - 1, locationPhones,
					Spanned.SPAN_MARK_MARK);
			msgView.setText(spanText);
		}
	}

	/**
	 * The target screen reads the extras "result", "flow_id" and "activityId".
	 */
	public static void openCustomDialog(Context context, JsonMap reslut,
			String stTag, String activityId) {
		Intent intent = new Intent(context, MyCustomDialog.class);
		intent.putExtra("result",reslut);
		intent.putExtra("flow_id", stTag);
		intent.putExtra("activityId", activityId);
		context.startActivity(intent);
	}
	
	/******************分享对话框*************************/
	/**
	 * 调用(选取默认分享项)
	 */
	public static void shareDefault(Context context, String type) {
		// Empty content makes initShareData pick a preset by type.
		initShareData(type, "");
		ShareHelper.showShareDialog(context, shareData);
	}
	
	/**
	 * 调用（取固定标题，分享内容可编辑）
	 */
	public static void shareWithTitle(Context context, String type, String content) {
		initShareData(type, content);
		ShareHelper.showShareDialog(context, shareData);
	}

	/**
	 * 调用（分享内容可编辑，Toast内容可编辑）
	 */
	public static void shareWithToast(Context context, String type, String content, String toast) {
		// The toast is shown before the share dialog opens.
		Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
		initShareData(type, content);
		ShareHelper.showShareDialog(context, shareData);
	}

	/**
	 * 设置控件背景
	 */
	private static void setBackgroundResourceIfValid(View view, int iconResId) {
		// Zero or negative ids are skipped and the current background is kept.
		if (iconResId > 0) {
			view.setBackgroundResource(iconResId);
		}
	}

	/**
	 * Only reads the cache and never fetches. A miss, a recycled bitmap or a blank URL falls back
	 * to the default resource.
	 */
	public static void setBackgroundFromInfo(View background,
			int defaultBgResource, JsonMap info) {
		if (!StringUtils.isBlank(info.getUrl())) {
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(
					info.getUrl());
			if (bitmap != null && !bitmap.isRecycled()) {
				background.setBackgroundDrawable(new BitmapDrawable(bitmap));
			} else {
				UiHelper.setBackgroundResourceIfValid(background,
						defaultBgResource);
			}
		} else {
			UiHelper.setBackgroundResourceIfValid(background, defaultBgResource);
		}
	}
	
	/**
	 * Same lookup as setBackgroundFromInfo, but the fallback is a fixed drawable applied without
	 * an id check.
	 */
	public static void setSongBackground(View background, Song song) {
		if (!StringUtils.isBlank(song.getAlbumPic())) {
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(song.getAlbumPic());
			if (bitmap != null && !bitmap.isRecycled()) {
				background.setBackgroundDrawable(new BitmapDrawable(bitmap));
			} else {
				background.setBackgroundResource(R.drawable.default_music_bg_4);
			}
		} else {
			background.setBackgroundResource(R.drawable.default_music_bg_4);
		}
	}
	
	/**
	 * Null is ignored, and any exception from release is printed and swallowed so the caller
	 * carries on.
	 */
	public static void releasePlayer(LoadingDialog player) {
		if (player != null) {
			try {
				player.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Three cases. A non-null type with blank content loads a preset: each known type maps to the
	 * title of the same name, and any other type, including "", maps to "SHARE_MR". A non-blank
	 * type with non-blank content builds {title: type, share_content: content}. Anything else
	 * builds title "TY3G" with the given content: ("FOO","") gives SHARE_MR, ("FOO","hi") gives
	 * FOO/hi, and (null,"hi") or ("","hi") gives TY3G.
	 */
	private static void initShareData(String type, String content) {
		if (type != null && StringUtils.isBlank(content)) {
			if (type != null && type.equals("SHARE_LLJZ")) {
				shareData = ShareConfig.findByTitle("SHARE_LLJZ");
			} else if (type != null && type.equals("SHARE_QD")) {
				shareData = ShareConfig.findByTitle("SHARE_QD");
			} else if (type != null && type.equals("SHARE_YWTJ")) {
				shareData = ShareConfig.findByTitle("SHARE_YWTJ");
			} else if (type != null && type.equals("SHARE_COCA")) {
				shareData = ShareConfig.findByTitle("SHARE_COCA");
			} else if (type != null && type.equals("SHARE_HYTC")) {
				shareData = ShareConfig.findByTitle("SHARE_HYTC");
			} else if (type != null && type.equals("SHARE_YWDG")) {
				shareData = ShareConfig.findByTitle("SHARE_YWDG");
			} else if (type != null && type.equals("SHARE_DCLM")) {
				shareData = ShareConfig.findByTitle("SHARE_DCLM");
			} else if (type != null && type.equals("SHARE_NRE")) {
				shareData = ShareConfig.findByTitle("SHARE_NRE");
			} else if (type != null && type.equals("TXDG")) {
				shareData = ShareConfig.findByTitle("TXDG");
			} else if (type != null && type.equals("SHARE_FXSHB")) {
				shareData = ShareConfig.findByTitle("SHARE_FXSHB");
			} else if (type != null && type.equals("SHARE_DOWNLOAD")){
				shareData = ShareConfig.findByTitle("SHARE_DOWNLOAD");
			} else {
				shareData = ShareConfig.findByTitle("SHARE_MR");
			}
		} else if (!StringUtils.isBlank(type)
				&& !StringUtils.isBlank(content)) {
			shareData = new JsonMap();
			shareData.put("title", type);
			shareData.put("share_content", content);
		} else {
			shareData = new JsonMap();
			shareData.put("title", "TY3G");
			shareData.put("share_content", content);
		}
	}

	/**
	 * The raw list must hold only Views, or the cast in the loop throws. The listener is removed
	 * before deselecting, because while registered it would select its view again at the next
	 * draw.
	 */
	public static void resetSelection(List views, View selectedView, ViewTreeObserver.OnPreDrawListener listener) {
		for (View view : (List<View>) views) {
			view.getViewTreeObserver().removeOnPreDrawListener(listener);
			view.setSelected(false);
		}
		selectedView.setSelected(true);
	}

	public static boolean isActivityGone(Activity activity) {
		boolean gone = activity == null || activity.isFinishing();
		return gone;
	}

	/**
	 * Full style is set before display, and loading starts before the dialog is shown.
	 */
	public static LoadingDialog createFullPlayer(Context context) {
		LoadingDialog player = new LoadingDialog(context);
		player.useFullStyle();
		player.startLoading();
		player.display();
		return player;
	}

	/**
	 * Same outcomes as showSearchResult, but it replaces the adapter's rows with setItems and
	 * starts no icon loading.
	 */
	public static void appendSearchResult(Activity activity,
			SongListResult sr, DataListAdapter adapter,
			LoadingView loadingView) {
		
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		if (sr == null) {
			loadingView.showContent();
			return;
		}
		
		List songs = sr.getSongs();
		
		if (sr != null && songs != null) {			
			if (songs.size() > 0) {
				loadingView.hide();
				adapter.setItems(songs);		
			} else {
				if (adapter.getCount() > 0) {
					Toast.makeText(activity, activity.getString(R.string.load_complete),
							Toast.LENGTH_SHORT).show();
					loadingView.hide();
				} else {
					loadingView.showEmpty();
				}
			}
			
		} else {
			loadingView.showContent();
		}
	}

	public static void openFileManager(Context context, String path) {
		Intent intent = new Intent(context, MyFileManager.class);
		// The extra is put only for a non-blank path, so the file manager sees it absent
		// otherwise.
		if (!StringUtils.isBlank(path)) {
			intent.putExtra("filePath", path);
		}
		context.startActivity(intent);
	}

	/**
	 * Same outcomes as showSearchResult, but it replaces the rows with setItems and still starts
	 * an IconLoadTask for the new songs.
	 */
	public static void showAndLoadResult(Activity activity, SongListResult sr,
			DataListAdapter adapter, LoadingView loadingView) {
		
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		if (sr == null) {
			loadingView.showContent();
			return;
		}
		
		List songs = sr.getSongs();
		
		if (sr != null && songs != null) {			
			if (songs.size() > 0) {
				loadingView.hide();
				adapter.setItems(songs);
				new IconLoadTask(songs, adapter).execute("");	
			} else {
				if (adapter.getCount() > 0) {
					Toast.makeText(activity, activity.getString(R.string.load_complete),
							Toast.LENGTH_SHORT).show();
					loadingView.hide();
				} else {
					loadingView.showEmpty();
				}
			}
			
		} else {
			loadingView.showContent();
		}
	}

}

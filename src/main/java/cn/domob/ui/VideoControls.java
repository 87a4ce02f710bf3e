/*
 * Builds and drives the overlay controls of the video ad: a top row with a WiFi tip and a close
 * button, a bottom time bar with a progress filling, head marker and ad name, and a remaining-time
 * tip. The creation methods return views for the caller to place. updateTip and updateProgress are
 * called from timer threads and post their view changes through the handler or the Activity's UI
 * thread. Button clicks and finish go out through ControlsListener. createTimeBar must run before
 * showProgressBar, and createWifiTip before addCloseButton has any effect.
 */
package cn.domob.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.domob.ads.Codec;
import cn.domob.ads.DeviceInfo;
import cn.domob.ads.LogTag;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class VideoControls {
	static LogTag logger = new LogTag(VideoControls.class.getSimpleName());
	/**
	 * Shared by all instances; the first constructor call creates it with five threads.
	 */
	private static ExecutorService threadPool;
	Context context;
	private ViewSettings settings;
	Handler handler;
	RelativeLayout.LayoutParams layoutParams;
	ImageView progressImage;
	RelativeLayout progressLayout;
	RelativeLayout wifiTipLayout;
	ControlsListener listener;
	private HashMap<String, Drawable> cache = new HashMap<String, Drawable>();
	private boolean enabled = true;
	private int size;
	TextView tipView;

	protected VideoControls(Context c, ViewSettings s, int size, Handler handler,
			ControlsListener l) {
		context = c;
		settings = s;
		listener = l;
		this.handler = handler;
		this.size = size;
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(5);
		}
		progressImage = new ImageView(context);
	}

	protected static RelativeLayout.LayoutParams newLayoutParams(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	private void setButtonImage(ImageButton button, String fileName) {
		if (!Codec.isEmpty(fileName)) {
			button.setBackgroundDrawable(loadAssetDrawable(fileName));
		}
	}

	static void addViewIfNotNull(RelativeLayout container, View view) {
		if (view != null && container != null) {
			container.addView(view);
		}
	}

	/**
	 * Reads the image from "assets/" through the class loader and closes the stream in finally. It
	 * returns null for an empty name or on any exception, so callers must accept null.
	 */
	static Drawable loadAssetDrawable(String fileName) {
		if (!Codec.isEmpty(fileName)) {
			try {
				ClassLoader cl = VideoControls.class.getClassLoader();
				InputStream is = cl.getResourceAsStream("assets/" + fileName);
				try {
					return new BitmapDrawable(BitmapFactory.decodeStream(is));
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception ignored) {
						}
					}
				}
			} catch (Exception e) {
				LogTag sTag = logger;
			}
		}
		return null;
	}

	/**
	 * Widths and heights here are in density units; at density 1.5, 30 becomes 45 pixels.
	 */
	private RelativeLayout.LayoutParams scaledLayoutParams(int width, int height) {
		return newLayoutParams(scale(width), scale(height));
	}

	/**
	 * The single progressImage is reused, so each call only resizes it. The width is the
	 * percentage, which matches the 100-unit background, so 50 fills half of it.
	 */
	final ImageView createProgressFilling(int width) {
		progressImage.setBackgroundDrawable(loadAssetDrawable("o_video_pic_progress_filling.png"));
		// The head marker anchors to id 33 with RIGHT_OF, so the head follows the right edge of
		// the filling.
		progressImage.setId(33);
		layoutParams = scaledLayoutParams(width, 30);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// This margin is in raw, unscaled pixels, the same as the background's margin, so the two
		// stay aligned.
		layoutParams.leftMargin = 5;
		progressImage.setLayoutParams(layoutParams);

		return progressImage;
	}

	/**
	 * Full-width row of a scaled height whose touch listener absorbs every event.
	 */
	private RelativeLayout createRowLayout(int height) {
		RelativeLayout result = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = newLayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, scale(height));
		result.setLayoutParams(params);
		result.setOnTouchListener(new ConsumeTouchListener(this));
		return result;
	}

	private int scale(int origin) {
		// The cast truncates toward zero; density 1.5 and 25 give 37.
		return (int) (DeviceInfo.getDensity(context) * origin);
	}

	/**
	 * Returns null when the controls config hides the close button.
	 */
	protected final ImageButton createCloseButton() {
		ImageButton result = null;
		if (settings.getControlsConfig().showCloseButton()) {
			result = new ImageButton(context);
			setButtonImage(result, "o_video_close_not_selected.png");

			RelativeLayout.LayoutParams params = scaledLayoutParams(30, 30);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			result.setLayoutParams(params);
			result.setOnClickListener(new CloseClickListener(this, result));
			result.setVisibility(View.VISIBLE);
		}

		return result;
	}

	protected final RelativeLayout createTimeBar(String adName) {
		progressLayout = createRowLayout(50);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		{
			RelativeLayout curLayout = progressLayout;
			TextView background = new TextView(context);
			background.setBackgroundDrawable(loadAssetDrawable("o_video_pic_progress_bg.png"));
			background.setId(22);
			RelativeLayout.LayoutParams bkgrndParams = scaledLayoutParams(100, 30);
			bkgrndParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bkgrndParams.addRule(RelativeLayout.CENTER_VERTICAL);
			bkgrndParams.leftMargin = 5;
			background.setLayoutParams(bkgrndParams);
			addViewIfNotNull(curLayout, background);
		}
		{
			// A starting width of 1 keeps the filling a sliver until the first positive update.
			addViewIfNotNull(progressLayout, createProgressFilling(1));
		}
		// 添加代表当前进度的点
		{
			RelativeLayout curLayout = progressLayout;
			TextView progressPoint = new TextView(context);
			progressPoint.setTextColor(Color.BLACK);
			progressPoint.setBackgroundDrawable(loadAssetDrawable("o_video_pic_progress_head.png"));
			RelativeLayout.LayoutParams proPointParams = scaledLayoutParams(1, 30);
			proPointParams.addRule(RelativeLayout.RIGHT_OF, 33);
			proPointParams.addRule(RelativeLayout.CENTER_VERTICAL);
			progressPoint.setLayoutParams(proPointParams);
			addViewIfNotNull(curLayout, progressPoint);
		}
		// 添加文字
		{
			RelativeLayout curLayout = progressLayout;
			SpannableString content = new SpannableString(adName);
			TextView name = new TextView(context);
			name.setTextColor(Color.WHITE);
			name.setText(content);

			// Overlapping bounds go to the first matching branch: 6 characters get 18, 8 get 14
			// and 24 get 6. Names under 4 characters keep the default size.
			if (content.length() >= 4 && content.length() <= 6) {
				name.setTextSize(18);
			} else if (content.length() >= 6 && content.length() <= 8) {
				name.setTextSize(14);
			} else if (content.length() >= 8 && content.length() <= 10) {
				name.setTextSize(12);
			} else if (content.length() >= 10 && content.length() <= 12) {
				name.setTextSize(10);
			} else if (content.length() >= 12 && content.length() <= 16) {
				name.setTextSize(8);
			} else if (content.length() >= 16 && content.length() <= 24) {
				name.setTextSize(6);
			} else if (content.length() >= 24) {
				name.setTextSize(4);
			}

			RelativeLayout.LayoutParams nameParams = scaledLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
			nameParams.leftMargin = 20;
			name.setLayoutParams(nameParams);
			addViewIfNotNull(curLayout, name);
		}
		progressLayout.setVisibility(View.VISIBLE);

		return progressLayout;
	}

	/**
	 * Takes whole seconds left; nothing happens until tipView is set.
	 */
	protected final void updateTip(final int remainedTime) {
		if (tipView != null) {
			// At 0 or less the tip is hidden, and the hide is posted only when the tip is visible.
			if (remainedTime <= 0) {
				// down to 0
				if (tipView.getVisibility() == View.VISIBLE) {
					handler.post(new HideTipRunnable(this));
				}
			} else if (remainedTime > 0) {
				// 设置提示
				String tipString = "广告剩余" + remainedTime + "秒";
				SpannableStringBuilder builder = new SpannableStringBuilder(tipString);
				ForegroundColorSpan redColor = new ForegroundColorSpan(Color.RED);
				// The span starts after the four-character prefix and stops before the last
				// character, so only the number is red. For 15 the text has 7 characters, and the
				// span covers indices 4 and 5.
				int end = tipString.length() - "秒".length();
				builder.setSpan(redColor, 4, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				handler.post(new ShowTipRunnable(this, builder));
			}
		}
	}

	protected final void setEnabled(boolean enable) {
		enabled = enable;
	}

	/**
	 * Posts only after createWifiTip has built the row; the button is then created and added on
	 * the handler thread.
	 */
	protected final void addCloseButton() {
		if (wifiTipLayout != null) {
			handler.post(new AddCloseButtonRunnable(this));
		}
	}

	protected final void updateProgress(final int percentage) {
		// Zero and negative percentages are ignored, which leaves the filling at its last drawn
		// width. The context must be an Activity.
		if (percentage > 0) {
			if (percentage > 0) {
				((Activity) context).runOnUiThread(new ProgressUpdateRunnable(this, percentage));
			}
		}
	}

	protected final ImageButton createSkipButton() {
		ImageButton result = null;
		// Shown only when the config enables the close button, and it uses the same image. It is
		// created invisible and shown by DelayedShowRunnable, posted with zero delay, on the
		// handler's next pass.
		if (settings.getControlsConfig().showCloseButton()) {
			result = new ImageButton(context);
			setButtonImage(result, "o_video_close_not_selected.png");
			result.setVisibility(View.INVISIBLE);

			RelativeLayout.LayoutParams params = scaledLayoutParams(30, 30);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			result.setLayoutParams(params);
			result.setOnClickListener(new SkipClickListener(this, result));
			handler.postDelayed(new DelayedShowRunnable(this, result), 0L);
		}

		return result;
	}

	/**
	 * Requires createTimeBar to have run first; showProgressBarIfPresent is the form that
	 * tolerates a missing bar.
	 */
	protected final void showProgressBar() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	protected final void showProgressBarIfPresent() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	protected final RelativeLayout createWifiTip() {
		wifiTipLayout = createRowLayout(30);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wifiTipLayout.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// whether the active network is WiFi
		{
			Context curContext = context;
			ConnectivityManager connectivityManager;
			NetworkInfo activeNetInfo;
			boolean onWifi = false;
			// Without ACCESS_NETWORK_STATE, the network counts as not WiFi, so the tip can be
			// shown.
			if (curContext.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_DENIED) {
				connectivityManager = (ConnectivityManager) curContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					onWifi = true;
				}
			}

			// On WiFi the row holds no tip.
			if (!onWifi) {
				RelativeLayout curLayout = wifiTipLayout;
				// This is a local view, separate from the tipView field used for the remaining
				// time.
				TextView tipView = null;
				if (settings.getControlsConfig().showWifiTip()) {
					tipView = new TextView(context);
					tipView.setTextSize(16);
					tipView.setTextColor(0xffd1d1d1);
					RelativeLayout.LayoutParams stateParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					stateParams.addRule(RelativeLayout.CENTER_VERTICAL);
					stateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tipView.setText("视频已在WiFi中缓存，不会消耗数据流量");
					tipView.setLayoutParams(stateParams);

					// The tip hides after 3000 ms with INVISIBLE, so the row keeps its height.
					handler.postDelayed(new HideWifiTipRunnable(this, tipView), 3000);
				}
				// When the config disables the tip, tipView is null and nothing is added.
				addViewIfNotNull(curLayout, tipView);
			}
		}

		return wifiTipLayout;
	}

	protected final void notifyFinished() {
		if (listener != null) {
			listener.onFinish();
		}
	}
}

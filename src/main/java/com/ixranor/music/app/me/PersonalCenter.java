/*
 * The personal center screen. Its menu rows open other activities, and the feedback row opens an
 * input dialog. onResume fills the profile fields from AppData.getCurrentUser(), loads the avatar
 * through DrawableLoader, subscribes to the application database Observable and starts the badge
 * and message count tasks. update() copies the observable's position and length into unreadCount
 * and totalCount, then posts message 1000 to the handler, whose PersonalCenterHandlerCallback does
 * the follow-up work on the handler's thread. onDestroy removes the cached avatar bitmap and
 * unsubscribes from the database.
 */
package com.ixranor.music.app.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.cache.BitmapCache;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.AboutActivity;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.music.app.StaffLogin;
import com.ixranor.music.app.player.database.MessageDao;
import com.ixranor.music.app.schoolarea.DrawableLoader;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.model.ObservableState;

import java.util.Observable;
import java.util.Observer;

public class PersonalCenter extends BaseActivity implements
		android.view.View.OnClickListener, Observer {
	EditText feedbackInput;
	ImageView avatar;
	private TextView gradeView;
	private TextView nickView;
	private TextView scoreView;
	private TextView goldView;
	TextView statusView;

	private LinearLayout msgLayout;
	private LinearLayout consumeLayout;
	private LinearLayout downloadLayout;
	private LinearLayout infoLayout;
	private LinearLayout feedbackLayout;

	ImageView vipIcon;
	ImageView levelIcon;
	private LinearLayout moneySortLayout;
	private LinearLayout giftLayout;
	private LinearLayout aboutLayout;

	private android.app.AlertDialog dialog = null;

	/**
	 * Written in update() before the handler message is sent, so the callback can read the new
	 * counts.
	 */
	int unreadCount = 0;
	int totalCount = 0;
	MessageDao msgStore = null;
	private DrawableLoader requester = new DrawableLoader();

	/**
	 * Built during field initialization, so it is bound to the looper of the thread that
	 * constructs the activity, normally the main thread.
	 */
	Handler handler = new Handler(new PersonalCenterHandlerCallback(this));

	@Override
	protected final void initData() {

		// Depends on initViews having found every layout first; onCreate calls them in that order.
		msgLayout.setOnClickListener(this);
		consumeLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		moneySortLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {

		avatar = (ImageView) findViewById(R.id.avatar);
		gradeView = (TextView) findViewById(R.id.grade);
		vipIcon = (ImageView) findViewById(R.id.vipicon);
		levelIcon = (ImageView) findViewById(R.id.levelicon);
		nickView = (TextView) findViewById(R.id.nick);
		scoreView = (TextView) findViewById(R.id.score_text);
		statusView = (TextView) findViewById(R.id.nick_status);
		goldView = (TextView) findViewById(R.id.gold_text);
		msgLayout = (LinearLayout) findViewById(R.id.msg_layout);
		consumeLayout = (LinearLayout) findViewById(R.id.consume_layout);
		downloadLayout = (LinearLayout) findViewById(R.id.download_layout);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);
		moneySortLayout = (LinearLayout) findViewById(R.id.woney_sort);
		aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
		giftLayout = (LinearLayout) findViewById(R.id.gift_layout);

	}

	@Override
	public void onClick(View v) {
		// The clicked view is matched by identity against the row layouts found in initViews.
		if (v == consumeLayout) {
			Intent intent = new Intent(this, MyConsume.class);
			startActivity(intent);
		} else if (v == feedbackLayout) {
			android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
					this);
			// Stored in a field and replaced each time the dialog opens.
			feedbackInput = new EditText(this);
			feedbackInput.setLines(3);
			alert.setIcon(android.R.drawable.ic_dialog_info);
			alert.setTitle("请认真填写您的反馈意见");
			alert.setView(feedbackInput);
			alert.setPositiveButton(android.R.string.ok,
					new SubmitDescriptionListener(this))
					.setNegativeButton(android.R.string.cancel,
							new PersonalCenterDismissListener(this));
			alert.show();
		} else if (v == downloadLayout) {
			Intent intent = new Intent(this, DownloadManagerActivity.class);
			startActivity(intent);
		} else if (v == infoLayout) {
			Intent intent = new Intent(this, MePersonalInfo.class);
			startActivity(intent);
		} else if (v == msgLayout) {
			Intent intent = new Intent(this, MeSystemMsg.class);
			startActivity(intent);
		} else if (v == moneySortLayout) {
			Intent intent = new Intent(this, MeMoneySortMain.class);
			startActivity(intent);
		} else if (v == aboutLayout) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		} else if (v == giftLayout) {
			Intent intent = new Intent(this, StaffLogin.class);
			// The IS_GIFT extra is set to true for this launch of StaffLogin.
			intent.putExtra("IS_GIFT", true);
			startActivity(intent);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.me_center);
		msgStore = new MessageDao();
		initViews();
		initData();

		new UserStatusTask(this).execute("");
		new LoadDataTask(this).execute("80001");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The cached avatar bitmap is keyed by the user's local path, and it is removed only when
		// that path is not blank.
		if (AppData.getCurrentUser() != null
				&& !StringUtils
						.isBlank(AppData.getCurrentUser().getLocalPath())) {
			BitmapCache.getInstance().remove(
					AppData.getCurrentUser().getLocalPath());
		}

		consumeLayout = null;
		downloadLayout = null;
		infoLayout = null;
		moneySortLayout = null;
		((MusicApp) getApplicationContext()).getDatabase().deleteObserver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requires AppData.getCurrentUser() to return a user, since its fields are read at once.
		JsonMap user = AppData.getCurrentUser();

		String nick = user.getString("nick_name");
		// A blank nickname falls back to AppData.imsiNumber.
		nickView.setText(StringUtils.isBlank(nick) ? AppData.imsiNumber : nick);
		gradeView.setText(user.getString("GRADENAME") + "");
		scoreView.setText(String.valueOf(user.getInt("SCORE")));
		goldView.setText(String.valueOf(user.getInt("GOLDCOIN")));
		// The avatar view's tag is set to the URL being requested.
		avatar.setTag(AppData.getCurrentUser().getUrl());
		requester.loadDrawable(AppData.getCurrentUser().getUrl(),
				new PersonalCenterImageCallback(this));
		

		 user = AppData.getCurrentUser();

		gradeView.setText(user.getString("GRADENAME") + "");
		scoreView.setText(String.valueOf(user.getInt("SCORE")));
		final MusicApp musicApp = (MusicApp) getApplicationContext();
		// Runs on every resume; java.util.Observable.addObserver ignores an observer that is
		// already registered, so there is no duplicate subscription.
		musicApp.getDatabase().addObserver(this);
		new BadgeCountTask(this).execute("");
		// Passes a one-element array whose only element is null.
		new MessageCountTask(this).execute(new String[1]);
	}

	@Override
	public void update(Observable observable, Object data) {
		// The cast requires the notifying Observable to be an ObservableState; any other type
		// throws ClassCastException.
		ObservableState os = (ObservableState) observable;
		unreadCount = os.getPosition();
		totalCount = os.getLength();
		Message m = new Message();
		// The value 1000 is how the handler callback recognizes a count update.
		m.what = 1000;
		handler.sendMessage(m);

	}
}
